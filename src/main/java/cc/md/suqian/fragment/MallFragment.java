/*
 * Builds the mall home screen: a banner carousel, a grid of featured categories and a paged grid
 * of hot goods, with pull-to-refresh, push-to-load-more and a back-to-top icon. onInflaterView
 * inflates the layout and finds the views, onLoad makes the adapters and fetches the banner data
 * and page 1 of goods, and onListener wires clicks and the refresh callbacks. The banner data
 * passes through initFourmPic, which rebuilds the page views and dots and posts PIC_A. The
 * mHandler messages, PagerTask and the onResume/onPause pair then share one scheduled executor
 * that advances the carousel.
 */
package cc.md.suqian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.joyl.anotation.OnRestart;
import cc.md.base.SectFragment;
import cc.md.suqian.adapter.HotGoodsAdapter;
import cc.md.suqian.adapter.MallTypeAdapter;
import cc.md.suqian.bean.BannerBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.SortThirdBean;
import cc.md.suqian.bean.TopBanner;
import cc.md.suqian.custom.CustomScrollView;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.custom.SuperSwipeRefreshLayout.OnPullRefreshListener;
import cc.md.suqian.custom.SuperSwipeRefreshLayout.OnPushLoadMoreListener;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.main.CitysActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.MallGoodsSearchActivity;
import cc.md.suqian.main.MallGoodsSortsActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.WebActivity;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;

/**
 * Implements ScrollViewListener so the scroll view can report its offset to onScrollChanged, which
 * shows or hides the back-to-top icon.
 */
@SuppressLint("ResourceAsColor")
public class MallFragment<T> extends SectFragment implements ScrollViewListener {
	private TextView tv_more;// 点击更多
	private CustomScrollView scrollview;// 全局滚动布局
	private SuperSwipeRefreshLayout refresh;
	private ImageView iv_footer;// 返回顶部图标
	// 轮播图相关
	private ViewPager vp_main;
	LinearLayout layoyt_dots;
	private ArrayList<ImageView> images;// 图片
	private List<View> dots;// 点
	/**
	 * Index of the dot that is highlighted now, so the page listener can reset it before
	 * highlighting the new one.
	 */
	private int oldPosition = 0;
	/**
	 * Page that PagerTask advances from; swipes and initFourmPic also set it.
	 */
	private int currentPosition = 0;
	private ScheduledExecutorService scheduledExecutorService;// 计划任务器轮播图
	// 网格布局
	private NoScrollGridView mallGridView;
	private NoScrollGridView goodsGridView;
	// 适配器
	private MallTypeAdapter mallTypeAdapter;
	private HotGoodsAdapter hotGoodsAdapter;
	// 页面轮播数据
	private BannerBean bannerBean;
	// 网络集合
	private List<TopBanner> topbanner;
	private List<SortThirdBean> typelist;
	/**
	 * Starts as an empty list, so load-more can append before the first page arrives; each
	 * successful page-1 request replaces it.
	 */
	private List<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();
	/**
	 * onActivityResult updates the header only when the request code is this one and the result
	 * code is RESULTCODE.
	 */
	public final int REQUESTCODE = 100;
	public final int RESULTCODE = 200;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lociation, 0, 0, 0);
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the city picker; the chosen city comes back through onActivityResult.
				startActivityForResult(CitysActivity.class, REQUESTCODE);
			}
		});
		btn_left.setTextColor(Color.RED);
		btn_title.setText("商城");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(MallGoodsSearchActivity.class);
			}
		});
	}

	@Override
	public void onViews() {

	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onListener() {
		tv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MallGoodsSortsActivity.class);
			}
		});
		mallGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(This, MallGoodsListActivity.class);
				SortThirdBean goodsBean = mallTypeAdapter.getDatas().get(position);
				intent.putExtra("title", goodsBean.getName());
				// The id is sent as a String through concatenation with an empty string, and the
				// category name becomes the list screen's title.
				intent.putExtra("sort_id", "" + goodsBean.getId());
				startActivity(intent);
			}
		});
		goodsGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(This, MallGoodsDetailActivity.class);
				// The position indexes the adapter's own list, which is goodsBeans after each
				// setDatas call.
				GoodsBean goodsBean = hotGoodsAdapter.getDatas().get(position);
				intent.putExtra("goods_id", "" + goodsBean.getId());
				startActivity(intent);
			}
		});
		iv_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps the whole scroll view to its top.
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		refresh.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// Both requests are sent 2000 ms after the pull. The banner and goods requests run
				// independently, and whichever success callback runs first clears the spinner.
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						httpGet(HttpRequest.mallBinner(), false, new ResultMdBean<BannerBean>(BannerBean.class) {
							@Override
							public void success_bean(int code, String msg, BannerBean bean, boolean progEnable) {
								bannerBean = bean;
								topbanner = bannerBean.getTopbanner();
								typelist = bannerBean.getBestsort();
								// initFourmPic posts PIC_A itself, which restarts auto-advance for
								// the new banner list.
								initFourmPic();
								mallTypeAdapter.setDatas(typelist);
								refresh.setRefreshing(false);
							}

							@Override
							public void on_web_failed(String code, String reason) {
								super.on_web_failed(code, reason);
								refresh.setRefreshing(false);
							}

							@Override
							public void on_parse_failed(String reason, String describe) {
								super.on_parse_failed(reason, describe);
								refresh.setRefreshing(false);
							}

						});

						TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
						};// 商品列表
						httpGet(HttpRequest.MallGoodsList(1), false, new ResultMdBeans<GoodsBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
								goodsBeans = beans;
								hotGoodsAdapter.setDatas(goodsBeans);
								refresh.setRefreshing(false);
								// Page 1 was just reloaded, so the next load-more asks for page 2
								// again.
								page = 2;
							}
						});
					}
				}, 2000);
			}

			@Override
			public void onPullDistance(int distance) {
				Log.i("debuglog", "pullDistance" + distance);
			}

			@Override
			public void onPullEnable(boolean enable) {

			}
		});

		refresh.setOnPushLoadMoreListener(new OnPushLoadMoreListener() {
			@Override
			public void onLoadMore() {
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						
						TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
						};// 商品列表
						// Asks for the page held in the field; page is only incremented on
						// success, so a failed load asks for the same page next time.
						httpGet(HttpRequest.MallGoodsList(page), false, new ResultMdBeans<GoodsBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
								// Appends to the list set by the page-1 request, which is empty
								// until that request succeeds.
								goodsBeans.addAll(beans);
								hotGoodsAdapter.setDatas(goodsBeans);
								// Clears the footer spinner; each failure callback below also
								// clears it.
								refresh.setLoadMore(false);
								page++;
							}

							@Override
							public void on_web_failed(String code, String reason) {
								super.on_web_failed(code, reason);
								refresh.setLoadMore(false);
							}

							@Override
							public void on_parse_failed(String reason, String describe) {
								super.on_parse_failed(reason, describe);
								refresh.setLoadMore(false);
							}

						});
					}
				}, 2000);
			}

			@Override
			public void onPushDistance(int distance) {
				Log.i("debuglog", "loadDistance" + distance);
			}

			@Override
			public void onPushEnable(boolean enable) {

			}
		});
	}

	/**
	 * Next goods page for load-more; it starts at 2 because onLoad fetches page 1.
	 */
	int page = 2;

	@Override
	public void onLoad() {
		// 适配器初始
		mallTypeAdapter = new MallTypeAdapter(This, mallGridView);
		hotGoodsAdapter = new HotGoodsAdapter(This, goodsGridView);

		// Only the banner request passes true, the progress flag; the goods request runs without
		// it.
		httpGet(HttpRequest.mallBinner(), true, new ResultMdBean<BannerBean>(BannerBean.class) {
			@Override
			public void success_bean(int code, String msg, BannerBean bean, boolean progEnable) {
				bannerBean = bean;
				topbanner = bannerBean.getTopbanner();
				typelist = bannerBean.getBestsort();
				initFourmPic();
				// initFourmPic has already posted PIC_A. This second one is handled after it and
				// replaces the executor again, so one PagerTask is left running.
				mHandler.sendEmptyMessage(PIC_A);
				mallTypeAdapter.setDatas(typelist);
			}

		});

		TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
		};// 商品列表
		httpGet(HttpRequest.MallGoodsList(1), false, new ResultMdBeans<GoodsBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
				goodsBeans = beans;
				hotGoodsAdapter.setDatas(goodsBeans);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 视图初始化
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		// Inflated with no parent; getID must run here because onListener and onLoad use the
		// fields it fills.
		View view = View.inflate(This, R.layout.fragment_mall, null);
		getID(view);
		return view;
	}

	public void getID(View view) {
		vp_main = (ViewPager) view.findViewById(R.id.vp_main);
		layoyt_dots = (LinearLayout) view.findViewById(R.id.layoyt_dots);
		mallGridView = (NoScrollGridView) view.findViewById(R.id.grid1);
		goodsGridView = (NoScrollGridView) view.findViewById(R.id.grid2);
		tv_more = (TextView) view.findViewById(R.id.tv_get);
		scrollview = (CustomScrollView) view.findViewById(R.id.scrollview);
		iv_footer = (ImageView) view.findViewById(R.id.iv_footer);
		refresh = (SuperSwipeRefreshLayout) view.findViewById(R.id.refresh);
		refresh.setDefaultCircleProgressColor(0xFFFF5B5B);
		refresh.setTargetScrollWithLayout(false);
		View child = View.inflate(This, R.layout.listview_footer, null);
		// The footer view is shown while push-to-load-more runs.
		refresh.setFooterView(child);
		// Registers this fragment so scrolling reaches onScrollChanged.
		scrollview.setScrollViewListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read without a check, so a matching result must carry the "local" extra.
		if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
			String location = data.getStringExtra("local");
			getHeaderLeft().setText(location);
		}
	}

	private void initFourmPic() {
		// Fresh lists and a cleared dot layout keep a refresh from piling new pages and dots on
		// top of the old ones.
		images = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		layoyt_dots.removeAllViews();
		currentPosition = 0;
		// Resetting both indexes keeps the page listener and PagerTask inside the new lists, which
		// may be shorter.
		oldPosition = 0;
		for (int i = 0; i < topbanner.size(); i++) {
			Log.i("TAG", topbanner.size() + "");
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ScaleType.FIT_XY);
			imageLoad(iv, "http://images.example/f/d/" + topbanner.get(i).getImages());
			images.add(iv);
		}

		for (int i = 0; i < topbanner.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			// Each dot is getPxs(7) square with a getPxs(4) left gap; there is one dot per banner.
			LayoutParams params = new LayoutParams(getPxs(7), getPxs(7));
			params.setMargins(getPxs(4), 0, 0, 0);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.main_pager_normal);
			layoyt_dots.addView(iv);
			layoyt_dots.setGravity(Gravity.CENTER);
			dots.add(iv);
		}
		// With no banners there is no dot to highlight, and the pager gets an adapter with zero
		// pages.
		if (dots.size() > 0) {
			dots.get(0).setBackgroundResource(R.drawable.main_pager_forcused);
		}

		MyAdapter adapter = new MyAdapter();
		// A new adapter on each rebuild makes the pager drop the old pages and read the new
		// images.
		vp_main.setAdapter(adapter);
		mHandler.sendEmptyMessage(PIC_A);
		vp_main.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// For example, a swipe from page 0 to 1 turns dot 0 back to normal, focuses dot 1
				// and sets both indexes to 1.
				dots.get(oldPosition).setBackgroundResource(R.drawable.main_pager_normal);
				dots.get(position).setBackgroundResource(R.drawable.main_pager_forcused);
				oldPosition = position;
				// Keeping currentPosition in step lets auto-advance carry on from a page the user
				// swiped to.
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Message codes read by mHandler: PagerTask sends PIC, and onLoad and initFourmPic send PIC_A.
	 */
	private static final int PIC = 12;
	private static final int PIC_A = 13;
	// PIC 切换到当前轮播页，PIC_A 重新启动自动轮播
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PIC:
				// Runs on the main thread; PagerTask runs on the executor thread, so it changes
				// the page only through this message.
				vp_main.setCurrentItem(currentPosition);
				break;
			// Shuts the running executor down and starts a new one when there are banners, so only
			// one PagerTask ever ticks. The first advance comes after 6 s, and each later one 8 s
			// after the previous run ends. This relies on onResume having already created
			// scheduledExecutorService.
			case PIC_A:
				// shutdown stops later runs of the old task, but a run already in progress still
				// finishes and may post one more PIC.
				scheduledExecutorService.shutdown();
				if (topbanner != null && topbanner.size() > 0) {
					scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
					scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(), 6, 8, TimeUnit.SECONDS);
					}
				break;

			default:
				break;
			}
		};
	};

	private void setStop() {

	}

	@OnRestart()
	private void onInit2() {

	}

	@Override
	public void onResume() {
		super.onResume();
		mallGridView.setFocusable(false);
		goodsGridView.setFocusable(false);
		// A new executor is made on every resume because onPause shuts the old one down, and a
		// shut-down executor takes no new tasks. One that PIC_A started while paused is shut down.
		if (scheduledExecutorService != null) {
			// Guards the first resume, when no executor exists yet.
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		if (topbanner != null && topbanner.size() > 0) {
			scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(), 6, 8, TimeUnit.SECONDS);
		}
		// Reads the saved city from the LOCAL preferences; an empty string is shown when none was
		// saved.
		String city = This.getSharedPreferences("LOCAL", Context.MODE_PRIVATE).getString("city", "");
		getHeaderLeft().setText(city);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops auto-advance while the fragment is not visible; onResume starts a new executor.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}

	}

	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One page per banner image.
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key is its ImageView, which instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The same ImageView is re-added in instantiateItem. It must be removed first because
			// a view can have only one parent. The page object is that view, which stays right
			// after a refresh has replaced images.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(images.get(position));
			// The listener is set again on each instantiate, capturing that page's position as the
			// index into topbanner.
			images.get(position).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final TopBanner topBanner = topbanner.get(position);
					// Type 2 opens the goods detail screen with the banner's goods id; any other
					// type opens WebActivity with the whole banner bean as an extra.
					if (topBanner.getType() == 2) {
						Intent intent = new Intent(This, MallGoodsDetailActivity.class);
						intent.putExtra("goods_id", topBanner.getGoods_id());
						startActivity(intent);
					} else {
						Intent intent = new Intent(This, WebActivity.class);
						intent.putExtra("bean", topBanner);
						startActivity(intent);
					}
				}
			});
			return images.get(position);
		}
	}

	private class PagerTask implements Runnable {
		@Override
		public void run() {
			// Wraps at the end; with 3 images, position 2 goes to 0. images holds one view per
			// banner, and the task is only scheduled when topbanner is not empty.
			currentPosition = (currentPosition + 1) % images.size();
			// Hands the page change to the main thread through mHandler.
			Message msg = mHandler.obtainMessage(PIC);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
		Log.i("debuglog", "X 坐标 ：" + x);
		Log.i("debuglog", "Y 坐标 ：" + y);
		// Shows the back-to-top icon once the scroll offset passes 800; for example, y = 801 shows
		// it and y = 800 hides it.
		if (y > 800) {
			iv_footer.setVisibility(View.VISIBLE);
		} else {
			iv_footer.setVisibility(View.GONE);
		}
	}

}

/*
 * Builds the global-shopping mall screen, with three grids for areas, sorts and hot goods. getID
 * binds the views and creates one adapter per grid. It must run before onListener or onLoad, since
 * both use those fields. onLoad and pull-to-refresh fetch page 1 of HttpRequest.global and replace
 * all three lists. Push-to-load-more fetches page pager and appends only to the hot goods. The
 * shared pager field links the two paths. Scroll events from the scroll view show or hide a
 * back-to-top button.
 */
package cc.md.suqian.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cc.md.base.SectFragment;
import cc.md.suqian.adapter.MallNewAreaAdapter;
import cc.md.suqian.adapter.MallNewHotGoodsAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.MallNewBean;
import cc.md.suqian.custom.CustomScrollView;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MallGoodsSearchActivity;
import cc.md.suqian.main.MallGoodsSortsActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;

public class MallNewFragment extends SectFragment implements ScrollViewListener {

	private NoScrollGridView grid_goods, grid_guojia, grid_sorts;
	private MallNewAreaAdapter areaAdapter;// 国家
	private MallNewSortsAdapter sortAdapter;// 分类
	private MallNewHotGoodsAdapter hotGoodsAdapter;// 商品

	private RelativeLayout layout_more;
	private SuperSwipeRefreshLayout refreshLayout;
	private CustomScrollView scrollview;
	private ImageView iv_footer;
	private ImageView iv_ad1;
    private SuperSwipeRefreshLayout refresh;
	/**
	 * Next page to request on load more. It is set to 2 whenever page 1 data arrives. Example:
	 * after onLoad it is 2, and a push requests page 2 and moves to 3 on success. A failed request
	 * leaves it unchanged, so the same page is asked for again.
	 */
	private int pager = 1;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("全球购");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(MallGoodsSearchActivity.class);
			}
		});
	}

	public void onCreate() {}

	public void onViews() {}


	public void onListener() {
		// 更多产品
		layout_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(MallGoodsSortsActivity.class);
			}
		});
		// 回到顶部
		iv_footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		// 最热商品
		grid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(This, MallGoodsDetailActivity.class);
				// The tapped goods is looked up by grid position in the hot goods adapter's list,
				// and its id is passed as a string extra.
				GoodsBean bean = hotGoodsAdapter.getDatas().get(position);
				intent.putExtra("goods_id", "" + bean.getId());
				startActivity(intent);
			}
		});
		refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// The request starts 2000 ms after the pull, so the refresh spinner shows for at
				// least that long.
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						httpGet(HttpRequest.global(1), false, new ResultMdBean<MallNewBean>(MallNewBean.class) {
							public void success_bean(int code, String msg, MallNewBean bean, boolean progEnable) {
								if (bean != null) {
									// Each list is replaced only if the response carries it, so a
									// missing part keeps the old data on screen.
									if (bean.getArea() != null) {
										areaAdapter.setDatas(bean.getArea());
									}
									if (bean.getSort() != null) {
										sortAdapter.setDatas(bean.getSort());
									}
									if (bean.getHotbuy() != null) {
										hotGoodsAdapter.setDatas(bean.getHotbuy());
									}
									// Paging restarts: once page 1 is shown again, the next load
									// more asks for page 2.
									pager=2;
								}
								// The spinner is cleared in all three callbacks, whether the bean
								// is null, parsing fails or the request fails.
								refresh.setRefreshing(false);
							}

							@Override
							public void on_parse_failed(String retString, String throwMsg) {
								super.on_parse_failed(retString, throwMsg);
								refresh.setRefreshing(false);
							}

							@Override
							public void on_web_failed(String requestUrl, String error) {
								super.on_web_failed(requestUrl, error);
								refresh.setRefreshing(false);
							}
						});
					}
				}, 2000);
			}

			@Override
			public void onPullDistance(int distance) {
				Log.i("peipei", "pullDistance" + distance);
			}

			@Override
			public void onPullEnable(boolean enable) {
			}
		});
		refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

			@Override
			public void onPushDistance(int distance) {
				Log.i("peipei", "loadDistance" + distance);
			}

			@Override
			public void onPushEnable(boolean enable) {
			}

			@Override
			public void onLoadMore() {
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Reads pager when the delayed runnable runs, not when the push happened.
						httpGet(HttpRequest.global(pager), false, new ResultMdBean<MallNewBean>(MallNewBean.class) {
							public void success_bean(int code, String msg, MallNewBean bean, boolean progEnable) {
								if (bean != null) {
									if (bean.getHotbuy() != null) {
										// Appends rather than replaces, so earlier pages stay in
										// the grid. Area and sort lists are left untouched.
										hotGoodsAdapter.addDatas(bean.getHotbuy());
									}
								    // Advances whenever a bean arrives, even if it had no hot
								    // goods.
								    pager++;
								}
								refresh.setLoadMore(false);
							}

							@Override
							public void on_parse_failed(String retString, String throwMsg) {
								super.on_parse_failed(retString, throwMsg);
								refresh.setLoadMore(false);
							}

							@Override
							public void on_web_failed(String requestUrl, String error) {
								super.on_web_failed(requestUrl, error);
								refresh.setLoadMore(false);
							}
						});
					}
				}, 2000);
			}
		});
	}
	public void onLoad() {
		// First fill of the screen with page 1. It uses the same null checks as the refresh, but
		// has no spinner to clear.
		httpGet(HttpRequest.global(1), false, new ResultMdBean<MallNewBean>(MallNewBean.class) {
			public void success_bean(int resultCode, String retMsg, MallNewBean bean, boolean progEnable) {
				if (bean != null) {
					if (bean.getArea() != null) {
						areaAdapter.setDatas(bean.getArea());
					}
					if (bean.getSort() != null) {
						sortAdapter.setDatas(bean.getSort());
					}
					if (bean.getHotbuy() != null) {
						hotGoodsAdapter.setDatas(bean.getHotbuy());
					}
					pager=2;
				}
			};
		});
	}

	public View onInflaterView(LayoutInflater inflater) {
		View view = View.inflate(This, R.layout.fragment_mallnew, null);
		getID(view);
		return view;
	}

	public void getID(View view) {
		grid_guojia = (NoScrollGridView) view.findViewById(R.id.grid1);
		grid_sorts = (NoScrollGridView) view.findViewById(R.id.grid2);
		grid_goods = (NoScrollGridView) view.findViewById(R.id.grid3);
		layout_more = (RelativeLayout) view.findViewById(R.id.layout_more);
		iv_footer = (ImageView) view.findViewById(R.id.iv_footer);
		scrollview = (CustomScrollView) view.findViewById(R.id.scrollview);
		refresh = (SuperSwipeRefreshLayout) view.findViewById(R.id.refresh);
		// ARGB colour for the pull spinner: fully opaque red-pink.
		refresh.setDefaultCircleProgressColor(0xFFFF5B5B);
		refresh.setTargetScrollWithLayout(false);
		View footer = View.inflate(This, R.layout.listview_footer, null);
		refresh.setFooterView(footer);
		// Registers this fragment, so onScrollChanged below controls the back-to-top button.
		scrollview.setScrollViewListener(this);
		// Each adapter is given the grid it feeds.
		areaAdapter = new MallNewAreaAdapter(This, grid_guojia);
		sortAdapter = new MallNewSortsAdapter(This, grid_sorts);
		hotGoodsAdapter = new MallNewHotGoodsAdapter(This, grid_goods);
	}

	@Override
	public void onScrollChanged(ScrollView observableScrollView, int x, int y, int oldx, int oldy) {
		// The back-to-top button appears once the scroll offset passes 800 pixels. At exactly 800
		// it stays hidden.
		if (y > 800) {
			iv_footer.setVisibility(View.VISIBLE);
		} else {
			iv_footer.setVisibility(View.GONE);
		}
	}
}

/*
 * Loads one product by id, shows it, and lets the user pick its specs, add it to the cart,
 * bookmark it, or open its sets and comments. onCreate reads the id and onInit binds the views.
 * onLoad posts the detail request, and its callback stores the bean in goods and calls showGoods,
 * which fills the text, the image pager and the parameter fragment. Spec choices are held as
 * select flags inside goods' attribute list: showSorts hands that list to the dialog, and
 * selectedSorts reads the flags back for the summary line and for addCart. The cart and bookmark
 * actions need the token from getToken, and open the login screen when it is empty.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.DialogSortsAdapter;
import cc.md.suqian.bean.CartGoodsBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.GoodsHandsel;
import cc.md.suqian.bean.GoodsSortBean;
import cc.md.suqian.bean.GoodsSortDetailBean;
import cc.md.suqian.custom.AppWindow;
import cc.md.suqian.fragment.GoodsArgumentFragment;
import cc.md.suqian.iterater.TaoZhuangActivity;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.IntentValue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdJsonObject;

/**
 * 商品详情
 */
public class MallGoodsDetailActivity extends SectActivity {
	ViewPager viewpager;
	/**
	 * These views are filled in showGoods, which makes tv_handsel, tv_sorts and tv_sets visible
	 * only when the product has gifts, attribute groups or sets.
	 */
	TextView tv_name, tv_price, tv_oldprice, tv_tax, tv_handsel, tv_sorts, tv_sets, tv_comment;
	Button btn_collect, btn_cart;
	private String goods_id;
	/**
	 * Stays null until the detail request returns a non-null bean, and the cart and bookmark
	 * clicks return early while it is null.
	 */
	private GoodsBean goods;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("商品详情");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mallgoodsdetail);
		// 多数调用方传 String，TaoZhuangActivity 传 Long
		goods_id = String.valueOf(getIntent().getExtras().get("goods_id"));
	}

	@Override
	public void onInit() {
		super.onInit();
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_oldprice = (TextView) findViewById(R.id.tv_oldprice);
		tv_tax = (TextView) findViewById(R.id.tv_tax);
		tv_handsel = (TextView) findViewById(R.id.tv_handsel);
		tv_sorts = (TextView) findViewById(R.id.tv_sorts);
		tv_sets = (TextView) findViewById(R.id.tv_sets);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		btn_collect = (Button) findViewById(R.id.btn_collect);
		btn_cart = (Button) findViewById(R.id.btn_cart);
		// Draws the old price struck through, so it reads as the price before the discount.
		tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void onListener() {
		tv_sorts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSorts();
			}
		});
		tv_sets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sets list travels through the static IntentValue store, keyed by the
				// target's class name, not through the Intent, so the receiver must read it back
				// under that same key.
				IntentValue.put(TaoZhuangActivity.class.getName(), goods.getGoodsSets());
				startActivity(TaoZhuangActivity.class);
			}
		});
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(This, CommentListActivity.class);
				intent.putExtra("goods_id", goods_id);
				startActivity(intent);
			}
		});
		btn_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goods == null) {
					return;
				}
				// Needs at least one selected value per attribute group. With three groups and
				// only two picks, 2 < 3, so the hint shows and the dialog reopens instead of
				// adding to the cart.
				if (selectedSorts().size() < attrCount()) {
					showText("请选择规格");
					showSorts();
				} else {
					addCart();
				}
			}
		});
		btn_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goods != null) {
					focus();
				}
			}
		});
	}

	@Override
	public void onLoad() {
		// If the response bean is null, goods stays null, so nothing is shown and the cart and
		// bookmark buttons do nothing.
		httpPost(HttpRequest.goodsDetail(goods_id, getToken()), true, new ResultMdBean<GoodsBean>(GoodsBean.class) {
			@Override
			public void success_bean(int code, String msg, GoodsBean bean, boolean progEnable) {
				if (bean != null) {
					goods = bean;
					showGoods();
				}
			}
		});
	}

	/**
	 * Assumes goods is non-null; its only caller is the detail callback after it assigns goods.
	 * When the old price or tax rate is empty, those views keep whatever text the layout gave
	 * them.
	 */
	private void showGoods() {
		tv_name.setText(goods.getName());
		tv_price.setText("¥" + goods.getPrice());
		if (!TextUtils.isEmpty(goods.getOld_price())) {
			tv_oldprice.setText("¥" + goods.getOld_price());
		}
		if (!TextUtils.isEmpty(goods.getTaxRate())) {
			tv_tax.setText("税率：" + goods.getTaxRate() + "%");
		}
		List<GoodsHandsel> handsels = goods.getGoodsHandsel();
		if (handsels != null && handsels.size() > 0) {
			// Puts one line per gift after the label. Two gifts named A (count 1) and B (count 2)
			// give "赠品：", then "A x1", then "B x2", each on its own line.
			StringBuilder sb = new StringBuilder("赠品：");
			for (GoodsHandsel handsel : handsels) {
				sb.append("\n").append(handsel.goods_name).append(" x").append(handsel.getGoods_count());
			}
			tv_handsel.setText(sb);
			tv_handsel.setVisibility(View.VISIBLE);
		}
		if (attrCount() > 0) {
			tv_sorts.setVisibility(View.VISIBLE);
		}
		if (goods.getGoodsSets() != null && goods.getGoodsSets().size() > 0) {
			tv_sets.setVisibility(View.VISIBLE);
		}
		// Only the bookmarked state (1) changes the label; any other value leaves the layout's
		// text.
		if (goods.getIsfocus() == 1) {
			btn_collect.setText("已收藏");
		}

		// The images field is split on commas, and blank or space-only entries are dropped, so
		// "a.jpg, ,b.jpg" gives [a.jpg, b.jpg]. When nothing remains, the single main image is
		// used, so the pager always has at least one page.
		final List<String> pics = new ArrayList<>();
		if (!TextUtils.isEmpty(goods.getImages())) {
			for (String pic : goods.getImages().split(",")) {
				if (!TextUtils.isEmpty(pic.trim())) {
					pics.add(pic.trim());
				}
			}
		}
		if (pics.isEmpty()) {
			pics.add(goods.getImage());
		}
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(This);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each page is a new ImageView whose address is a fixed host path with the picture
				// name appended.
				imageLoad(iv, "http://www.shop.example/f/d/" + pics.get(position), R.drawable.default_100);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem returned; isViewFromObject matches
				// because that view is itself the page key.
				container.removeView((View) object);
			}
		});

		if (goods.getPropertys() != null && goods.getPropertys().size() > 0) {
			GoodsArgumentFragment fragment = new GoodsArgumentFragment();
			Bundle bundle = new Bundle();
			// Copies into an ArrayList so the value can be stored with putSerializable.
			// commitAllowingStateLoss lets the replace run even when the response arrives after
			// the activity's state was saved.
			bundle.putSerializable("content", new ArrayList<>(goods.getPropertys()));
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_argument, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Number of attribute groups, 0 when the list is null; it dereferences goods, so it is only
	 * called once goods is set.
	 */
	private int attrCount() {
		return goods.getAttrList() == null ? 0 : goods.getAttrList().size();
	}

	/**
	 * Collects every selected value across all groups, in group order, skipping groups whose value
	 * list is null; the result is empty when the product has no attributes.
	 */
	private List<GoodsSortDetailBean> selectedSorts() {
		List<GoodsSortDetailBean> selected = new ArrayList<>();
		if (goods.getAttrList() != null) {
			for (GoodsSortBean sort : goods.getAttrList()) {
				if (sort.getList() == null) {
					continue;
				}
				for (GoodsSortDetailBean detail : sort.getList()) {
					if (detail.isSelect()) {
						selected.add(detail);
					}
				}
			}
		}
		return selected;
	}

	/** 规格选择 */
	private void showSorts() {
		// The OK button only dismisses the window. The dialog works on goods' own attribute list,
		// and selectedSorts reads the select flags from that same list, so nothing needs copying
		// back.
		AppWindow window = AppWindow.showWindow(This, R.style.MyDialog, R.layout.dialog_goodssorts,
				new int[]{R.id.btn_ok}, new AppWindow.WindowCallback() {
					@Override
					public void callback(AppWindow window, View view) {
						window.dismiss();
					}
				});
		DialogSortsAdapter adapter = new DialogSortsAdapter(This, (ListView) window.findViewById(R.id.lv_sorts));
		adapter.setSortClickListener(new DialogSortsAdapter.SortClickListener() {
			@Override
			public void setSortClickListener(List<GoodsSortBean> datas) {
				// Rebuilds the summary from goods and ignores the datas argument; picks "red" and
				// "XL" give "已选： red XL".
				StringBuilder sb = new StringBuilder("已选：");
				for (GoodsSortDetailBean detail : selectedSorts()) {
					sb.append(" ").append(detail.getAttr_name());
				}
				tv_sorts.setText(sb);
			}
		});
		adapter.setDatas(goods.getAttrList());
	}

	private void addCart() {
		// An empty token, which is also the default when none is stored, opens the login screen
		// and sends nothing.
		String access_token = getToken();
		if (TextUtils.isEmpty(access_token)) {
			startActivity(LoginModuleActivity.class);
			return;
		}
		List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
		// Quantity is always 1. The selected specs go as a Gson JSON array in attr, and attr is
		// left unset when none are selected.
		CartGoodsBean cartGoodsBean = new CartGoodsBean(goods.getId(), 1);
		List<GoodsSortDetailBean> selected = selectedSorts();
		if (selected.size() > 0) {
			cartGoodsBean.setAttr(new Gson().toJson(selected));
		}
		cartGoodsBeans.add(cartGoodsBean);
		// The response list is parsed with this type but never used; only code and msg decide the
		// outcome.
		TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
		};
		httpPost(HttpRequest.addToCar(new Gson().toJson(cartGoodsBeans), access_token), true, new ResultMdBeans<GoodsBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
				// Any code other than 1 shows the server message and opens the login screen.
				if (code == 1) {
					showText("加入购物车成功");
				} else {
					showText(msg);
					startActivity(LoginModuleActivity.class);
				}
			}
		});
	}

	private void focus() {
		String access_token = getToken();
		if (TextUtils.isEmpty(access_token)) {
			startActivity(LoginModuleActivity.class);
			return;
		}
		// On code 1 the local flag and the button label are updated without reloading the product;
		// any other code shows the message and opens the login screen.
		httpPost(HttpRequest.focus("" + goods.getId(), access_token), true, new ResultMdJsonObject() {
			@Override
			public void success_jsono(int code, String msg, JSONObject jsono, boolean progEnable) {
				showText(msg);
				if (code == 1) {
					goods.setIsfocus(1);
					btn_collect.setText("已收藏");
				} else {
					startActivity(LoginModuleActivity.class);
				}
			}
		});
	}

	/**
	 * Reads from the "UserConfig" preferences with "" as the default, so callers test for empty
	 * rather than null.
	 */
	private String getToken() {
		return getSharedPreferences("UserConfig", MODE_PRIVATE).getString("access_token", "");
	}
}

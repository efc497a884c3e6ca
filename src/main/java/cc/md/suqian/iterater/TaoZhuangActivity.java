/*
 * Lists discount sets of goods in an expandable list and adds a chosen set to the cart on the
 * server. The set list arrives through IntentValue in onCreate. onListener then wires three
 * things: one-at-a-time group expansion, a goods detail page on child click, and the adapter's add
 * callback. That callback runs the request on a worker thread, building the sets_ids JSON from
 * sets stored in the local database. It parses the reply with Gson and hands it to the main-thread
 * handler, which shows the toast.
 */
package cc.md.suqian.iterater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.CarGoodsNewBean;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.CartGoodsBean;
import cc.md.suqian.bean.GoodsSet;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.IntentValue;
import cc.md.suqian.util.MyKey;

import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaoZhuangActivity extends SectActivity {

	ElvAdapter adapter;
	ExpandableListView elv;
	List<GoodsSet> mData;
	static final int ADD_CART = 0;
	private String access_token;
	private CartBean cartBean;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can show
	 * toasts. A null bean gets the fallback failure text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_CART:
				CarGoodsNewBean bean = (CarGoodsNewBean) msg.obj;
				if (bean != null && bean.code == 1)
					Toast.makeText(This, "加入购物车成功", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(This, bean != null && bean.msg != null ? bean.msg : "加入购物车失败", Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("优惠套装");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tao_zhuang);
		SharedPreferences sp = getSharedPreferences("SettingConfig",
				Context.MODE_PRIVATE);
		// The token comes from the "SettingConfig" preferences and is sent with every add-to-cart
		// request.
		access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
		elv = (ExpandableListView) this.findViewById(R.id.elv);
		// Data comes through IntentValue under this class name, and its first element must be a
		// List<GoodsSet>. When it is null, no adapter is set and no add listener either.
		Object[] objects = IntentValue.get(TaoZhuangActivity.class.getName());
		if (objects != null) {
			mData = (List<GoodsSet>) objects[0];
			adapter = new ElvAdapter(this, mData);
			elv.setAdapter(adapter);
		}

	}

	@Override
	public void onListener() {
		elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int i) {
				// Records the open group on the adapter, then collapses every other group so only
				// one stays expanded.
				adapter.expandedGroup = i;
				for (int positon = 0; positon < adapter.getGroupCount(); positon++) {
					if (i != positon) {
						elv.collapseGroup(positon);
					}
				}
			}
		});
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView,
					View view, int groupPosition, int childPosition, long l) {

				Intent i = new Intent(This, MallGoodsDetailActivity.class);
				i.putExtra("goods_id", mData.get(groupPosition).list.get(childPosition).goods_id);
				startActivity(i);

				// Returning false leaves the click unconsumed after the detail page is started.
				return false;
			}
		});
		if (adapter == null)
			return;
		adapter.setElvClickListener(new ElvAdapter.ElvClickListener() {
			@Override
			public void onElvClickListener(int groupPosition, int childPosition) {
				// The network call runs off the main thread, and its result reaches the UI only
				// through the handler.
				new Thread() {
					@Override
					public void run() {
						String url = HttpRequest.BASE_URL + "/service/goods/addtocar";
						Map<String, String> map = new HashMap<String, String>();
						map.put("access_token", access_token);
						map.put("sets_ids", cartTaozhuang(mData.get(groupPosition).id, 1));
						
						Log.e("asd","----------------------"+url);
						String json = HttpURLConnHelper.doPostSubmit(url, map);
						Log.e("asd","-------------------                " + json);
						Gson g = new Gson();
						CarGoodsNewBean carGoodsNewBean = g.fromJson(json, CarGoodsNewBean.class);
						// The toast tells success only for a reply with code 1.
						handler.sendMessage(handler.obtainMessage(ADD_CART, carGoodsNewBean));

					}
				}.start();
			}
		});
	}

	@Override
	public void onLoad() {

	}

	public String cartGoods() {
		cartBean = new CartBean();
		List<CartBean> beans = new ArrayList<>();
		// Every CartBean row in the local database becomes one goods_id and number pair in the
		// returned JSON array.
		List<CartBean> list = dbFindAll(CartBean.class);
		for (int i = 0; i < list.size(); i++) {
			CartBean bean = list.get(i);
			beans.add(bean);
		}

		Gson gson = new Gson();
		List<CartGoodsBean> cartGoodsBeans = new ArrayList<CartGoodsBean>();
		for (CartBean cartBean : beans) {
			CartGoodsBean cartGoodsBean = new CartGoodsBean(
					cartBean.getGoods_id(), cartBean.getNumber());
			cartGoodsBeans.add(cartGoodsBean);
		}
		return gson.toJson(cartGoodsBeans);

	}

	public String cartTaozhuang(Long id, int number) {

		//[{"sets_id":1255,"number":2},{"sets_id":1256,"number":1}]
		List<CarGoodsNewBean.ResultSetsBean> list = dbFindAll(CarGoodsNewBean.ResultSetsBean.class);
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		int have = 0;//0代表没有查询到 id
		for (CarGoodsNewBean.ResultSetsBean bean : list) {
			Map<String, Object> map = new HashMap<String, Object>();
			if(bean.sets_id == id) {
				map.put("sets_id", id);
				map.put("number", number);
				number++;
				have++;
			} else {
				map.put("sets_id", bean.sets_id);
				map.put("number", bean.number);
			}
			maps.add(map);
		}
		if(have == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sets_id", id);
			map.put("number", number);
			number++;
			maps.add(map);
		}
		Gson gson = new Gson();
		return gson.toJson(maps);
	}
}

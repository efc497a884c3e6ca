/*
 * Lists the goods of one order that still await a comment. The order arrives as an OrderListBean
 * in the intent extra "orderlist". onLoad makes a single request, toBeCommentList, with the stored
 * token and the order id, fills the adapter, and opens LoginModuleActivity for any code other than
 * 1. When a CommentBean comes back through @OnBack, removeCommented deletes every row with the
 * same goods id.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cc.joyl.anotation.OnBack;
import cc.md.base.SectActivity;
import cc.md.suqian.adapter.UnCommentOrderAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.OrderGoodsBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class UnCommentOrderListActivity extends SectActivity {
	OrderListBean bean;

	ListView lv;

	private UnCommentOrderAdapter orderListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		lv = (ListView) findViewById(R.id.lv);
		// The extra must be present, because onLoad calls bean.getId() with no null check.
		bean = (OrderListBean) getIntent().getSerializableExtra("orderlist");

		orderListAdapter = new UnCommentOrderAdapter(This, lv);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("评价晒单");
	}

	@Override
	public void onListener() {
	}

	List<CommentBean> goodslist;

	@Override
	public void onLoad() {
		TypeToken<List<OrderGoodsBean>> tocken = new TypeToken<List<OrderGoodsBean>>() {
		};
		String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
		// There is no paging or refresh here; the whole to-be-commented list comes from this one
		// request.
		httpPost(HttpRequest.toBeCommentList(access_tocken, bean.getId()), true, new ResultMdBeans<OrderGoodsBean>(
				tocken) {

			@Override
			public void success_beans(int code, String msg, List<OrderGoodsBean> beans, boolean progEnable) {
				if (code == 1) {
					// A null result leaves the adapter's rows unchanged.
					if (beans != null) {

						orderListAdapter.setDatas(beans);
					}
				} else {
					Intent intent = new Intent(This, LoginModuleActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@OnBack
	public void removeCommented(CommentBean comment) {
		List<OrderGoodsBean> beans = orderListAdapter.getDatas();
		// Walking backwards keeps indices valid while removing. With [A, B, B] and goods B, index
		// 2 and then index 1 are removed. A forward walk would skip the item that slides into a
		// removed slot.
		for (int i = beans.size() - 1; i >= 0; i--) {
			if (beans.get(i).getGoods_id() == comment.getGoods_id()) {
				beans.remove(i);
			}
		}
		// The adapter must be told about the change so the list view redraws without the removed
		// rows.
		orderListAdapter.notifyDataSetChanged();
	}
}

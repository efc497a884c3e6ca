/*
 * Lists the user's discount coupons. The coupons2 request runs once in onLoad and again on each
 * pull-to-refresh, and every run replaces the adapter contents. A 20-pixel gray header view sits
 * above the list, so click positions are shifted by one before the adapter lookup. Tapping a
 * coupon with status 0 opens the goods list for that coupon. A reply code other than 1 opens
 * AccountLoginActivity.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.CouponsAdapter;
import cc.md.suqian.bean.DiscountTicket;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class YouhuiActvity extends SectActivity {

	ListView lv;
	RefreshLayout refresh;
	private CouponsAdapter adapter;
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("我的优惠券");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_youhui);
		//listView头部
		TextView headerView = new TextView(this);
		// A plain gray strip 20 pixels high is added as the list header to separate the list from
		// the top.
		headerView.setBackgroundColor(Color.parseColor("#eeeeee"));
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 20);
		headerView.setLayoutParams(p);
		lv = (ListView) findViewById(R.id.lv);
		lv.addHeaderView(headerView);
		refresh = (RefreshLayout) findViewById(R.id.refresh);
		refresh.setColorSchemeResources(R.color.home_textselectcolor,
                R.color.app_green,R.color.app_fen);
		
		adapter = new CouponsAdapter(this, lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the header are ignored. position - 1 skips the single header, so
				// position 1 reads item 0.
				if (position < lv.getHeaderViewsCount()) return;
				DiscountTicket ticket = adapter.getItem(position - 1);
				// Only coupons with status 0 open a screen; taps on any other status do nothing.
				if (ticket.status==0) {//可以使用
					Intent intent = new Intent(YouhuiActvity.this, MallGoodsListActivity.class);
					intent.putExtra("title", ticket.coupons.name);
					// The id is sent as a string, with the coupon's name as the title.
					intent.putExtra("coupons_id", ticket.coupons_id+"");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onListener() {
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				requestData();
			}
		});
	}

	@Override
	public void onLoad() {
		requestData();
	}

	/**
	 * Shared by the initial load and pull-to-refresh. A missing token is sent as an empty string.
	 */
	private void requestData() {
		String token = getSharedPreferences("UserConfig", MODE_PRIVATE).getString("access_token", "");
		TypeToken<List<DiscountTicket>> gsonTocken = new TypeToken<List<DiscountTicket>>(){};
		httpPost(HttpRequest.coupons2(token), false, new ResultMdBeans<DiscountTicket>(gsonTocken) {

			@Override
			public void success_beans(int code, String msg,
					List<DiscountTicket> beans, boolean progEnable) {
				// Every branch, including both failure callbacks, stops the refresh spinner. Only
				// code 1 changes the list.
				if (code==1) {
					adapter.setDatas(beans);
                	refresh.setRefreshing(false);
				} else {
                	refresh.setRefreshing(false);
					Intent intent = new Intent(This,
							AccountLoginActivity.class);
					startActivity(intent);
				}
			}
			
			@Override
			public void on_parse_failed(String reason, String describe) {
				super.on_parse_failed(reason, describe);
				refresh.setRefreshing(false);
			}
			
			@Override
			public void on_web_failed(String code, String reason) {
				super.on_web_failed(code, reason);
				refresh.setRefreshing(false);
			}
		});
	}
	
}

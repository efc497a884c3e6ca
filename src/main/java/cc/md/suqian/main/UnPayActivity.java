/*
 * Shows the user's unpaid orders ("unpay" filter) in a pull-to-refresh list with pull-up paging.
 * onLoad, a pull-down refresh and the @OnRestart reload each fetch page 1 with the token stored in
 * "UserConfig" and then set page to 2. When that first page holds more than 19 orders, setloading
 * installs a listener that fetches later pages and advances page after each non-empty one. Tapping
 * a row opens OrderDetailActivity for that order, and any result code other than 1 opens
 * LoginModuleActivity.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.joyl.anotation.OnRestart;
import cc.md.base.SectActivity;
import cc.md.suqian.adapter.UnPayAdapter;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class UnPayActivity<T> extends SectActivity {

	private ListView lv;
	private UnPayAdapter adapter;
	RefreshLayout refresh;
	/**
	 * Next page for pull-up loading. Unlike the comment screen, every successful page-1 load sets
	 * it to 2, whatever the page size.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		getID();
		adapter = new UnPayAdapter(This, lv);
	}

	private void getID() {
		lv = (ListView) findViewById(R.id.lv);
		refresh = (RefreshLayout) findViewById(R.id.refresh);
		refresh.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("待付款");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}

	@Override
	public void onListener() {
		// ListView头部下滑监听

		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The request is delayed by two seconds while the refresh spinner keeps showing.
				refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
						};

						String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
						httpPost(HttpRequest.orderList(access_tocken, 1, "unpay"), false, new ResultMdBeans<OrderListBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
								if (code == 1) {
									adapter.setDatas(beans);
									// A listener installed by an earlier load is never removed, so
									// after this reset it continues from page 2 even when the new
									// first page is short.
									page = 2;
									if (adapter.getDatas().size() > 19) {
										setloading();
									}
									// The spinner is stopped here and in both failure callbacks,
									// so every outcome ends the refresh.
									refresh.setRefreshing(false);
								} else {
									refresh.setRefreshing(false);
									Intent intent = new Intent(This, LoginModuleActivity.class);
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
				}, 2000);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's order goes under the key "orderList" (capital L), which differs
				// from the "orderlist" key used by the comment screens.
				Intent intent = new Intent(This, OrderDetailActivity.class);
				intent.putExtra("orderList", adapter.getDatas().get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs when the activity restarts and repeats the page-1 load, without the refresh spinner or
	 * the two-second delay.
	 */
	@OnRestart
	protected void reloadOnRestart() {
			TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
			};
			String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
			httpPost(HttpRequest.orderList(access_tocken, 1, "unpay"), false, new ResultMdBeans<OrderListBean>(tocken) {
				@Override
				public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
					if (code == 1) {
						adapter.setDatas(beans);
						// Example: 25 orders enable pull-up loading; 12 orders do not install a
						// listener, though one installed earlier stays.
						if (adapter.getDatas().size() > 19) {
							setloading();
						}
						page = 2;
					} else {
						Intent intent = new Intent(This, LoginModuleActivity.class);
						startActivity(intent);
					}
				}
			});
	}

	@Override
	public void btnClick(View v) {

	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 上拉加载
	 */
	public void setloading() {
		refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
						};
						String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
						// page is read when the request runs, so successive pulls ask for 2, 3, 4
						// and so on.
						httpPost(HttpRequest.orderList(access_tocken, page, "unpay"), false, new ResultMdBeans<OrderListBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
								if (code == 1) {
									// An empty or null page shows the end message and keeps page,
									// so another pull repeats the same page number.
									if (beans == null || beans.size() == 0) {
										showText("土豪 你已经没有更多未付款的啦♪(^∇^*)");
									} else {
										adapter.addDatas(beans);
										// page advances only after rows were actually added.
										page++;
									}
									// The loading footer is cleared on success and on each failure
									// callback.
									refresh.setLoading(false);
								} else {
									refresh.setLoading(false);
									Intent intent = new Intent(This, LoginModuleActivity.class);
									startActivity(intent);
								}
							}

							@Override
							public void on_parse_failed(String reason, String describe) {
								super.on_parse_failed(reason, describe);
								refresh.setLoading(false);
							}

							@Override
							public void on_web_failed(String code, String reason) {
								super.on_web_failed(code, reason);
								refresh.setLoading(false);
							}
						});
					}
				}, 2000);
			}
		});

	}

	@Override
	public void onLoad() {
		TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
		};
		// The first load passes true where the refresh and restart paths pass false; otherwise the
		// request is the same page-1 "unpay" query.
		httpPost(HttpRequest.orderList(getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", ""), 1, "unpay"), true, new ResultMdBeans<OrderListBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
				if (code == 1) {
					// The result goes to the adapter without a null check, as in the refresh and
					// restart paths.
					adapter.setDatas(beans);
					if (adapter.getDatas().size() > 19) {
						setloading();
					}
					page = 2;
				} else {
					Intent intent = new Intent(This, LoginModuleActivity.class);
					startActivity(intent);
				}
			}
		});
	}
}

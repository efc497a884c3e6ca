/*
 * Shows the user's orders that still await a comment, in a pull-to-refresh list. The rows come
 * either from a list passed in the intent under "orderlist" or from the server's "uncomment" order
 * list, fetched with the access token stored in "UserConfig". The initial load, a pull-down
 * refresh and reloadOnRestart fetch page 1 only when no list was passed. When that page holds more
 * than 19 items, page becomes 2 and setloading installs a pull-up listener that fetches the
 * following pages. A result code other than 1 opens LoginModuleActivity, and an @OnBack callback
 * marks returned goods as commented.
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

import cc.joyl.anotation.OnBack;
import cc.joyl.anotation.OnRestart;
import cc.md.base.SectActivity;
import cc.md.suqian.adapter.UnCommentAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class UnCommentActivity<T> extends SectActivity {

	private ListView lv;
	private UnCommentAdapter adapter;
	private List<CommentBean> list;
	RefreshLayout refresh;
	/**
	 * Next page number for pull-up loading: it starts at 1, is set to 2 after a first page of more
	 * than 19 items, and goes up by one after each non-empty extra page.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as UnPayActivity, so both screens rely on the ids lv and refresh.
		setContentView(R.layout.activity_mine_order);
		getID();
		adapter = new UnCommentAdapter(This, lv);
		// Null unless the caller passed a list. This null check decides whether refresh, onLoad
		// and reloadOnRestart reach the server at all.
		list = (List<CommentBean>) getIntent().getSerializableExtra("orderlist");

	}

	private void getID() {
		lv = (ListView) findViewById(R.id.lv);
		refresh = (RefreshLayout) findViewById(R.id.refresh);
		refresh.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("评价晒单");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}

	@Override
	public void onListener() {
		// ListView头部下滑监听
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The request starts two seconds after the pull, and the refresh spinner stays
				// visible during that time.
				refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The empty braces make an anonymous subclass, so Gson can read the full
						// List<CommentBean> type when parsing the response.
						TypeToken<List<CommentBean>> tocken = new TypeToken<List<CommentBean>>() {
						};
						// If no token has been saved, an empty string is sent and the server
						// decides how to answer.
						String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
						if (list == null) {
							httpPost(HttpRequest.orderList(access_tocken, 1, "uncomment"), false, new ResultMdBeans<CommentBean>(tocken) {
								@Override
								public void success_beans(int code, String msg, List<CommentBean> beans, boolean progEnable) {
									if (code == 1) {
										// A null result leaves the rows already shown unchanged.
										if (beans != null) {
											adapter.setDatas(beans);
										}
										// The size check reads the adapter, not the response.
										// Example: 20 rows give page = 2 and enable pull-up
										// loading; 15 rows do not.
										if (adapter.getDatas().size() > 19) {
											page = 2;
											setloading();
										}
										// The spinner is stopped on every outcome, including parse
										// and network failures, so it cannot keep spinning.
										refresh.setRefreshing(false);
									} else {
										refresh.setRefreshing(false);
										// Any code other than 1 is treated as a reason to sign in
										// again.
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

						} else {
							// When a list was passed in, a refresh only stops the spinner; the
							// passed list is never re-fetched.
							refresh.setRefreshing(false);
						}
					}
				}, 2000);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public void onLoad() {
		TypeToken<List<CommentBean>> tocken = new TypeToken<List<CommentBean>>() {
		};
		String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
		// Exactly one of the two branches below runs: fetch from the server when no list was
		// passed, otherwise show the passed list.
		if (list == null) {
			httpPost(HttpRequest.orderList(access_tocken, 1, "uncomment"), true, new ResultMdBeans<CommentBean>(tocken) {
				@Override
				public void success_beans(int code, String msg, List<CommentBean> beans, boolean progEnable) {
					if (code == 1) {
						// Here the size check sits inside the null check, so a null result never
						// enables pull-up loading.
						if (beans != null) {
							adapter.setDatas(beans);
							if (adapter.getDatas().size() > 19) {
								page = 2;
								setloading();
							}
						}
					} else {
						Intent intent = new Intent(This, LoginModuleActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		
	    
			// The passed list is shown as it is, with no paging and no request.
			if (list!=null) {
            adapter.setDatas(list);
		}
	}
	
	@OnBack
	private void onReFlash(CommentBean bean) {
		 for (int i = 0; i < adapter.getDatas().size(); i++) {
				if (adapter.getDatas().get(i).getGoods_id()==bean.getGoods_id()) {
					adapter.getDatas().get(i).setIscomment(1);
				}
			}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Re-fetches page 1 when the activity restarts, but only when no list was passed in; it does
	 * not touch the refresh spinner.
	 */
	@OnRestart
	public void reloadOnRestart() {
		TypeToken<List<CommentBean>> tocken = new TypeToken<List<CommentBean>>() {
		};
		String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
		if (list == null) {
		httpPost(HttpRequest.orderList(access_tocken, 1, "uncomment"), false, new ResultMdBeans<CommentBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<CommentBean> beans, boolean progEnable) {
				if (code == 1) {
					adapter.setDatas(beans);
					if (adapter.getDatas().size() > 19) {
						page = 2;
						setloading();
					}
				} else {
					Intent intent = new Intent(This, LoginModuleActivity.class);
					startActivity(intent);
				}
			}
		});
		}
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
		// The listener reads page only when a pull-up request runs, so each load asks for the page
		// current at that moment.
		refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						TypeToken<List<CommentBean>> tocken = new TypeToken<List<CommentBean>>() {
						};
						String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
						// Example: after the first page, page is 2; a full page 2 moves it to 3
						// for the next pull.
						httpPost(HttpRequest.orderList(access_tocken, page, "uncomment"), false, new ResultMdBeans<CommentBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<CommentBean> beans, boolean progEnable) {
								if (code == 1) {
									// An empty or null page shows the end message and leaves page
									// unchanged, so the next pull asks for the same page again.
									if (beans == null || beans.size() == 0) {
										showText("到底咯啦(≧▽≦)~");
									} else {
										adapter.addDatas(beans);
										page++;
									}
									// The loading footer is cleared on every outcome, the same as
									// the spinner in the refresh path.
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
}

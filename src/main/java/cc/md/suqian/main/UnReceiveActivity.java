/*
 * Shows the user's orders awaiting receipt in a list and keeps it filled from the server's paged
 * "unget" order list. onLoad, the @OnRestart hook and pull-to-refresh each fetch page 1, replace
 * the adapter data and set page to 2. setloading then attaches a load-more listener that appends
 * later pages. Every response with a code other than 1 opens LoginModuleActivity. The page field
 * and the adapter are shared by all of these callbacks, and all of them run on the UI thread.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.joyl.anotation.OnRestart;
import cc.md.base.SectActivity;
import cc.md.suqian.adapter.UnReceiveAdapter;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class UnReceiveActivity<T> extends SectActivity{

	private UnReceiveAdapter adapter;
	private ListView lv;
	/**
	 * Page number the next load-more request will ask for. Every page-1 reload resets it to 2, and
	 * each non-empty extra page moves it up by one.
	 */
	private int page=1;
	RefreshLayout refresh;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        // getID must run before the adapter is built, because the adapter is handed lv and the
        // listeners registered later dereference lv and refresh.
        getID();
        //绑定adapter
        adapter = new UnReceiveAdapter(This, lv);
    }
	
	private void getID() {
		lv = (ListView) findViewById(R.id.lv);
		refresh = (RefreshLayout) findViewById(R.id.refresh);
		// The refresh spinner cycles through these three colors.
		refresh.setColorSchemeResources(R.color.home_textselectcolor,
                R.color.app_green,R.color.app_fen);
	}
	
	/**
	 * 设置标头区域
	 * @param btn_left
	 * @param btn_title
	 * @param btn_right
	 */
	@Override
    protected void initialHeader(Button btn_left, Button btn_title,
            Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("待收货");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }
	
	 /**
	  * Runs after onCreate has set lv and refresh, since both are used here without a null check.
	  */
	 @Override
	    public void onListener() {
		 
		//下拉刷新监听 
	      refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After a 2000 ms delay the list is refetched from page 1 and the adapter
                    // contents are replaced, so any pages already appended by scrolling are
                    // dropped.
                    refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() { 
                        	
                            TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>(){};
                            // A missing token reads as an empty string and is sent as is; the
                            // server's reply code then decides whether the login screen opens.
                            String access_tocken = getSharedPreferences("UserConfig", MODE_PRIVATE)
                                    .getString("access_token", "");
                            httpPost(HttpRequest.orderList(access_tocken,1,"unget"),false,
                                    new ResultMdBeans<OrderListBean>(tocken) {
                                        @Override
                                        public void success_beans(int code, String msg,
                                                List<OrderListBean> beans, boolean progEnable) {
                                            // Code 1 is success. Any other code stops the spinner
                                            // and starts LoginModuleActivity without changing the
                                            // list.
                                            if (code == 1) {
                                            	adapter.setDatas(beans);
                                            	// Load-more is attached only when page 1 holds more
                                            	// than 19 orders. For example, 20 orders gives 20 >
                                            	// 19, so the listener is set and page becomes 2.
                                            	// With 19 orders this path never attaches it.
                                            	if (adapter.getDatas().size()>19) {
                                            		setloading();
												}
                                            	page=2;
                                            	refresh.setRefreshing(false);
                                            } else {
                                            	refresh.setRefreshing(false);
                                            	 Intent intent = new Intent(This,LoginModuleActivity.class);
                                                 startActivity(intent);
                                            }
                                        }
                                        @Override
                                        public void on_parse_failed(String reason, String describe) {
                                            super.on_parse_failed(reason, describe);
                                            // Both failure callbacks run the base handling first
                                            // and then stop the spinner, so a failed request does
                                            // not leave it running.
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
		//item点击监听	
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Opens the order detail screen, passing the tapped order bean under
					// "orderList".
					Intent intent =new Intent(This, OrderDetailActivity.class);
					// The position is used directly as the index because this list has no header
					// view.
					intent.putExtra("orderList", adapter.getDatas().get(position));
					startActivity(intent);
				}
			});
	}
	/**
	 * Initial fetch of page 1 with the same success handling as pull-to-refresh. It passes true as
	 * httpPost's second argument and overrides neither failure callback.
	 */
	@Override
	public void onLoad() {
         TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>(){};
		String access_tocken=getSharedPreferences("UserConfig", MODE_PRIVATE)
                .getString("access_token", "");
		httpPost(HttpRequest.orderList(access_tocken,1,"unget"), true,new ResultMdBeans<OrderListBean>(tocken) {
				@Override
				public void success_beans(int code, String msg,
						List<OrderListBean> beans, boolean progEnable) {
					   if (code == 1) {
                       	adapter.setDatas(beans);
                       	if (adapter.getDatas().size()>19) {
                       		setloading();
						}
                       	page=2;
                       } else {
                       	 Intent intent = new Intent(This,LoginModuleActivity.class);
                            startActivity(intent);
                       }
				}
			});
	}
	
	@OnRestart
    public void reloadOnRestart() {
		TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>(){};
		String access_tocken=getSharedPreferences("UserConfig", MODE_PRIVATE)
                .getString("access_token", "");
		httpPost(HttpRequest.orderList(access_tocken,1,"unget"), false,new ResultMdBeans<OrderListBean>(tocken) {
				@Override
				public void success_beans(int code, String msg,
						List<OrderListBean> beans, boolean progEnable) {
					   if (code == 1) {
                       	adapter.setDatas(beans);
                       	if (adapter.getDatas().size()>19) {
                       		setloading();
						}
                       	page=2;
                       } else {
                       	 Intent intent = new Intent(This,LoginModuleActivity.class);
                            startActivity(intent);
                       }
				}
			});
	}

	@Override
	public void btnClick(View view) {
		
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * 上拉加载监听
	 */
	public void setloading(){
		// Each bottom-of-list trigger waits 2000 ms and then requests whatever page the field
		// holds at that moment.
		refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() { 
                    	
                        TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>(){};
                        String access_tocken = getSharedPreferences("UserConfig", MODE_PRIVATE)
                                .getString("access_token", "");
                        httpPost(HttpRequest.orderList(access_tocken,page,"unget"),false,
                                new ResultMdBeans<OrderListBean>(tocken) {
                                    @Override
                                    public void success_beans(int code, String msg,
                                            List<OrderListBean> beans, boolean progEnable) {
                                        if (code == 1) {
                                        	// A non-empty page is appended and page advances. For
                                        	// example, page 2 returning 5 orders grows the list by
                                        	// 5 and sets page to 3. A null or empty list leaves
                                        	// page unchanged and shows a toast, so the next scroll
                                        	// asks for the same page again.
                                        	if (null!=beans&&beans.size()!=0) {
                                        		adapter.addDatas(beans);
                                        		page++;
											}else {
											showText("只有这么多( ⊙ o ⊙ )啊！");
											}
                                            // The loading indicator is cleared in every branch,
                                            // including both failure callbacks, so the next load
                                            // can be triggered.
                                            refresh.setLoading(false);
                                        } else {
                                        	refresh.setLoading(false);
                                        	 Intent intent = new Intent(This,LoginModuleActivity.class);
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

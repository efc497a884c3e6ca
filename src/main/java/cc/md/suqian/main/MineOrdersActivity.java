/*
 * Shows the user's orders with pull-to-refresh and paged load-more. The first page is fetched in
 * onLoad, again on pull-to-refresh after a two-second delay, and again in onRestart. Each
 * first-page success replaces the list and resets page to 2, and when more than ten orders come
 * back it installs the load-more listener. Load-more requests the current page and advances it
 * only when new orders arrive. Every request sends the access token from UserConfig, and any
 * response code other than 1 shows the message and opens the login screen.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.MineOrdersAdapter;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

/**
 * 我的全部订单
 *
 */
public class MineOrdersActivity extends SectActivity {
    private ListView lv;
    private MineOrdersAdapter adapter;
    /**
     * The next page for load-more to request; page 1 always comes from a first-page load, which
     * sets this to 2.
     */
    private int page = 1;
    RefreshLayout refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        getID();
    }

    private void getID() {
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        lv = (ListView) findViewById(R.id.lv);
        refresh.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("全部订单");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void btnClick(View v) {

    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    }


    @Override
    public void onListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload starts 2000 ms after the pull, and the spinner keeps showing until
                // one of the callbacks clears it.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        final TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
                        };
                        SharedPreferences preferences = getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
                        String access_tocken = preferences.getString("access_token", "");
                        httpPost(HttpRequest.orderList(access_tocken, 1, "all"), false, new ResultMdBeans<OrderListBean>(tocken) {

                            @Override
                            public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
                                if (code == 1) {
                                    adapter.setDatas(beans);
                                    // Load-more is wired up only when the first page holds more
                                    // than ten orders: 11 orders install the listener, exactly 10
                                    // do not.
                                    if (adapter.getDatas().size() > 10) {
                                        setloading();
                                    }
                                    // Page 1 is now on screen, so the next load-more asks for page
                                    // 2.
                                    page = 2;
                                    refresh.setRefreshing(false);
                                } else {
                                    // On a non-1 code the spinner is stopped first, then the user
                                    // is sent to login.
                                    refresh.setRefreshing(false);
                                    showText(msg);
                                    Intent intent = new Intent(This, LoginModuleActivity.class);
                                    startActivity(intent);
                                }

                            }

                            // Parse and network failures must also stop the spinner, otherwise it
                            // keeps turning.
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
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Intent intent = new Intent(This, OrderDetailActivity.class);
                // Key "orderList" must match OrderDetailActivity.
                intent.putExtra("orderList", adapter.getDatas().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoad() {
        // The adapter is created here, so the refresh, click and onRestart handlers all rely on
        // onLoad having run.
        adapter = new MineOrdersAdapter(This, lv);
        final TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
        };
        SharedPreferences preferences = getSharedPreferences("UserConfig", Context.MODE_PRIVATE);


        String access_tocken = preferences.getString("access_token", "");
        httpPost(HttpRequest.orderList(access_tocken, 1, "all"), true, new ResultMdBeans<OrderListBean>(tocken) {

            @Override
            public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
                if (code == 1) {
                    adapter.setDatas(beans);
                    if (adapter.getDatas().size() > 10) {
                        setloading();
                    }
                    page = 2;

                } else {
                    showText(msg);
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Installs the load-more handler on the refresh layout; it is called after each successful
     * first-page load with more than ten orders, so it can run more than once.
     */
    public void setloading() {
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
                        };
                        SharedPreferences preferences = getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
                        String access_tocken = preferences.getString("access_token", "");
                        // Uses the value of page at the moment the delayed task runs, not the
                        // value it had when the listener was installed.
                        httpPost(HttpRequest.orderList(access_tocken, page, "all"), false, new ResultMdBeans<OrderListBean>(tocken) {

                            @Override
                            public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
                                if (code == 1) {
                                    // An empty page leaves page unchanged, so the next attempt
                                    // asks for the same page; for example, if page 3 comes back
                                    // empty, the toast shows and the next load-more requests page
                                    // 3 again.
                                    if (beans == null || beans.size() == 0) {
                                        showText("已经没有更多订单了哟(*^__^*) ");
                                    } else {
                                        adapter.addDatas(beans);
                                        // Only a non-empty page advances the counter: page 2 with
                                        // 5 orders appends them and sets page to 3.
                                        page++;
                                    }
                                    // setLoading(false) runs on success and on each failure path,
                                    // which ends the load-more indicator.
                                    refresh.setLoading(false);
                                } else {
                                    refresh.setLoading(false);
                                    showText(msg);
                                    Intent intent = new Intent(This, LoginModuleActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void on_parse_failed(String reason,
                                                        String describe) {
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


    /**
     * Reloads page 1 each time the activity comes back to the foreground, for example after the
     * order detail screen closes, so the list reflects the server again; a success resets page to
     * 2.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        final TypeToken<List<OrderListBean>> tocken = new TypeToken<List<OrderListBean>>() {
        };
        SharedPreferences preferences = getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        String access_tocken = preferences.getString("access_token", "");
        httpPost(HttpRequest.orderList(access_tocken, 1, "all"), false, new ResultMdBeans<OrderListBean>(tocken) {

            @Override
            public void success_beans(int code, String msg, List<OrderListBean> beans, boolean progEnable) {
                if (code == 1) {
                    adapter.setDatas(beans);
                    if (adapter.getDatas().size() > 10) {
                        setloading();
                    }
                    page = 2;
                } else {
                    showText(msg);
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);
                }

            }
        });
    }
}

/*
 * Lists the goods the user has collected, with pull-to-refresh, tap to open details and long-press
 * to remove. onLoad builds the adapter and does the first fetch, appending the results. A pull
 * waits one second and then replaces the adapter's data with a fresh fetch. A removal sends an
 * unfocus request and, on success, deletes the row by its list position. Any reply whose flag is
 * not 1 shows the server message and opens the login screen.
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
import cc.md.suqian.adapter.MyCollectAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdJsonObject;

public class MyCollectActivity<T> extends SectActivity {
    private MyCollectAdapter adapter;
    private ListView lv;
    RefreshLayout refresh;
    /**
     * Holds the most recent fetched list; each successful reply replaces the reference, while the
     * adapter holds the rows actually displayed.
     */
    List<GoodsBean> lists;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mine_order);
        getID();
        // Sets the colors the refresh spinner cycles through; refresh must already be bound by
        // getID, so this has to follow that call.
        refresh.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
    }

    private void getID() {
        lv = (ListView) findViewById(R.id.lv);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title,
                                 Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("我的收藏");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onListener() {
        // The refresh callback uses adapter, which onLoad creates, so onLoad must have run before
        // the first pull.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts 1000 ms after the pull is posted, so the spinner stays
                // visible for at least that long before any reply can stop it.
                refresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The token is read from the "UserConfig" preferences under
                        // "access_token", the same source onLoad uses; an absent value is sent as
                        // an empty string.
                        SharedPreferences sp = getSharedPreferences(
                                "UserConfig", Context.MODE_PRIVATE);
                        String access_tocken = sp.getString("access_token", "");
                        TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
                        };
                        // Unlike onLoad, the results replace the adapter's rows instead of being
                        // appended, so repeated pulls do not duplicate items.
                        httpPost(HttpRequest.focusList(access_tocken), false,
                                new ResultMdBeans<GoodsBean>(tocken) {
                                    @Override
                                    public void success_beans(int flag,
                                                              String msg, List<GoodsBean> beans,
                                                              boolean tag) {
                                        // Every reply path (success, refusal, parse failure and
                                        // network failure) turns the spinner off, so the pull
                                        // gesture is always released.
                                        if (flag == 1) {
                                            lists = beans;
                                            refresh.setRefreshing(false);
                                            adapter.setDatas(lists);
                                        } else {
                                            // A flag other than 1 is handled as a login problem:
                                            // the server message is shown, then the login screen
                                            // opens.
                                            refresh.setRefreshing(false);
                                            MyCollectActivity.this.showText(msg);
                                            Intent intent = new Intent(
                                                    This,
                                                    LoginModuleActivity.class);
                                            startActivity(intent);

                                        }
                                    }

                                    // Parse and network failures keep the base class handling and
                                    // only add stopping the spinner.
                                    @Override
                                    public void on_parse_failed(String json,
                                                                String msg) {
                                        super.on_parse_failed(json, msg);
                                        refresh.setRefreshing(false);
                                    }

                                    @Override
                                    public void on_web_failed(String code,
                                                              String msg) {
                                        super.on_web_failed(code, msg);
                                        refresh.setRefreshing(false);
                                    }
                                });

                    }
                }, 1000);

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                // position indexes the adapter's current list, so this relies on the adapter data
                // and the visible rows being in step.
                GoodsBean bean = adapter.getDatas().get(position);
                // The id is passed as a String extra; for example, id 42 becomes "42" under
                // "goods_id".
                intent.putExtra("goods_id", "" + bean.getId());
                startActivity(intent);
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The first callback runs on confirm. The second runs on cancel and does nothing,
                // so cancelling leaves the item in place.
                MyCollectActivity.this.showAlertDialog("取消收藏？", "确定", "取消",
                        new DialogCallback() {
                            @Override
                            public void callback() {

                                // The removal reads its token from "SettingConfig" under
                                // MyKey.SP_KEY_ACCESS_TOKEN, which is a different preferences file
                                // and key from the ones the list fetch uses.
                                SharedPreferences sp = getSharedPreferences(
                                        "SettingConfig",
                                        Context.MODE_PRIVATE);
                                String access_token = sp
                                        .getString(
                                                MyKey.SP_KEY_ACCESS_TOKEN, "");
                                GoodsBean bean = adapter
                                        .getDatas().get(position);
                                httpPost(HttpRequest.unfocus("" + bean.getId(), access_token),
                                        true, new ResultMdJsonObject() {
                                            @Override
                                            public void success_jsono(int i, String s,
                                                                      JSONObject jsono,
                                                                      boolean b) {
                                                if (i == 1) {
                                                    MyCollectActivity.this
                                                            .showText(s);
                                                    // The row is removed locally at the position
                                                    // captured when the long press happened, with no
                                                    // refetch; removing position 2 of 5 rows leaves 4
                                                    // rows, and the later ones shift up.
                                                    adapter
                                                            .getDatas().remove(position);
                                                    adapter.notifyDataSetChanged();

                                                } else {
                                                    MyCollectActivity.this
                                                            .showText(s);
                                                    Intent intent = new Intent(
                                                            This,
                                                            LoginModuleActivity.class);
                                                    startActivity(intent);

                                                }

                                            }
                                        });

                            }
                        }, new DialogCallback() {
                    @Override
                    public void callback() {

                    }
                });

                // Returning true marks the long press as handled, so the item click listener does
                // not also open the detail screen.
                return true;
            }
        });
        lv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void onLoad() {
        // The adapter is created here, so the refresh and click listeners that use it depend on
        // onLoad having run.
        adapter = new MyCollectAdapter(This, lv);
        // lists starts empty so it is non-null before the first reply arrives.
        lists = new ArrayList<GoodsBean>();
        TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
        };
        SharedPreferences sp = this.getSharedPreferences("UserConfig",
                Context.MODE_PRIVATE);
        String access_tocken = sp.getString("access_token", "");
        // The first load appends to the freshly created, empty adapter. A null or empty list
        // leaves the adapter untouched and only shows a notice.
        httpPost(HttpRequest.focusList(access_tocken), true,
                new ResultMdBeans<GoodsBean>(tocken) {
                    @Override
                    public void success_beans(int i, String s,
                                              List<GoodsBean> beans, boolean b) {
                        if (i == 1) {
                            lists = beans;
                            if (lists != null && lists.size() > 0) {
                                adapter.addDatas(lists);
                            } else {
                                MyCollectActivity.this.showText("数据为空！");
                            }

                        } else {
                            MyCollectActivity.this.showText(s);
                            Intent intent = new Intent(This,
                                    LoginModuleActivity.class);
                            startActivity(intent);
                        }
                    }
                });

    }

    @Override
    public void btnClick(View view) {

    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    }
}

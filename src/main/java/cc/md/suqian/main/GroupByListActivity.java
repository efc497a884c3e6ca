/*
 * Shows a paged list of limited-time goods from the grouplist request, with pull-to-refresh,
 * load-more, and taps that open the goods detail screen. onLoad and the refresh listener both
 * fetch page 1 and replace the list, and setloading installs a load-more listener that appends
 * later pages. The field page is shared between these paths. It is set to 2 whenever page 1
 * returns more than 19 items, and it is advanced by each full page that load-more receives.
 * Load-more is armed only after a page with at least 20 items.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.GroupByListAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class GroupByListActivity extends SectActivity {
    RefreshLayout refresh;
    private GroupByListAdapter groupByListAdapter;
    ListView lv;
    /**
     * Number of the next page load-more will request; page 1 is always fetched by onLoad or
     * refresh, so this becomes 2 once that page is full.
     */
    private int page = 1;
    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btn_title.setText("限时购");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbylist);
        lv = (ListView) findViewById(R.id.lv);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        // Created in onCreate, so the same adapter is shared by onLoad and by the refresh,
        // load-more and click handlers.
        groupByListAdapter = new GroupByListAdapter(This, lv);
        refresh.setColorSchemeResources(R.color.home_textselectcolor,
                R.color.app_green,
                R.color.app_fen);
    }

    @Override
    public void onListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 1900 ms, then always asks for page 1 and replaces the adapter's
                // data, discarding any pages appended by load-more.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
                        };
                        httpPost(HttpRequest.grouplist(1), false, new ResultMdBeans<GoodsBean>(tocken) {
                            @Override
                            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean isCode) {
                                groupByListAdapter.setDatas(beans);
                                // More than 19 items, that is 20 or more, counts as a full page.
                                // In that case page is reset to 2 and the load-more listener is
                                // installed again, which also re-arms it if a short page had
                                // cleared it. With 12 items nothing changes here.
                                if (groupByListAdapter.getDatas().size() > 19) {
                                    page = 2;
                                    setloading();
                                }
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_parse_failed(String code, String msg) {
                                super.on_parse_failed(code, msg);
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String msg) {
                                super.on_web_failed(code, msg);
                                refresh.setRefreshing(false);
                            }
                        });

                    }
                }, 1900);
            }
        });
        // Both the adapter's own item callback and the ListView row click open the same detail
        // screen, passing the goods id as a string extra.
        groupByListAdapter.setOnGroupByClickItem(new GroupByListAdapter.OnGroupByClickItem() {
            @Override
            public void setOnGroupByClickItem(int position) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                GoodsBean goodsBean = groupByListAdapter.getDatas().get(position);
                intent.putExtra("goods_id", goodsBean.getId() + "");
                startActivity(intent);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                GoodsBean goodsBean = groupByListAdapter.getDatas().get(position);
                intent.putExtra("goods_id", goodsBean.getId() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoad() {
        TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
        };
        // Same request and page rule as the refresh path, but with true as the second httpPost
        // argument and no spinner to stop.
        httpPost(HttpRequest.grouplist(1), true, new ResultMdBeans<GoodsBean>(tocken) {
            @Override
            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean isCode) {
                groupByListAdapter.setDatas(beans);
                if (groupByListAdapter.getDatas().size() > 19) {
                    page = 2;
                    setloading();
                }
            }

            // These overrides only delegate to the base handlers, so a failed first load leaves
            // the list unfilled and page at 1.
            @Override
            public void on_parse_failed(String code, String msg) {
                super.on_parse_failed(code, msg);
            }

            @Override
            public void on_web_failed(String code, String msg) {
                super.on_web_failed(code, msg);
            }
        });
    }

    /**
     * Installs the load-more listener. Each successful page is appended, and page advances only if
     * that page held more than 19 items; otherwise load-more is switched off.
     */
    public void setloading() {
        // Each call replaces the previous load listener with a fresh one. The page value is read
        // when the delayed request runs, not when the listener is installed.
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
                        };
                        // Example: after a full first page, page is 2. If page 2 returns 20 items,
                        // page becomes 3 and the listener is reinstalled; if it returns 8, they
                        // are still appended but load-more is switched off.
                        httpPost(HttpRequest.grouplist(page), false, new ResultMdBeans<GoodsBean>(tocken) {
                            @Override
                            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean isCode) {
                                groupByListAdapter.addDatas(beans);
                                // A null list also switches load-more off, since beans.size() is
                                // only read when beans is non-null.
                                if (beans != null && beans.size() > 19) {
                                    page = page + 1;
                                    setloading();
                                } else
                                    refresh.setOnLoadListener(null);
                                refresh.setLoading(false);
                            }

                            // On failure, page and the listener stay unchanged, so the next
                            // load-more gesture retries the same page.
                            @Override
                            public void on_parse_failed(String code, String msg) {
                                super.on_parse_failed(code, msg);
                                refresh.setLoading(false);
                            }

                            @Override
                            public void on_web_failed(String code, String msg) {
                                super.on_web_failed(code, msg);
                                refresh.setLoading(false);
                            }
                        });

                    }
                }, 1900);
            }
        });
    }

}

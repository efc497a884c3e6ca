/*
 * Searches goods by keyword and shows the results in a list with pull-to-refresh and pull-up
 * load-more. The keyword starts from the "title" extra shown in the search box. onLoad, a refresh
 * and the search button each request page 1. A non-empty result replaces the list, sets page to 2
 * and, with more than 19 items, installs the load-more listener, which requests Search(title,
 * page) and advances page. An empty result requests suggestions and, if any arrive, shows the
 * suggestion grid instead of the list. title and page are shared by every path, so the last search
 * decides what refresh and load-more fetch.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.GoodSearchSuggestAdapter;
import cc.md.suqian.adapter.MallGoodsListAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.SearchGoodSuggestBean;
import cc.md.suqian.bean.SortThirdBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.galvovex.work.MyLayoutManager;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class SearchGoodsListActivity extends SectActivity {

    Button btn_left;
    Button btn_right;
    EditText et_serach;
    ListView lv;
    RefreshLayout swipe_layout;
    /**
     * Suggestion list. It and its container are shown in place of lv when a search returns no
     * goods.
     */
    private RecyclerView gv_search_good_suggest;
    private RelativeLayout ll_search_good_suggest;
    private MallGoodsListAdapter mallGoodsListAdapter;
    /**
     * Last page-1 result handed to the adapter.
     */
    private List<GoodsBean> goodsBeans;
    private SortThirdBean sortThirdBean;
    /**
     * Current keyword. Refresh and load-more reuse it; only the search button updates it from the
     * text box.
     */
    private String title;
    /**
     * Next page number for load-more. Any non-empty page-1 result sets it to 2, and each non-empty
     * extra page increments it.
     */
    private int page = 1;
    GoodSearchSuggestAdapter adapter;

    private void getID() {
        lv = (ListView) this.findViewById(R.id.lv);
        btn_left = (Button) this.findViewById(R.id.btn_left);
        btn_right = (Button) this.findViewById(R.id.btn_right);
        et_serach = (EditText) this.findViewById(R.id.et_serach);
        ll_search_good_suggest = (RelativeLayout) this.findViewById(R.id.ll_search_good_suggest);
        gv_search_good_suggest = (RecyclerView) this.findViewById(R.id.gv_search_good_suggest);
        gv_search_good_suggest.setHasFixedSize(true);
        // One span, so suggestions are laid out in a single column.
        int spanCount = 1;
        MyLayoutManager layoutManager = new MyLayoutManager(spanCount, 0);
        gv_search_good_suggest.setLayoutManager(layoutManager);
        swipe_layout = (RefreshLayout) this.findViewById(R.id.swipe_layout);
    }


    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgoodslist);
        getID();
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        // Keyword passed in by the caller. onLoad searches it before the user types anything.
        title = (String) getIntent().getSerializableExtra("title");
        et_serach.setText(title);
        mallGoodsListAdapter = new MallGoodsListAdapter(This, lv);
        swipe_layout.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
    }

    @Override
    public void onListener() {

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                // position indexes the adapter's current data, and the goods id is sent as a
                // string extra.
                intent.putExtra("goods_id", "" + mallGoodsListAdapter.getDatas().get(position).getId());
                startActivity(intent);
            }

        });

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then reloads page 1 using title rather than the box text, so
                // unsubmitted edits are ignored.
                swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {
                        };
                        httpGet(HttpRequest.Search(title, 1), false, new ResultMdBeans<GoodsBean>(tockenResult) {
                            @Override
                            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                                if (beans == null || beans.size() == 0) {
                                    // The spinner stops at once on an empty result, before the
                                    // suggestion request completes.
                                    swipe_layout.setRefreshing(false);
                                    TypeToken<List<SearchGoodSuggestBean>> tockenResult2 = new TypeToken<List<SearchGoodSuggestBean>>() {
                                    };
                                    httpGet(HttpRequest.suggest(1), false, new ResultMdBeans<SearchGoodSuggestBean>(tockenResult2) {
                                        @Override
                                        public void success_beans(int code, String msg, List<SearchGoodSuggestBean> mBeans, boolean progEnable) {
                                            if (mBeans == null || mBeans.size() == 0) {

                                            } else {
                                                adapter = new GoodSearchSuggestAdapter(SearchGoodsListActivity.this, mBeans);
                                                gv_search_good_suggest.setAdapter(adapter);
                                                ll_search_good_suggest.setVisibility(View.VISIBLE);
                                                lv.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
                                    goodsBeans = beans;
                                    // A refresh resets paging, so load-more continues from page 2
                                    // of this keyword.
                                    page = 2;
                                    mallGoodsListAdapter.setDatas(goodsBeans);
                                    ll_search_good_suggest.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                    // More than 19 means at least 20 items: 20 installs load-more,
                                    // 19 does not.
                                    if (mallGoodsListAdapter.getDatas().size() > 19) {
                                        setloading();
                                    }
                                    swipe_layout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void on_parse_failed(String reason, String describe) {
                                super.on_parse_failed(reason, describe);
                                // Both failure paths stop the spinner so the user can pull again.
                                // Without this the refresh indicator would stay on.
                                swipe_layout.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String reason) {
                                super.on_web_failed(code, reason);
                                swipe_layout.setRefreshing(false);
                            }
                        });
                    }
                }, 2000);
            }

        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {
                };
                // The box text is read before the request, so later refreshes and load-more use
                // this keyword too.
                title = et_serach.getText().toString();
                httpGet(HttpRequest.Search(title, 1), true, new ResultMdBeans<GoodsBean>(tockenResult) {

                    @Override
                    public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                        // The keyboard is hidden only after a successful response. requestFocus
                        // then clearFocus drops the cursor from the box.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.isActive();
                        if (isOpen) {
                            imm.hideSoftInputFromWindow(et_serach.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        et_serach.requestFocus();
                        et_serach.clearFocus();
                        // The list is shown first. An empty result with suggestions switches back
                        // to the suggestion grid below.
                        ll_search_good_suggest.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        if (beans == null || beans.size() == 0) {
                            // the earlier search's goods are not results of this one
                            mallGoodsListAdapter.setDatas(null);
                            TypeToken<List<SearchGoodSuggestBean>> tockenResult2 = new TypeToken<List<SearchGoodSuggestBean>>() {
                            };
                            httpGet(HttpRequest.suggest(1), false, new ResultMdBeans<SearchGoodSuggestBean>(tockenResult2) {
                                @Override
                                public void success_beans(int code, String msg, List<SearchGoodSuggestBean> mBeans, boolean progEnable) {
                                    // When no suggestions come back, the list stays visible and
                                    // empty.
                                    if (mBeans == null || mBeans.size() == 0) {

                                    } else {
                                        adapter = new GoodSearchSuggestAdapter(SearchGoodsListActivity.this, mBeans);
                                        gv_search_good_suggest.setAdapter(adapter);
                                        ll_search_good_suggest.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            goodsBeans = beans;
                            // Paging restarts for the new keyword, so load-more asks for page 2
                            // next.
                            page = 2;
                            mallGoodsListAdapter.setDatas(goodsBeans);
                            if (mallGoodsListAdapter.getDatas().size() > 19) {
                                // The load-more listener is installed only for a page-1 result of
                                // 20 or more.
                                setloading();
                            }
                        }
                    }


                });
            }
        });
    }

    @Override
    public void onLoad() {
        getData();
    }

    /**
     * Loads page 1 of title with the progress indicator on. Unlike the search button, it changes
     * visibility only when showing suggestions, and it leaves existing list data in place on an
     * empty result.
     */
    public void getData() {
        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {
        };
        httpGet(HttpRequest.Search(title, 1), true, new ResultMdBeans<GoodsBean>(tockenResult) {

            @Override
            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                if (beans == null || beans.size() == 0) {
                    // 无搜索结果时显示推荐商品
                    TypeToken<List<SearchGoodSuggestBean>> tockenResult2 = new TypeToken<List<SearchGoodSuggestBean>>() {
                    };
                    // The suggestion request passes false for the progress flag, where the search
                    // passed true.
                    httpGet(HttpRequest.suggest(1), false, new ResultMdBeans<SearchGoodSuggestBean>(tockenResult2) {
                        @Override
                        public void success_beans(int code, String msg, List<SearchGoodSuggestBean> mBeans, boolean progEnable) {
                            if (mBeans == null || mBeans.size() == 0) {

                            } else {
                                adapter = new GoodSearchSuggestAdapter(SearchGoodsListActivity.this, mBeans);
                                gv_search_good_suggest.setAdapter(adapter);
                                ll_search_good_suggest.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    goodsBeans = beans;
                    page = 2;
                    mallGoodsListAdapter.setDatas(goodsBeans);
                    // 结果超过19条时开启上拉加载更多
                    if (mallGoodsListAdapter.getDatas().size() > 19) {
                        setloading();
                    }
                }


            }

        });

    }

    /**
     * Installs, or replaces, the pull-up listener. Each load reads title and page at the moment it
     * runs, not when the listener was set.
     */
    public void setloading() {
        swipe_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 1000 ms before requesting the next page.
                swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {
                        };
                        httpGet(HttpRequest.Search(title, page), false, new ResultMdBeans<GoodsBean>(tockenResult) {

                            @Override
                            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                                // The loading state is cleared before the result is handled, so a
                                // new pull-up can start either way.
                                swipe_layout.setLoading(false);
                                if (beans == null || beans.size() == 0) {
                                    // On an empty page page is not advanced, so the next pull-up
                                    // asks for the same page again.
                                    showText("没有更多结果");
                                } else {
                                    mallGoodsListAdapter.addDatas(beans);
                                    // Advances only after the items are appended: loading page 2
                                    // leaves page at 3.
                                    page++;
                                }
                            }

                            @Override
                            public void on_parse_failed(String reason, String describe) {
                                super.on_parse_failed(reason, describe);
                                // On a failure page stays unchanged, so the next pull-up retries
                                // the same page.
                                swipe_layout.setLoading(false);
                            }

                            @Override
                            public void on_web_failed(String code, String reason) {
                                super.on_web_failed(code, reason);
                                swipe_layout.setLoading(false);
                            }

                        });

                    }
                }, 1000);

            }
        });

    }

}

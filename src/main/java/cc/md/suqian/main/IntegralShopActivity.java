/*
 * Shows integral-shop goods in a grid inside a scroll view, loading them 20 at a time with
 * pull-to-refresh and push-to-load-more, plus a back-to-top button. The field pager holds the next
 * page number. onLoad and refresh set it to 1 and call loadData, which replaces the grid's data,
 * while load-more requests the current pager and appends. Every non-null response advances pager
 * by one. onScrollChanged shows the back-to-top image once the vertical scroll offset passes 800
 * pixels and hides it otherwise.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.IntegralShopListAdapter;
import cc.md.suqian.bean.IntegralShopPage;
import cc.md.suqian.custom.CustomScrollView;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.util.HttpRequest;

import java.util.HashMap;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;

public class IntegralShopActivity extends SectActivity implements ScrollViewListener {

    SuperSwipeRefreshLayout refresh;
    CustomScrollView scrollview;
    NoScrollGridView grid1;
    ImageView iv_footer;
    IntegralShopListAdapter adapter;
    /**
     * Next page to request: it starts at 1 on load or refresh, then becomes 2 after page 1
     * arrives, 3 after page 2, and so on.
     */
    int pager;

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        getHeaderCenter().setText("积分商城");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        findView();
    }

    private void findView() {
        refresh = (SuperSwipeRefreshLayout) findViewById(R.id.refresh);
        scrollview = (CustomScrollView) findViewById(R.id.scrollview);
        grid1 = (NoScrollGridView) findViewById(R.id.grid1);
        // ARGB colour for the refresh progress circle.
        refresh.setDefaultCircleProgressColor(0xffff5b5b);
        refresh.setTargetScrollWithLayout(false);
        scrollview.setScrollViewListener(this);
        View footerView = View.inflate(This, R.layout.listview_footer, null);
        refresh.setFooterView(footerView);
        iv_footer = (ImageView) findViewById(R.id.iv_footer);


        adapter = new IntegralShopListAdapter(this, grid1);


    }

    @Override
    public void onListener() {
        iv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back-to-top image scrolls the whole view to its top.
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(This, IntegrationGoodsDetailActivity.class);
                // The whole bean is passed along with its goods id as a string, both taken from
                // the adapter's list at the tapped position.
                intent.putExtra("bean", adapter.getDatas().get(position));
                intent.putExtra("goods_id", adapter.getDatas().get(position).getGoods_id() + "");
                startActivity(intent);
            }
        });

        refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refresh.postDelayed(new Runnable() {
                    @Override public void run() {
                        // After a 2000 ms delay, refresh restarts from page 1; loadData then
                        // replaces the grid rather than appending.
                        pager = 1;
                        loadData();
                    }
                }, 2000);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {

            }
        });

        refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushEnable(boolean enable) {

            }

            @Override
            public void onPushDistance(int distance) {
                Log.i("peipei", "loadDistance" + distance);
            }

            @Override
            public void onLoadMore() {
                // Uses the current pager, so load-more fetches the page after the last one loaded;
                // unlike refresh, it has no delay.
                HashMap<String, String> map = HttpRequest.getIntegralShopGoods(pager, 20);
                httpGet(map, false, new ResultMdBean<IntegralShopPage>(IntegralShopPage.class) {
                    @Override
                    public void success_bean(int code, String msg, IntegralShopPage bean, boolean progEnable) {

                        if (bean != null) {
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                // An empty or missing list adds nothing, but pager still advances
                                // whenever the bean itself is non-null, so the next push asks for
                                // the following page.
                                adapter.addDatas(bean.getList());
                            }
                            pager++;
                        }
                        // Every outcome clears the load-more indicator. On failure pager is
                        // unchanged, so the next push retries the same page.
                        refresh.setLoadMore(false);
                    }
                    @Override
                    public void on_parse_failed( String code, String msg) {
                        super.on_parse_failed(code, msg);
                        refresh.setLoadMore(false);
                    }
                    @Override
                    public void on_web_failed( String code, String msg) {
                        super.on_web_failed(code, msg);
                        refresh.setLoadMore(false);
                    }

                });
            }
        });

    }

    @Override
    public void onLoad() {
        // Example: pager is set to 1, page 1 is requested, and on a non-null response pager
        // becomes 2 for the first load-more.
        pager = 1;
        loadData();
    }

    private void loadData() {

        HashMap<String, String> map = HttpRequest.getIntegralShopGoods(pager, 20);
        httpGet(map, false, new ResultMdBean<IntegralShopPage>(IntegralShopPage.class) {
            @Override
            public void success_bean(int code, String msg, IntegralShopPage bean, boolean progEnable) {
                if (bean != null) {
                    // Only a non-empty list replaces the grid; an empty page 1 keeps whatever
                    // items were already shown.
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        adapter.setDatas(bean.getList());
                    }
                    pager++;

                }
                // The refresh spinner is stopped on success and on both failures; on failure pager
                // stays where it was.
                refresh.setRefreshing(false);
            }

            @Override
            public void on_parse_failed( String code, String msg) {
                super.on_parse_failed(code, msg);
                refresh.setRefreshing(false);
            }

            @Override
            public void on_web_failed( String code, String msg) {
                super.on_web_failed(code, msg);
                refresh.setRefreshing(false);
            }


        });

    }


    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i("peipei", "X 坐标 ：" + x);
        Log.i("peipei", "Y 坐标 ：" + y);

        // Past 800 pixels of vertical scroll the back-to-top image appears; at 800 or less it is
        // hidden.
        if (y > 800) {
            iv_footer.setVisibility(View.VISIBLE);
        } else {
            iv_footer.setVisibility(View.GONE);
        }
    }
}

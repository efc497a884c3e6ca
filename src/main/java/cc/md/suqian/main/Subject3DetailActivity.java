/*
 * Shows a subject's banner image and a grid of goods, with pull-to-refresh, push-to-load-more and
 * a back-to-top image that appears after scrolling down. Intent extras supply the subject id, a
 * type, a title name and the "onlypic" flag that is passed to the adapter. When the id is empty,
 * requests switch from HttpRequest.goodsBySubject to HttpRequest.specialty and the title is set
 * here instead of from name. onLoad and the pull handler fetch page 1 and replace the grid,
 * leaving pager at 2; load-more fetches page pager, appends the items and increments pager.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.Goods_NewAdapter;
import cc.md.suqian.bean.Subject;
import cc.md.suqian.custom.CustomScrollView;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.util.HttpRequest;

import java.util.HashMap;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;

public class Subject3DetailActivity extends SectActivity implements ScrollViewListener {
    NoScrollGridView grid1;
    SuperSwipeRefreshLayout refresh;
    ImageView iv_ad1, iv_footer;
    ImageView iv_chaozhi;
    CustomScrollView scrollview;
    private Goods_NewAdapter adapter;
    /**
     * Next page for load-more; reset to 2 whenever a first-page request returns a non-null bean.
     */
    private int pager = 1;
    private String type;
    private String name;
    /**
     * getIntExtra gives 0 when the "onlypic" extra is absent, and this value goes to the adapter's
     * setFlag.
     */
    private int flag = 0;
    private String subjectId;

    private void getID() {
        refresh = (SuperSwipeRefreshLayout) findViewById(R.id.refresh);
        scrollview = (CustomScrollView) findViewById(R.id.scrollview);
        iv_ad1 = (ImageView) findViewById(R.id.iv_ad1);
        iv_footer = (ImageView) findViewById(R.id.iv_footer);
        iv_chaozhi = (ImageView) findViewById(R.id.iv_chaozhi);
        grid1 = (NoScrollGridView) findViewById(R.id.grid1);

    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject3);
        getID();
        subjectId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        flag = getIntent().getIntExtra("onlypic", 0);
        refresh.setDefaultCircleProgressColor(0xffff5b5b);
        refresh.setTargetScrollWithLayout(false);
        View footerView = View.inflate(This, R.layout.listview_footer, null);
        refresh.setFooterView(footerView);
        // Registers this activity so onScrollChanged receives every scroll offset and can toggle
        // iv_footer.
        scrollview.setScrollViewListener(this);
        // A non-empty type hides iv_chaozhi; nothing in this class shows it again.
        if (!TextUtils.isEmpty(type))
            iv_chaozhi.setVisibility(View.GONE);
        // The adapter is built and given the flag once, here; every later request fills or appends
        // to this one instance.
        adapter = new Goods_NewAdapter(This, grid1);
        adapter.setFlag(flag);
    }

    @Override
    public void onListener() {
        iv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the top; the image is visible only while the last scroll offset
                // was above 800.
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                // position indexes the adapter's data directly.
                intent.putExtra("goods_id", adapter.getDatas().get(position).getGoods_id());
                startActivity(intent);
            }
        });
        refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onRefresh() {
                // Waits 2000 ms before requesting page 1, keeping the refresh indicator up at
                // least that long.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The subject request is built first and replaced by the specialty request
                        // when subjectId is empty, so a missing "id" extra yields the specialty
                        // list. In that case the title is set at once, while a subject's title is
                        // set only after data arrives.
                        HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, 1);
                        if (TextUtils.isEmpty(subjectId)) {
                            map = HttpRequest.specialty(1);
                            getHeaderCenter().setText("特产");
                        }
                        httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
                            @Override
                            public void success_bean(int code, String msg, Subject bean, boolean progEnable) {
                                // A null bean leaves the banner, grid and pager as they were, but
                                // the spinner is still stopped below.
                                if (bean != null) {
                                    imageLoad(iv_ad1, "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_80);
                                    if (!TextUtils.isEmpty(subjectId)) {
                                        getHeaderCenter().setText(name);
                                    }
                                    // A null list keeps the current items, yet pager still becomes
                                    // 2.
                                    if (bean.getList() != null) {
                                        adapter.setDatas(bean.getList());
                                    }
                                    pager = 2;
                                }
                                refresh.setRefreshing(false);
                            }

                            // Both failure paths call the base handler and then stop the spinner,
                            // so no outcome leaves it running.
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
                // Only logs the push distance; loading starts in onLoadMore.
                Log.i("Subject3Detail", "loadDistance" + distance);
            }

            @Override
            public void onLoadMore() {
                // Same empty-id switch as the refresh, but with pager instead of 1 and without
                // touching the title. Example: with pager at 2, a successful push loads page 2,
                // appends it and sets pager to 3.
                HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, pager);
                if (TextUtils.isEmpty(subjectId)) {
                    map = HttpRequest.specialty(pager);

                }
                httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
                    @Override
                    public void success_bean(int code, String msg, Subject bean, boolean progEnable) {
                        if (bean != null) {
                            if (bean.getList() != null) {
                                adapter.addDatas(bean.getList());
                            }
                            // pager advances only when a bean arrives, so a failure or a null
                            // response repeats the same page on the next push.
                            pager++;
                        }
                        // setLoadMore(false) runs on every outcome, including both failures below,
                        // so the load-more footer always stops.
                        refresh.setLoadMore(false);
                    }

                    @Override
                    public void on_parse_failed(String reason, String describe) {
                        super.on_parse_failed(reason, describe);
                        refresh.setLoadMore(false);
                    }

                    @Override
                    public void on_web_failed(String code, String reason) {
                        super.on_web_failed(code, reason);
                        refresh.setLoadMore(false);
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the grid from taking focus each time the screen resumes; a focused child can make
        // the enclosing ScrollView jump to it.
        grid1.setFocusable(false);
    }

    @Override
    public void onLoad() {
        // Same first-page request as the pull handler, but without the 2000 ms delay and with no
        // spinner to stop afterwards.
        HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, 1);
        if (TextUtils.isEmpty(subjectId)) {
            map = HttpRequest.specialty(1);
            getHeaderCenter().setText("特产");
        }
        httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
            @Override
            public void success_bean(int code, String msg, Subject bean, boolean progEnable) {
                if (bean != null) {
                    imageLoad(iv_ad1, "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_80);
                    if (!TextUtils.isEmpty(subjectId)) {
                        getHeaderCenter().setText(name);
                    }
                    if (bean.getList() != null) {
                        adapter.setDatas(bean.getList());
                    }
                    pager = 2;
                }
            }
        });

    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i("Subject3Detail", "X 坐标 ：" + x);
        Log.i("Subject3Detail", "Y 坐标 ：" + y);
        // y is the vertical scroll offset, logged along with x on every scroll. Above 800 the
        // back-to-top image shows and otherwise it is hidden; for example y=801 shows it and y=800
        // hides it.
        if (y > 800)
            iv_footer.setVisibility(View.VISIBLE);
        else
            iv_footer.setVisibility(View.GONE);
    }
}

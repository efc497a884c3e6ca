/*
 * Shows a grid of goods for one subject, with a banner image above it. When no id extra is given
 * it shows the specialty list instead, with the header 特产. onLoad fetches page 1, pull-to-refresh
 * repeats that after a 2000 ms delay, and push-to-load-more appends the page held in pager. Each
 * page-1 result that carries a bean resets pager to 2, and each appended result advances it. The
 * adapter holds the shown items, and a tap on the grid turns one into a goods_id for
 * MallGoodsDetailActivity. Scrolling past 800 pixels shows iv_footer, which scrolls back to the
 * top.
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
import cc.md.suqian.adapter.MallCountryListAdapter;
import cc.md.suqian.bean.Subject;
import cc.md.suqian.custom.CustomScrollView;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.util.HttpRequest;

import java.util.HashMap;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;

public class MallCountryActivity extends SectActivity implements ScrollViewListener{

    ImageView iv_ad1, iv_footer, iv_chaozhi;
    NoScrollGridView grid1;
    SuperSwipeRefreshLayout refresh;
    CustomScrollView scrollview;
    /**
     * Next page for load-more. For example, after onLoad it is 2, and two successful load-mores
     * fetch pages 2 and 3 and leave it at 4.
     */
    private int pager = 1;
    /**
     * Taken from the id, type and name extras: id selects the subject, a non-empty type hides
     * iv_chaozhi, and name becomes the header once a subject loads.
     */
    private String subjectId,type,name;
    private int flag = 0;

    private MallCountryListAdapter adapter;

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallcountry);
        refresh = (SuperSwipeRefreshLayout) findViewById(R.id.refresh);
        scrollview = (CustomScrollView) findViewById(R.id.scrollview);
        iv_ad1 = (ImageView) findViewById(R.id.iv_ad1);
        iv_footer = (ImageView) findViewById(R.id.iv_footer);
        iv_chaozhi = (ImageView) findViewById(R.id.iv_chaozhi);
        grid1 = (NoScrollGridView) findViewById(R.id.grid1);
        subjectId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");

        flag = getIntent().getIntExtra("onlypic", 0);
        refresh.setDefaultCircleProgressColor(0xFFFF5B5B);
        refresh.setTargetScrollWithLayout(false);

        // The inflated listview_footer becomes the footer view of the refresh layout.
        View v = View.inflate(This, R.layout.listview_footer, null);
        refresh.setFooterView(v);
        // Registering this activity routes scroll positions to onScrollChanged, which toggles
        // iv_footer.
        scrollview.setScrollViewListener(this);

        if(!TextUtils.isEmpty(type)){
            iv_chaozhi.setVisibility(View.GONE);
        }

        adapter = new MallCountryListAdapter(This, grid1);


    }

    @Override
    public void onListener() {
        iv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScroll(FOCUS_UP) jumps the scroll view back to its top.
                scrollview.fullScroll(View.FOCUS_UP);
            }
        });
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                // position indexes the adapter data directly, so it relies on the grid showing
                // that list in order; the goods id is passed as a string extra.
                intent.putExtra("goods_id", adapter.getDatas().get(position).getGoods_id() + "");
                startActivity(intent);
            }
        });
        refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The page-1 request starts 2000 ms after the pull, and the spinner keeps running
                // until one of its callbacks ends it.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The subject request is built first and replaced by the specialty request
                        // when subjectId is empty; that case also sets the header text.
                        HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, 1);
                        if (TextUtils.isEmpty(subjectId)){
                             map = HttpRequest.specialty(1);
                            getHeaderCenter().setText("特产");
                        }
                        httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
                            @Override
                            public void success_bean(int code, String msg, Subject bean, boolean progEnable) {
                                if (bean != null) {
                                    // The banner URL is a fixed image path followed by the name
                                    // returned in bean.getImage().
                                    imageLoad(iv_ad1, "http://www.mall-host.example/f/d/" + bean.getImage(), R.drawable.default_80);
                                    if (!TextUtils.isEmpty(subjectId))
                                        getHeaderCenter().setText(name);

                                    // A non-null list replaces the grid contents. pager is reset
                                    // to 2 only when a bean arrives, so the next load-more asks
                                    // for page 2.
                                    if (bean.getList() != null)
                                        adapter.setDatas(bean.getList());
                                    pager = 2;
                                }
                                // The spinner is stopped on success, even when bean is null, and
                                // in both failure callbacks, so no path leaves it running.
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_parse_failed(String msg, String result_param) {
                                super.on_parse_failed(msg, result_param);
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String msg) {
                                super.on_web_failed(code, msg);
                                refresh.setRefreshing(false);
                            }
                        });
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
                Log.i("MallCountry", "loadDistance" + distance);
            }

            @Override
            public void onLoadMore() {
                // Requests the page held in pager, making the same subject-or-specialty choice as
                // for page 1.
                HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, pager);
                if (TextUtils.isEmpty(subjectId)){
                    map = HttpRequest.specialty(pager);
                }
                httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
                    @Override
                    public void success_bean(int code, String msg, Subject bean, boolean progEnable) {
                        if (bean != null) {
                            if (bean.getList() != null)
                                adapter.addDatas(bean.getList());
                            // pager advances whenever a bean arrives, even if its list is null. A
                            // null bean leaves it unchanged, so the next load-more asks for the
                            // same page again.
                            pager++;
                        }
                        // Load-more is ended on success and in both failure callbacks.
                        refresh.setLoadMore(false);
                    }

                    @Override
                    public void on_parse_failed(String msg, String result_param) {
                        super.on_parse_failed(msg, result_param);
                        refresh.setLoadMore(false);
                    }

                    @Override
                    public void on_web_failed(String code, String msg) {
                        super.on_web_failed(code, msg);
                        refresh.setLoadMore(false);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // grid1 is made unfocusable each time the screen resumes.
        grid1.setFocusable(false);
    }


    @Override
    public void onLoad() {
        // Uses the same page-1 request and success handling as a refresh, but runs at once,
        // overrides no failure callbacks and never touches the spinner.
        HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, 1);
        if (TextUtils.isEmpty(subjectId)){
            map = HttpRequest.specialty(1);
            getHeaderCenter().setText("特产");
        }
        httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
            @Override
            public void success_bean(int code, String msg, Subject bean, boolean progEnable) {
                if (bean != null) {
                    imageLoad(iv_ad1, "http://www.mall-host.example/f/d/" + bean.getImage(), R.drawable.default_80);
                    if (!TextUtils.isEmpty(subjectId))
                        getHeaderCenter().setText(name);
                    if (bean.getList() != null)
                        adapter.setDatas(bean.getList());
                    pager = 2;
                }

            }
        });
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

        Log.i("MallCountry", "X 坐标 ：" + x);
        Log.i("MallCountry", "Y 坐标 ：" + y);
        // iv_footer shows only while the vertical offset exceeds 800: at 801 it appears, and at
        // 800 it hides.
        if (y > 800) {
            iv_footer.setVisibility(View.VISIBLE);
        } else {
            iv_footer.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the goods of one subject in a grid under a banner image, or the specialty goods when no
 * "id" extra was passed. An empty subjectId decides each time which request is built. onCreate
 * reads the intent extras and binds the adapter to grid1. onLoad and pull-to-refresh fetch page 1
 * and replace the adapter's data. Push-to-load-more fetches page `pager` and appends it. The field
 * `pager` is shared by these paths: it is set to 2 after any non-null first-page result and goes
 * up by one after each non-null appended page. A scroll listener shows the back-to-top image once
 * the scroll offset passes 800.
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
import cc.md.suqian.R;
import cc.md.suqian.adapter.Goods_NewAdapter;
import cc.md.suqian.bean.Subject;
import cc.md.suqian.custom.CustomScrollView;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.util.HttpRequest;

import java.util.HashMap;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;

public class SubjectDetailActivity extends SectActivity implements ScrollViewListener{

    SuperSwipeRefreshLayout refresh;
    CustomScrollView scrollview;
    NoScrollGridView grid1;
    ImageView iv_ad1,iv_footer,iv_chaozhi;
    private String subjectId;
    /**
     * Only checked for emptiness; any non-empty value hides iv_chaozhi in onCreate.
     */
    private String type;
    /**
     * Next page asked for by load-more, starting at 1. Example: after the first page arrives it is
     * 2, and after two successful load-mores it is 4.
     */
    private int pager=1;
    private Goods_NewAdapter adapter;
    private String name;
    /**
     * Comes from the "onlypic" extra, defaults to 0, and is only handed to the adapter.
     */
    private int flag=0;

    /**
     * Must run after setContentView, because findViewById returns null until the layout is set.
     */
    private void getID(){
        refresh = (SuperSwipeRefreshLayout)findViewById(R.id.refresh);
        scrollview = (CustomScrollView)findViewById(R.id.scrollview);
        iv_ad1=(ImageView)findViewById(R.id.iv_ad1);
        iv_footer=(ImageView)findViewById(R.id.iv_footer);
        iv_chaozhi=(ImageView)findViewById(R.id.iv_chaozhi);
        grid1=(NoScrollGridView)findViewById(R.id.grid1);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left,btn_title,btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectdetail);
        getID();
        // A missing "id" extra gives null, which TextUtils.isEmpty treats as empty, so every
        // request then goes to the specialty endpoint.
        subjectId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        flag=getIntent().getIntExtra("onlypic",0);
        // ARGB colour; the 0xFF alpha byte makes the spinner fully opaque.
        refresh.setDefaultCircleProgressColor(0xFFFF5B5B);
        refresh.setTargetScrollWithLayout(false);
        // Inflated with no parent and handed to the refresh layout to show during
        // push-to-load-more.
        View child = View.inflate(This, R.layout.listview_footer,null);
        refresh.setFooterView(child);
        scrollview.setScrollViewListener(this);
        if(!TextUtils.isEmpty(type)){
            iv_chaozhi.setVisibility(View.GONE);
        }
        // The item click handler reads adapter.getDatas(), so the adapter has to exist before the
        // grid can be clicked.
        adapter = new Goods_NewAdapter(This,grid1);
        adapter.setFlag(flag);
    }

    @Override
    public void onListener() {
        iv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the scroll view to its top; the image is only visible after scrolling
                // past 800.
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                // The position indexes the adapter's data directly.
                intent.putExtra("goods_id", adapter.getDatas().get(i).getGoods_id());
                startActivity(intent);
            }
        });
        refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before sending the request; the spinner stays up until a callback
                // below clears it.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The subject request is always built first and is replaced when subjectId
                        // is empty, so the specialty branch wins in that case.
                        HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, 1);
                        if (TextUtils.isEmpty(subjectId)) {
                            map = HttpRequest.specialty(1);
                            getHeaderCenter().setText("特产");
                        }
                        httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
                            @Override
                            public void success_bean(int code, String msg, Subject subject, boolean isDataEnabled) {
                                // A null subject leaves the list and pager as they were, but the
                                // spinner is still stopped.
                                if (subject != null) {
                                    imageLoad(iv_ad1, "http://www.images.example/f/d/" + subject.getImage(), R.drawable.default_80);
                                    if (!TextUtils.isEmpty(subjectId)) {
                                        getHeaderCenter().setText(name);
                                    }
                                    if (subject.getList() != null) {
                                        adapter.setDatas(subject.getList());
                                    }
                                    // Resets paging so the next load-more asks for page 2 and not
                                    // a page counted from older results.
                                    pager=2;
                                }
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_parse_failed(String code, String json) {
                                super.on_parse_failed(code, json);
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String json) {
                                super.on_web_failed(code, json);
                                refresh.setRefreshing(false);
                            }
                        });
                    }
                },2000);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current pager value. With an empty subjectId the same page number goes
                // to the specialty request instead.
                HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, pager);
                if (TextUtils.isEmpty(subjectId)) {
                    map = HttpRequest.specialty(pager);
                }
                httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
                    @Override
                    public void success_bean(int code, String msg, Subject subject, boolean isDataEnabled) {
                        if (subject != null) {

                            if (subject.getList() != null) {
                                adapter.addDatas(subject.getList());
                            }
                            // Advances only on a non-null subject, so a failed request retries the
                            // same page. A non-null subject with a null list still advances.
                            pager++;
                        }
                        // The success path and both failure callbacks clear the load-more state,
                        // so the footer never stays stuck.
                        refresh.setLoadMore(false);
                    }

                    @Override
                    public void on_parse_failed(String code, String json) {
                        super.on_parse_failed(code, json);
                        refresh.setLoadMore(false);
                    }

                    @Override
                    public void on_web_failed(String code, String json) {
                        super.on_web_failed(code, json);
                        refresh.setLoadMore(false);
                    }
                });
            }

            @Override
            public void onPushDistance(int distance) {
                Log.i("devone", "loadDistance" + distance);
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        grid1.setFocusable(false);
    }

    @Override
    public void onLoad() {
        // Builds the same first-page request as pull-to-refresh, but without the delay and without
        // touching the spinner.
        HashMap<String, String> map = HttpRequest.goodsBySubject(subjectId, 1);
        if (TextUtils.isEmpty(subjectId)) {
            map = HttpRequest.specialty(1);
            // The specialty title is set before the response. In subject mode the title waits for
            // success and then takes the "name" extra.
            getHeaderCenter().setText("特产");
        }

        httpGet(map, false, new ResultMdBean<Subject>(Subject.class) {
            @Override
            public void success_bean(int code, String msg, Subject subject, boolean isDataEnabled) {
                if (subject != null) {
                    // The banner URL is a fixed base path with subject.getImage() appended;
                    // default_80 is the placeholder.
                    imageLoad(iv_ad1, "http://www.images.example/f/d/" + subject.getImage(), R.drawable.default_80);
                    if (!TextUtils.isEmpty(subjectId)) {
                        getHeaderCenter().setText(name);
                    }
                    if (subject.getList() != null) {
                        adapter.setDatas(subject.getList());
                    }
                    pager=2;
                }
            }
        });
    }


    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i("devone", "X 坐标 ：" + x);
        Log.i("devone", "Y 坐标 ：" + y);
        // Threshold in scroll pixels: y = 801 shows the back-to-top image, while y = 800 or less
        // hides it.
        if (y>800) {
            iv_footer.setVisibility(View.VISIBLE);
        }else {
            iv_footer.setVisibility(View.GONE);
        }
    }
}

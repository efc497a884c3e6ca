/*
 * Shows one shop's details and a list of its goods. onCreate fills a list header from the
 * SuperMarketBean passed in the Intent. Every sort button, in that header or in the floating copy,
 * goes through doLoad, which asks getData for page 1 in the chosen order. getData replaces the
 * adapter's data and records the order. When more than 8 goods come back, it also installs a
 * load-more listener that calls addData for the next page. The shared page field is reset to 1 by
 * sorting and refreshing and raised by successful loads, so refresh and load-more reuse the
 * recorded order.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.MallGoodsListAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.SortThirdBean;
import cc.md.suqian.bean.SuperMarketBean;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.face.ScrollViewListener;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class MallDetailActivity extends SectActivity implements ScrollViewListener {

    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;

    ListView lv;
    SuperSwipeRefreshLayout swipe_layout;
    ImageView iv_footer;

    private RadioGroup radiogroup, headerRadiogroup;
    private View headerView;
    /**
     * These are the twins of radio1–radio3 inside the list header. doLoad gives each pair the same
     * text and colour, so whichever bar is visible shows the same sort state.
     */
    RadioButton headerRadio1, headerRadio2, headerRadio3;
    private List<GoodsBean> goodsBeans;
    private MallGoodsListAdapter mallGoodsListAdapter;
    private SortThirdBean sortThirdBean;
    private int sort_id;
    /**
     * This is the next page addData requests. It is 1 after a sort or refresh and goes up by one
     * on each successful addData, and on a getData that returns more than 8 items.
     */
    private int page = 1;
    /** The order the list shows, which refresh and load-more send again. getData records it. */
    private String order = "createtime";
    /**
     * Each of these is the order the next tap on its sort button sends. doLoad flips it after use
     * between the plain value and the same value with " desc", e.g. "price" → "price desc" →
     * "price".
     */
    private String type1 = "createtime";
    private String type2 = "price";
    private String type3 = "buys";
    LinearLayout layout_group;

    private SuperMarketBean bean;

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("商家详情");
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malldatail);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        layout_group = (LinearLayout) findViewById(R.id.layout_group);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        lv = (ListView) findViewById(R.id.lv);
        swipe_layout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        iv_footer = (ImageView) findViewById(R.id.iv_footer);

        // The starting Intent must carry a SuperMarketBean under "shop". It supplies the header
        // text below and the shop id sent with every goods request; without it the next lines
        // throw NullPointerException.
        bean = (SuperMarketBean) getIntent().getSerializableExtra("shop");
        swipe_layout.setDefaultCircleProgressColor(0xFFFF5B5B);
        swipe_layout.setTargetScrollWithLayout(false);
        View child = View.inflate(This, R.layout.listview_footer, null);
        swipe_layout.setFooterView(child);

        // **************添加headerView************** //
        headerView = View.inflate(This, R.layout.header_malldetail, null);
        TextView tv_1 = (TextView) headerView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) headerView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) headerView.findViewById(R.id.tv_3);
        headerRadiogroup = (RadioGroup) headerView.findViewById(R.id.radiogroup);
        headerRadio1 = (RadioButton) headerView.findViewById(R.id.radio1);
        headerRadio2 = (RadioButton) headerView.findViewById(R.id.radio2);
        headerRadio3 = (RadioButton) headerView.findViewById(R.id.radio3);
        ImageView iv_image = (ImageView) headerView.findViewById(R.id.iv_image);
        tv_1.setText(bean.getName());
        tv_2.setText("电话： " + bean.getPhone());
        tv_3.setText("地址： " + bean.getAddr() + bean.getArea());

        imageLoad(iv_image, "http://www.shop-media.example/f/d/" + bean.getLogo(), R.drawable.default_100);

        mallGoodsListAdapter = new MallGoodsListAdapter(This, lv);
        // The header becomes list position 0, which is why item clicks subtract one and the scroll
        // listener tests firstVisibleItem >= 1.
        lv.addHeaderView(headerView);
    }

    @Override
    public void onListener() {

        // Both copies of each button pass the floating bar's id, so doLoad picks its branch by
        // R.id.radio1–radio3 whichever bar was tapped.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio1);
            }
        });
        headerRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio1);
            }
        });

        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio2);
            }
        });
        headerRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio2);
            }
        });

        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio3);
            }
        });
        headerRadio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio3);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the shop header
                if (position < 1)
                    return;
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                // The adapter index is the list position minus the one header row, and the goods
                // id is sent as a String extra.
                intent.putExtra("goods_id", "" + mallGoodsListAdapter.getDatas().get(position - 1).getId());
                startActivity(intent);
            }
        });
        swipe_layout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay this restarts at page 1 in the last recorded order, so a
                // refresh keeps the current sort.
                swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData(1, order);
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        iv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onLoad() {

        // This simulates a tap on the first child of the header sort group. If that child is
        // headerRadio1, its listener from onListener runs doLoad for time order and makes the
        // first request.
        headerRadiogroup.getChildAt(0).performClick();
    }

    public void doLoad(int checkedId) {
        // All seven buttons are reset to the unselected colour before the tapped pair is
        // highlighted.
        radio1.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio2.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio3.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio4.setTextColor(getResources().getColor(R.color.home_textcolor));
        headerRadio1.setTextColor(getResources().getColor(R.color.home_textcolor));
        headerRadio2.setTextColor(getResources().getColor(R.color.home_textcolor));
        headerRadio3.setTextColor(getResources().getColor(R.color.home_textcolor));

        // The list scrolls back to the header so the new first page is seen from the top.
        lv.smoothScrollToPositionFromTop(0, 0);
        if (checkedId == R.id.radio1) {
            radio1.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            headerRadio1.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            // The request uses the current type1, and only then do type1 and the labels flip. So
            // the first tap sends "createtime" and leaves "createtime desc" for the next tap.
            getData(1, type1);
            if (type1.equals("createtime")) {
                type1 = "createtime desc";
                radio1.setText("时间 ⬆️ ️");
                headerRadio1.setText("时间 ⬆️ ️");
            } else {
                type1 = "createtime";
                headerRadio1.setText("时间 ⬇️");
                radio1.setText("时间 ⬇️");
            }
            // page is reset after the request is issued. Only getData's success callback moves it
            // beyond 1.
            this.page = 1;
        } else if (checkedId == R.id.radio2) {
            radio2.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            headerRadio2.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            getData(1, type2);
            if (type2.equals("price")) {
                type2 = "price desc";
                radio2.setText("价格 ⬆️ ️");
                headerRadio2.setText("价格 ⬆️ ️");
            } else {
                type2 = "price";
                radio2.setText("价格 ⬇️");
                headerRadio2.setText("价格 ⬇️");
            }
            this.page = 1;
        } else if (checkedId == R.id.radio3) {
            radio3.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            headerRadio3.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            getData(1, type3);
            if (type3.equals("buys")) {
                type3 = "buys desc";
                radio3.setText("人气 ⬆️ ️");
                headerRadio3.setText("人气 ⬆️ ️");
            } else {
                type3 = "buys";
                radio3.setText("人气 ⬇️");
                headerRadio3.setText("人气 ⬇️");
            }
            this.page = 1;
        }
        // Each call to doLoad replaces the previous scroll listener with one that behaves the same
        // way.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 头部滚出后显示悬浮的排序栏
                if (firstVisibleItem >= 1) {
                    layout_group.setVisibility(View.VISIBLE);
                } else {
                    layout_group.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
        // iv_footer is shown only when the vertical offset passes 800: t=801 shows it, t=800 hides
        // it.
        if (t > 800)
            iv_footer.setVisibility(View.VISIBLE);
        else
            iv_footer.setVisibility(View.GONE);
    }

    /**
     * The parameter page shadows the field. The callback advances the field through
     * MallDetailActivity.this.page.
     */
    public void getData(int page, final String type) {  // 请求列表数据
        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {
        };
        httpGet(HttpRequest.goodsInShop(type, page, "" + bean.getId()), true, new ResultMdBeans<GoodsBean>(tockenResult) {
            @Override
            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                // goodsBeans keeps the list now handed to the adapter, and addData later appends
                // to that same list. order is recorded only on success, so a failed sort request
                // leaves refresh and load-more using the previous order.
                goodsBeans = beans;
                order = type;
                mallGoodsListAdapter.setDatas(goodsBeans);
                // More than 8 items is taken to mean further pages may exist. Only then is
                // load-more enabled and page moved on, so the next push asks for page 2;
                // otherwise it is switched off.
                if (mallGoodsListAdapter.getDatas().size() > 8) {
                    setloading();
                    MallDetailActivity.this.page++;
                } else
                    swipe_layout.setOnPushLoadMoreListener(null);
                // Refresh ends the same way on success and on both failure paths.
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void on_web_failed(String code, String reason) {
                super.on_web_failed(code, reason);
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void on_parse_failed(String reason, String describe) {
                super.on_parse_failed(reason, describe);
                swipe_layout.setRefreshing(false);
            }
        });
    }

    /**
     * This is reached only from the listener setloading installs, which getData does only after a
     * success, so goodsBeans is already set.
     */
    public void addData(int page, final String type) {  // 请求列表数据
        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {
        };
        httpGet(HttpRequest.goodsInShop(type, page, "" + bean.getId()), false, new ResultMdBeans<GoodsBean>(tockenResult) {
            @Override
            public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                goodsBeans.addAll(beans);
                mallGoodsListAdapter.setDatas(goodsBeans);
                swipe_layout.setLoadMore(false);
                // Each successful append moves to the following page. For example, page 1 with 10
                // items gives page 2, then a successful addData(2) gives page 3.
                MallDetailActivity.this.page++;
            }

            @Override
            public void on_web_failed(String code, String reason) {
                super.on_web_failed(code, reason);
                // Each failure path clears the load-more indicator, as the success path does.
                swipe_layout.setLoadMore(false);
            }

            @Override
            public void on_parse_failed(String reason, String describe) {
                super.on_parse_failed(reason, describe);
                swipe_layout.setLoadMore(false);
            }
        });
    }

    public void setloading() {
        // This replaces any earlier push listener. getData clears it with null when 8 or fewer
        // items come back.
        swipe_layout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }

            @Override
            public void onLoadMore() {
                swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page and order are read when the delayed runnable fires, 2000 ms after
                        // the push. A sort tapped within that delay therefore changes what is
                        // requested.
                        Log.i("MallDetail", "第" + page + "页");
                        addData(page, order);
                    }
                }, 2000);

            }
        });
    }
}

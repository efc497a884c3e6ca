/*
 * Shows a goods list for one category, or for one coupon when a coupon id arrives in the intent,
 * sorted by time, price or popularity. onLoad clicks the sort group's first child, so its click
 * listener starts the first request. doLoad highlights the chosen button, requests page 1 through
 * getData with that button's current order, and flips that order for the next click. getData
 * replaces the list and, when enough goods return, installs the load-more listener from
 * setloading, which calls addData to append the next page. page and order are shared by all three
 * request paths: pull-to-refresh resends order from page 1, and load-more sends the current page
 * with order.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.MallGoodsListAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.SortThirdBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBeans;

/****
 * 好价商店---商品列表
 */
public class MallGoodsListActivity extends SectActivity {

    RadioGroup radiogroup; // 排序 radioGroup
    RadioButton radio1; // 时间
    RadioButton radio2; // 价格
    RadioButton radio3; // 人气
    /**
     * Has no click listener; doLoad only resets its text colour.
     */
    RadioButton radio4;
    ListView lv;  // listView
    RefreshLayout swipe_layout; // 刷新控件

    /**
     * The order the list shows, which refresh and load-more send again. getData records it.
     */
    private String order = "createtime";
    private int page = 1; // 页数
    /**
     * Each typeN holds the sort value its button sends on the next click; doLoad flips it between
     * the plain field name and the same name with " desc" after every request.
     */
    private String type1 = "createtime"; // 升序时间
    private String type2 = "price"; // 升序 价格
    private String type3 = "buys"; // 升序 人气

    private MallGoodsListAdapter mallGoodsListAdapter; // 数据源
    private List<GoodsBean> goodsBeans; // 商品Bean
    private SortThirdBean sortThirdBean; // 三级分类 Bean

    /**
     * True sets the header to a fixed title in place of the title extra, and is passed on to the
     * category request.
     */
    boolean from; // 判断 是否为 全球购
    private String sort;
    private String sort_id; // 分类的id 请求参数
    /**
     * When null or empty, requests go by sort_id; otherwise they go by this coupon id.
     */
    private String coupons_id; // 优惠券 下的参数
    private String title; // 标题

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        // The search icon on the right opens the search screen.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MallGoodsSearchActivity.class);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallgoodslist);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        lv = (ListView) findViewById(R.id.lv);
        swipe_layout = (RefreshLayout) findViewById(R.id.swipe_layout);
        from = getIntent().getBooleanExtra("from", false);  // 全球购 true
        title = getIntent().getStringExtra("title"); // 标题
        sort_id = getIntent().getStringExtra("sort_id"); // 分类id
        coupons_id = getIntent().getStringExtra("coupons_id"); // 优惠券id
        mallGoodsListAdapter = new MallGoodsListAdapter(This, lv);
        // The title extra is shown first and is overwritten when from is true.
        getHeaderCenter().setText(title);
        if(from){
            getHeaderCenter().setText("全球购");
        }
        swipe_layout.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
    }

    @Override
    public void onListener() {
        // Each sort button goes through doLoad with its own id, so clicking the checked button
        // again reverses its order.
        radio1.setOnClickListener(new View.OnClickListener() {  // 筛选时间
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio1);
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {  // 筛选价格
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio2);
            }
        });
        radio3.setOnClickListener(new View.OnClickListener() {  // 筛选人气
            @Override
            public void onClick(View v) {
                doLoad(R.id.radio3);
            }
        });
        // position indexes the adapter's current data, which getData and addData set from
        // goodsBeans; the goods id is sent as a string extra.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                intent.putExtra("goods_id", mallGoodsListAdapter.getDatas().get(position).getId() + "");
                startActivity(intent);
            }
        });
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay the list restarts from page 1 with the last order that
                // loaded successfully; getData's callbacks stop the spinner.
                swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData(1, order);
                    }

                }, 2000);
            }
        });
    }

    @Override
    public void onLoad() {
        // Clicking the group's first child fires its click listener, so the first request takes
        // the same path as a user tap.
        radiogroup.getChildAt(0).performClick();
    }

    public void doLoad(int checkedId) {
        // All four labels go back to the normal colour before the chosen one is highlighted.
        radio1.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio2.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio3.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio4.setTextColor(getResources().getColor(R.color.home_textcolor));
        if (R.id.radio1 == checkedId) {  // 点击时间
            radio1.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            // The request uses the order from before the flip, so the first click sends
            // createtime, the next sends createtime desc, then createtime again; the label changes
            // with each flip.
            getData(1, type1);
            if (type1.equals("createtime")) {
                type1 = "createtime desc";
                radio1.setText("时间 \u2b06\ufe0f \ufe0f");
            } else {
                type1 = "createtime";
                radio1.setText("时间 \u2b07\ufe0f\ufe0f\ufe0f");
            }
            // page restarts at 1 for the new order.
            page = 1;
        } else if (R.id.radio2 == checkedId) {  // 点击价格
            radio2.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            // Same flip as the time button, between price and price desc.
            getData(1, type2);
            if (type2.equals("price")) {
                type2 = "price desc";
                radio2.setText("价格 \u2b06\ufe0f \ufe0f");
            } else {
                type2 = "price";
                radio2.setText("价格 \u2b07\ufe0f\ufe0f\ufe0f");
            }
            page = 1;
        } else if (R.id.radio3 == checkedId) {  // 点击人气
            radio3.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            // Same flip, between buys and buys desc.
            getData(1, type3);
            if (type3.equals("buys")) {
                type3 = "buys desc";
                radio3.setText("人气 \u2b06\ufe0f \ufe0f");
            } else {
                type3 = "buys";
                radio3.setText("人气 \u2b07\ufe0f");
            }
            page = 1;
        }
    }

    /**
     * Without a coupon id the request lists goods in sort_id and carries from; with one it lists
     * that coupon's goods, and from is not sent.
     */
    private HashMap getRequstMap(int pager, String type){
        return TextUtils.isEmpty(coupons_id) ?
                HttpRequest.goodsInSort(sort_id, pager, type, from) :
                HttpRequest.getCouponsGoods(coupons_id,pager,type);
    }

    /**
     * Replaces the whole list with the response. Load-more is switched on only when more than 8
     * goods come back, and off otherwise. With 10 goods, page becomes 2, so the next addData asks
     * for page 2. A null list keeps the old data. Every outcome stops the refresh spinner.
     */
    public void getData(int pager, String type) {
        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {};
        HashMap map = getRequstMap(pager,type);
        httpGet(map, false, new ResultMdBeans<GoodsBean>(tockenResult) {
            @Override
            public void success_beans(final int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                if (beans != null) {
                    goodsBeans = beans;
                    // order changes only after a non-null response, so after a failed request,
                    // refresh and load-more keep using the previous order.
                    order = type;
                    mallGoodsListAdapter.setDatas(goodsBeans);
                    if (mallGoodsListAdapter.getDatas().size() > 8) {
                        setloading();
                        page++;
                    } else
                        swipe_layout.setOnLoadListener(null);
                }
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

    public void addData(int pager, String type) {
        TypeToken<List<GoodsBean>> tockenResult = new TypeToken<List<GoodsBean>>() {};
        HashMap map = getRequstMap( pager,type);
        httpGet(map, false, new ResultMdBeans<GoodsBean>(tockenResult) {
            @Override
            public void success_beans(final int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                if (beans != null) {
                    // goodsBeans already holds the list from getData, because only a successful
                    // getData installs load-more; the new page is appended in place.
                    goodsBeans.addAll(beans);
                    mallGoodsListAdapter.setDatas(goodsBeans);
                    // Any non-null response, even an empty one, moves page on by one.
                    page++;
                }
                try {
                    swipe_layout.setLoading(false);
                }catch (Exception e){}
            }
            @Override
            public void on_web_failed(String code, String reason) {
                super.on_web_failed(code, reason);
                // On failure page stays the same, so the next load-more asks for that page again.
                swipe_layout.setLoading(false);
            }
            @Override
            public void on_parse_failed(String reason, String describe) {
                super.on_parse_failed(reason, describe);
                swipe_layout.setLoading(false);
            }
        });
    }

    /**
     * Hooks load-more on swipe_layout to request the current page of the shown order after 1000
     * ms. order and page are read when the delay ends, not when the listener is set.
     */
    public void setloading() {
        // Each call replaces the previous listener, so repeated getData successes still leave a
        // single listener.
        swipe_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("peipei", "第" + page + "页");
                        addData(page, order);
                    }

                }, 1000);
            }
        });
    }

}

/*
 * Shows the user's shopping cart as one list of set rows and goods rows, and keeps it in step with
 * the server. refresh and upCart each post to a network endpoint on a background thread and hand
 * the parsed CarGoodsNewBean to the handler. On the main thread the handler rebuilds the rows,
 * restores earlier ticks, mirrors the data into the local database and switches between the pay
 * bar and the delete bar. The header button flips rightTag between pay mode and edit (delete)
 * mode. Checkout gathers the ticked rows, validates them with the server and opens the order form.
 * A "changeprice" broadcast triggers a re-upload and a price recount.
 */
package cc.md.suqian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectFragment;
import cc.md.suqian.adapter.CartListAdapter;
import cc.md.suqian.adapter.CartListAdapter2;
import cc.md.suqian.bean.CarGoodsNewBean;
import cc.md.suqian.bean.Cart;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.iterater.HttpURLConnHelper;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.OrderFillActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.IntentValue;
import cc.md.suqian.util.MyKey;
import cc.md.suqian.util.Util;

import com.galvovex.work.DialogUtils;
import com.galvovex.work.DoToast;
import com.galvovex.work.bean.CartStateBean;
import com.google.gson.Gson;
import com.login.LoginModuleActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import zlin.base.DialogCallback;
import zlin.lane.cb.HttpCallback;

/**
 * State here is shared between the main-thread handler, the click listeners and the background
 * threads: adapter2 holds the rows, rightTag the mode, and allPrice the last computed total.
 */
public class CartFragment extends SectFragment {

    private ListView lv;
    private ImageView iv_bg;
    private TextView tv_price;  //总价格
    private CheckBox select_cart;   //结算选择全选按钮
    private CheckBox delete_cart;   //删除选择全选按钮
    private Button btn_ok;
    private Button btn_delete;
    private CartListAdapter cartAdapter;
    /**
     * Read from preferences in onResume and sent by both refresh and upCart; an empty value means
     * the user is not logged in.
     */
    String access_token;
    private RelativeLayout layout_pay;
    private RelativeLayout layout_delete;
    private CartListAdapter2 adapter2;
    /**
     * true while the delete bar is shown; decides which bottom bar appears after a reload and
     * whether tapping a row opens its detail page.
     */
    private boolean rightTag;
    /**
     * Replaced by the adapter's ids at each successful reload and used to re-tick goods rows whose
     * goods id is still present.
     */
    private LinkedList<Long> selectIds = new LinkedList<>();
    private RefreshLayout refresh;

    /**
     * Message codes for the handler: cart_succ carries a parsed response, cart_succ2 only
     * re-evaluates the bottom bars, cart_fail empties the list.
     */
    static final int cart_succ = 1;
    static final int cart_succ2 = 2;
    static final int cart_fail = -1;
    /**
     * Created on the fragment's thread, so the network threads in refresh and upCart touch views
     * only through this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case cart_fail:
                    // Failed load: the list is cleared and the empty-cart image shown, with both
                    // bottom bars hidden.
                    adapter2.setDatas(new ArrayList<Cart>());
                    adapter2.notifyDataSetChanged();  // 刷新列表
                    iv_bg.setVisibility(View.VISIBLE);
                    layout_pay.setVisibility(View.GONE);  //结算布局
                    layout_delete.setVisibility(View.GONE);   //删除布局
                    break;
                case cart_succ2:
                    // Decides visibility from the rows already in the adapter without loading
                    // anything; the bar shown follows rightTag.
                    if (adapter2.getDatas().size() == 0) {
                        iv_bg.setVisibility(View.VISIBLE);
                        layout_pay.setVisibility(View.GONE);  //结算布局
                        layout_delete.setVisibility(View.GONE);   //删除布局
                    } else {
                        getHeaderRight().setVisibility(View.VISIBLE);
                        iv_bg.setVisibility(View.GONE);

                        if (rightTag) {

                            layout_pay.setVisibility(View.GONE);  //结算布局
                            layout_delete.setVisibility(View.VISIBLE);   //删除布局
                            delete_cart.setChecked(false);   //删除选择全选按钮
                        } else {
                            select_cart.setChecked(false);  //结算选择全选按钮
                            layout_pay.setVisibility(View.VISIBLE);   //结算布局
                            layout_delete.setVisibility(View.GONE); //删除布局
                        }
                    }
                    setPrice();
                    break;
                case cart_succ:
                    // Ticks are read from the old rows before they are replaced, so a reload does
                    // not lose the user's selection.
                    selectIds = adapter2.getSelectIds();
                    // A ticked set row keeps its tick by sets_id, apart from the goods rows.
                    LinkedList<Integer> selectSets = new LinkedList<>();
                    for (Cart old : adapter2.getDatas()) {
                        if (old.setBean != null && old.setBean.selected == 1) {
                            selectSets.add(old.setBean.sets_id);
                        }
                    }
                    // Both refresh and upCart put the parsed response in msg.obj.
                    CarGoodsNewBean carGoodsNewBean = (CarGoodsNewBean) msg.obj;
                    List<CartBean> results = carGoodsNewBean.result;
                    List<CarGoodsNewBean.ResultSetsBean> resultSets = carGoodsNewBean.resultSets;
                    Log.e("lll", "------129-------" + (carGoodsNewBean.result != null ?
                            carGoodsNewBean.result.size() : "hfjhdksfhs"));
                    Log.e("lll", "------130-------" + (carGoodsNewBean.resultSets != null ?
                            carGoodsNewBean.resultSets.size() : "---------"));
                    // When the response has neither list, the current rows are left as they are
                    // and only the price is recounted below.
                    if (carGoodsNewBean.result != null || carGoodsNewBean.resultSets != null) {
                        ArrayList<Cart> carts = new ArrayList<>();
                        // Set rows are added before goods rows, so sets always sit at the top of
                        // the list. Their tables are wiped and refilled so the local copy matches
                        // this response.
                        if (carGoodsNewBean.resultSets != null) {
                            dbDeleteAll(CarGoodsNewBean.ResultSetsBean.class);
                            dbDeleteAll(CarGoodsNewBean.ResultSetsBean.SetsBean.class);
                            dbSaveAll(carGoodsNewBean.resultSets);
                            for (CarGoodsNewBean.ResultSetsBean c : resultSets) {
                                c.selected = selectSets.contains(c.sets_id) ? 1 : 0;
                                carts.add(new Cart(c));
                                dbSave(c.sets);
                            }
                        }
                        // Goods rows replace the cached CartBean and GoodsBean tables in the same
                        // way.
                        if (carGoodsNewBean.result != null) {
                            dbDeleteAll(CartBean.class);
                            dbDeleteAll(GoodsBean.class);
                            dbSaveAll(carGoodsNewBean.result);
                            for (CartBean c : results) {
                                Cart cart = new Cart(c);
                                carts.add(cart);
                                dbSave(c.getGoods());
                                // A goods row keeps its tick only if its goods id was among the
                                // ids ticked before the reload; every other goods row is forced to
                                // unticked.
                                if (selectIds.contains(c.getGoods_id())) {
                                    if (cart.cartBean != null) {
                                        cart.cartBean.setSelected(1);
                                    } else {
                                        cart.setBean.selected = 1;
                                    }
                                } else {
                                    if (cart.cartBean != null) {
                                        cart.cartBean.setSelected(0);
                                    } else {
                                        cart.setBean.selected = 0;
                                    }
                                }
                            }
                        }

                        // The adapter shows the freshly built list; anything not in the response
                        // disappears from the screen.
                        adapter2.setDatas(carts);
                        adapter2.notifyDataSetChanged();  // 刷新列表
                        if (carts.size() > 0) {
                            getHeaderRight().setVisibility(View.VISIBLE);
                            iv_bg.setVisibility(View.GONE);
                            if (rightTag) {
                                layout_pay.setVisibility(View.GONE);  //结算布局
                                layout_delete.setVisibility(View.VISIBLE);   //删除布局
                                // Unticking the select-all boxes here, after the rows are set,
                                // fires their listeners only when they were ticked, which would
                                // then clear every row tick.
                                delete_cart.setChecked(false);   //删除选择全选按钮
                            } else {
                                select_cart.setChecked(false);  //结算选择全选按钮
                                layout_pay.setVisibility(View.VISIBLE);   //结算布局
                                layout_delete.setVisibility(View.GONE); //删除布局
                            }
                        } else {
                            iv_bg.setVisibility(View.VISIBLE);
                            layout_pay.setVisibility(View.GONE);  //结算布局
                            layout_delete.setVisibility(View.GONE);   //删除布局
                        }
                    }
                    // Runs on both branches so the total always reflects the rows now shown.
                    setPrice();
                    break;
            }
        }
    };

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, final Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        btn_title.setText("购物车");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setGravity(Gravity.RIGHT | Gravity.CENTER);
        btn_right.setText("编辑");
        btn_right.setTextSize(17.5f);
        btn_right.setTextColor(Color.parseColor("#ff3232"));
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unticking a checked select-all box fires its listener, which clears every row
                // tick before the mode changes.
                select_cart.setChecked(false);
                delete_cart.setChecked(false);
                if (!rightTag) {
                    adapter2.notifyDataSetChanged();
                    rightTag = true;
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.VISIBLE);
                    btn_right.setText("完成");
                } else {
                    adapter2.notifyDataSetChanged();
                    rightTag = false;
                    btn_right.setText("编辑");
                    layout_pay.setVisibility(View.VISIBLE);
                    layout_delete.setVisibility(View.GONE);

                    // Only the return to pay mode recounts the total, since the delete bar shows
                    // no price.
                    setPrice();
                }
                // With an empty cart, neither bar is shown whichever mode was chosen.
                if (adapter2.getDatas().size() == 0) {
                    iv_bg.setVisibility(View.VISIBLE);
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        // Inflates the cart layout and looks up its views at once, so the fields are set before
        // the listeners use them.
        View view = View.inflate(This, R.layout.fragment_cart, null);
        getID(view);
        return view;
    }

    @Override
    public void onLoad() {
        // The adapter is created here; the handler, the listeners and setPrice all read adapter2
        // and assume it is set.
        adapter2 = new CartListAdapter2(This, lv);
    }

    public void getID(View view) {

        lv = (ListView) view.findViewById(R.id.lv);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        // The total price is shown in the view with id tv_2.
        tv_price = (TextView) view.findViewById(R.id.tv_2);
        select_cart = (CheckBox) view.findViewById(R.id.cb_select_pay);
        delete_cart = (CheckBox) view.findViewById(R.id.cb_select_delete);
        btn_ok = (Button) view.findViewById(R.id.btn_1);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        layout_pay = (RelativeLayout) view.findViewById(R.id.layout_pay);
        layout_delete = (RelativeLayout) view.findViewById(R.id.layout_delete);
        refresh = (RefreshLayout)view.findViewById(R.id.refresh);
        select_cart.setChecked(false);
        // Colours of the pull-to-refresh spinner.
        refresh.setColorSchemeResources(R.color.home_textselectcolor,R.color.app_green,R.color.app_fen);
    }

    public void onViews() {
    }

    public void onCreate() {
        // Paired with onDestroy, which unregisters the same receiver from the host activity.
        registerBoradcastReceiver(); // 注册广播
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        // The token is re-read at every resume, so logging in elsewhere takes effect when the user
        // comes back.
        access_token = getActivity().getSharedPreferences("SettingConfig", Context.MODE_PRIVATE).getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
        layout_delete.setVisibility(View.GONE);
        // A reload is started only for a logged-in user; its result arrives later through the
        // handler.
        if (!TextUtils.isEmpty(access_token))
            refresh();

        if (adapter2 != null && adapter2.getDatas().size() > 0)
            layout_pay.setVisibility(View.VISIBLE);

        // Each resume puts the screen back into pay mode, whatever mode was left.
        getHeaderRight().setText("编辑");
        rightTag = false;

        // Without a token, the cached cart tables are cleared and the login screen is opened with
        // from=cart.
        if (TextUtils.isEmpty(access_token)) {
            dbDeleteAll(CartBean.class);
            dbDeleteAll(GoodsBean.class);

            Intent intent = new Intent(This, LoginModuleActivity.class);
            intent.putExtra("from", "cart");
            startActivity(intent);
        }

        // The edit button is hidden while the cart has no rows.
        if (adapter2 != null && adapter2.getDatas().size() == 0) {
            getHeaderRight().setVisibility(View.INVISIBLE);
        } else
            getHeaderRight().setVisibility(View.VISIBLE);

    }

    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate on the same activity.
        getActivity().unregisterReceiver(mBroadcastReceiver); // 注销广播
    }

    /**
     * Sends the quantity of every row passed in, not just changed ones. A goods row becomes
     * {"goods_id":12,"number":2} in one JSON array, and a set row becomes {"sets_id":7,"number":1}
     * in another. Deletion works by setting number to 0 before calling this. The reply goes to the
     * handler as a normal reload.
     */
    public void upCart(List<Cart> carts) {
        List<Map<String, Object>> goodsParams = new ArrayList<>();
        List<Map<String, Object>> setsParams = new ArrayList<>();
        for (Cart c : carts) {
            if (c.cartBean != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goods_id", c.cartBean.getGoods().getId());
                map.put("number", c.cartBean.getNumber());
                goodsParams.add(map);
            }
            if (c.setBean != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("sets_id", c.setBean.sets_id);
                map.put("number", c.setBean.number);
                setsParams.add(map);
            }
        }
        // The JSON strings are built on the calling thread, before the network thread starts.
        Gson gson = new Gson();
        final String goodsJS = gson.toJson(goodsParams);
        final String setsJS = gson.toJson(setsParams);

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The request carries the token plus the two JSON arrays, as goodscar and
                // sets_ids.
                String url = HttpRequest.BASE_URL + "/service/goods/addtocar";
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", access_token);
                map.put("goodscar", goodsJS);
                map.put("sets_ids", setsJS);
                final String json = HttpURLConnHelper.doPostSubmit(url, map);
                CarGoodsNewBean obj = new Gson().fromJson(json, CarGoodsNewBean.class);
                // A reply that parses to null sends no message, so the list stays as it was.
                if (obj != null) {
                    handler.sendMessage(handler.obtainMessage(cart_succ, obj));
                }
            }
        }.start();

    }

    /**
     * Fetches the whole cart with only the token. A parsed reply goes to the handler as cart_succ,
     * and a null one as cart_fail, which empties the list.
     */
    public void refresh() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = HttpRequest.BASE_URL + "/service/goods/carlist";
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", access_token);
                final String json = HttpURLConnHelper.doPostSubmit(url, map);
                CarGoodsNewBean obj = new Gson().fromJson(json, CarGoodsNewBean.class);
                if (obj != null)
                    handler.sendMessage(handler.obtainMessage(cart_succ, obj));
                else
                    handler.sendMessage(handler.obtainMessage(cart_fail, obj));
            }
        }.start();
    }

    /**
     * Comma-joined goods ids of the ticked rows, built by the checkout button and read by
     * validateCart.
     */
    String cid;

    /**
     * Asks the server whether the ticked goods in cid can be ordered. The token here comes from
     * the "UserConfig" preferences under the key "access_token", and the reply is handled by code.
     */
    private void validateCart() {
        String access_token = getActivity().getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
        String url = HttpRequest.cartValid(access_token, cid);
        httpGet(url, false, new HttpCallback() {
            @Override
            protected void parseResponse(String result, boolean progEnable) {
                Gson gson = new Gson();
                CartStateBean bean = gson.fromJson(result, CartStateBean.class);
                // An unparsable reply is reported through on_parse_failed and nothing else
                // happens.
                if (bean == null) {
                    on_parse_failed("解析失败", "服务器数据异常");
                    return;
                }
                int code = bean.getCode();
                // Code 0 means a cart problem: only the server's message is shown.
                if (code == 0) {    /*证明购物车有异常*/
                    DoToast.longToast(getActivity(), bean.getMsg());
                } else if (code == 1) { /*证明所有的商品都正常*/
                    // Code 1 opens the order form with the tax total and the price. The ticked
                    // rows are passed through IntentValue under the order activity's class name,
                    // not in the intent.
                    Intent intent = new Intent(This, OrderFillActivity.class);
                    intent.putExtra("taxes", globalTexesMoney);
                    intent.putExtra("price", allPrice + "");
                    IntentValue.put(OrderFillActivity.class.getName(), carts);
                    startActivity(intent);
                } else if (code == 2) { /*需要完善身份信息*/
                    DoToast.longToast(getActivity(), bean.getMsg());
                    DialogUtils.Confirm(
                            getActivity(),
                            "完善身份信息",
                            "现在去填写身份信息",
                            "去填写", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), RootGroupActivity.class);
                                    intent.putExtra("TAG", 3);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            },
                            "暂不填写", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {

                    // Any other code sends the user to the login screen.
                    Intent intent = new Intent(This, LoginModuleActivity.class);

                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Filled by the checkout button with the ticked rows and handed to the order form in
     * validateCart.
     */
    List<Cart> carts = new ArrayList<>();
    /**
     * Tax total of the ticked goods rows, reset at each checkout attempt.
     */
    double globalTexesMoney = 0;

    @Override
    public void onListener() {
        // The spinner is stopped right after the reload thread starts; it does not wait for the
        // reply.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                refresh.setRefreshing(false);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that come too close together are ignored, which keeps a double tap from
                // validating twice.
                if (!Util.isFastDoubleClick()) {
                    // A total of exactly zero is taken to mean nothing is selected, so checkout
                    // stops with a message.
                    if (allPrice == 0.0) {
                        showText("您没有要购买的宝贝");
                    } else {
                        globalTexesMoney = 0;
                        carts = new ArrayList<>();
                        for (Cart c : adapter2.getDatas()) {
                            // Ticked set rows go to the order form but add nothing to the tax
                            // total.
                            if (c.setBean != null && c.setBean.selected == 1)
                                carts.add(c);
                            if (c.cartBean != null && c.cartBean.getSelected() == 1) {
                                carts.add(c);

                                // Tax per unit is rate × price / 100, rounded to at most two
                                // decimals, then multiplied by the quantity. For example, rate
                                // "10" and price "99.99" give 9.999, which formats to "10"; with
                                // quantity 3 that adds 30.
                                int goodNum = c.cartBean.getNumber();
                                String textRate = c.cartBean.getGoods().getTaxRate();
                                if (!TextUtils.isEmpty(textRate)) {
                                    double globalTexes = Double.parseDouble(textRate);
                                    double texesMoney = globalTexes * Double.parseDouble(c.cartBean.getGoods().getPrice()) / 100;
                                    DecimalFormat df = new DecimalFormat("#.##");
                                    String strTmp = df.format(texesMoney);
                                    globalTexesMoney += Double.parseDouble(strTmp) * goodNum;
                                }
                            }

                        }
                        // Joins the ids with commas and no trailing comma: a goods row with id 5
                        // and then a set whose goods_id is "9" give "5,9".
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < carts.size(); i++) {
                            Cart c = carts.get(i);
                            if (i != carts.size() - 1) {
                                if (c.cartBean != null) {
                                    buffer.append(c.cartBean.getGoods_id() + ",");
                                }
                                if (c.setBean != null) {
                                    buffer.append(c.setBean.goods_id + ",");
                                }
                            } else {
                                if (c.cartBean != null) {
                                    buffer.append(c.cartBean.getGoods_id());
                                }
                                if (c.setBean != null) {
                                    buffer.append(c.setBean.goods_id);
                                }
                            }
                        }
                        cid = buffer.toString();
                        validateCart();

                    }
                }
            }
        });

        // 列表点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode taps do nothing, and set rows never open a detail page, since only
                // goods rows carry a goods id.
                if (!rightTag) {
                    Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                    Cart cart = adapter2.getDatas().get(position);
                    if (cart.cartBean != null) {
                        intent.putExtra("goods_id", "" + cart.cartBean.getGoods().getId());
                        startActivity(intent);
                    }
                }
            }
        });

        // 选择全部
        select_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    for (Cart c : adapter2.getDatas()) {
                        if (c.cartBean != null)
                            c.cartBean.setSelected(1);
                        if (c.setBean != null)
                            c.setBean.selected = 1;
                    }

                } else {
                    for (Cart c : adapter2.getDatas()) {
                        if (c.cartBean != null)
                            c.cartBean.setSelected(0);
                        if (c.setBean != null)
                            c.setBean.selected = 0;
                    }
                }
                adapter2.notifyDataSetChanged();
                setPrice();
            }
        });

        // 删除全部
        delete_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (Cart c : adapter2.getDatas()) {
                        if (c.cartBean != null)
                            c.cartBean.setSelected(1);
                        if (c.setBean != null)
                            c.setBean.selected = 1;
                    }
                } else {
                    for (Cart c : adapter2.getDatas()) {
                        if (c.cartBean != null)
                            c.cartBean.setSelected(0);
                        if (c.setBean != null)
                            c.setBean.selected = 0;
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });

        // 删除按钮
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts ticked goods and set rows together for the confirmation text.
                int delete = 0;
                for (Cart c : adapter2.getDatas()) {
                    if (c.cartBean != null && (c.cartBean.getSelected() == 1))
                        delete++;
                    if (c.setBean != null && (c.setBean.selected == 1))
                        delete++;
                }

                if (delete != 0) {
                    showAlertDialog("您确定要删除这" + delete + "项商品吗", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            // Ticked rows get quantity 0 and the whole list is uploaded; the
                            // server reply then replaces the rows through the handler.
                            List<Cart> carts = adapter2.getDatas();
                            for (Cart c : carts) {
                                if (c.cartBean != null && c.cartBean.getSelected() == 1)
                                    c.cartBean.setNumber(0);
                                if (c.setBean != null && c.setBean.selected == 1)
                                    c.setBean.number = 0;
                            }
                            // Flips the mode flag (normally from edit back to pay), so the reload
                            // that follows shows the pay bar.
                            rightTag = rightTag ? false : true;
                            getHeaderRight().setText("编辑");
                            upCart(carts);
                            // The message appears at once, before the server has replied.
                            showText("删除成功");
                        }
                    }, new DialogCallback() {
                        @Override
                        public void callback() {
                        }
                    });
                } else {
                    showText("您没有选择删除的商品");
                }
            }
        });
    }

    /**
     * Sums quantity × price over ticked rows; goods rows or sets without a price are skipped. For
     * example, goods quantity 2 at "3.50" plus set quantity 1 at "5" gives 12.00, shown as
     * "12.00"; a zero total is shown as "0". The result stays in allPrice for checkout.
     */
    public void setPrice() {
        allPrice = 0.00;
        for (Cart c : adapter2.getDatas()) {
            if (c.cartBean != null) {
                if (c.cartBean.getSelected() == 1 && c.cartBean.getGoods() != null && c.cartBean.getGoods().getPrice() != null)
                    allPrice = allPrice + c.cartBean.getNumber() * Double.parseDouble(c.cartBean.getGoods().getPrice());
            }
            if (c.setBean != null) {
                if (c.setBean.selected == 1 && c.setBean.sets != null && c.setBean.sets.price != null) {
                    allPrice = allPrice + c.setBean.number * Double.parseDouble(c.setBean.sets.price);
                }
            }
        }
        DecimalFormat df = new DecimalFormat("##0.00");
        if (!TextUtils.equals(df.format(allPrice), "0.00"))
            tv_price.setText(df.format(allPrice));
        else
            tv_price.setText("0");
    }

    /**
     * Read by the checkout button and passed on as the order price.
     */
    private double allPrice; //用来记录改变数量后的总价格

    /**
     * Reacts to the "changeprice" broadcast. The int extra, keyed by this class's name, defaults
     * to 0; any value other than 1 also uploads all quantities, while 1 only recounts the total
     * locally.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction(); //获取消息类型
            int code = intent.getIntExtra(CartFragment.class.getName(), 0);
            if (action.equals("changeprice")) {
                if (code != 1) {
                    upCart(adapter2.getDatas());
                }
                setPrice(); //所有的价格加起来
            }

        }
    };

    /**
     * Registers on the host activity, so broadcasts arrive while this fragment is alive.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeprice");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter); // 注册广播

    }

    public void onPause() {
        super.onPause();
    }

    /**
     * For request 250 with result 380, the host activity is finished and the root screen opened
     * with TAG 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 250 && resultCode == 380) {
            Intent intent = new Intent(This, RootGroupActivity.class);
            intent.putExtra("TAG", 0);
            finish();
            startActivity(intent);
            Log.i("peipei", "onActivityResult");
        }
    }

}

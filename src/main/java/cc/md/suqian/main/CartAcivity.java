/*
 * Shows the user's cart, lets them tick items to buy or delete, and keeps the total price of
 * ticked items. onLoad fetches the list into CartListAdapter using the stored access token. Every
 * control then works on the adapter's list in place, where a selected value of 0 means ticked and
 * 1 means not. The header button switches between pay mode and delete mode by swapping the two
 * bottom layouts. setPrice recomputes the total after selection changes and on a "changeprice"
 * broadcast. Checkout passes the ticked items to OrderFillActivity, and deletion removes them
 * locally and posts them with number 0.
 */
package cc.md.suqian.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.CartListAdapter;
import cc.md.suqian.bean.Cart;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.CartGoodsBean;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zlin.base.DialogCallback;
import zlin.base.RootFragment;
import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdString;

public class CartAcivity extends SectActivity {

    private CartListAdapter cartListAdapter;
    private ListView lv;
    private TextView tv_price;
    private CheckBox select_cart;
    private CheckBox delete_cart;
    private Button btn_ok;
    /**
     * Total of the ticked items, rebuilt from scratch by setPrice; checkout refuses to go on while
     * it is 0.
     */
    private double allPrice;
    /**
     * True while in delete (edit) mode, false in pay mode.
     */
    private boolean rightTag;
    private Button btn_delete;
    private RelativeLayout layout_pay;
    private RelativeLayout layout_delete;

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("购物车");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setGravity(Gravity.RIGHT | Gravity.CENTER);
        btn_right.setText("编辑");
        btn_right.setTextColor(Color.parseColor("#ff3232"));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering delete mode clears every tick (1), so the pay selection does not carry
                // over into what gets deleted.
                if (!rightTag) {
                    for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                        cartListAdapter.getDatas().get(i).setSelected(1);
                    }
                    cartListAdapter.notifyDataSetChanged();
                    rightTag = true;
                    layout_pay.setVisibility(View.GONE);
                    layout_delete.setVisibility(View.VISIBLE);
                    btn_right.setText("完成");


                } else {
                    // Leaving delete mode ticks every remaining item (0) and recalculates the
                    // total, because the delete-mode checkbox does not update the price.
                    for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                        cartListAdapter.getDatas().get(i).setSelected(0);
                    }
                    cartListAdapter.notifyDataSetChanged();
                    rightTag = false;
                    btn_right.setText("编辑");
                    layout_pay.setVisibility(View.VISIBLE);
                    layout_delete.setVisibility(View.GONE);
                    setPrice();
                }


            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cart);

        // Registered here and unregistered in onDestroy. The pair must stay matched, since
        // unregisterReceiver throws for a receiver that is not registered.
        registerBoradcastReceiver();
        getID();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact 0 means nothing is ticked, or that every ticked item has zero quantity
                // or zero price.
                if (allPrice == 0) {
                    showText("您没有要购买的宝贝");
                } else {
                    List<CartBean> beans = new ArrayList<>();
                    for (CartBean cartBean : cartListAdapter.getDatas()) {
                        // Only ticked entries (selected 0) go into the order.
                        if (cartBean.getSelected() == 0) {
                            beans.add(cartBean);
                        }
                    }
                    Intent intent = new Intent(This, OrderFillActivity.class);
                    intent.putExtra("price", allPrice);
                    List<Cart> carts = new ArrayList<>();
                    for (CartBean c : beans) {
                        Cart cart = new Cart();
                        cart.cartBean = c;
                        carts.add(cart);
                    }
                    // The list is cast so it travels as one Serializable extra; ArrayList is
                    // Serializable, and each Cart must be too.
                    intent.putExtra("goods", (Serializable) carts);
                    startActivity(intent);
                }

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the goods detail screen without passing along the tapped item.
                startActivity(MallGoodsDetailActivity.class);

            }
        });


        select_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the pay checkbox ticks every item (0) and unticking clears them all (1);
                // the total is then recalculated.
                if (isChecked) {
                    for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                        cartListAdapter.getDatas().get(i).setSelected(0);
                    }

                } else {
                    for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                        cartListAdapter.getDatas().get(i).setSelected(1);
                    }
                }
                cartListAdapter.notifyDataSetChanged();
                setPrice();
            }
        });

        delete_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same mapping as the pay checkbox but does not recalculate the price.
                if (isChecked) {
                    for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                        cartListAdapter.getDatas().get(i).setSelected(0);
                    }
                } else {
                    for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                        cartListAdapter.getDatas().get(i).setSelected(1);
                    }
                }
                cartListAdapter.notifyDataSetChanged();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the ticked items first, so the dialog can name how many will go and an
                // empty selection gets a message instead.
                int delete = 0;
                for (int i = 0; i < cartListAdapter.getDatas().size(); i++) {
                    if (cartListAdapter.getDatas().get(i).getSelected() == 0) {
                        delete++;
                    }
                }
                if (delete != 0) {
                    showAlertDialog("您确定要删除这" + delete + "项商品吗", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            List<CartGoodsBean> removed = new ArrayList<>();
                            // Removes through the iterator, because removing from the list inside
                            // a for-each loop would throw ConcurrentModificationException.
                            Iterator<CartBean> sListIterator = cartListAdapter.getDatas().iterator();
                            while (sListIterator.hasNext()) {
                                CartBean bean = sListIterator.next();
                                if (bean.getSelected() == 0) {
                                    // Each removed item is recorded by goods id with number 0
                                    // before it leaves the list.
                                    removed.add(new CartGoodsBean(bean.getGoods_id(), 0));
                                    sListIterator.remove();
                                }
                            }
                            cartListAdapter.notifyDataSetChanged();
                            // A number of 0 takes the goods out of the server's cart too.
                            HashMap map = new HashMap();
                            map.put(RootFragment.getUrlKey(), HttpRequest.BASE_URL + "/service/goods/addtocar");
                            map.put("access_token", getSharedPreferences("SettingConfig", MODE_PRIVATE).getString(MyKey.SP_KEY_ACCESS_TOKEN, ""));
                            // Gson turns the list into one JSON array string, with one element per
                            // removed item.
                            map.put("goodscar", new Gson().toJson(removed));
                            // The local list is already updated before this request, whatever the
                            // server replies, and the empty callback ignores the result.
                            httpPost(map, false, new ResultMdString() {
                                @Override
                                public void success_string(int code, String msg, String result, boolean progEnable) {
                                }
                            });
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

    @Override
    public void onLoad() {
        // The adapter is created here, so the header button and the other handlers that use
        // cartListAdapter rely on onLoad having run first.
        cartListAdapter = new CartListAdapter(This, lv);
        SharedPreferences sp = getSharedPreferences("SettingConfig", This.MODE_PRIVATE);
        String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
        TypeToken<List<CartBean>> tocken = new TypeToken<List<CartBean>>() {
        };
        httpPost(HttpRequest.carList(access_token), true, new ResultMdBeans<CartBean>(tocken) {
            @Override
            public void success_beans(int code, String msg, List<CartBean> beans, boolean progEnable) {
                // Result code 1 means the list loaded. Any other code shows the server message and
                // opens the login screen without finishing this one.
                if (code == 1) {
                    cartListAdapter.setDatas(beans);
                    setPrice();
                    // An empty cart shows an empty-cart image as the list background.
                    if (beans.size() <= 0) {
                        lv.setBackgroundResource(R.drawable.cart_null_big);
                    }
                } else {
                    showText(msg);
                    Intent intent=new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Runs right after the request is issued and prices whatever the adapter holds at that
        // moment; the callback above calls setPrice again once the list arrives.
        setPrice();

    }

    public void getID() {
        lv = (ListView) findViewById(R.id.lv);
        tv_price = (TextView) findViewById(R.id.tv_2);
        select_cart = (CheckBox) findViewById(R.id.cb_select_pay);
        delete_cart = (CheckBox) findViewById(R.id.cb_select_delete);
        btn_ok = (Button) findViewById(R.id.btn_1);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
        layout_delete = (RelativeLayout) findViewById(R.id.layout_delete);
        // The pay checkbox starts out ticked.
        select_cart.setChecked(true);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeprice");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A "changeprice" broadcast only recalculates the total; the list itself is not
            // reloaded.
            if (intent.getAction().equals("changeprice")) {
                setPrice();
            }
        }
    };

    public void setPrice() {
        // Example: two ticked items, number 2 at price "12.5" and number 1 at "3", give 2*12.5 +
        // 1*3 = 28.0. The label shows "28.0" because the double is turned into text.
        allPrice = 0;
        for (CartBean cartBean : cartListAdapter.getDatas()) {
            if (cartBean.getSelected() == 0) {
                // Each goods price must be a string that Double.parseDouble accepts.
                allPrice += cartBean.getNumber() * Double.parseDouble(cartBean.getGoods().getPrice());
            }
        }
        tv_price.setText(allPrice + "");
    }



}

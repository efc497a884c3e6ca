/*
 * Builds the order form from the carts passed by Intent, or through IntentValue when that extra is
 * absent, then gathers an address, invoice text, remark, coupon and payment channel before posting
 * the order. onResume reloads the server's address list. The chosen address triggers a freight
 * request, and freight, coupon money and taxes together set the payable amount shown in tv_2.
 * onLoad builds the comma-joined id string cid, which the freight, coupon and order requests all
 * send. Child screens report back through onActivityResult, and a successful order hands the
 * returned bean to OrderPayActivity and closes this screen.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.bean.Cart;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.CartGoodsBean;
import cc.md.suqian.bean.DiscountTicket;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.util.ConsHB;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.IntentValue;
import cc.md.suqian.util.MyKey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdString;

public class OrderFillActivity extends SectActivity {
    RelativeLayout layout_1;
    RelativeLayout layout_2;
    RelativeLayout layout_check;
    RelativeLayout layout_youhui;
    RelativeLayout layout_yunfei;
    RelativeLayout layout_beiju;
    Button btn_1;
    TextView tv_2;
    TextView tv_name;
    TextView tv_beizhu;
    TextView tv_shuifei;
    TextView tv_zonge;
    TextView tv_manjian;
    TextView tv_check_content;
    TextView tv_check_title;
    TextView tv_phone;
    TextView tv_address;
    TextView tv_yunfei;
    TextView tv_num;
    ImageView iv_1;
    ImageView iv_2;
    RadioGroup radiogroup;
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    /**
     * Items being ordered. Each Cart may hold a cartBean, a setBean or both, and every count,
     * image and id below is read from whichever is non-null.
     */
    List<Cart> carts;

    /**
     * Invoice title and content returned with result code 110. An empty title makes commitOrder
     * send invoice 0.
     */
    String checkTitle = "";
    String checkContent = "";

    AddressBean addressBean;
    /**
     * Payment channel key sent with the order, set from the radio group. While it is unionpay,
     * btn_1 refuses to submit.
     */
    String pay = "weixin";
    /**
     * Payable amount as text: the raw goods total until freight or a coupon recomputes it, then a
     * number formatted with "#.##".
     */
    String allPrice;
    /**
     * Comma-joined cart and set ids built in onLoad, sent with the coupon, freight and order
     * requests.
     */
    String cid;
    /**
     * Stays null until a coupon comes back with result code 120.
     */
    String coupons_id;
    String checkTicket;
    /**
     * Taxes from the "taxes" extra, 0 when absent. They are added after the coupon is subtracted,
     * so the coupon never reduces them.
     */
    private double texes;
    /**
     * Goods total from the "price" extra; every payable recalculation starts from it.
     */
    private String zongjia;
    /**
     * Coupon money, 0 until a coupon is chosen.
     */
    private int youhui;
    /**
     * Raw freight string from the server; it may be empty or the text "null".
     */
    private String yunfei;
    private DiscountTicket discountTicket;
    private OrderListBean orderListBean;

    private void getID() {
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_check = (RelativeLayout) findViewById(R.id.layout_check);
        layout_yunfei = (RelativeLayout) findViewById(R.id.layout_yunfei);
        layout_beiju = (RelativeLayout) findViewById(R.id.layout_beiju);
        layout_youhui = (RelativeLayout) findViewById(R.id.layout_youhui);
        btn_1 = (Button) findViewById(R.id.btn_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_shuifei = (TextView) findViewById(R.id.tv_shuifei);
        tv_zonge = (TextView) findViewById(R.id.tv_zonge);
        tv_manjian = (TextView) findViewById(R.id.tv_manjian);
        tv_check_content = (TextView) findViewById(R.id.tv_check_content);
        tv_check_title = (TextView) findViewById(R.id.tv_check_title);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        radio3 = (RadioButton) findViewById(R.id.radio3);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderfill);

        getID();


        texes = getIntent().getDoubleExtra("taxes", 0);
        // The total stays a string and is parsed with Float.parseFloat here and in each
        // recalculation, so the "price" extra must hold a number.
        zongjia = getIntent().getStringExtra("price");
        allPrice = zongjia;
        // When the extra is missing, the carts are read from IntentValue under this class's name.
        carts = (List<Cart>) getIntent().getSerializableExtra("cartGoods");
        if (carts == null)
            carts = (List<Cart>) IntentValue.get(OrderFillActivity.class.getName())[0];

        // Shows the goods total alone. Freight, coupon and taxes are reflected only in tv_2.
        tv_zonge.setText("¥ " + Float.parseFloat(allPrice));
        tv_shuifei.setText("¥ " + texes);


    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {

        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0,
                0, 0);
        btn_title.setText("填写订单");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the address screen refreshes the chosen address
        // and its freight.
        getAdress();
    }

    @Override
    public void onListener() {

        layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice result is recognised by result code 110 alone, not by this request
                // code 250.
                Intent intent = new Intent(This, CheckWriteActivity.class);
                startActivityForResult(intent, 250);
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio3 has no branch, so checking it leaves pay at its previous value.
                if (checkedId == R.id.radio1) {
                    pay = "weixin";
                } else if (checkedId == R.id.radio2) {
                    pay = "alipay";
                } else if (checkedId == R.id.radio4) {
                    // unionpay is still recorded, so that btn_1 can refuse to submit with it.
                    pay = "unionpay";
                    showText("该支付方式不可用");
                }
            }
        });

        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result; the new choice is picked up by getAdress when onResume
                // runs again.
                startActivity(OrderAddressListActivity.class);
            }
        });

        layout_beiju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(This, PublicInputActivity.class);
                intent.putExtra(ConsHB.APP_KEY_NAME2, "备注");
                // Passes the current remark as starting text. Request 257 reads the edited text
                // back.
                intent.putExtra(ConsHB.APP_KEY_NAME1, tv_beizhu.getText().toString().trim());
                startActivityForResult(intent, 257);

            }
        });


        layout_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(This, OrderFillListActivity.class);
                intent.putExtra("goodslist", (Serializable) carts);
                startActivity(intent);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Submitting needs a loaded address and a channel other than unionpay. Only then
                // is the confirm dialog shown, and commitOrder runs from its callback.
                if (addressBean == null) {
                    showText("收货地址不能为空");
                } else {
                    if (TextUtils.equals("unionpay", pay)) {
                        showText("请选择其他支付方式");
                    } else {


                DialogCallback dialogCallback = new DialogCallback() {
                    @Override
                    public void callback() {
                        commitOrder();
                    }
                };
                showAlertDialog("确定提交订单？", "确定","取消", dialogCallback);

                    }

                }

            }
        });
        layout_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(This, MineYouHuiActivity.class);
                // The coupon screen gets the same cid. Its choice is handled by result code 120 in
                // onActivityResult.
                intent.putExtra("cid", cid);
                startActivityForResult(intent, 380);
            }
        });


    }

    @Override
    public void onLoad() {

        // Becomes true when any cart's goods has way 1; the coupon row is then made unclickable
        // and greyed at the end of this method.
        boolean containWay = false;
        int num = 0;
        if (carts != null) {
            // With a single cart, only the first thumbnail is shown.
            if (carts.size() == 1) {
                iv_2.setVisibility(View.GONE);
            } else {
                iv_2.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < carts.size(); i++) {
                Cart c = carts.get(i);
                if (c.cartBean != null) {
                    if (c.cartBean.getGoods().getWay() == 1) {
                        if (!containWay) {
                            containWay = true;
                        }
                    }
                    // Cart goods quantities and set quantities add alike, e.g. a cart of 2 and a
                    // set of 1 give a count of 3.
                    num += c.cartBean.getNumber();
                }
                if (c.setBean != null) {
                    num += c.setBean.number;

                }
                // Only the first two carts get thumbnails. A set uses the image of its first goods
                // entry, and when a cart holds both beans, the set image is loaded last.
                if (i == 0) {
                    if (c.cartBean != null)
                        imageLoad(iv_1, "http://www.shop.example/f/d/" + c.cartBean.getGoods().getImage());
                    if (c.setBean != null)
                        imageLoad(iv_1, "http://www.shop.example/f/d/" + c.setBean.sets.list.get(0).goods_image);
                }
                if (i == 1) {
                    if (c.cartBean != null)
                        imageLoad(iv_2, "http://www.shop.example/f/d/" + c.cartBean.getGoods().getImage());
                    if (c.setBean != null)
                        imageLoad(iv_2, "http://www.shop.example/f/d/" + c.setBean.sets.list.get(0).goods_image);
                }


            }
        }


        tv_num.setText("共" + num + "件");

        // Joins ids with commas and adds none after the last cart, e.g. carts with ids 5, 7 and 9
        // give "5,7,9".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < carts.size(); i++) {
            Cart c = carts.get(i);
            if (i != carts.size() - 1) {
                if (c.cartBean != null) {
                    buffer.append(c.cartBean.getId() + ",");
                }
                if (c.setBean != null) {
                    buffer.append(c.setBean.id + ",");
                }
            } else {
                if (c.cartBean != null) {
                    buffer.append(c.cartBean.getId());
                }
                if (c.setBean != null) {
                    buffer.append(c.setBean.id);
                }
            }

        }
        cid = buffer.toString();

        if (containWay) {
            layout_youhui.setClickable(false);
            layout_youhui.setBackgroundColor(Color.argb(255, 186, 186, 186));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked for any request code; a code 110 result must carry an Intent with content and
        // title extras.
        if (resultCode == 110) {
            //得到新Activity 关闭后返回的数据
            checkContent = data.getStringExtra("content");
            checkTitle = data.getStringExtra("title");
            tv_check_content.setText(checkContent);
            tv_check_title.setText(checkTitle);

        }
        // The edited remark is read under APP_KEY_NAME, while the launch passed APP_KEY_NAME1 and
        // APP_KEY_NAME2.
        if (requestCode == 257 && data != null) {


            String content = data.getStringExtra(ConsHB.APP_KEY_NAME);
            tv_beizhu.setText(content);

        }
        if (resultCode == 120) {

            // The chosen coupon is not in data but in IntentValue under this class's name, the
            // same key the cart fallback in onCreate reads.
            discountTicket = (DiscountTicket) IntentValue.get(OrderFillActivity.class.getName())[0];
            tv_manjian.setText(discountTicket.coupons.name);
            coupons_id = discountTicket.coupons_id + "";
            youhui = discountTicket.coupons.money;

            // Payable is goods total plus freight minus coupon money, floored at 0, plus taxes, as
            // getFreight counts it. Freight counts only when it is neither empty nor the literal
            // "null". For example, 100 + 10 − 120 gives 0, plus 3.5 taxes shows "3.5".
            float f = Float.parseFloat(zongjia);
            if (!TextUtils.isEmpty(yunfei) && !"null".equals(yunfei))
                f += Float.parseFloat(yunfei);
            f = f - youhui;
            if (f < 0) {
                f = 0;
            }
            // Compound assignment narrows the float-plus-double sum back to float.
            f += texes;
            allPrice = new DecimalFormat("#.##").format(f);
            tv_2.setText(allPrice + "");

        }
    }

    private void commitOrder() {
        // Requires addressBean to be set, which btn_1 checks before the dialog.
        int addr = addressBean.getId();
        int invoice = 1;
        // Invoice is 1 only when an invoice title has come back.
        if (TextUtils.isEmpty(checkTitle))
            invoice = 0;
        String remark = tv_beizhu.getText().toString();
        // Token is read from the UserConfig preferences, while getAdress reads SettingConfig.
        String access_token = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");


        ResultMdBean<OrderListBean> httpCallback_setorder = new ResultMdBean<OrderListBean>(OrderListBean.class) {
            @Override
            public void success_bean(int code, String msg, OrderListBean bean, boolean progEnable) {
                // On code 1 the created order goes to the pay screen and this form finishes, so
                // going back does not return to a submitted order; any other code opens the login
                // screen.
                if (code == 1) {
                    showText(msg);
                    Intent intent = new Intent(This, OrderPayActivity.class);
                    intent.putExtra("order", bean);
                    startActivity(intent);

                    finish();
                } else {
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);

                }

            }
        };

        httpPost(HttpRequest.createorder(checkContent, checkTitle, invoice, remark, addr, pay, cid, coupons_id, access_token), true, httpCallback_setorder);

    }

    public void getAdress() {
        // Reloads the address list, picks the address to ship to and requests freight for it.
        SharedPreferences sp = getSharedPreferences("SettingConfig", Context.MODE_PRIVATE);

        String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
        // Saved address id, 1 when none is stored; it decides which entry is marked status 1 when
        // several come back.
        final int id = sp.getInt("id", 1);

        TypeToken<List<AddressBean>> tockenResult = new TypeToken<List<AddressBean>>() {
        };
        ResultMdBeans<AddressBean> httpCallback = new ResultMdBeans<AddressBean>(tockenResult) {

            @Override
            public void success_beans(int code, String msg, List<AddressBean> beans, boolean progEnable) {
                if (code == 1) {

                    // The local AddressBean table is cleared before the server list is processed,
                    // and the address is chosen anew from that list.
                    dbDeleteAll(AddressBean.class);
                    addressBean = null;
                    if (beans != null && beans.size() > 1) {
                        for (AddressBean address : beans) {
                            if (id == address.getId())
                                address.setStatus(1);
                        }
                        // Moves each status-1 entry to the front. Inserting at 0 shifts entry i to
                        // i+1, which is then removed; e.g. [A, B, C] with B marked becomes [B, A,
                        // B, C], then [B, A, C].
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).getStatus() == 1) {
                                beans.add(0, beans.get(i));
                                beans.remove(i + 1);
                            }
                        }
                    } else if (beans != null && beans.size() == 1) {
                        beans.get(0).setStatus(1);
                    }

                    if (beans != null && beans.size() > 0) {
                        // When several entries have status 1, the last one in the list wins.
                        for (AddressBean addressBean1 : beans) {
                            if (addressBean1.getStatus() == 1) {
                                addressBean = addressBean1;
                            }
                        }
                        // If none is marked, the first entry becomes the default and is written
                        // back with dbUpdate.
                        if (addressBean == null) {
                            addressBean = beans.get(0);
                            addressBean.setStatus(1);
                            laneBase.dbUpdate(addressBean);
                        }
                    }
                    if (addressBean != null) {
                        tv_name.setText(addressBean.getName());
                        tv_phone.setText(addressBean.getMobile());
                        tv_address.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddr());
                        // Freight depends on the chosen address, so it is requested only once one
                        // exists.
                        getFreight(addressBean.getId() + "");
                    } else {
                        tv_name.setText("");
                        // With no address, this prompt replaces the phone and btn_1 will refuse to
                        // submit.
                        tv_phone.setText("请选择收货地址");
                        tv_address.setText("");
                    }

                } else {
                    // Any code other than 1 opens the login screen.
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);
                }

            }
        };

        httpPost(HttpRequest.addrlist(access_token), false, httpCallback);
    }

    //upload checked goods
    public void upGoods(List<CartBean> goodsBeans) {
        // Sends each entry as goods id and quantity in a JSON array. On success the local
        // GoodsBean table is replaced by the returned goods; an empty list sends no request.
        Gson gson = new Gson();
        List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
        for (CartBean goodsBean : goodsBeans) {
            CartGoodsBean cartGoodsBean = new CartGoodsBean(goodsBean.getGoods_id(), goodsBean.getNumber());
            cartGoodsBeans.add(cartGoodsBean);
        }
        if (cartGoodsBeans.size() > 0) {
            String access_token = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");

            TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
            };
            ResultMdBeans<GoodsBean> httpCallback_upGoods = new ResultMdBeans<GoodsBean>(tocken) {
                @Override
                public void success_beans(int code, String msg, List<GoodsBean> beans, boolean progEnable) {
                    if (code == 1) {
                        dbDeleteAll(GoodsBean.class);
                        dbSaveAll(beans);
                    } else {
                        Intent intent = new Intent(This, LoginModuleActivity.class);
                        startActivity(intent);

                    }

                }
            };
            httpPost(HttpRequest.addToCar(gson.toJson(cartGoodsBeans), access_token), false, httpCallback_upGoods);
        }
    }

    //获得运费
    public void getFreight(String add_id) {
        String access_token = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
        ResultMdString httpCallback = new ResultMdString() {
            @Override
            public void success_string(int code, String msg, String result, boolean progEnable) {
                if (code == 1) {
                    // Freight row is shown only when the result is neither empty nor "null". Then
                    // the payable amount is recomputed with the current coupon money, e.g. goods
                    // 100, freight 10, no coupon and taxes 3.5 give "113.5".
                    yunfei = result;
                    if (TextUtils.isEmpty(result) || "null".equals(result)) {
                        layout_yunfei.setVisibility(View.GONE);
                    } else {
                        layout_yunfei.setVisibility(View.VISIBLE);
                        tv_yunfei.setText("¥ " + result);
                    }
                    float f = Float.parseFloat(zongjia);
                    if (!TextUtils.isEmpty(yunfei) && !"null".equals(yunfei))
                        f += Float.parseFloat(yunfei);
                    f = f - youhui;
                    if (f < 0) {
                        f = 0;
                    }
                    f += texes;
                    // "#.##" keeps at most two decimals and drops trailing zeros, so 100.0 shows
                    // as "100".
                    DecimalFormat df = new DecimalFormat("#.##");
                    allPrice = df.format(f);
                    tv_2.setText(allPrice + "");

                } else {
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);

                }

            }
        };
        // Sends cid with the address id, so the freight reflects both the items and the address.
        httpPost(HttpRequest.getFreight(access_token, cid, add_id), false, httpCallback);
    }


}

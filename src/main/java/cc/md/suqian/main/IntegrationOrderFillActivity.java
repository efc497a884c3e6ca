/*
 * Lets the user redeem one exchange item for points. The item arrives as a serialized
 * ExchangeBean, its point price is shown, and the score saved under User_score in UserConfig is
 * written into tv_yunfei. Every onResume calls getAdress, which reloads the address list, picks
 * one address, stores it in the addressBean field and fills the name, phone and address views. The
 * submit button needs that addressBean, asks for confirmation and runs commitOrder, which requests
 * quantity 1 and closes the screen when the server answers code 1. The address list uses a token
 * from SettingConfig, while commitOrder and upGoods read theirs from UserConfig.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.CartGoodsBean;
import cc.md.suqian.bean.DiscountTicket;
import cc.md.suqian.bean.ExchangeBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.util.MyKey;

import com.galvovex.work.DoLog;
import com.galvovex.work.DoToast;
import com.galvovex.work.bean.SubmitExchangeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.login.LoginModuleActivity;

import java.util.ArrayList;
import java.util.List;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBeans;

public class IntegrationOrderFillActivity extends SectActivity {
    Button btn_1;
    RelativeLayout layout_1,layout_check,layout_yunfei,layout_beiju,layout_youhui;
    TextView tv_2,tv_name,tv_beizhu,tv_shuifei,tv_zonge,tv_manjian
            ,tv_check_content,tv_check_title,tv_phone,tv_address,tv_yunfei,tv_num;
    ImageView iv_1,iv_2;
    ExchangeBean bean;
    /**
     * Delivery address chosen by getAdress. It is reset to null at the start of each successful
     * reload, and the submit button refuses to continue while it is null.
     */
    AddressBean addressBean;
    /**
     * Both check texts start empty and are replaced only by the title and content extras of a
     * result with code 110 in onActivityResult.
     */
    String checkTitle = "";
    String checkContent = "";
    String coupons_id;
    String cid;
    private int youhui;
    private String yunfei;
    private OrderListBean orderListBean;
    private DiscountTicket discountTicket;
    /**
     * Payment choice tested by the submit button; with this initial value the unionpay branch is
     * not taken and the confirmation dialog is shown.
     */
    String pay = "weixin";
    String checkTicket;
    /**
     * Binds every view field to its layout id; onCreate calls it right after setContentView,
     * because findViewById only finds views once the layout is set.
     */
    private void getID() {
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_check = (RelativeLayout) findViewById(R.id.layout_check);
        layout_yunfei  = (RelativeLayout) findViewById(R.id.layout_yunfei);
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_orderfill);
        getID();
        // The starting intent must carry an ExchangeBean under "bean": its points are shown here
        // and commitOrder later sends its id, so without the extra the getPoints call throws.
        bean = (ExchangeBean) getIntent().getSerializableExtra("bean");
        tv_2.setText(bean.getPoints()+"积分");
        SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
        // The score falls back to "0" when UserConfig has no User_score entry.
        String score = sp.getString("User_score", "0");
        tv_yunfei.setText(score);
    }

    //设置上方Btn
    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btn_title.setText("填写订单");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because getAdress runs on every resume, returning from OrderAddressListActivity, which
        // layout_1 opens, reloads the list and reselects the address.
        getAdress();
    }

    @Override
    public void onListener() {


        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OrderAddressListActivity.class);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a missing address blocks submission first, then a unionpay
                // choice, and only otherwise is the order confirmed in a dialog before commitOrder
                // runs.
                if (addressBean == null) {
                    showText("收货地址不能为空");
                } else{
                    if (TextUtils.equals("unionpay", pay)){
                        showText("请选择其他支付方式");
                    }else {
                        showAlertDialog("确定提交订单？", "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                commitOrder();
                            }
                        });
                    }

                }
            }
        });

    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 updates the check title and content; any other result keeps the
        // previous values.
        if (resultCode == 110) {
            checkContent = data.getStringExtra("content");
            checkTitle = data.getStringExtra("title");
            tv_check_content.setText(checkContent);
            tv_check_title.setText(checkTitle);
        }
    }

    /**
     * Builds the submit URL from the UserConfig token, the exchange item id, a fixed quantity of 1
     * and the address id. For example, token abc, item 7 and address 3 end the URL with
     * access_token=abc&exchange_id=7&num=1&addr=3.
     */
    private void commitOrder() {
        int addr = addressBean.getId();
        SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
        String access_token = sp.getString("access_token", "");
        HttpUtils util = new HttpUtils();
        String baseUrl = cc.md.suqian.util.HttpRequest.BASE_URL + "/service/goods/submitExchange?access_token=%s&exchange_id=%s&num=%s&addr=%s";
        String targetUrl = String.format(baseUrl, access_token, bean.getId(), 1, addr);
        util.send(HttpRequest.HttpMethod.GET, targetUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                DoLog.d("result == " + result);
                Gson gson = new Gson();
                // The local bean shadows the ExchangeBean field here. Its message is toasted in
                // every case, but the screen finishes only for code 1, so a refused redemption
                // leaves the form open.
                SubmitExchangeBean bean = gson.fromJson(result, SubmitExchangeBean.class);
                DoToast.longToast(IntegrationOrderFillActivity.this,bean.getMsg());
                if (bean.getCode() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only logs the message and shows a toast; addressBean and the
                // form stay as they were.
                DoLog.d("s == " + s);
                showText("网络连接失败，请检查网络");
            }
        });
    }

    /**
     * Fetches the address list with the SettingConfig token and picks the delivery address,
     * preferring the one whose id matches the saved id, which defaults to 1.
     */
    public void getAdress(){
        SharedPreferences sp = getSharedPreferences("SettingConfig",MODE_PRIVATE);
        final String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
        final int id = sp.getInt("id", 1);
        final TypeToken<List<AddressBean>> tockenResult = new TypeToken<List<AddressBean>>() {
        };
        httpPost(cc.md.suqian.util.HttpRequest.addrlist(access_token), false, new ResultMdBeans<AddressBean>(tockenResult) {
            @Override
            public void success_beans(int code, String msg, List<AddressBean> beans, boolean progEnable) {
                if (code == 1) {
                    // On success the locally stored AddressBean rows are cleared and the current
                    // choice is dropped before a new one is picked.
                    dbDeleteAll(AddressBean.class);
                    IntegrationOrderFillActivity.this.addressBean = null;

                    // With more than one address, the one whose id equals the saved id gets status
                    // 1, then each status-1 address is moved to the front. add(0, x) shifts the
                    // list right, so remove(i + 1) deletes the old copy: [A, B, C] with C marked
                    // at i = 2 becomes [C, A, B, C], then [C, A, B].
                    if (beans != null && beans.size() > 1) {
                        for (AddressBean address : beans) {
                            if (id == address.getId())
                                address.setStatus(1);
                        }
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).getStatus() == 1) {
                                beans.add(0, beans.get(i));
                                beans.remove(i + 1);
                            }
                        }
                    } else if (beans != null && beans.size() == 1) {
                        // A single address is marked as chosen whatever its id.
                        beans.get(0).setStatus(1);
                    }

                    if (beans != null && beans.size()>0){
                        // The loop keeps the last status-1 address in list order.
                        for (AddressBean addressBean : beans) {
                            if (addressBean.getStatus() == 1) {
                                IntegrationOrderFillActivity.this.addressBean = addressBean;
                            }
                        }
                        // If no address carries status 1, the first one is chosen, marked and
                        // written back through dbUpdate.
                        if (IntegrationOrderFillActivity.this.addressBean == null) {
                            IntegrationOrderFillActivity.this.addressBean = beans.get(0);
                            IntegrationOrderFillActivity.this.addressBean.setStatus(1);
                            laneBase.dbUpdate(addressBean);
                        }
                    }
                    // With an address, the three views show it and getFreight receives its id as
                    // text; with none, the phone view prompts the user to pick an address.
                    if (addressBean != null) {
                        tv_name.setText(addressBean.getName());
                        tv_phone.setText(addressBean.getMobile());
                        tv_address.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getArea()+addressBean.getAddr());
                        getFreight(addressBean.getId()+"");
                    }else{
                        tv_name.setText("");
                        tv_phone.setText("请选择收货地址");
                        tv_address.setText("");
                    }

                } else {
                    // Any code other than 1 sends the user to LoginModuleActivity.
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Converts cart entries into goods id and quantity pairs and posts them as JSON to the
     * addToCar request with the UserConfig token. On code 1 the stored GoodsBean rows are replaced
     * by the returned list; otherwise the login screen opens. An empty input list sends no
     * request.
     */
    public void upGoods(List<CartBean> goodsBeans) {
        final Gson gson = new Gson();
        final List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
        for (CartBean goodsBean : goodsBeans) {

            CartGoodsBean cartGoodsBean = new CartGoodsBean(goodsBean.getGoods_id(), goodsBean.getNumber());

            cartGoodsBeans.add(cartGoodsBean);
        }
        if (cartGoodsBeans.size() > 0) {
            SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
            final String access_token = sp.getString("access_token", "");
            final TypeToken<List<GoodsBean>> tocken = new TypeToken<List<GoodsBean>>() {
            };
            httpPost(cc.md.suqian.util.HttpRequest.addToCar(gson.toJson(cartGoodsBeans), access_token), false, new ResultMdBeans<GoodsBean>(tocken) {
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
            });
        }
    }
    /**
     * getAdress calls this with the chosen address id as a string, for example 12 as "12".
     */
    public void getFreight(String add_id){

    }
}

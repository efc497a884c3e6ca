/*
 * Shows the user's "mine" page: the avatar and name header, order-count badges, account balance,
 * and entry rows to order, collection, coupon, feedback, about and message screens. Each onResume
 * reads the login state from the "UserConfig" preferences into access_token and mUserId. Most
 * click handlers then test access_token and open the login screen when it is empty. When logged
 * in, onResume posts an order-info request, fills the four badges, and then chains a balance
 * request whose values are cached for the balance screen. Logout, after a confirmation dialog,
 * clears two preference files and two tables, then resets the views.
 */
package cc.md.suqian.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectFragment;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.iterater.ShareWebActivity;
import cc.md.suqian.main.MessageActivity;
import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.MyBalanceActivity;
import cc.md.suqian.main.MyCollectActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.SettingAboutActivity;
import cc.md.suqian.main.SettingFeedActivity;
import cc.md.suqian.main.SettingHomeActivity;
import cc.md.suqian.main.UnCommentActivity;
import cc.md.suqian.main.UnPayActivity;
import cc.md.suqian.main.UnReceiveActivity;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.login.LoginModuleActivity;

import org.json.JSONException;
import org.json.JSONObject;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdJsonObject;

/**
 * One onClick serves every row registered in onListener and dispatches on the clicked view's id;
 * the header buttons get their own listeners in initialHeader.
 */
public class SettingHomeFragment extends SectFragment implements View.OnClickListener {

    private static final String TAG = "SettingHomeFragment";
    private LinearLayout ll_setting_userinfo;
    private ImageView user_image;
    private TextView user_name;
    private LinearLayout layout_unpay;
    private LinearLayout layout_unreceive;
    private LinearLayout layout_uncommet;
    private LinearLayout layout_all;
    private RelativeLayout layout_collect, layout_feeback, layout_about;
    private RelativeLayout layout_youhui;
    private RelativeLayout layout_tel;
    private Button btn_exit;
    private TextView tv_2, tv_3, tv_4, tv_all;
    private TextView mBalanceValueText;
    private RelativeLayout layout_userBalance;
    /**
     * Starts at "0", so the balance screen receives "0" until getUserBalance's callback replaces
     * these values.
     */
    private String mUserBalance = "0"; //账户余额
    private String mUserIntegra = "0"; //签到积分

    @Override
    public void onCreate() {
    }

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and getID binds every view field before it is
        // returned, so onListener and onResume can use the fields without null checks.
        View view = View.inflate(This, R.layout.fragment_mine2, null);
        getID(view);
        return view;
    }

    @Override
    public void onViews() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each lookup casts to a concrete widget type, so changing a view's type in fragment_mine2
     * without changing the cast here throws ClassCastException; the balance row id
     * layout_user_balanse must match the one tested in onClick.
     */
    public void getID(View view) {
        user_image = (ImageView) view.findViewById(R.id.iv_image);
        user_name = (TextView) view.findViewById(R.id.tv_name);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_4 = (TextView) view.findViewById(R.id.tv_4);
        tv_all = (TextView) view.findViewById(R.id.tv_all);

        layout_uncommet = (LinearLayout) view.findViewById(R.id.layout_uncommet);
        ll_setting_userinfo = (LinearLayout) view.findViewById(R.id.ll_setting_userinfo);

        layout_unpay = (LinearLayout) view.findViewById(R.id.layout_unpay);
        layout_unreceive = (LinearLayout) view.findViewById(R.id.layout_unreceive);
        layout_all = (LinearLayout) view.findViewById(R.id.layout_all);
        layout_collect = (RelativeLayout) view.findViewById(R.id.layout_collect);
        layout_userBalance = (RelativeLayout) view.findViewById(R.id.layout_user_balanse);

        layout_feeback = (RelativeLayout) view.findViewById(R.id.layout_feeback);
        layout_about = (RelativeLayout) view.findViewById(R.id.layout_about);
        layout_youhui = (RelativeLayout) view.findViewById(R.id.layout_youhui);
        layout_tel = (RelativeLayout) view.findViewById(R.id.layout_tel);
        btn_exit = (Button) view.findViewById(R.id.btn_exit);
        mBalanceValueText = (TextView) view.findViewById(R.id.layout_user_balanse_value);
    }

    @Override
    public void onListener() {
        // Thirteen views share this fragment as listener; a view added to the layout needs both a
        // line here and a branch in onClick.
        user_image.setOnClickListener(this);
        layout_userBalance.setOnClickListener(this);
        layout_collect.setOnClickListener(this);
        layout_all.setOnClickListener(this);
        layout_unpay.setOnClickListener(this);
        layout_unreceive.setOnClickListener(this);
        layout_uncommet.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        layout_youhui.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        layout_feeback.setOnClickListener(this);
        layout_tel.setOnClickListener(this);
        ll_setting_userinfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are tested in order. Every branch except about and feedback requires a non-empty
        // access_token. Before the first onResume the field is still null, and
        // TextUtils.isEmpty(null) is true, so a tap then also leads to the login screen.
        if (v.getId() == R.id.iv_image) {
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(SettingHomeActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.layout_user_balanse) {//用户余额
            if (!TextUtils.isEmpty(access_token)) {
                // Passes the cached strings, not fresh values, so the balance screen shows
                // whatever the last successful balance response stored, or "0".
                Intent intent = new Intent();
                intent.putExtra("user_balance", mUserBalance);
                intent.putExtra("user_integra", mUserIntegra);
                intent.setClass(This, MyBalanceActivity.class);
                getActivity().startActivity(intent);
            } else {
                startActivity(LoginModuleActivity.class);
            }
        } else if (v.getId() == R.id.layout_collect) {//我的收藏
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(MyCollectActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.layout_all) {//我的订单
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(MineOrdersActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.layout_unpay) {//待付款
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(UnPayActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.layout_unreceive) {//待收货
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(UnReceiveActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.layout_uncommet) {//待评价
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(UnCommentActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }
        } else if (v.getId() == R.id.layout_about) {//关于我们
            startActivity(SettingAboutActivity.class);

        } else if (v.getId() == R.id.layout_youhui) {//我的优惠券
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(ShareWebActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.layout_feeback) {//我的反馈
            startActivity(SettingFeedActivity.class);

        } else if (v.getId() == R.id.btn_exit) {
            // The logout steps all live in the dialog callback, so nothing is cleared unless the
            // user confirms.
            showAlertDialog("您确定要退出吗", "确定", "取消", new DialogCallback() {
                @Override
                public void callback() {
                    //清空数据库
                    dbDeleteAll(GoodsBean.class);
                    dbDeleteAll(AddressBean.class);

                    // commit writes synchronously, so the next onResume reads an empty
                    // "UserConfig" and treats the user as logged out; "SettingConfig" is wiped the
                    // same way.
                    SharedPreferences sp = This.getSharedPreferences("UserConfig", This.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.commit();

                    SharedPreferences sp1 = This.getSharedPreferences("SettingConfig", This.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp1.edit();
                    edit.clear();
                    edit.commit();

                    // Resetting the field at once makes the click handlers here route to login
                    // straight away, without waiting for the next onResume to reread preferences.
                    access_token = "";

                    // Hides the order-count badges and shows the logged-out state: placeholder
                    // avatar, no exit button, the login prompt and no balance.
                    tv_2.setVisibility(View.GONE);
                    tv_3.setVisibility(View.GONE);
                    tv_4.setVisibility(View.GONE);
                    tv_all.setVisibility(View.GONE);

                    user_image.setImageResource(R.drawable.icon_up_image);
                    btn_exit.setVisibility(View.GONE);
                    user_name.setText("点击登录");
                    mBalanceValueText.setText("");
                }
            });


        } else if (v.getId() == R.id.layout_tel) {
            // ACTION_CALL places the call directly instead of opening the dialer; it needs the
            // CALL_PHONE permission, and without it startActivity throws SecurityException.
            showAlertDialog("是否拨打：0123456789", "是", "否", new DialogCallback() {
                @Override
                public void callback() {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0123456789"));
                    startActivity(intent);
                }
            });

        } else if (v.getId() == R.id.ll_setting_userinfo) {
            if (!TextUtils.isEmpty(access_token)) {
                startActivity(SettingHomeActivity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Both are filled only in onResume and read by the click handlers and the balance callback, so
     * they always reflect the latest resume or logout.
     */
    private String access_token;
    private String mUserId;

    @Override
    public void onResume() {
        super.onResume();
        // The same file the logout clears. State is reread on every resume, so a login or logout
        // done in another screen shows up here.
        SharedPreferences sp = getActivity().getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
        // A missing key yields "", which every check in this class treats as logged out.
        access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
        mUserId = sp.getString("User_id", "");
        String nick = sp.getString("User_nickname", "点击登录");
        sp.getString("User_tel", "");

        user_name.setText(nick);
        // The exit button shows only while a token exists, matching the logout callback that hides
        // it.
        if (!TextUtils.isEmpty(access_token)) {
            btn_exit.setVisibility(View.VISIBLE);
        } else {
            btn_exit.setVisibility(View.GONE);
        }
        String image_url = sp.getString("User_img", "");
        if (user_image != null) {
            // The stored image path is appended to a fixed base URL; the null check guards this
            // call only, while the other views are used without one.
            imageLoadRound(user_image, "http://www.shop.example/f/d/" + image_url, 180, R.drawable.icon_up_image);
        }
        if (!TextUtils.isEmpty(access_token)) {
            // The order-count request is sent only with a token; the false flag is passed through
            // to httpPost as given.
            httpPost(HttpRequest.orderinfo(0, access_token), false, new ResultMdJsonObject() {

                        @Override
                        public void success_jsono(
                                int code,
                                String msg,
                                JSONObject jsono,
                                boolean progEnable) {
                            // Code 1 counts as success. Any other code shows the server message
                            // and opens the login screen, and the balance request below still runs
                            // in both cases.
                            if (code == 1) {
                                try {
                                    // getJSONObject throws when "result" is absent, and the catch
                                    // then leaves the badges as they were. optInt returns 0 for a
                                    // missing key, so a missing count hides its badge. Example:
                                    // {"unpay":2,"unget":0} sets tv_2 to "2" and shows it, while
                                    // tv_3, tv_4 and tv_all are hidden.
                                    JSONObject js = jsono.getJSONObject("result");
                                    int unpay = js.optInt("unpay");
                                    int unrecive = js.optInt("unget");
                                    int uncomment = js.optInt("uncomment");
                                    int all = js.optInt("all");
                                    tv_2.setText(unpay + "");
                                    tv_3.setText(unrecive + "");
                                    tv_4.setText(uncomment + "");
                                    tv_all.setText(all + "");

                                    tv_2.setVisibility(unpay > 0 ? View.VISIBLE : View.GONE);
                                    tv_3.setVisibility(unrecive > 0 ? View.VISIBLE : View.GONE);
                                    tv_4.setVisibility(uncomment > 0 ? View.VISIBLE : View.GONE);
                                    tv_all.setVisibility(all > 0 ? View.VISIBLE : View.GONE);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showText(msg);
                                Intent intent = new Intent(This, LoginModuleActivity.class);
                                startActivity(intent);
                            }

                            //加载用户余额
                            getUserBalance(access_token, mUserId);
                        }

                    }
            );
        } else {
            // Logged out: all badges and the balance are hidden without a request.
            tv_2.setVisibility(View.GONE);
            tv_3.setVisibility(View.GONE);
            tv_4.setVisibility(View.GONE);
            tv_all.setVisibility(View.GONE);
            mBalanceValueText.setText("");
        }


    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        // Sets the page title and shows the right button with the message icon; the left button is
        // made INVISIBLE but keeps its setting icon and listener.
        btn_title.setText("我的");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_message, 0);
        btn_left.setVisibility(View.INVISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_setting, 0, 0, 0);

        // The token is read at click time, not when the header is built, so both buttons follow
        // the latest resume or logout.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(access_token)) {
                    startActivity(MessageActivity.class);
                } else {
                    startActivity(LoginModuleActivity.class);
                }
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(access_token)) {
                    startActivity(SettingHomeActivity.class);
                } else {
                    startActivity(LoginModuleActivity.class);
                }
            }
        });
    }

    /**
     * 获取用户余额
     *
     * @param token  token
     * @param userid userid
     */
    private void getUserBalance(String token, String userid) {
        // With either value empty there is no request, and the cached balance, score and displayed
        // text keep their previous values.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userid)) {
            return;
        }
        httpPost(HttpRequest.getUserBalance(token, userid),
                false, new ResultMdBean<UserBean>(UserBean.class) {
                    @Override
                    public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
                        // The cached fields are updated before the null check, so the balance
                        // screen gets the new values even if the text view is gone. The two
                        // strings then fill the resource's format arguments in order, balance
                        // first and score second.
                        mUserBalance = bean.balance;
                        mUserIntegra = bean.getScore();
                        if (mBalanceValueText != null) {
                            mBalanceValueText.setText(getString(R.string.user_balance_setting_value,
                                    mUserBalance, mUserIntegra));
                        }
                    }
                });
    }
}

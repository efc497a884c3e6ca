/*
 * Changes the signed-in user's password. doSave checks the three fields, asks for confirmation,
 * then posts the old and new passwords with the stored access token through
 * HttpRequest.rePassword. On result code 1 it opens the login screen and closes itself. On any
 * other code it shows the server message and opens the login screen, but stays in the back stack.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.util.EditTextUtils;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.login.LoginModuleActivity;

import org.json.JSONObject;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdJsonObject;

/**
 * @ClassName: ChangePasswordActivity
 * @Description: 修改密码
 */
public class ChangePasswordActivity extends SectActivity {

    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_new_password_2;
    private ImageView iv_password_delete_old;
    private ImageView iv_password_delete_new;
    private ImageView iv_password_delete_new_2;
    private Button btn_password_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password11);
        getID();
    }


    private void getID() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_password_2 = (EditText) findViewById(R.id.et_new_password_to);

        iv_password_delete_old = (ImageView) findViewById(R.id.iv_password_delete_old);
        iv_password_delete_new = (ImageView) findViewById(R.id.iv_password_delete_new);
        iv_password_delete_new_2 = (ImageView) findViewById(R.id.iv_password_delete_newn);

        btn_password_submit = (Button) findViewById(R.id.btn_password_submit);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);

        btn_title.setText("修改密码");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onListener() {
        // Ties each password field to the image view beside it through EditTextUtils.
        EditTextUtils.etDel(et_new_password, iv_password_delete_new);
        EditTextUtils.etDel(et_old_password, iv_password_delete_old);
        EditTextUtils.etDel(et_new_password_2, iv_password_delete_new_2);

        btn_password_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    @Override
    public void onLoad() {

    }


    public void doSave() {

        // Final because the dialog callback below reads them from an anonymous class.
        final String oldStr = et_old_password.getText().toString().trim();
        final String newStr = et_new_password.getText().toString().trim();
        String newStr_to = et_new_password_2.getText().toString().trim();
        // Checks run in order and only the first failure is shown: an empty old password, a new
        // password under 6 or over 18 characters after trimming, then a mismatched confirmation.
        // For example, a 5-character new password stops at the second check, 6 and 18 characters
        // pass, and 19 fails.
        if (TextUtils.isEmpty(oldStr)) {
            showText("旧密码不能为空");
        } else if (newStr.length() < 6) {
            Toast.makeText(This, "新密码不足6位，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (newStr.length() > 18) {
            showText("新密码长度超过18位！");
        } else if (!newStr_to.equals(newStr)) {
            showText("两次密码不一致");
        } else {
            showAlertDialog("是否提交？", "确定", "取消", new DialogCallback() {
                @Override
                public void callback() {

                    // The token is read at confirm time from the "SettingConfig" preferences; an
                    // absent token becomes an empty string and goes into the request as is.
                    SharedPreferences sp = getSharedPreferences("SettingConfig", This.MODE_PRIVATE);
                    String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
                    String url = HttpRequest.rePassword(access_token, oldStr, newStr);
                    httpPost(url, true, new ResultMdJsonObject() {
                        @Override
                        public void success_jsono(int code, String msg, JSONObject jsono, boolean progEnable) {
                            // On success, finish keeps this screen out of the back stack behind
                            // the login screen.
                            if (code == 1) {
                                showText(msg);
                                startActivity(LoginModuleActivity.class);
                                finish();
                            } else {
                                showText(msg);
                                // On failure this screen is not finished, so Back from the login
                                // screen returns here.
                                Intent intent = new Intent(This, LoginModuleActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                }
            });

        }
    }
}

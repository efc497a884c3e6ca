/*
 * Logs a user in and stores the returned user data. On success the UserBean is saved to the
 * database, the profile fields are written to the "UserConfig" preferences, and the access token
 * is written to "SettingConfig". Opening the screen first wipes those preferences, so any previous
 * session is dropped. A "from" extra equal to "cart" sends the user to RootGroupActivity with TAG
 * 0 when leaving by back or after logging in. Username and password extras, when both are present,
 * are filled in and submitted automatically.
 */
package com.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.iterater.ToolBar;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import zlin.lane.cb.ResultMdBean;

public class LoginModuleActivity extends SectActivity {
    public Class clsHome;
    /**
     * Public fields with setters, so a caller can redirect the register and forgot-password
     * actions to subclasses. The listeners read them at click time, so a setter only needs to run
     * before the click.
     */
    public Class<? extends CodesModuleActivity> clsCodes = CodesModuleActivity.class;
    public Class<? extends ChangePasswordActivity> clsChangePassword = ChangePasswordActivity.class;
    private EditText username,password;
    private TextView forgetpassword;
    private Button submit;
    private ToolBar tb;
    /**
     * Null when the intent has no "from" extra. The checks below test for null before comparing,
     * so a missing extra just finishes the activity.
     */
    private String from;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_login_module);
        from = this.getIntent().getStringExtra("from");
    }

    @Override
    public void onInit() {
        tb = new ToolBar(this,"登录");

        submit = (Button) findViewById(R.id.btn_login);
        username = (EditText) findViewById(R.id.et_username);
        password = (EditText) findViewById(R.id.et_password);
        forgetpassword = (TextView) findViewById(R.id.tv_forgetpwd);
        String strUsername = getIntent().getStringExtra("username");
        String strPassword = getIntent().getStringExtra("password");
        // Both extras must be non-empty for the auto-login. The username watcher added in
        // onListener blanks the password on every username change, so these fields must be filled
        // before that watcher is attached.
        if(!TextUtils.isEmpty(strUsername)&&!TextUtils.isEmpty(strPassword)){
            username.setText(strUsername);
            password.setText(strPassword);
            // After 800 ms the login click runs on the UI thread as if the user tapped it,
            // including the empty-field check.
            submit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submit.performClick();
                }
            }, 800);
        }

    }

    @Override
    public void onListener() {
        ((TextView) tb.getRightView()).setText("注册");
        // Back and the right-hand toolbar action both finish this activity after starting their
        // target, so it is not left on the back stack.
        tb.setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
//                跳转页面标识 from 需要带value 值  且不为 默认登录页
                if (from != null && from.equals("cart")) {
                    Intent intent = new Intent(This, RootGroupActivity.class);
                    intent.putExtra("TAG", 0);
                    startActivity(intent);

                }
                finish();
            }

            @Override
            public void onFoward() {
                Intent intent = new Intent(LoginModuleActivity.this,clsCodes);
                startActivity(intent);
                finish();
            }
        });
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Any username change, including setText, empties the password, so a stale password
               // is never submitted with a new name.
               password.setText("");

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(username.getText())||TextUtils.isEmpty(password.getText())){
                    Toast.makeText(LoginModuleActivity.this,"用户名或密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = username.getText().toString();
                String pwd = password.getText().toString();
                httpPost(HttpRequest.login(name, pwd), true, new ResultMdBean<UserBean>(UserBean.class) {
                    @Override
                    public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
                        // Stored UserBean rows are deleted before the new bean is saved, so
                        // earlier logins' data is removed first.
                        dbDeleteAll(UserBean.class);
                        dbSave(bean);
                        // onLoad clears every key written here.
                        SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        Log.d("cqy",bean.toString());
                        editor.putString("User_name",bean.getName());
                        editor.putString("User_score",bean.getScore());
                        editor.putString("User_nickname",bean.getNickname());
                        editor.putString("realName",bean.getRealName());
                        editor.putString("idCard",bean.getIdCard());
                        editor.putInt("User_sex",bean.getGender());
                        editor.putString("User_tel",bean.getMobile());
                        editor.putString("access_token", bean.getAccess_token());
                        editor.putString("User_img", bean.getImg());
                        // The numeric id is stored as a string, so readers must use getString for
                        // "User_id", while "User_sex" is an int.
                        editor.putString("User_id",String.valueOf(bean.getId()));
                        // commit writes synchronously, so the values are on disk before the screen
                        // is left.
                        editor.commit();

                        SharedPreferences sp1 = getSharedPreferences("SettingConfig", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp1.edit();
                        // The token is written to both preference files, so code reading either
                        // one sees the new session.
                        edit.putString(MyKey.SP_KEY_ACCESS_TOKEN,bean.getAccess_token());
                        edit.commit();
                        int tag = sp1.getInt("tag",0);
                        //                跳转页面标识 from 需要带value 值  且不为 默认登录页
                        if (from != null && from.equals("cart")) {
                            Intent intent = new Intent(This, RootGroupActivity.class);
                            intent.putExtra("TAG",0);
                            startActivity(intent);
                        }

                        finish();
                    }
                });
            }
        });
        forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginModuleActivity.this,clsChangePassword);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onLoad() {


        // The display size and density are read here but not used below.
        DisplayMetrics metric = new DisplayMetrics();
        LoginModuleActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 宽度（PX）
        int height = metric.heightPixels;  // 高度（PX）
        float density = metric.density;  // 密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 密度DPI（120 / 160 / 240）


//        清除SharedPreference
        SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        // The token is set to an empty string, not removed, so readers of this key get "" rather
        // than their default value.
        SharedPreferences sp1 = getSharedPreferences("SettingConfig", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp1.edit();
        edit.putString(MyKey.SP_KEY_ACCESS_TOKEN,"");
        edit.commit();
    }



    @Override
    public void onBackPressed() {
        // The base handling runs first, and then the "cart" case opens the root screen with TAG 0.
        super.onBackPressed();
        if (from != null && from.equals("cart")) {
            Intent intent = new Intent(This, RootGroupActivity.class);
            intent.putExtra("TAG", 0);
            startActivity(intent);

        }
        finish();
    }
    public void setCodes(Class<? extends CodesModuleActivity> clsCodes) {
        this.clsCodes = clsCodes;
    }

    public void setChangePassword(Class<? extends ChangePasswordActivity> clsChangePassword) {
        this.clsChangePassword = clsChangePassword;
    }

    /**
     * Stores a class in clsHome; nothing shown in this class reads it.
     */
    public void setClsHome(Class clsHome) {
        this.clsHome = clsHome;
    }
}

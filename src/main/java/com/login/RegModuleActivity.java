/*
 * Collects a password, its confirmation and a nickname, and posts the registration. onCreate reads
 * the phone and code extras only after setContentView has already run onInit, so onInit just binds
 * views. The click handler is wired later, from onPostCreate through onListener, and reads phone
 * and code when it posts.
 */
package com.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.iterater.ToolBar;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;

import zlin.lane.cb.ResultMdBean;

/**
 * Registration step two. Takes the phone number and the checked SMS code from CodesModuleActivity,
 * registers with a password and a nickname, then logs in through LoginModuleActivity.
 */
public class RegModuleActivity extends SectActivity {
    private EditText pwd, pwd_confirm, nickname;
    private Button submit;
    private String phone, code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_reg_module);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void onInit() {
        new ToolBar(this, "注册");
        pwd = (EditText) findViewById(R.id.et_pwd);
        pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        nickname = (EditText) findViewById(R.id.et_nickname);
        submit = (Button) findViewById(R.id.btn_reg);
    }

    @Override
    public void onListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty password, shorter than
                // 6, differs from the confirmation, then empty nickname. The password is not
                // trimmed, so spaces count; for example "12345 " passes the length test.
                final String password = pwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(RegModuleActivity.this, "密码不能为空哦!", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(RegModuleActivity.this, "密码不能少于6位哦!", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(pwd_confirm.getText().toString())) {
                    Toast.makeText(RegModuleActivity.this, "两次密码不一致哦!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(nickname.getText().toString().trim())) {
                    Toast.makeText(RegModuleActivity.this, "昵称不能为空哦!", Toast.LENGTH_SHORT).show();
                } else {
                    // The nickname is trimmed here too, matching its emptiness check; true asks
                    // httpPost to show its progress dialog while the request runs.
                    httpPost(HttpRequest.registUser(nickname.getText().toString().trim(), password, -1, null, phone, code, null), true, new ResultMdBean<UserBean>(UserBean.class) {
                        @Override
                        public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
                            // LoginModuleActivity logs in by itself when it gets both extras.
                            Intent intent = new Intent(RegModuleActivity.this, LoginModuleActivity.class);
                            intent.putExtra("username", phone);
                            // password is final so this anonymous callback can read it after the
                            // click handler has returned.
                            intent.putExtra("password", password);
                            startActivity(intent);
                            // Closing this screen takes the registration form off the back stack,
                            // so going back from the login screen skips it.
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoad() {
    }
}

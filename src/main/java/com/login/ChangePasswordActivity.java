/*
 * Drives a forgot-password screen: the user enters an 11-character phone number, requests an SMS
 * code, then submits the code with a new password. A successful code request starts a background
 * counter thread. That thread posts tick and finish messages to the main-thread handler, which
 * relabels and re-enables the send button; the thread and the handler share countDown. A
 * successful reset opens the login screen and closes this one. onListener uses the views that
 * onInit looks up, so onInit must run first.
 */
package com.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.iterater.ToolBar;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zlin.lane.cb.ResultMdJsonObject;
import zlin.lane.cb.ResultMdString;

public class ChangePasswordActivity extends SectActivity {
    protected Class<?> activity;
    private EditText phone_number, codes, pwd;
    private TextView send_codes;
    private ImageView showpwd;
    private Button submit;
    /**
     * Seconds left before another code may be requested. The counter thread decrements it, and the
     * handler reads it when drawing the label.
     */
    private int countDown = 60;
    /**
     * Null until the first code request succeeds. It is kept so a second request can see whether a
     * counter is still alive, and so onDestroy can stop it.
     */
    private Thread counter;
    public ChangePasswordActivity This = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_change_password);
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from sleep. Its catch returns, so no finish message is
        // posted after the screen is gone.
        if (counter != null)
            counter.interrupt();
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the view changes below run there and not on the counter thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1://    计时改变文字
                    send_codes.setEnabled(false);
                    send_codes.setText(countDown + "S");
                    break;
                case 2://    时间到改变文字
                    send_codes.setEnabled(true);
                    send_codes.setText("发送验证码");
                    break;
                case 0:
                    Toast.makeText(ChangePasswordActivity.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(ChangePasswordActivity.this, "输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void onInit() {
        new ToolBar(this,"忘记密码");
        phone_number = (EditText) findViewById(R.id.et_phone);
        send_codes = (TextView) findViewById(R.id.tv_sendcodes);
        codes = (EditText) findViewById(R.id.et_codes);
        showpwd = (ImageView) findViewById(R.id.iv_loogpwd);
        pwd = (EditText) findViewById(R.id.et_pwd);
        submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void onListener() {
        send_codes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodes(v);
            }
        });
        showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected state doubles as the visibility flag: selected means the password is
                // shown as plain text, and each click flips it.
                if (v.isSelected()) {
                    showpwd.setSelected(false);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showpwd.setSelected(true);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> params = new HashMap<>();
                params.put("mobile",phone_number.getText().toString());
                params.put("password",pwd.getText().toString());
                params.put("code",codes.getText().toString());
                // The phone, code and password are sent untrimmed. On success the server message
                // is shown, the login screen opens, and this activity finishes.
                httpPost(HttpRequest.resetPassword(phone_number.getText().toString(),codes.getText().toString(),pwd.getText().toString()), true,new ResultMdJsonObject(){
                    @Override
                    public void success_jsono(int code, String msg, JSONObject jsono, boolean progEnable) {
                        showText(msg);
                        startActivity(LoginModuleActivity.class);
                        finish();
                    }
                });
            }
        });
    }



    @Override
    public void onLoad() {}

    public void sendCodes(View view) {
        // The length must be exactly 11, counted on the untrimmed text, so " 13800000000" (12
        // characters) is rejected even though the trimmed value sent would be 11.
        if (phone_number.getText().length() < 11 || phone_number.getText().length() > 11) {
            Toast.makeText(this, "请正确输入手机号！", Toast.LENGTH_SHORT).show();
        } else {
            // The second argument to sendCode is 2 here, while the registration screen passes 1.
            httpPost(HttpRequest.sendCode(phone_number.getText().toString().trim(), 2), true,new ResultMdString(){
                @Override
                public void success_string(int code, String msg, String result, boolean progEnable) {
                    // Each pass sleeps 1 s, posts a tick, then decrements. That gives 60 ticks
                    // over about 60 s. One counter runs at a time; leaving the screen interrupts
                    // it, and it ends.
                    if (counter != null && counter.isAlive())
                        return;
                    counter = new Thread() {
                        @Override
                        public void run() {
                            while (countDown > 0) {
                                try {
                                    sleep(1000);    //睡眠1s
                                    handler.sendEmptyMessage(1);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                countDown--;
                            }
                            // The reset only happens when the loop runs out. An interrupt returns
                            // early and leaves countDown at whatever value it had reached.
                            countDown = 60;
                            handler.sendEmptyMessage(2);
                        }

                    };
                    counter.start();
                }
            });
        }
    }
    public void codesNext(View view){
        // The code is verified with trimmed values, but the untrimmed phone and code are what get
        // passed on as the "phone" and "code" extras to RegModuleActivity.
        httpPost(HttpRequest.checkCode(phone_number.getText().toString().trim(),codes.getText().toString().trim()),true,new ResultMdString(){
            @Override
            public void success_string(int code, String msg, String result, boolean progEnable) {
                Intent intent = new Intent(ChangePasswordActivity.this,RegModuleActivity.class);
                intent.putExtra("phone",phone_number.getText().toString());
                intent.putExtra("code",codes.getText().toString());
                startActivity(intent);
                finish();

            }
        });

    }
}

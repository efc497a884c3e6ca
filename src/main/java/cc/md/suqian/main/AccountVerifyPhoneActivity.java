/*
 * Collects a phone number, asks the server to text a verification code, then checks the entered
 * code and opens the next screen. The int extra "code", read in initialHeader, sets the title and
 * the type sent to HttpRequest.sendCode: 3 stays 3, 4 becomes 2 and anything else becomes 1. It
 * also picks the next screen, FindPasswordActivity for 3 or 4 and AccountFullActivity otherwise.
 * After a successful send, mHandler runs a 60-second countdown on the send button through the
 * shared field cont, and clicks on that button do nothing while cont is above zero.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.util.HttpRequest;

import zlin.lane.cb.ResultMdString;

public class AccountVerifyPhoneActivity extends SectActivity {
    private EditText et_phone;//手机号码
    private EditText et_number;//验证码
    private Button btn_code;//发送验证码
    private Button btn_next;//下一步
    /**
     * Seconds left in the resend countdown; zero or below means the send button works again.
     */
    private int cont = 0;

    private static final int CONT_TIME = 1;
    private static final int SENDMSG = 2;
    /**
     * Flow type taken from the launching intent; it is 0 when the extra is absent, which falls
     * into the registration branch.
     */
    private int code = 0;

    /**
     * Both message kinds are handled on the main thread, so the button can be updated directly
     * here.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case CONT_TIME:
                    // Countdown trace: SENDMSG sets cont to 60 and posts CONT_TIME at once. Each
                    // CONT_TIME shows the current value, decrements it and reposts itself after
                    // 1000 ms, so the label runs 60, 59 … 1. The next tick, with cont at 0, resets
                    // the button.
                    if (cont <= 0) {
                        btn_code.setText("");
                        btn_code.setBackgroundResource(R.drawable.btn_bg_recieve);
                        removeMessages(CONT_TIME);
                    } else {
                        btn_code.setText(String.format("重新获取(%d秒)",cont));
                        btn_code.setBackgroundResource(R.drawable.bg_recieve_t);
                        cont--;
                        mHandler.sendEmptyMessageDelayed(CONT_TIME, 1000);
                    }

                    break;

                case SENDMSG:
                    // Starts a fresh countdown each time a code request succeeds.
                    cont = 60;
                    btn_code.setText(String.format("重新获取(%d秒)",cont));
                    btn_code.setBackgroundResource(R.drawable.bg_recieve_t);
                    sendEmptyMessage(CONT_TIME);

                default:

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify_phone);
        getID();

    }

    private void getID() {
        btn_code = (Button) findViewById(R.id.btn_check);
        btn_next = (Button) findViewById(R.id.btn_next);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_number);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title,
                                 Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        // Read here and used later by the click handlers and by onLoad.
        code = getIntent().getIntExtra("code", 0);
        Log.d("cqy", "==code=>" + code);

        if (code == 3) {
            btn_title.setText("修改密码");
        } else if (code == 4) {
            btn_title.setText("找回密码");
        } else {
            btn_title.setText("注册");
        }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onListener() {
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Blocks a second request while a countdown is still running.
                if (cont <= 0) {
                    if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                        showText("请输入手机号");
                    } else {
                        btn_code.setBackgroundResource(R.drawable.btn_bg_recieve);
                        // Maps the flow to the request type: code 3 sends 3, code 4 sends 2, any
                        // other value sends 1.
                        String url = HttpRequest.sendCode(et_phone.getText().toString().trim(), code == 3 ? 3 : code == 4 ? 2 : 1);
                        httpPost(url, true, new ResultMdString() {
                            @Override
                            public void success_string(int code, String msg, String result, boolean progEnable) {
                                // The countdown starts only after the server answers, not at the
                                // click.
                                mHandler.sendEmptyMessage(SENDMSG);
                            }
                        });
                    }
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = HttpRequest.checkCode(et_phone.getText().toString().trim(),
                        et_number.getText().toString().trim());
                httpPost(url, true, new ResultMdString() {

                    @Override
                    public void success_string(int code, String msg, String result, boolean progEnable) {
                        // Inside this callback the parameter code hides the field, so the flow
                        // type must be read through the outer instance.
                        if (AccountVerifyPhoneActivity.this.code == 3 | AccountVerifyPhoneActivity.this.code == 4) {
                            Intent intent = new Intent(This, FindPasswordActivity.class);
                            intent.putExtra("motion", AccountVerifyPhoneActivity.this.code);
                            // Only the recovery flow (4) forwards the phone number and the entered
                            // code; the change-password flow (3) passes just motion.
                            if (AccountVerifyPhoneActivity.this.code == 4) {
                                intent.putExtra("mobile", et_phone.getText().toString().trim());
                                intent.putExtra("code", et_number.getText().toString().trim());
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(This, AccountFullActivity.class);
                            intent.putExtra("mobile", et_phone.getText().toString().trim());
                            intent.putExtra("code", et_number.getText().toString().trim());
                            startActivity(intent);
                        }
                        // Closes this screen, so Back from the next step does not return here.
                        finish();
                    }

                });
            }
        });

    }

    @Override
    public void onLoad() {

        if (code == 3) {
            et_phone.setHint("请输入注册手机号");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks, so none touch the button after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }
}

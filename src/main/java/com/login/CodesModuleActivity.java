/*
 * Runs the first step of registration. It loads an image captcha, sends an SMS code once a phone
 * number and the captcha text are given, then verifies that code and hands the phone and code on
 * to the registration activity. A 60-second CountDownTimer, started only after the SMS request
 * succeeds, blocks re-sending and shows the seconds left. mCurrentImgVcodeFileName links each
 * captcha image to the SMS request that uses it.
 */
package com.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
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

import zlin.lane.cb.ResultMdString;

public class CodesModuleActivity extends SectActivity {
    private EditText phone_number,codes,mImgVcodeEdit;
    private ImageView mImgVcode;
    private static final String TAG = "CodesModuleActivity";
    /**
     * Public so a caller can swap which registration activity opens after the code is verified.
     */
    public Class<? extends RegModuleActivity> regCls = RegModuleActivity.class;
    private TextView send_codes,tv_agreement;
    private CheckBox iv_deal;
    private int countDown = 60;
    private CodesModuleActivity This = this;
    private TimerCount timer;
    /**
     * Identifier of the captcha image now shown, sent back with the SMS request. It stays null
     * until the first captcha load returns a non-empty result.
     */
    private String mCurrentImgVcodeFileName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_codes_module);
    }

    @Override
    public void onInit() {
        new ToolBar(this,"注册");
        phone_number = (EditText) findViewById(R.id.et_phone);
        send_codes = (TextView) findViewById(R.id.et_gaincodes);
        iv_deal= (CheckBox) findViewById(R.id.iv_deal);
        codes = (EditText) findViewById(R.id.et_codes);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        // 60,000 ms total with a 1,000 ms interval gives roughly one label update per second for a
        // minute.
        timer = new TimerCount(60*1000,1000);
        mImgVcode = (ImageView)findViewById(R.id.et_vcode_img);
        mImgVcodeEdit = (EditText) findViewById(R.id.et_vcode_type);
        // Tapping the captcha image fetches a fresh one, replacing both the picture and the stored
        // identifier.
        mImgVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgVcode();
            }
        });
    }

    @Override
    public void onListener() {

    }

    @Override
    public void onLoad() {

        send_codes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone_number.getText().toString();
                // Patterns.PHONE with matches() accepts only text that is a phone-like number
                // as a whole, as it is sent: trimmed.
                if (!Patterns.PHONE.matcher(number.trim()).matches()) {
                    Toast.makeText(CodesModuleActivity.this, "请正确输入手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    String imgVcode = mImgVcodeEdit.getText().toString();
                    if(TextUtils.isEmpty(imgVcode)){
                        Toast.makeText(CodesModuleActivity.this, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
                    }else{
                        // The second argument to sendCode is 1 here, and the captcha text travels
                        // with the identifier of the image it was read from. The timer starts only
                        // on success, so a failed request leaves the button usable.
                        httpPost(HttpRequest.sendCode(number.trim(), 1,imgVcode,mCurrentImgVcodeFileName), true, new ResultMdString() {
                            @Override
                            public void success_string(int code, String msg, String result, boolean progEnable) {
                                timer.start();
                            }
                        });
                    }


                }

            }
        });


        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Loads the first captcha as soon as the screen is set up, so mCurrentImgVcodeFileName is
        // normally filled before the user can send.
        getImgVcode();
    }

    private void getImgVcode(){
        httpGet(HttpRequest.getImgVode(), false, new ResultMdString() {
            @Override
            public void success_string(int code, String msg, String result, boolean progEnable) {
                // An empty result is ignored, which keeps the previous identifier and image in
                // place.
                if(!TextUtils.isEmpty(result)){
                    mCurrentImgVcodeFileName = result;
                    // The image URL is the base URL plus "/barcode/" plus the returned identifier,
                    // with default_80 shown until the image loads.
                    imageLoad(mImgVcode, HttpRequest.BASE_URL + "/barcode/" + result, R.drawable.default_80);
                }

            }
        });
    }

    public void codesNext(View view) {
        // Checks run in order (agreement, then phone, then code), and only the first failure is
        // shown. The phone is only checked for emptiness here, not against the pattern used by the
        // send button.
        if (!iv_deal.isChecked()){
            Toast.makeText(this,"需要同意我们的协议才可以注册哦!",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(phone_number.getText())){
            Toast.makeText(this,"手机号不能为空哦!",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(codes.getText())){
            Toast.makeText(this,"验证码不能为空哦!",Toast.LENGTH_SHORT).show();
        }else {
            Map<String,String> params = new HashMap<>();
            params.put("mobile",phone_number.getText().toString());
            params.put("code",codes.getText().toString());
            httpPost(HttpRequest.checkCode(phone_number.getText().toString().trim(),codes.getText().toString().trim()), true, new ResultMdString() {
                @Override
                public void success_string(int code, String msg, String result, boolean progEnable) {
                    Intent intent = new Intent(CodesModuleActivity.this,regCls);
                    intent.putExtra("phone",phone_number.getText().toString());
                    intent.putExtra("code",codes.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Stops further ticks, so the timer no longer updates the label of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    class TimerCount extends CountDownTimer{

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            send_codes.setClickable(false);
            send_codes.setText("剩余"+millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // The label and clickability are restored together, so a new code can be requested.
            send_codes.setText("获取验证码");
            send_codes.setClickable(true);
        }
    }

}

/*
 * Lets the user replace the account's phone number. Requesting a code sends an SMS request and
 * starts a 60-second countdown on the code button, driven by `mHandler` messages that reschedule
 * themselves once a second. While the countdown runs, further code requests are ignored. "Next"
 * submits the number and the typed code with the stored access token. On success the screen
 * closes; otherwise the login screen is opened.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.login.LoginModuleActivity;

import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdString;

/*
 * 修改手机号码
 */
public class ChangePhoneActivity extends SectActivity {
	/**
	 * `et_code` is bound to the `et_number` view, not to a view named after "code".
	 */
	private EditText et_phone,et_code;
	private Button btn_code,btn_next;
	/**
	 * Holds the number captured when a code was last requested. `remobile` prefers it over the
	 * current field text, so editing the number after requesting a code still submits the earlier
	 * number.
	 */
	private String mobile;
	//用来存储验证码倒计时用
	private int cont=0;
	/**
	 * Handler message for a countdown tick; each tick either shows the remaining seconds or, at
	 * zero, resets the button.
	 */
	private static final int CONT_TIME=1;
	/**
	 * Handler message that starts a new 60-second countdown.
	 */
	private static final int SENDMSG=2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		getID();
	}

	private void getID() {
		btn_code=(Button) findViewById(R.id.btn_check);
		btn_next=(Button) findViewById(R.id.btn_next);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_code=(EditText) findViewById(R.id.et_number);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("修改手机号码");
		
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onListener() {
		//获取验证码点击事件
		btn_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
					showText("请输入手机号");
				}else{
					//判断是否已经开始发送验证码,如果已经开始发送验证码，就不能在点击按钮了
					if(cont<=0){
						//获取手机号码
						String phone = et_phone.getText().toString().trim();
						mobile = phone;
						//恢复按钮背景
						btn_code.setBackgroundResource(R.drawable.btn_bg_recieve);
						// The countdown starts before the request is posted, and the empty success
						// callback means it runs whatever the server replies.
						mHandler.sendEmptyMessage(SENDMSG);
						httpPost(HttpRequest.sendCode(mobile,3), true,new ResultMdString() {
							@Override
							public void success_string(int code, String msg, String result, boolean progEnable) {
								
							}
						});
					}
				}
			}
		});
		//下一步事件
		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
					showText("请输入手机号");
				}else if(TextUtils.isEmpty(et_code.getText().toString().trim())){
					showText("请输入验证码");
				}else{
					remobile(mobile != null ? mobile : et_phone.getText().toString().trim());
				}
			}

		});
	}
	
	@Override
	public void onLoad() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed ticks so no tick touches the button after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}


	//收验证码倒计时用
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case CONT_TIME:
					// Reached after the last decrement. For example, `cont` goes 60 → 59 → … → 1 →
					// 0 over 60 one-second ticks, and then the button text is cleared.
					if(cont<=0){
						btn_code.setText("");
						btn_code.setBackgroundResource(R.drawable.btn_bg_recieve);
						removeMessages(CONT_TIME);
					}else{
						btn_code.setText(String.format("重新获取(%d秒)", cont));
						btn_code.setBackgroundResource(R.drawable.bg_recieve_t);
						// The value is shown before it is decremented, so the label reads 60 first
						// and 1 last.
						cont--;
						mHandler.sendEmptyMessageDelayed(CONT_TIME, 1000);
					}
					break;
				case SENDMSG:
					cont=60;
					btn_code.setText(String.format("重新获取(%d秒)", cont));
					btn_code.setBackgroundResource(R.drawable.bg_recieve_t);
					// Fires the first tick immediately; that tick shows 60 again and then
					// decrements.
					sendEmptyMessage(CONT_TIME);
					break;
				default:
					break;
			}
		};
	};
	
	//修改手机
	private void remobile(String mobile) {
		SharedPreferences sp = getSharedPreferences("SettingConfig", MODE_PRIVATE);
		// Missing token yields an empty string, which is still sent to the server.
		String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
		
		httpPost(HttpRequest.remobile(access_token,mobile,et_code.getText().toString().trim()) , true, new ResultMdBean<UserBean>(UserBean.class) {
			@Override
			public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
				// Only code 1 counts as success. Any other code shows the server message and opens
				// the login screen without finishing this one.
				if(code==1){
					showText(msg);
					finish();
				}else{
					showText(msg);
					Intent intent =new Intent(This,LoginModuleActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
}

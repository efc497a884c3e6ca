/*
 * Login screen that checks the entered username and password, posts them, and on success replaces
 * the stored user record. It writes the profile fields to the UserConfig preferences and the
 * access token to SettingConfig, then closes. A remember-password flag kept through SPUtils
 * decides whether onCreate refills both fields and whether onPause saves them or blanks the stored
 * password. The onLoad hook empties UserConfig and blanks the stored token. When the "from" extra
 * is "cart", the header back button, the hardware back key and a successful login each open
 * RootGroupActivity with TAG 0 before finishing.
 */
package cc.md.suqian.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.custom.MaterialButton;
import cc.md.suqian.custom.MaterialEditText;
import cc.md.suqian.custom.MaterialRadioButton;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;
import cc.md.suqian.util.SPUtils;

import zlin.lane.cb.ResultMdBean;

public class AccountLoginActivity extends SectActivity {
	private MaterialButton btn_sign;
	private MaterialEditText et_username;
	private MaterialEditText et_password;
	private CheckBox btn_code;
	private MaterialRadioButton login_remeber;
	
	private TextView tv_forget;
	/**
	 * Value of the "from" extra; only the string "cart" changes behaviour, and null or any other
	 * value just finishes.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);
		from = getIntent().getStringExtra("from");
		getID();
		
		//设置记住密码情况
		refreshRememberPwdImage();
		
		//刷新登录用户信息
		if(SPUtils.getBoolean(This, MyKey.SP_KEY_ISREMPWD)){
			et_username.setText(SPUtils.getString(This, MyKey.SP_KEY_USERNAME));
			et_password.setText(SPUtils.getString(This, MyKey.SP_KEY_PWD));
		}
	}

	private void getID() {
		et_username = (MaterialEditText) findViewById(R.id.et_username);
		et_password = (MaterialEditText) findViewById(R.id.et_password);
		btn_sign = (MaterialButton) findViewById(R.id.btn_sign);
		btn_code = (CheckBox) findViewById(R.id.btn_code);
		login_remeber = (MaterialRadioButton) findViewById(R.id.radio);
		tv_forget = (TextView) findViewById(R.id.tv_find);
		
		//请求焦点
		et_username.requestFocus();
		et_username.requestFocusFromTouch();
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("登 录");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("注册");
		btn_right.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		btn_right.setTextColor(Color.RED);
		btn_right.setTextSize(18);
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AccountVerifyPhoneActivity.class);
			}
		});
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (from != null && from.equals("cart")) {
					Intent intent = new Intent(This, RootGroupActivity.class);
					intent.putExtra("TAG", 0);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onListener() {
		login_remeber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored flag instead of reading the radio's checked state, then redraws
				// the icon from that stored value, so the preference alone decides the toggle's
				// look.
				if(SPUtils.getBoolean(This, MyKey.SP_KEY_ISREMPWD)){
					SPUtils.putBoolean(This, MyKey.SP_KEY_ISREMPWD, false);
				}else {
					SPUtils.putBoolean(This, MyKey.SP_KEY_ISREMPWD, true);
				}
				refreshRememberPwdImage();
			}
		});

		btn_sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dologin();
			}
		});
		tv_forget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(This, AccountVerifyPhoneActivity.class);
				// Opens the same verify-phone screen as registration, but with the int extra
				// "code" set to 4 for the forgotten-password path.
				intent.putExtra("code", 4);
				startActivity(intent);
			}
		});
		btn_code.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// With remembering off, only the password is blanked, and the last saved username stays in
		// SPUtils.
		if(SPUtils.getBoolean(This, MyKey.SP_KEY_ISREMPWD)){
			SPUtils.putString(This, MyKey.SP_KEY_USERNAME, et_username.getText().toString().trim());
			SPUtils.putString(This, MyKey.SP_KEY_PWD, et_password.getText().toString().trim());
		}else {
			SPUtils.putString(This, MyKey.SP_KEY_PWD, "");
		}
	}


	@Override
	public void onLoad() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		// 初始化数据
		SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.clear();
		edit.commit();

		SharedPreferences spS = getSharedPreferences("SettingConfig", MODE_PRIVATE);
		Editor editS = spS.edit();
		editS.putString(MyKey.SP_KEY_ACCESS_TOKEN,"");
		editS.commit();

	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void dologin() {
		String et1 = et_username.getText().toString().trim();
		String et2 = et_password.getText().toString().trim();
		// Checks run in order: a blank username shows a dialog, while a blank password or one
		// shorter than 6 characters sets an error on the password field. For example, "abc12" (5
		// characters) is rejected and "abc123" (6) is sent.
		if (isBlank(et1)) {
			showAlertDialog("用户名不能为空");
		} else if (isBlank(et2)) {
			et_password.setError("密码不能为空 ！");
		} else if (et2.length() < 6) {
			et_password.setError("密码必须大于6位 ！");
		} else {
			httpPost(HttpRequest.login(et1, et2), true, new ResultMdBean<UserBean>(UserBean.class) {
				@Override
				public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
					//删除UserBean
					dbDeleteAll(UserBean.class);
					//保存新数据
					dbSave(bean);

					SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
					Editor edit = sp.edit();
					Log.d("cqy", bean.toString());
					edit.putString("User_name", bean.getName());
					edit.putString("User_nickname", bean.getNickname());
					edit.putString("realName", bean.getRealName());
					edit.putString("idCard", bean.getIdCard());
					edit.putInt("User_sex", bean.getGender());
					edit.putString("User_tel", bean.getMobile());
					// The token goes both here, as access_token in UserConfig, and below under
					// SP_KEY_ACCESS_TOKEN in SettingConfig, the key that onLoad blanks.
					edit.putString("access_token", bean.getAccess_token());
					edit.putString("User_img", bean.getImg());
					edit.putString("User_score", bean.getScore());
					edit.putString("User_id", String.valueOf(bean.getId()));
					// 提交数据
					edit.commit();
					//登录信息
					SharedPreferences spS = getSharedPreferences("SettingConfig", MODE_PRIVATE);
					Editor editS = spS.edit();
					editS.putString(MyKey.SP_KEY_ACCESS_TOKEN,bean.getAccess_token());
					editS.commit();
					spS.getInt("tag",0);

					if (from != null && from.equals("cart")) {
						Intent intent = new Intent(This, RootGroupActivity.class);
						intent.putExtra("TAG", 0);
						startActivity(intent);
					}
					finish();
				}
			});
		}
	}
	
	private void refreshRememberPwdImage(){
		if(SPUtils.getBoolean(this, MyKey.SP_KEY_ISREMPWD)){
			login_remeber.setButtonDrawable(R.drawable.icon_remeber);
		}else {
			login_remeber.setButtonDrawable(R.drawable.icon_remeber_no);
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so a held key does not open the root screen
		// repeatedly; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (from != null && from.equals("cart")) {
				Intent intent = new Intent(This, RootGroupActivity.class);
				intent.putExtra("TAG", 0);
				startActivity(intent);
			}
			finish();
		}

		return false;
	}



}

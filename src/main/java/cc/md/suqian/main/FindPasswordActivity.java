/*
 * Handles two password flows, selected by the "motion" extra. Motion 3 changes the password using
 * the old password and the stored access token. Motion 4 resets it using the "mobile" and "code"
 * extras, with the first field acting as a confirmation. `initialHeader` reads the extras, and
 * `doSave` validates the fields and sends the matching request. Both flows send the user to the
 * login screen afterward.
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

import zlin.lane.cb.ResultMdJsonObject;

/**
 * 修改密码界面
 */
public class FindPasswordActivity extends SectActivity {
	private EditText et_old_password, et_new_password;
	private ImageView iv_password_delete_old, iv_password_delete_new;
	private Button btn_password_submit;
	private String mobile;
	/**
	 * Only 3 and 4 lead to a request; any other value, including the default 0, makes a valid
	 * submit do nothing.
	 */
	private int motion;
	/**
	 * A verification code received through the intent. It is shadowed by the callback parameter
	 * `code` inside `doSave`'s response handlers.
	 */
	private String code;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		getID();
	}

	private void getID() {
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		iv_password_delete_old = (ImageView) findViewById(R.id.iv_password_delete_old);
		iv_password_delete_new = (ImageView) findViewById(R.id.iv_password_delete_new);
		btn_password_submit = (Button) findViewById(R.id.btn_password_submit);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("修改密码");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);

		Intent intent = getIntent();
		// Extras are read during header setup, so they are set before any click can call `doSave`.
		if (intent != null) {
			motion = intent.getIntExtra("motion", 0);
			mobile = intent.getStringExtra("mobile");
			code = intent.getStringExtra("code");
		}
	}

	@Override
	public void onListener() {
		// Links each clear icon to its password field.
		EditTextUtils.etDel(et_new_password, iv_password_delete_new);
		EditTextUtils.etDel(et_old_password, iv_password_delete_old);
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
	
	/**
	 * 判断信息是否合理 
	 */
	public void doSave() {
		String oldStr = et_old_password.getText().toString().trim();
		String newStr = et_new_password.getText().toString().trim();
		if (TextUtils.isEmpty(oldStr)) {
			showText("旧密码不能为空");
		} else if (newStr.length() < 4) {
			Toast.makeText(This, "新密码不足4位，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (newStr.length() > 18) {
			showText("新密码长度超过18位！");
		} else if (motion == 3) {
			SharedPreferences sp = getSharedPreferences("SettingConfig", MODE_PRIVATE);
			// A missing token is sent as an empty string.
			String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
			httpPost(HttpRequest.rePassword(access_token, oldStr, newStr), true, new ResultMdJsonObject() {
				@Override
				public void success_jsono(int code,String msg, JSONObject jsono , boolean progEnable) {
					// On code 1 the user goes to login and this screen closes. On other codes
					// login opens, but this screen stays in the back stack.
					if(code==1){
						showText(msg);
						startActivity(LoginModuleActivity.class);
						finish();
					}else{
						showText(msg);
						Intent intent =new Intent(This,LoginModuleActivity.class);
						startActivity(intent);
					}
				}
			});
		} else if (motion == 4) {
			// In the reset flow both fields must hold the same new password, so the "old" field
			// works as a confirmation box.
			if (!oldStr.equals(newStr)) {
				showText("两次密码不一致");
			} else {
				// This uses the `code` field from the intent; the response `code` only exists
				// inside the callback.
				httpPost(HttpRequest.resetPassword(mobile, code, newStr), true, new ResultMdJsonObject() {
					@Override
					public void success_jsono(int code,String msg, JSONObject jsono , boolean progEnable) {
						// The reply code is not checked, so the user is sent to login whatever the
						// server returns.
						showText(msg);
						startActivity(LoginModuleActivity.class);
						finish();
					}
				});
			}
		}
	}

}

/*
 * Collects feedback text and submits it. onCreate binds the text field and wires the header's
 * right button, which initialHeader styles as the red "submit" action. On click, blank text is
 * rejected with a prompt. Otherwise the stored access token and the text go to
 * HttpRequest.userSay. A response code of 1 shows the server message and closes the screen, and
 * any other code opens the login screen.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.md.base.SectActivity;
import cc.md.suqian.util.HttpRequest;

import com.login.LoginModuleActivity;

import zlin.lane.cb.ResultMdString;

public class SettingFeedActivity extends SectActivity {

	EditText et_content;
	
	private String		content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setingfeed);
		
		et_content = (EditText) findViewById(R.id.et_content);
		
		// Submitting is wired here through the header's right button, not in onListener, which
		// stays empty.
		initSubmit();
	}
	

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,	Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("意见反馈");
		
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		btn_right.setTextColor(Color.RED);
		btn_right.setTextSize(17.5f);
		btn_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	};
	
	@Override
	public void onInit() {
		super.onInit();
		
		
	}
	
	@Override
	public void onLoad() {
		
	}
	
	@Override
	public void onListener() {

	}

	@Override
	public void btnClick(View view) {

	}
	
	private void initSubmit(){
		
		final SharedPreferences sp_user = getSharedPreferences("UserConfig", MODE_PRIVATE);
		
		getHeaderRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The token is read at click time, so a login finished after this screen opened is
				// still used. A missing token becomes an empty string and is still sent.
				String access_tocken = sp_user.getString("access_token", "");
				content = et_content.getText().toString();
				
				// isBlank comes from the base class. When it holds, no request is made and the
				// screen stays open.
				if(isBlank(content)){
					showText("请输入反馈意见！");
					return;
				}else{
					
					httpPost(HttpRequest.userSay(access_tocken, content), true, new ResultMdString() {
						
						@Override
						public void success_string(int code, String msg, String result, boolean fromCache) {
							// Any code other than 1 is treated as needing login, and no message is
							// shown. The screen is not finished, so the typed feedback stays in
							// the field.
							if(code==1){
								showText(msg);
								finish();
							}else{
								Intent intent=new Intent(This,LoginModuleActivity.class);
								startActivity(intent);
							}
						}
					});
				}
			}
		});
		
	}
	
	
	

}

/*
 * Base activity for the app's screens. It binds a shared header bar, offers helpers that inflate
 * dialogs and list headers and footers, turns the server's JSON envelope into ConnBack objects,
 * and reads and writes the session id and login flag. onInit looks up the header views and hands
 * them to initialHeader, which wires the left button to finish the activity. The three response
 * parsers differ only in how they report a failure: an alert dialog, showText, or nothing beyond
 * showError. Login state lives in the UserInfo singleton under the keys "SID" and "islogin", the
 * same keys SectFragment uses, so both see one session.
 */
package cc.md.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.md.suqian.main.R;

import org.json.JSONObject;

import zlin.base.BaseActivity;

public abstract class SectActivity extends BaseActivity{
	private final String mPageName = "suqian";
	private LinearLayout header_layout;
	private Button btn_left;
	private Button btn_title;
	private Button btn_right;
	/**
	 * Looks the header views up in the current layout, so it only finds them once the content view
	 * is set. A layout without them leaves these fields null, and initialHeader guards only the
	 * left button against that.
	 */
	public void onInit() {
		header_layout = (LinearLayout)findViewById(R.id.header_layout_view);
		btn_left = (Button)findViewById(R.id.header_btn_left);
		btn_title = (Button)findViewById(R.id.header_btn_title);
		btn_right = (Button)findViewById(R.id.header_btn_right);
		initialHeader(btn_left, btn_title, btn_right);
	}
	
	public LinearLayout getHeaderLayout(){
		return header_layout;
	}
	
	public Button getHeaderLeft(){
		return btn_left;
	}
	
	public Button getHeaderRight(){
		return btn_right;
	}
	
	public Button getHeaderCenter(){
		return btn_title;
	}
	
	/**
	 * Subclasses may override this to set up the title and right buttons. The left button is wired
	 * here to finish the activity, so an override that skips super loses that back behaviour.
	 */
	protected void initialHeader(Button btn_left,Button btn_title,Button btn_right) {
		animEnable(true,true);
		if(btn_left != null){
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	public void btnClick(View v) {}

	public void itemClick(AdapterView<?> parent, View view, int position,long id) {}

	public void itemLongClick(AdapterView<?> parent, View view, int position, long id) {}
	
	public Dialog newCustomDialog(int resourceId) {
		// The dialog is not cancelable, so neither the back key nor a touch outside closes it, and
		// the caller must dismiss it. Inflating with a null root drops the layout parameters
		// declared on the resource's root view.
		Dialog dialog = new Dialog(this, R.style.dialog_remove_edge);
		dialog.setCancelable(false);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(resourceId, null);
		dialog.setContentView(view);
		return dialog;
	}
	
	public LinearLayout newListFooter(){
		return (LinearLayout)((LayoutInflater) getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sect_listview_footer, null);
	}
	
	public LinearLayout newListHeader(){
		return (LinearLayout)((LayoutInflater) getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sect_listview_header, null);
	}
	
	/**
	 * Parses the standard response envelope. A parse failure goes to showError and then to the
	 * empty-data alert. A code of 0, which optInt also returns when "code" is missing, shows msg
	 * in an alert and returns null, and any other code returns a ConnBack. Example:
	 * {"code":1,"msg":"ok","result":"[]"} yields a ConnBack with code 1, while {"msg":"busy"}
	 * shows "busy" and returns null. Callers must null-check the result.
	 */
	public ConnBack isRespNullAndErrorMind(String response){
		ConnBack conn = null;
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
			showError(e);
		}
		if(jsono == null){
			showAlertDialog("返回的数据为空!");
		}else{
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			if(code == 0){
				showAlertDialog(msg);
			}else{
				conn = new ConnBack();
				conn.setCode(code);
				conn.setMsg(msg);
				conn.setResult(result);
				// Only this activity variant copies hotlist; the other parsers here and in
				// SectFragment leave it unset.
				conn.setHotlist(jsono.optString("hotlist"));
			}
		}
		return conn;
	}
	/**
	 * Follows the same rules as isRespNullAndErrorMind, but failures go through showText instead
	 * of an alert dialog, and hotlist is not copied.
	 */
	public ConnBack isRespNullAndErrorMindShowText(String response){
		ConnBack conn = null;
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
			showError(e);
		}
		if(jsono == null){
			showText("返回的数据为空!");
		}else{
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			if(code == 0){
				showText(msg);
			}else{
				conn = new ConnBack();
				conn.setCode(code);
				conn.setMsg(msg);
				conn.setResult(result);
			}
		}
		return conn;
	}
	/**
	 * Silent variant: a parse error still reaches showError, but an empty body or a code of 0 just
	 * returns null with no message.
	 */
	public ConnBack isRespNullAndErrorMindShowNone(String response){
		ConnBack conn = null;
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
			showError(e);
		}
		if(jsono != null){
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			if(code != 0){
				conn = new ConnBack();
				conn.setCode(code);
				conn.setMsg(msg);
				conn.setResult(result);
			}
		}
		return conn;
	}
	
	// 分享內容组件要注意格式是纯文字
	public void shareMessage(String msg) {
	    // Puts msg in EXTRA_TEXT of an implicit ACTION_SEND intent, so any app that accepts
	    // text/plain can receive it.
	    Intent intent = new Intent(); 
	    intent.setAction(Intent.ACTION_SEND); 
	    intent.addCategory(Intent.CATEGORY_DEFAULT); 
	    intent.setType("text/plain"); 
	    intent.putExtra(Intent.EXTRA_TEXT, msg); 
	    startActivity(intent); 
	}
	
	/**
	 * Session values sit in the UserInfo singleton rather than in this activity, so every activity
	 * and fragment that reads the same keys shares them.
	 */
	public String getSid(){
		return UserInfo.instance().getString("SID");
	}
	
	public boolean isLogin(){
		return UserInfo.instance().isBoolean("islogin");
	}
	public void setSid(String sid){
		UserInfo.instance().setString("SID", sid);
	}
	public void setLogin(boolean login){
		UserInfo.instance().setBoolean("islogin",login);
	}
	
	/**
	 * The lifecycle overrides below only forward to BaseActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

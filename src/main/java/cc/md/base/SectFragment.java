/*
 * Fragment counterpart of SectActivity, with the same header wiring, dialog and list header/footer
 * helpers, response parsers and session accessors. onInit finds the header views through
 * BaseFragment's findViewById and passes them to initialHeader, which makes the left button call
 * finish(). The parsers turn the server's JSON envelope into a ConnBack for non-zero codes and
 * report failures by an alert, by showText, or not at all. The session id and login flag are read
 * from and written to the UserInfo singleton under "SID" and "islogin", so state set here is also
 * seen by activities.
 */
package cc.md.base;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.md.suqian.main.R;

import org.json.JSONObject;

import zlin.base.BaseFragment;

public abstract class SectFragment extends BaseFragment{
	private LinearLayout header_layout;
	private Button btn_left;
	private Button btn_title;
	private Button btn_right;
	
	/**
	 * Needs the fragment's layout to be reachable through findViewById; any missing header view
	 * leaves its field null.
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
	 * This is an overridable hook; an override that skips super loses the left button's finish()
	 * binding.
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
		// Uses getContext() as the dialog's context. The dialog is non-cancelable, so the caller
		// must dismiss it.
		Dialog dialog = new Dialog(getContext(), R.style.dialog_remove_edge);
		dialog.setCancelable(false);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(resourceId, null);
		dialog.setContentView(view);
		return dialog;
	}
	
	public LinearLayout newListFooter(){
		return (LinearLayout)getLayoutInflater().inflate(R.layout.sect_listview_footer, null);
	}
	
	public LinearLayout newListHeader(){
		return (LinearLayout)getLayoutInflater().inflate(R.layout.sect_listview_header, null);
	}
	
	/**
	 * Follows the same envelope rules as the activity version. A parse failure or an empty body
	 * shows a fixed alert. A code of 0, which a missing "code" also gives, shows msg and returns
	 * null, and any other code returns a ConnBack. Unlike the activity version, hotlist is not
	 * copied.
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
			showAlertDialog("\u93c8\u5d85\u59df\u9363\u3128\u7e51\u9365\u70b4\u669f\u93b9\ue1c0\u654a\u7487\ufffd !");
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
			}
		}
		return conn;
	}
	/**
	 * Reports failures with showText instead of a dialog; success handling matches
	 * isRespNullAndErrorMind.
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
			showText("\u93c1\u7248\u5d41\u95bf\u6b12\ue1e4 !");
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
	 * Returns null with no message on an empty body or a code of 0; only a parse error reaches
	 * showError.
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
	    // Sends msg as plain text through an implicit ACTION_SEND intent.
	    Intent intent = new Intent(); 
	    intent.setAction(Intent.ACTION_SEND); 
	    intent.addCategory(Intent.CATEGORY_DEFAULT); 
	    intent.setType("text/plain"); 
	    intent.putExtra(Intent.EXTRA_TEXT, msg); 
	    startActivity(intent); 
	}
	
	/**
	 * These four accessors use the same UserInfo keys as SectActivity, so a login recorded in
	 * either is visible to both.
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
	
	@Override
	public void onResume() {
		super.onResume();
	}
}

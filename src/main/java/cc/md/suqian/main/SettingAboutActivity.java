/*
 * Shows the "about us" page. onCreate binds the layout's WebView, and initialHeader sets the title
 * and a back icon. onLoad then posts the about-us request and hands the returned string to
 * MinTool.webViewLoad, which shows it in that WebView.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;

import cc.md.base.SectActivity;
import cc.md.suqian.util.HttpRequest;

import zlin.lane.cb.ResultMdString;
import zlin.tools.MinTool;

public class SettingAboutActivity extends SectActivity {

	WebView webview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setingabout);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,	Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("关于我们");
		
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}
	
	@Override
	public void onInit() {
		super.onInit();
		
	}

	@Override
	public void onLoad() {
		
		// The false flag is passed to httpPost as the base class defines it. The callback fills
		// webview, so it relies on onCreate having bound that field first.
		httpPost(HttpRequest.aboutUs(), false, new ResultMdString() {
			
			@Override
			public void success_string(int code, String msg, final String result, boolean fromCache) {
				Log.d("cqy", "=========result==========?"+result);
				
				MinTool.webViewLoad(webview, result);
			}
		});
	}
	
	@Override
	public void onListener() {

	}

	@Override
	public void btnClick(View view) {

	}

	@Override
	public void itemClick(AdapterView<?> adapter, View arg1, int arg2, long arg3) {
	}

}

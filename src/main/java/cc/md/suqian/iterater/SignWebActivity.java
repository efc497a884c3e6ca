/*
 * Shows a web page in a WebView under a toolbar; subclasses override title and url to show other
 * pages.
 */
package cc.md.suqian.iterater;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.md.base.SectActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;

/**
 * 签到规则
 */
public class SignWebActivity extends SectActivity {

	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sq_act_web);
		// title() is called from onCreate, so overrides must not rely on state set up later.
		new ToolBar(this, title());
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void onListener() {

	}

	@Override
	public void onLoad() {
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url());
	}

	protected String title() {
		return "签到规则";
	}

	protected String url() {
		return HttpRequest.signRule();
	}
}

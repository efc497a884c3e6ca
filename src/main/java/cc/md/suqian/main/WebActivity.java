/*
 * Shows an activity page in a WebView, loading the URL held in the content of the MainNewBanner
 * passed under "bean". Links containing "detail" are not followed in the page. Their last path
 * segment is passed as goods_id to MallGoodsDetailActivity. Every other link loads in the same
 * WebView.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.MainNewBanner;

public class WebActivity extends SectActivity {

	WebView webview;
	private MainNewBanner bean;
	private String content;
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("活动信息");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_web);
		webview = (WebView) findViewById(R.id.webview);
		// The bean is read here and used in onLoad, so onLoad needs the "bean" extra to be
		// present.
		bean = (MainNewBanner) getIntent().getSerializableExtra("bean");
	}

	@Override
	public void onListener() {

	}

	@Override
	public void onLoad() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setWebChromeClient(new WebChromeClient());
		// The banner's content is used directly as the URL to load.
		webview.loadUrl(bean.getContent());
		webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 商品详情链接的最后一段作为商品id打开详情页
				if (!TextUtils.isEmpty(url) && url.contains("detail")) {
					// String.split drops trailing empty strings, so a path ending in detail/57 and
					// one ending in detail/57/ both give 57 as the goods id.
					String[] strs = url.split("/");
					Intent intent = new Intent(This, MallGoodsDetailActivity.class);
					intent.putExtra("goods_id", strs[strs.length-1]);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView that both branches handled the URL themselves.
				return true;
			}
		});
	}

}

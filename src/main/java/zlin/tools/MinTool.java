/*
 * Static helpers: copying a string map, and setting up a WebView and loading content into it.
 */
package zlin.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class MinTool {

	public static Map<String, String> mapClone(Map<String, String> map) {
		// A new HashMap, so later puts or removes on the copy leave the argument's map unchanged.
		return new HashMap<String, String>(map);
	}

	/** 开启 js，链接在本 WebView 内打开 */
	public static void webViewInit(WebView web) {
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.setWebViewClient(new WebViewClient());
	}

	/** 网址直接加载，否则当作 html 内容显示 */
	public static void webViewLoad(WebView web, String content) {
		if (content.startsWith("http://") || content.startsWith("https://"))
			web.loadUrl(content);
		else
			web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
}

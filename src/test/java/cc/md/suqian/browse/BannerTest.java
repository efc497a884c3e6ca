/*
 * Starts the app, waits for the three-page carousel and taps its pages by position. Page 0 must
 * open goods 12. Page 1 opens a web screen whose loaded page is fetched over HTTP to find a goods
 * link. The web client must intercept that link and open the goods, while a plain page link is
 * loaded in the view.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.WebActivity;

/** J6: tapping a home banner: a goods banner opens the goods, a page banner shows its page, whose goods links open the goods. */
public class BannerTest extends BrowseBase {

	/**
	 * Jumps without animation and lets 100 ms pass so the pager lays out its pages. The child
	 * whose left edge equals the pager's scroll offset is the page on screen, so that child is
	 * clicked.
	 */
	static void tapPage(ViewPager pager, int i) {
		pager.setCurrentItem(i, false);
		pass(100);
		for (int c = 0; c < pager.getChildCount(); c++)
			if (pager.getChildAt(c).getLeft() == pager.getScrollX())
				pager.getChildAt(c).performClick();
	}

	@Test
	public void bannersOpenGoodsOrTheirPage() throws Exception {
		RootGroupActivity main = AppStartTest.startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		waitFor("banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		tapPage(pager, 0);
		assertEquals("12", opened(main, MallGoodsDetailActivity.class).getStringExtra("goods_id"));

		tapPage(pager, 1);
		WebActivity web = start(WebActivity.class, opened(main, WebActivity.class));
		WebView view = (WebView) web.findViewById(R.id.webview);
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/f/d/spring.html", url);
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("雅培金装婴儿奶粉1段"));
		// Takes the first href containing detail; it is resolved against the page URL below, so a
		// relative link becomes absolute.
		Matcher link = Pattern.compile("href=\"([^\"]*detail[^\"]*)\"").matcher(page);
		assertTrue(link.find());
		// Returning true means the web client handles the goods link itself, by opening goods 1,
		// instead of loading it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new URL(new URL(url), link.group(1)).toString()));
		assertEquals("1", opened(web, MallGoodsDetailActivity.class).getStringExtra("goods_id"));
		// A link without detail is not taken over, so the view loads it and it becomes the last
		// loaded URL.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/f/d/beauty.html");
		assertEquals(server.baseUrl() + "/f/d/beauty.html", shadowOf(view).getLastLoadedUrl());
	}
}

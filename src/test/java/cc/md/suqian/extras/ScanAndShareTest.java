/*
 * Tests the scanner and the coupon web page. The scan test feeds CameraDevice pictures made by qr:
 * plain text is shown in the result field, no picture gives the not-found message, and a link
 * opens WebActivity and finishes the scanner; finally clears the picture so no other test inherits
 * it. couponPage signs in by token through UserConfig, opens the me tab's coupon row, checks the
 * loaded URL against HttpRequest.share and fetches that page from the server, so the coupon test
 * can compare what each user sees.
 */
package cc.md.suqian.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.md.suqian.bean.MainNewBanner;
import cc.md.suqian.iterater.ShareWebActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.ShaoMiaoActivity;
import cc.md.suqian.main.WebActivity;
import cc.md.suqian.util.HttpRequest;

import com.device.CameraDevice;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** J44 scanner, J45 coupon web page. */
public class ScanAndShareTest extends ExtrasBase {

	/**
	 * Encodes the text as a 240 by 240 QR matrix with UTF-8, so the Chinese text survives, then
	 * copies each cell into a black or white pixel of the bitmap.
	 */
	private static Bitmap qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++)
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		return b;
	}

	@Test
	public void scanShowsTextOpensLinksAndSaysWhenNothingFound() throws Exception {
		RootGroupActivity main = startApp();
		// Set before the scanner opens, because the result is read as soon as the screen appears,
		// without pressing the scan button.
		CameraDevice.setPicture(qr("宿迁特产 洋河蓝色经典"));
		try {
			main.findViewById(R.id.header_btn_left).performClick();
			ShaoMiaoActivity scan = next(main, ShaoMiaoActivity.class);
			TextView result = (TextView) scan.findViewById(R.id.tv_result);
			assertEquals("宿迁特产 洋河蓝色经典", result.getText().toString());

			// With no picture the scan button reports that no QR code was found.
			CameraDevice.setPicture(null);
			scan.findViewById(R.id.btn_scan).performClick();
			assertEquals("未发现二维码", result.getText().toString());

			// a fixed link, so the picture is the same on every run (with the stand-in's changing port, some do not decode)
			String link = "http://www.shop.example/service/goods/share?access_token=test-token";
			CameraDevice.setPicture(qr(link));
			scan.findViewById(R.id.btn_scan).performClick();
			// For a link the scanner starts WebActivity with a MainNewBanner whose content is the
			// link, and finishes itself.
			Intent web = shadowOf(scan).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(link, ((MainNewBanner) web.getSerializableExtra("bean")).getContent());
			assertTrue(scan.isFinishing());
		} finally {
			CameraDevice.setPicture(null);
		}
	}

	/** The page a signed-in user gets from the me tab's 我的优惠券 row. */
	private String couponPage(String token) throws Exception {
		// The token is written to UserConfig before the app starts, so the app runs signed in as
		// that user.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).edit().putString("access_token", token).commit();
		RootGroupActivity main = startApp();
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.layout_youhui).performClick();
		ShareWebActivity page = next(main, ShareWebActivity.class);
		// The WebView shadow only records the URL, so the test fetches the same URL itself to read
		// the page.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(HttpRequest.share(token), url);
		return get(url);
	}

	@Test
	public void couponPageShowsEachUsersOwnTickets() throws Exception {
		// The first user has one usable ticket and none of the second user's coupons.
		String mine = couponPage("test-token");
		assertTrue(mine, mine.contains("全场通用券 ¥10 满99使用 可使用"));
		assertFalse(mine.contains("新春红包"));

		// The second user has no tickets at first, so the page shows the empty message.
		String none = couponPage("test-token-2");
		assertTrue(none, none.contains("您还没有优惠券"));
		// Two tickets for user 2: coupon 4 with an end time already past and coupon 3 still valid
		// but used. The page labels them expired and used.
		server.insert("tickets", "{\"user_id\": 2, \"coupons_id\": 4, \"endTime\": \"2016-02-28\", \"used\": 0}");
		server.insert("tickets", "{\"user_id\": 2, \"coupons_id\": 3, \"endTime\": \"2099-12-31\", \"used\": 1}");
		String his = couponPage("test-token-2");
		assertTrue(his, his.contains("新春红包 ¥20 满100使用 已过期") && his.contains("宿迁特产券 ¥5 满50使用 已使用"));
		assertFalse(his.contains("全场通用券") || his.contains("您还没有优惠券"));
	}
}

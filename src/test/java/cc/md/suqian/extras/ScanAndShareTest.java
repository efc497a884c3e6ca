package cc.md.suqian.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;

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
		CameraDevice.setPicture(qr("宿迁特产 洋河蓝色经典"));
		try {
			main.findViewById(R.id.header_btn_left).performClick();
			ShaoMiaoActivity scan = next(main, ShaoMiaoActivity.class);
			TextView result = (TextView) scan.findViewById(R.id.tv_result);
			assertEquals("宿迁特产 洋河蓝色经典", result.getText().toString());

			CameraDevice.setPicture(null);
			scan.findViewById(R.id.btn_scan).performClick();
			assertEquals("未发现二维码", result.getText().toString());

			CameraDevice.setPicture(qr(HttpRequest.share()));
			scan.findViewById(R.id.btn_scan).performClick();
			Intent web = shadowOf(scan).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(HttpRequest.share(), ((MainNewBanner) web.getSerializableExtra("bean")).getContent());
			assertTrue(scan.isFinishing());
		} finally {
			CameraDevice.setPicture(null);
		}
	}

	@Test
	public void couponPageFromMeTab() throws Exception {
		login();
		RootGroupActivity main = startApp();
		main.findViewById(R.id.radio4).performClick();
		idle();
		main.findViewById(R.id.layout_youhui).performClick();
		ShareWebActivity page = next(main, ShareWebActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(HttpRequest.share(), url);
		assertTrue(get(url).contains("优惠券"));
	}
}

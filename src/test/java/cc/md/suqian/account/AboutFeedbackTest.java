/*
 * Drives the me tab's about, feedback and hotline entries against the test server, one screen
 * after another from a single main screen. The about page must load HTML containing the expected
 * text. Feedback typed while logged out opens the login screen but leaves the feedback screen
 * open, and the same screen sends once a session exists. For each of two users, blank feedback is
 * refused before their text is stored under their user id. The hotline goes through a confirmation
 * dialog to a call intent.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import com.login.LoginModuleActivity;

import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SettingAboutActivity;
import cc.md.suqian.main.SettingFeedActivity;

/** J28: about us from the stand-in, feedback from two users (empty text, no session), the hotline. */
public class AboutFeedbackTest extends AccountBase {

	@Test
	public void aboutFeedbackAndHotline() {
		RootGroupActivity m = meTab().get();
		click(m, R.id.layout_about);
		SettingAboutActivity about = next(m, SettingAboutActivity.class);
		WebView web = (WebView) about.findViewById(R.id.webview);
		// The page is loaded asynchronously, so the test waits until the WebView shadow has
		// recorded a loadDataWithBaseURL call before it reads the data.
		waitFor("about page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("宿迁本地的生活购物平台"));

		click(m, R.id.layout_feeback);
		SettingFeedActivity feed = next(m, SettingFeedActivity.class);
		type(feed, R.id.et_content, "没登录也想说");
		click(feed, R.id.header_btn_right);
		// opensLogin takes the login start off the queue without running login, so the feedback
		// screen must still be alive behind it.
		opensLogin(feed, LoginModuleActivity.class);
		assertFalse(feed.isFinishing());
		// logged in from there, the same screen sends with the new session
		appLogin("13800000000", "123456");
		click(feed, R.id.header_btn_right);
		toastSays("感谢您的反馈");

		// Each row holds phone, password and feedback text. The first user is the one logged in
		// just above, so user 1 ends with two stored rows.
		String[][] users = { { "13800000000", "123456", "希望多些特产" }, { "13900000000", "654321", "物流很快" } };
		for (String[] u : users) {
			appLogin(u[0], u[1]);
			click(m, R.id.layout_feeback);
			feed = next(m, SettingFeedActivity.class);
			// Two spaces must be refused like an empty field, so the screen has to trim before it
			// checks.
			type(feed, R.id.et_content, "  ");
			click(feed, R.id.header_btn_right);
			assertEquals("请输入反馈意见！", toast());
			type(feed, R.id.et_content, u[2]);
			click(feed, R.id.header_btn_right);
			toastSays("感谢您的反馈");
			assertTrue(feed.isFinishing());
		}
		// The rows are matched as JSON text, so these checks depend on user_id being written
		// before content.
		String stored = server.rows("feedback");
		assertTrue(stored, stored.contains("\"user_id\":1,\"content\":\"希望多些特产\""));
		assertTrue(stored, stored.contains("\"user_id\":1,\"content\":\"没登录也想说\""));
		assertTrue(stored, stored.contains("\"user_id\":2,\"content\":\"物流很快\""));

		click(m, R.id.layout_tel);
		answer("是否拨打：0123456789", DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0123456789", call.getDataString());
	}
}

/*
 * Logs out two ways and checks the session is gone each time. From the me tab, cancelling the
 * confirmation dialog keeps the token, and confirming clears the session and hides the tab's
 * badges and exit button. From settings, a second user logs out with no dialog, and the tab shows
 * the login prompt once resumed. Each user's balance line is awaited because it loads after the
 * name.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.login.LoginModuleActivity;

import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SettingHomeActivity;

/** J25: log out from the me tab (after confirming) and from settings; the session is gone and the tab asks to log in. */
public class LogoutTest extends AccountBase {

	/**
	 * The user is logged out only when all UserConfig entries are gone and the SettingConfig token
	 * is blank.
	 */
	static boolean loggedOut() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).getAll().isEmpty()
				&& pref("SettingConfig", "access_token").isEmpty();
	}

	@Test
	public void logOutFromMeTabAndFromSettings() {
		appLogin("13800000000", "123456");
		ActivityController<RootGroupActivity> main = meTab();
		RootGroupActivity m = main.get();
		assertEquals("测试用户", text(m, R.id.tv_name));
		// The balance loads after the name, so the test waits for the exact line for user 1.
		waitFor("balance", () -> text(m, R.id.layout_user_balanse_value).equals("余额 ¥200.00 积分 100"));
		click(m, R.id.btn_exit);
		// The negative button cancels the logout, so the token must still be stored.
		answer("您确定要退出吗", DialogInterface.BUTTON_NEGATIVE);
		assertNotEquals("", pref("SettingConfig", "access_token"));
		click(m, R.id.btn_exit);
		answer("您确定要退出吗", DialogInterface.BUTTON_POSITIVE);
		assertTrue(loggedOut());
		assertEquals("点击登录", text(m, R.id.tv_name));
		assertEquals(View.GONE, m.findViewById(R.id.btn_exit).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.tv_all).getVisibility());
		assertEquals("", text(m, R.id.layout_user_balanse_value));
		click(m, R.id.ll_setting_userinfo);
		next(m, LoginModuleActivity.class);

		appLogin("13900000000", "654321");
		// The new session only shows after the tab is paused and resumed.
		back(main);
		assertEquals("李四", text(m, R.id.tv_name));
		waitFor("balance", () -> text(m, R.id.layout_user_balanse_value).equals("余额 ¥35.50 积分 30"));
		click(m, R.id.ll_setting_userinfo);
		SettingHomeActivity settings = next(m, SettingHomeActivity.class);
		// Settings logs out on one tap with no dialog, and finishes itself.
		click(settings, R.id.btn_exit);
		assertTrue(settings.isFinishing());
		assertTrue(loggedOut());
		back(main);
		assertEquals("点击登录", text(m, R.id.tv_name));
		assertEquals("", text(m, R.id.layout_user_balanse_value));
	}
}

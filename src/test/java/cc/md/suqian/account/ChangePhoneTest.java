/*
 * Changes the phone number by SMS code from settings for two users. Each check fails once in
 * order, and the server records the code it sent for each number, which the test reads back to
 * type. A wrong code keeps the screen open. The right code stores the new number, and the
 * unchanged password then logs in with it. A second test shows that a code requested on an
 * earlier, finished visit still works when the same number is typed again.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cc.md.suqian.main.ChangePhoneActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.SettingHomeActivity;

/** J23: change the phone number by SMS code, from settings, for two users; empty fields and a wrong code. */
public class ChangePhoneTest extends AccountBase {

	@Test
	public void changeFromSettings() {
		String[][] users = { { "13800000000", "123456", "13500000001" }, { "13900000000", "654321", "13500000002" } };
		for (String[] u : users) {
			appLogin(u[0], u[1]);
			SettingHomeActivity settings = start(SettingHomeActivity.class);
			// Before the change, the settings name field shows the logged-in phone.
			assertEquals(u[0], text(settings, R.id.tv_name));
			click(settings, R.id.layout_5);
			ChangePhoneActivity change = next(settings, ChangePhoneActivity.class);
			click(change, R.id.btn_next);
			assertEquals("请输入手机号", toast());
			type(change, R.id.et_phone, u[2]);
			click(change, R.id.btn_next);
			assertEquals("请输入验证码", toast());
			click(change, R.id.btn_check);
			// Sending is asynchronous; lastCode stays null until the server has issued a code for
			// that number.
			waitFor("SMS", () -> server.lastCode(u[2]) != null);
			// Once a code is sent, the button switches to a countdown label.
			assertTrue(text(change, R.id.btn_check).startsWith("重新获取("));
			type(change, R.id.et_number, "x");
			click(change, R.id.btn_next);
			toastSays("验证码错误");
			assertFalse(change.isFinishing());

			type(change, R.id.et_number, server.lastCode(u[2]));
			click(change, R.id.btn_next);
			toastSays("手机号修改成功");
			assertTrue(change.isFinishing());
			assertEquals(u[2], user(pref("SettingConfig", "access_token")).get("mobile").getAsString());
			// The password is unchanged, so logging in with the new number and the old password
			// proves that only the phone moved.
			assertTrue(canLogin(u[2], u[1]));
		}
	}

	@Test
	public void aCodeAskedForOnAnEarlierVisitIsSentWithTheTypedNumber() {
		appLogin("13800000000", "123456");
		SettingHomeActivity settings = start(SettingHomeActivity.class);
		click(settings, R.id.layout_5);
		ChangePhoneActivity first = next(settings, ChangePhoneActivity.class);
		type(first, R.id.et_phone, "13500000003");
		click(first, R.id.btn_check);
		waitFor("SMS", () -> server.lastCode("13500000003") != null);
		// The first screen is closed with its code unused; nothing is typed into its code field.
		first.finish();

		click(settings, R.id.layout_5);
		ChangePhoneActivity change = next(settings, ChangePhoneActivity.class);
		type(change, R.id.et_phone, "13500000003");
		type(change, R.id.et_number, server.lastCode("13500000003"));
		click(change, R.id.btn_next);
		toastSays("手机号修改成功");
		assertEquals("13500000003", user(pref("SettingConfig", "access_token")).get("mobile").getAsString());
	}
}

/*
 * Changes the password from settings for two users in turn. It types each field in order so that
 * every check fails once: the old password empty, then the new one too short, then the two new
 * entries differing. A wrong old password is confirmed but refused by the server, and the screen
 * stays open. The right one finishes the screen, opens login, and afterwards only the new password
 * logs in.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;

import com.login.LoginModuleActivity;

import cc.md.suqian.main.ChangePasswordActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.SettingHomeActivity;

/** J22: change the password knowing the old one, from settings, for two users; its checks and a wrong old password. */
public class ChangePasswordTest extends AccountBase {

	@Test
	public void changeFromSettings() {
		String[][] users = { { "13800000000", "123456", "newpass1" }, { "13900000000", "654321", "newpass2" } };
		for (String[] u : users) {
			appLogin(u[0], u[1]);
			SettingHomeActivity settings = start(SettingHomeActivity.class);
			click(settings, R.id.layout_4);
			ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
			// "12345" has five characters, one short of the minimum of six. The old field is still
			// empty, though, so that check fails first.
			type(change, R.id.et_new_password, "12345");
			click(change, R.id.btn_password_submit);
			assertEquals("旧密码不能为空", toast());
			type(change, R.id.et_old_password, "wrong0");
			click(change, R.id.btn_password_submit);
			assertEquals("新密码不足6位，请重新输入", toast());
			type(change, R.id.et_new_password, u[2]);
			click(change, R.id.btn_password_submit);
			assertEquals("两次密码不一致", toast());
			type(change, R.id.et_new_password_to, u[2]);
			click(change, R.id.btn_password_submit);
			// Every local check now passes, so the confirmation dialog appears and only the server
			// can reject the old password.
			answer("是否提交？", DialogInterface.BUTTON_POSITIVE);
			toastSays("原密码错误");
			assertFalse(change.isFinishing());

			type(change, R.id.et_old_password, u[1]);
			click(change, R.id.btn_password_submit);
			answer("是否提交？", DialogInterface.BUTTON_POSITIVE);
			toastSays("密码修改成功");
			assertTrue(change.isFinishing());
			// A successful change sends the user on to the login screen.
			next(change, LoginModuleActivity.class);
			assertTrue(canLogin(u[0], u[2]));
			assertFalse(canLogin(u[0], u[1]));
		}
	}
}

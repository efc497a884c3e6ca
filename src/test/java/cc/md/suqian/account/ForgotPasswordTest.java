/*
 * Resets a forgotten password by SMS code on two flows, reading each sent code back from the
 * server. On the login screen's flow, a malformed phone is refused, a wrong code keeps the screen
 * open and the right code finishes it, after which only the new password works. The older flow
 * reaches its login screen through the coupon tile with an expired token. There, a verify screen
 * checks the phone is registered and the code is right, then hands over to a screen that sets the
 * new password under its own length and match rules.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;

import com.login.ChangePasswordActivity;
import com.login.LoginModuleActivity;

import cc.md.suqian.main.AccountLoginActivity;
import cc.md.suqian.main.AccountVerifyPhoneActivity;
import cc.md.suqian.main.FindPasswordActivity;
import cc.md.suqian.main.R;

/** J21: reset a forgotten password by SMS code, on the login screen's flow and on the older one. */
public class ForgotPasswordTest extends AccountBase {

	@Test
	public void resetFromLoginScreen() {
		LoginModuleActivity login = start(LoginModuleActivity.class);
		click(login, R.id.tv_forgetpwd);
		ChangePasswordActivity reset = next(login, ChangePasswordActivity.class);
		// Ten digits are refused before any code is requested.
		type(reset, R.id.et_phone, "1380000000");
		click(reset, R.id.tv_sendcodes);
		assertEquals("请正确输入手机号！", toast());
		type(reset, R.id.et_phone, "13800000000");
		click(reset, R.id.tv_sendcodes);
		waitFor("SMS", () -> server.lastCode("13800000000") != null);

		// A valid new password is typed with a wrong code, so only the code can cause the failure.
		type(reset, R.id.et_codes, "x");
		type(reset, R.id.et_pwd, "newpass1");
		click(reset, R.id.btn_submit);
		toastSays("验证码错误");
		assertFalse(reset.isFinishing());
		// The code read from the server replaces the wrong one, and the same new password is
		// submitted.
		type(reset, R.id.et_codes, server.lastCode("13800000000"));
		click(reset, R.id.btn_submit);
		toastSays("密码重置成功");
		assertTrue(reset.isFinishing());
		next(reset, LoginModuleActivity.class);
		assertTrue(canLogin("13800000000", "newpass1"));
		// The old password must stop working, not only the new one start.
		assertFalse(canLogin("13800000000", "123456"));
	}

	@Test
	public void resetOnOlderScreens() {
		AccountLoginActivity login = olderLogin();
		click(login, R.id.tv_find);
		AccountVerifyPhoneActivity verify = next(login, AccountVerifyPhoneActivity.class);
		// The verify screen is reused, and its title shows it is in password-finding mode.
		assertEquals("找回密码", ((Button) verify.findViewById(R.id.header_btn_title)).getText().toString());
		type(verify, R.id.et_phone, "13700000001");
		click(verify, R.id.btn_check);
		// An unregistered number is refused by the server, so no code is sent for it.
		toastSays("该手机号未注册");
		type(verify, R.id.et_phone, "13900000000");
		click(verify, R.id.btn_check);
		waitFor("SMS", () -> server.lastCode("13900000000") != null);
		type(verify, R.id.et_number, server.lastCode("13900000000"));
		click(verify, R.id.btn_next);
		// The verify screen finishes once the server accepts the code, and it starts the
		// find-password screen.
		waitFor("checked", verify::isFinishing);

		FindPasswordActivity find = next(verify, FindPasswordActivity.class);
		// On this screen et_old_password is the confirmation field. Three characters fall under
		// its minimum of four, a shorter minimum than the change screen's six.
		type(find, R.id.et_new_password, "123");
		type(find, R.id.et_old_password, "123");
		click(find, R.id.btn_password_submit);
		assertEquals("新密码不足4位，请重新输入", toast());
		type(find, R.id.et_new_password, "lisi999");
		type(find, R.id.et_old_password, "lisi888");
		click(find, R.id.btn_password_submit);
		assertEquals("两次密码不一致", toast());
		type(find, R.id.et_old_password, "lisi999");
		click(find, R.id.btn_password_submit);
		toastSays("密码重置成功");
		next(find, LoginModuleActivity.class);
		assertTrue(canLogin("13900000000", "lisi999"));
	}
}

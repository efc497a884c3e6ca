/*
 * Covers three login paths. The main login screen, opened from the me tab, must refuse empty
 * fields and a wrong password. After a right password it must store the token in both preference
 * files and as a single UserBean row, and the tab must show the user once resumed. Opened with
 * from=cart, the same screen must store the user and start the main screen with TAG 0. The older
 * login screen checks its fields through a dialog and field errors, and remembers the phone and
 * password only while its remember switch is on.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.login.LoginModuleActivity;

import cc.md.suqian.bean.UserBean;
import cc.md.suqian.main.AccountLoginActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J19: log in from the me tab, two users, the empty-field check and a wrong password; from="cart". */
public class LoginTest extends AccountBase {

	@Test
	public void logInFromMeTab() {
		ActivityController<RootGroupActivity> main = meTab();
		// With no session, the tab shows its login prompt as the name.
		assertEquals("点击登录", text(main.get(), R.id.tv_name));
		click(main.get(), R.id.ll_setting_userinfo);
		LoginModuleActivity login = next(main.get(), LoginModuleActivity.class);

		// Both fields are empty, so the check fails before any request.
		click(login, R.id.btn_login);
		assertEquals("用户名或密码不能为空", toast());
		type(login, R.id.et_username, "13800000000");
		type(login, R.id.et_password, "000000");
		click(login, R.id.btn_login);
		// A wrong password makes the server answer with an error toast, and the screen stays open.
		toastSays("用户名或密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
		String token = pref("UserConfig", "access_token");
		assertEquals(token, pref("SettingConfig", "access_token"));
		assertEquals("13800000000", user(token).get("mobile").getAsString());
		// The local database must hold exactly one user row, carrying the same token.
		List<UserBean> stored = login.dbFindAll(UserBean.class);
		assertEquals(1, stored.size());
		assertEquals(token, stored.get(0).getAccess_token());
		// The tab only re-reads the session on resume, so it is paused and resumed before the name
		// is checked.
		back(main);
		assertEquals("测试用户", text(main.get(), R.id.tv_name));
	}

	@Test
	public void secondUserFromCartReturnsToHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginModuleActivity.class).putExtra("from", "cart");
		LoginModuleActivity login = start(LoginModuleActivity.class, intent);
		type(login, R.id.et_username, "13900000000");
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
		assertEquals("李四", pref("UserConfig", "User_nickname"));
		assertEquals("2", pref("UserConfig", "User_id"));
		// Coming from the cart, login starts the main screen with TAG 0 rather than returning to
		// the screen before it.
		assertEquals(0, next(login, RootGroupActivity.class).getIntent().getIntExtra("TAG", -1));
		assertEquals("13900000000", user(pref("SettingConfig", "access_token")).get("mobile").getAsString());
	}

	@Test
	public void olderScreenChecksAndRemembersPassword() {
		ActivityController<AccountLoginActivity> c = Robolectric.buildActivity(AccountLoginActivity.class).setup();
		AccountLoginActivity login = c.get();
		click(login, R.id.btn_sign);
		// An empty username is reported in a dialog; the password checks below use the field's
		// error instead.
		answer("用户名不能为空", android.content.DialogInterface.BUTTON_POSITIVE);
		type(login, R.id.et_username, "13900000000");
		click(login, R.id.btn_sign);
		EditText pwd = (EditText) login.findViewById(R.id.et_password);
		assertEquals("密码不能为空 ！", pwd.getError().toString());
		// "6543" has four characters, too short, so the length error replaces the empty-field one.
		type(login, R.id.et_password, "6543");
		click(login, R.id.btn_sign);
		assertEquals("密码必须大于6位 ！", pwd.getError().toString());

		// Turns on remembering before the successful login, so the phone and password are kept.
		click(login, R.id.radio);
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_sign);
		waitFor("login", login::isFinishing);
		// The screen is driven through its full teardown before a new instance is built, so the
		// new one reads only the stored values.
		c.pause().stop().destroy();
		assertEquals("李四", pref("UserConfig", "User_nickname"));
		assertEquals("13900000000", user(pref("SettingConfig", "access_token")).get("mobile").getAsString());

		c = Robolectric.buildActivity(AccountLoginActivity.class).setup();
		login = c.get();
		assertEquals("13900000000", text(login, R.id.et_username));
		assertEquals("654321", text(login, R.id.et_password));
		// Opening the older login screen clears the stored token, even though the remembered
		// fields are filled in.
		assertEquals("", pref("UserConfig", "access_token"));
		// turned off, the remembered password is not kept
		click(login, R.id.radio);
		// Pausing after switching remembering off must leave the stored password empty.
		c.pause();
		assertEquals("", pref("config", "pwd"));
	}
}

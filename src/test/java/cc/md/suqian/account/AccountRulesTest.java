package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.login.LoginModuleActivity;

import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SettingHomeActivity;
import cc.md.suqian.main.SexActivity;
import cc.md.suqian.util.MyKey;

/** The rules the account jobs rest on: the token's two copies, a token the stand-in no longer knows, modifyUserMsg leaving empty fields unchanged and "-1" = secret. */
public class AccountRulesTest extends AccountBase {

	@Test
	public void openingLoginEndsTheSession() {
		appLogin("13900000000", "654321");
		assertEquals(pref("UserConfig", "access_token"), pref("SettingConfig", MyKey.SP_KEY_ACCESS_TOKEN));
		assertEquals("2", pref("UserConfig", "User_id"));
		start(LoginModuleActivity.class);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).getAll().isEmpty());
		assertEquals("", pref("SettingConfig", MyKey.SP_KEY_ACCESS_TOKEN));
	}

	@Test
	public void unknownTokenShowsTheStandInsMessage() {
		RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).edit()
				.putString("access_token", "expired").putString("User_id", "1").commit();
		RootGroupActivity m = meTab().get();
		toastSays("登录已失效，请重新登录");
		assertEquals("", text(m, R.id.layout_user_balanse_value));
	}

	@Test
	public void secretSexKeepsTheOtherFields() {
		appLogin("13800000000", "123456");
		SettingHomeActivity settings = start(SettingHomeActivity.class);
		click(settings, R.id.layout_2);
		Intent started = shadowOf(settings).peekNextStartedActivity();
		SexActivity sex = next(settings, SexActivity.class);
		click(sex, R.id.btn_other);
		handBack(settings, started, sex);
		toastSays("修改成功");
		JsonObject u = user(pref("SettingConfig", MyKey.SP_KEY_ACCESS_TOKEN));
		assertEquals(-1, u.get("gender").getAsInt());
		assertEquals("测试用户", u.get("nickname").getAsString());
		assertEquals("13800000000", u.get("mobile").getAsString());
		assertEquals("保密", text(start(SettingHomeActivity.class), R.id.tv_2));
	}
}

/*
 * Checks the session rules the account screens share. Logging in must store the same token in the
 * UserConfig and SettingConfig preference files, and opening the login screen must clear both.
 * Once both copies are overwritten with a token the server does not know, each screen that checks
 * the server's answer opens the login screen: check-out, the me tab, orders, favourites,
 * uncommented orders and the points order form. Choosing a secret sex must store gender -1 and
 * leave the other profile fields unchanged.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.login.LoginModuleActivity;

import cc.md.suqian.main.IntegralShopActivity;
import cc.md.suqian.main.IntegrationGoodsDetailActivity;
import cc.md.suqian.main.IntegrationOrderFillActivity;
import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.MyCollectActivity;
import cc.md.suqian.main.OrderFillActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SettingHomeActivity;
import cc.md.suqian.main.SexActivity;
import cc.md.suqian.main.UnCommentActivity;
import cc.md.suqian.util.MyKey;

/** The rules the account jobs rest on: the token's two copies, a token the stand-in no longer knows (the screens that branch on the code open login), modifyUserMsg leaving empty fields unchanged and "-1" = secret. */
public class AccountRulesTest extends AccountBase {

	@Test
	public void openingLoginEndsTheSession() {
		appLogin("13900000000", "654321");
		// Both preference files hold a copy of the token, and they must agree after a login.
		assertEquals(pref("UserConfig", "access_token"), pref("SettingConfig", MyKey.SP_KEY_ACCESS_TOKEN));
		assertEquals("2", pref("UserConfig", "User_id"));
		start(LoginModuleActivity.class);
		// Starting the login screen alone wipes every UserConfig entry and blanks the
		// SettingConfig token.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).getAll().isEmpty());
		assertEquals("", pref("SettingConfig", MyKey.SP_KEY_ACCESS_TOKEN));
	}

	@Test
	public void unknownTokenOpensTheLoginScreens() {
		login();
		// The cart line is stored unselected, so the test ticks it through cb_select_pay before it
		// checks out.
		server.insert("carts", "{\"user_id\": 1, \"goods_id\": 12, \"number\": 1, \"selected\": 0}");
		RootGroupActivity main = meTab().get();
		main.findViewById(R.id.radio3).performClick();
		idle();
		View cart = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView();
		ListView lines = (ListView) cart.findViewById(R.id.lv);
		waitFor("cart", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		cart.findViewById(R.id.cb_select_pay).performClick();
		cart.findViewById(R.id.btn_1).performClick();
		// peek, not get, leaves the start queued so that next can still take it below.
		waitFor("check-out", () -> shadowOf(main).peekNextStartedActivity() != null);
		// the stand-in no longer knows the sign-in (it restarted, or the user signed in elsewhere)
		RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).edit().putString("access_token", "expired").commit();
		// Both copies are overwritten, so neither preference file still holds a token the server
		// accepts.
		RuntimeEnvironment.getApplication().getSharedPreferences("SettingConfig", 0).edit().putString(MyKey.SP_KEY_ACCESS_TOKEN, "expired").commit();
		opensLogin(next(main, OrderFillActivity.class), LoginModuleActivity.class);

		main.findViewById(R.id.radio4).performClick();
		idle();
		// Switching back to the me tab is already enough to open login with the unknown token.
		opensLogin(main, LoginModuleActivity.class);
		// Each list entry opens its screen, and that screen opens login once the server rejects
		// the token.
		click(main, R.id.layout_all);
		opensLogin(next(main, MineOrdersActivity.class), LoginModuleActivity.class);
		click(main, R.id.layout_collect);
		opensLogin(next(main, MyCollectActivity.class), LoginModuleActivity.class);
		click(main, R.id.layout_uncommet);
		opensLogin(next(main, UnCommentActivity.class), LoginModuleActivity.class);

		main.findViewById(R.id.radio1).performClick();
		idle();
		click(main, R.id.iv_shouchang);
		IntegralShopActivity shop = next(main, IntegralShopActivity.class);
		GridView grid = (GridView) shop.findViewById(R.id.grid1);
		waitFor("points goods", () -> grid.getAdapter().getCount() > 0);
		// The click is sent with no item view, at position 0, which is the first points goods
		// loaded.
		grid.performItemClick(null, 0, 0);
		IntegrationGoodsDetailActivity goods = next(shop, IntegrationGoodsDetailActivity.class);
		click(goods, R.id.btn_exchange);
		opensLogin(next(goods, IntegrationOrderFillActivity.class), LoginModuleActivity.class);
	}

	@Test
	public void secretSexKeepsTheOtherFields() {
		appLogin("13800000000", "123456");
		SettingHomeActivity settings = start(SettingHomeActivity.class);
		click(settings, R.id.layout_2);
		Intent started = shadowOf(settings).peekNextStartedActivity();
		SexActivity sex = next(settings, SexActivity.class);
		click(sex, R.id.btn_other);
		// The sex screen's result is handed back to settings by hand, which then saves it and
		// shows the toast.
		handBack(settings, started, sex);
		toastSays("修改成功");
		// The user is read back from the server by token. The nickname and mobile must still hold
		// their stored values.
		JsonObject u = user(pref("SettingConfig", MyKey.SP_KEY_ACCESS_TOKEN));
		assertEquals(-1, u.get("gender").getAsInt());
		assertEquals("测试用户", u.get("nickname").getAsString());
		assertEquals("13800000000", u.get("mobile").getAsString());
		// A new settings screen shows the stored -1 as the secret label.
		assertEquals("保密", text(start(SettingHomeActivity.class), R.id.tv_2));
	}
}

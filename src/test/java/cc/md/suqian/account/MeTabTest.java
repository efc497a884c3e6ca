/*
 * Checks the me tab for no session and for two users. With no session, every gated entry opens
 * login and no order badge shows. For user 1, the badges read "1 1 2 4", the balance line appears,
 * and each entry opens its own screen. For user 2, the balance is shown and no badge is. ENTRIES
 * and SCREENS are parallel arrays: the view at each index must open the screen at the same index.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import com.login.LoginModuleActivity;

import cc.md.suqian.iterater.ShareWebActivity;
import cc.md.suqian.main.MessageActivity;
import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.MyBalanceActivity;
import cc.md.suqian.main.MyCollectActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SettingHomeActivity;
import cc.md.suqian.main.UnCommentActivity;
import cc.md.suqian.main.UnPayActivity;
import cc.md.suqian.main.UnReceiveActivity;

/** J26: the me tab's order counts, balance and points for two users, and its entries gated on the token. */
public class MeTabTest extends AccountBase {
	/**
	 * Views on the tab whose taps depend on the token; their order matches SCREENS.
	 */
	static final int[] ENTRIES = { R.id.iv_image, R.id.ll_setting_userinfo, R.id.layout_user_balanse, R.id.layout_collect,
			R.id.layout_all, R.id.layout_unpay, R.id.layout_unreceive, R.id.layout_uncommet, R.id.layout_youhui,
			R.id.header_btn_right };
	/**
	 * The same index in ENTRIES maps to this screen. Two entries open settings, so two rows here
	 * repeat.
	 */
	static final Class<?>[] SCREENS = { SettingHomeActivity.class, SettingHomeActivity.class, MyBalanceActivity.class,
			MyCollectActivity.class, MineOrdersActivity.class, UnPayActivity.class, UnReceiveActivity.class,
			UnCommentActivity.class, ShareWebActivity.class, MessageActivity.class };

	/** Taps each gated entry and checks which screen it opens. */
	static void entriesOpen(View tab, Class<?>... screens) {
		for (int i = 0; i < ENTRIES.length; i++) {
			tab.findViewById(ENTRIES[i]).performClick();
			idle();
			// A single screen means every entry opens it, as with login when there is no session;
			// otherwise each index is checked against its own screen.
			Class<?> expected = screens.length == 1 ? screens[0] : screens[i];
			// The next start is read from the application's shadow and taken off, so the following
			// entry's check sees only its own start.
			assertEquals(expected.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Reads four badges in a fixed order, writing the text of each one shown and "-" for each one
	 * hidden, so "- - - -" means none is visible.
	 */
	static String badges(RootGroupActivity m) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_all })
			sb.append(m.findViewById(id).getVisibility() == View.VISIBLE ? text(m, id) : "-").append(' ');
		return sb.toString().trim();
	}

	@Test
	public void countsBalanceAndEntries() {
		ActivityController<RootGroupActivity> main = meTab();
		RootGroupActivity m = main.get();
		View tab = m.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView();
		assertEquals("- - - -", badges(m));
		entriesOpen(tab, LoginModuleActivity.class);

		appLogin("13800000000", "123456");
		back(main);
		waitFor("balance", () -> text(m, R.id.layout_user_balanse_value).equals("余额 ¥200.00 积分 100"));
		// User 1's counts, in the order read by badges.
		assertEquals("1 1 2 4", badges(m));
		entriesOpen(tab, SCREENS);

		appLogin("13900000000", "654321");
		back(main);
		waitFor("balance", () -> text(m, R.id.layout_user_balanse_value).equals("余额 ¥35.50 积分 30"));
		// User 2 has no orders shown in any badge, so all four stay hidden.
		assertEquals("- - - -", badges(m));
	}
}

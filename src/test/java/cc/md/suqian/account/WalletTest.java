/*
 * Logs in two users in turn against one me tab, returns to the tab and waits for its balance field
 * to show that user's amount. It then opens the wallet and checks that it shows the same balance
 * and points. Each users row holds phone, password, balance text and points text.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.main.MyBalanceActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J27: the wallet shows the balance and points the me tab got from the stand-in, for two users. */
public class WalletTest extends AccountBase {

	@Test
	public void walletShowsWhatTheTabHandsIt() {
		String[][] users = { { "13800000000", "123456", "¥200.00", "100积分" }, { "13900000000", "654321", "¥35.50", "30积分" } };
		// One tab controller serves both users, so the second pass checks that the tab reloads
		// after a new login.
		ActivityController<RootGroupActivity> main = meTab();
		RootGroupActivity m = main.get();
		for (String[] u : users) {
			appLogin(u[0], u[1]);
			back(main);
			waitFor("balance", () -> text(m, R.id.layout_user_balanse_value).contains(u[2]));
			click(m, R.id.layout_user_balanse);
			MyBalanceActivity wallet = next(m, MyBalanceActivity.class);
			assertEquals("我的钱包", text(wallet, R.id.header_btn_title));
			assertEquals(u[2], text(wallet, R.id.user_balance_value_text));
			assertEquals(u[3], text(wallet, R.id.user_balance_integral_value));
		}
	}
}

/*
 * Checks the rules under the cart tab and check-out against the server the app talks to. Each test
 * but the last logs in, fills the cart through api calls, opens the cart tab and drives its rows
 * and buttons. Amounts are read as text from the cart tab, the order form and the server's order
 * list, so each assertion pins an exact formatted value. tick ends with idle() so the tap has been
 * handled before a total is read.
 */
package cc.md.suqian.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.login.LoginModuleActivity;

import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.OrderFillActivity;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.PublicInputActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** The rules the cart and check-out rest on: totals, taxes and freight, the quantity floor, cartValid's answers, the order form's checks, login. */
public class CartRulesTest extends ShopBase {

	@Test
	public void totalsTaxesPerUnitAndFreightCarryIntoTheOrder() {
		login();
		api("modifyUserMsg", "realName", "张三", "idCard", "321302199001011234");
		api("addtocar", "goodscar", "[{\"goods_id\":15,\"number\":3},{\"goods_id\":12,\"number\":1}]");
		RootGroupActivity main = app();
		View tab = cartTab(main, 2);
		TextView total = (TextView) tab.findViewById(R.id.tv_2);
		assertEquals("0", total.getText().toString());
		// Nothing is ticked until here, so the total starts at 0. Row 1 is goods 12, one unit at
		// 148.00.
		tick((ListView) tab.findViewById(R.id.lv), 1);
		assertEquals("148.00", total.getText().toString());
		// Select-all adds goods 15, three units making 96.00, for a total of 244.00. A second tap
		// clears every tick back to 0.
		tab.findViewById(R.id.cb_select_pay).performClick();
		assertEquals("244.00", total.getText().toString());
		tab.findViewById(R.id.cb_select_pay).performClick();
		assertEquals("0", total.getText().toString());
		// Only goods 15 is ticked, so the order covers 96.00.
		tick((ListView) tab.findViewById(R.id.lv), 0);
		assertEquals("96.00", total.getText().toString());

		tab.findViewById(R.id.btn_1).performClick();
		waitFor("check-out", () -> shadowOf(main).peekNextStartedActivity() != null);
		OrderFillActivity fill = next(main, OrderFillActivity.class);
		// The form's total appears once the server has priced tax and freight: 96.00 + 11.43 tax +
		// 10.00 freight = 117.43.
		waitFor("freight", () -> CheckoutTest.text(fill, R.id.tv_2).equals("117.43"));
		assertEquals("¥ 11.43 ¥ 10.00", CheckoutTest.text(fill, R.id.tv_shuifei) + " " + CheckoutTest.text(fill, R.id.tv_yunfei));
		fill.findViewById(R.id.btn_1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("order", fill::isFinishing);
		next(fill, OrderPayActivity.class);
		assertEquals("117.43", api("orderList", "state", "all", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject().get("price").getAsString());
		// Only the ordered goods leave the cart; the unticked goods 12 stays.
		assertEquals("{g12=1}", cart());
	}

	@Test
	public void quantityNeverGoesBelowOne() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":12,\"number\":1}]", "sets_ids", "[{\"sets_id\":1,\"number\":1}]");
		ListView lv = (ListView) cartTab(app(), 2).findViewById(R.id.lv);
		// iv_1 is minus; both rows start at 1, so neither may drop.
		row(lv, 0, R.id.iv_1).performClick();
		row(lv, 1, R.id.iv_1).performClick();
		idle();
		assertEquals("1 1", ((TextView) row(lv, 0, R.id.tv_call)).getText() + " " + ((TextView) row(lv, 1, R.id.tv_call)).getText());
		// iv_2 is plus, and row 0 is the set, so the server's cart shows s1=2 while goods 12 stays
		// at 1.
		row(lv, 0, R.id.iv_2).performClick();
		waitCart("{g12=1, s1=2}");
	}

	@Test
	public void checkOutNeedsSelectedGoodsAndCartValidDecides() throws Exception {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":22,\"number\":41},{\"goods_id\":1,\"number\":1}]");
		RootGroupActivity main = app();
		View tab = cartTab(main, 2);
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		// With nothing ticked, check-out stops at a toast.
		pay(tab);
		assertEquals("您没有要购买的宝贝", ShadowToast.getTextOfLatestToast());

		// Goods 22 is asked for 41 times, and the server refuses it with a stock toast naming the
		// goods.
		tick(lv, 0);
		pay(tab);
		waitFor("stock refused", () -> "宿迁骆马湖大闸蟹 8只 库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// The tick moves to goods 1. This user has set no real name or ID card, so the answer is
		// an identity dialog whose positive button starts a screen tagged 3.
		tick(lv, 0);
		tick(lv, 1);
		pay(tab);
		waitFor("identity asked", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog identity = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("完善身份信息 现在去填写身份信息", shadowOf(identity).getTitle() + " " + shadowOf(identity).getMessage());
		identity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("TAG", 0));

		// Overwrites the stored access token, so the next check-out request is refused and the
		// login screen is started.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).edit().putString("access_token", "expired").commit();
		pay(tab);
		waitFor("login asked", () -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginModuleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderFormWantsAnAddressAndSurvivesAnEmptyRemark() throws Exception {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":12,\"number\":1},{\"goods_id\":11,\"number\":1}]");
		RootGroupActivity main = app();
		View tab = cartTab(main, 2);
		tab.findViewById(R.id.cb_select_pay).performClick();
		tab.findViewById(R.id.btn_1).performClick();
		waitFor("check-out", () -> shadowOf(main).peekNextStartedActivity() != null);
		// Builds the order form through a controller instead of next, so the test can pause and
		// resume it.
		ActivityController<OrderFillActivity> c = Robolectric.buildActivity(OrderFillActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		OrderFillActivity fill = c.get();
		waitFor("address", () -> CheckoutTest.text(fill, R.id.tv_phone).equals("13800000000"));
		// the chosen address is deleted (in the address list) and the form comes back: it has none
		api("deleteaddr", "id", "1");
		// Resuming makes the form load its address again, and that address is now gone.
		c.pause().resume();
		waitFor("no address", () -> CheckoutTest.text(fill, R.id.tv_phone).equals("请选择收货地址"));
		assertEquals("", CheckoutTest.text(fill, R.id.tv_address));
		fill.findViewById(R.id.layout_beiju).performClick();
		Activity remark = next(fill, PublicInputActivity.class);
		// The remark screen closes without the test setting a result, and the form must keep an
		// empty remark instead of failing.
		remark.finish();
		CheckoutTest.back(fill, remark);
		assertEquals("", CheckoutTest.text(fill, R.id.tv_beizhu));
		// Keeps the latest dialog, so the check below proves that submitting without an address
		// shows only a toast and no confirm dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		fill.findViewById(R.id.btn_1).performClick();
		assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutLoginTheCartAndTheDetailAskToLogIn() {
		RootGroupActivity main = app();
		// With no login, the detail's add-to-cart starts the login screen. Choosing the cart tab
		// does too, tagging its intent with from=cart.
		MallGoodsDetailActivity d = hotGoods(main, 12);
		d.findViewById(R.id.btn_cart).performClick();
		assertEquals(LoginModuleActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.radio3).performClick();
		idle();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginModuleActivity.class.getName() + " cart", login.getComponent().getClassName() + " " + login.getStringExtra("from"));
	}

	/** Ticks a cart row's check box. */
	static void tick(ListView lv, int i) {
		row(lv, i, R.id.iv_check).performClick();
		idle();
	}

	/** Taps the cart tab's check-out button, past its guard against double taps. */
	static void pay(View tab) throws InterruptedException {
		// A real sleep, so each call adds about half a second to the test.
		Thread.sleep(510);
		tab.findViewById(R.id.btn_1).performClick();
	}
}

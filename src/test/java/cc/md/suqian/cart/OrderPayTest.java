/*
 * Places an order for two goods 11 and one goods 12, 79.80 + 148.00 = 227.80, then taps pay twice.
 * With PayService's default biller the order stays unpaid, both on screen and on the server. The
 * second biller answers paid only for weixin, this order's number and the two-decimal price. The
 * finally block puts back a biller that always answers false, so later tests still see payment
 * refused.
 */
package cc.md.suqian.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.pay.PayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.main.OrderFillActivity;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J18: paying the new order: the billing stand-in answers unpaid and the order stays unpaid; a biller that answers paid. */
public class OrderPayTest extends ShopBase {

	@Test
	public void payingIsRefusedByTheBillingStandInAndTheOrderStaysUnpaid() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":11,\"number\":2},{\"goods_id\":12,\"number\":1}]");
		RootGroupActivity main = app();
		OrderFillActivity fill = CheckoutTest.checkout(main, cartTab(main, 2));
		// The order form prints 227.8, but the pay screen pads the amount to 227.80, and the
		// biller has to receive that padded string to answer paid.
		waitFor("address", () -> CheckoutTest.text(fill, R.id.tv_2).equals("227.8"));
		fill.findViewById(R.id.btn_1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("order", fill::isFinishing);
		OrderPayActivity pay = next(fill, OrderPayActivity.class);
		String number = api("orderList", "state", "unpay", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject().get("number").getAsString();
		assertTrue(texts(pay.getWindow().getDecorView()).contains("订单号：" + number + " | 应付金额：¥227.80 | 支付方式：微信支付"));

		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("支付未完成", CheckoutTest.text(pay, R.id.tv_state));
		// The order's status stays at 1, the value it had when it was created.
		assertEquals("1", api("orderList", "state", "all", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject().get("status").getAsString());

		PayService.setBiller((way, no, price) -> way.equals("weixin") && no.equals(number) && price.equals("227.80"));
		try {
			pay.findViewById(R.id.btn_pay).performClick();
		} finally {
			PayService.setBiller((way, no, price) -> false);
		}
		assertEquals("支付成功", CheckoutTest.text(pay, R.id.tv_state));
		// After success the pay button stays disabled.
		assertFalse(pay.findViewById(R.id.btn_pay).isEnabled());
	}
}

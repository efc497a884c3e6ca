/*
 * Runs one full check-out from a cart holding goods 1 and two of goods 12. It visits each screen
 * the order form opens and hands each result back by hand before placing the order. checkout
 * selects every cart row and waits for the form to start, and text reads a TextView by id. back
 * feeds a finished screen's result to the form, because those screens are built apart from it.
 */
package cc.md.suqian.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cc.md.suqian.main.CheckWriteActivity;
import cc.md.suqian.main.MineYouHuiActivity;
import cc.md.suqian.main.OrderFillActivity;
import cc.md.suqian.main.OrderFillListActivity;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.PublicInputActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J17: check-out from the cart tab: the order form (address, freight, taxes, invoice, remark, coupon, pay method, goods), then the new order. */
public class CheckoutTest extends ShopBase {

	@Test
	public void checkoutFillsTheOrderAndCreatesIt() {
		login();
		api("modifyUserMsg", "realName", "张三", "idCard", "321302199001011234");
		api("addtocar", "goodscar", "[{\"goods_id\":1,\"number\":1},{\"goods_id\":12,\"number\":2}]");
		RootGroupActivity main = app();
		OrderFillActivity fill = checkout(main, cartTab(main, 2));
		// Goods come to 239.00 + 2 × 148.00 = 535.0 and tax adds 28.44. No freight row is shown,
		// so the total is 563.44.
		waitFor("address", () -> text(fill, R.id.tv_2).equals("563.44"));
		assertEquals("¥ 535.0 | ¥ 28.44", text(fill, R.id.tv_zonge) + " | " + text(fill, R.id.tv_shuifei));
		assertTrue(texts(fill.getWindow().getDecorView()).contains("张三 | 13800000000 | 江苏省宿迁市宿城区幸福中路1号"));
		assertEquals(View.GONE, fill.findViewById(R.id.layout_yunfei).getVisibility());

		fill.findViewById(R.id.layout_check).performClick();
		CheckWriteActivity invoice = next(fill, CheckWriteActivity.class);
		((EditText) invoice.findViewById(R.id.et_phone)).setText("宿迁某公司");
		invoice.findViewById(R.id.radio1).performClick();
		invoice.findViewById(R.id.btn_password_submit).performClick();
		back(fill, invoice);
		fill.findViewById(R.id.layout_beiju).performClick();
		PublicInputActivity remark = next(fill, PublicInputActivity.class);
		((EditText) remark.findViewById(R.id.et_content)).setText("请尽快发货");
		remark.findViewById(R.id.header_btn_right).performClick();
		back(fill, remark);
		fill.findViewById(R.id.layout_youhui).performClick();
		MineYouHuiActivity coupons = next(fill, MineYouHuiActivity.class);
		ListView lv = (ListView) coupons.findViewById(R.id.lv);
		waitFor("coupons", () -> lv.getAdapter().getCount() == 1);
		// Picking the only coupon takes 10.00 off: 563.44 − 10.00 = 553.44.
		lv.performItemClick(null, 0, 0);
		back(fill, coupons);
		assertEquals("全场通用券 | 宿迁某公司 | 电脑配件 | 请尽快发货", text(fill, R.id.tv_manjian) + " | " + text(fill, R.id.tv_check_title)
				+ " | " + text(fill, R.id.tv_check_content) + " | " + text(fill, R.id.tv_beizhu));
		assertEquals("553.44", text(fill, R.id.tv_2));
		// radio2 switches the pay method to the one the order stores as alipay.
		fill.findViewById(R.id.radio2).performClick();
		fill.findViewById(R.id.layout_2).performClick();
		String goods = texts(next(fill, OrderFillListActivity.class).getWindow().getDecorView());
		assertTrue(goods, goods.contains("雅培金装婴儿奶粉1段 900g") && goods.contains("洋河蓝色经典海之蓝 480ml"));

		fill.findViewById(R.id.btn_1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("order", fill::isFinishing);
		OrderPayActivity pay = next(fill, OrderPayActivity.class);
		JsonObject order = api("orderList", "state", "all", "page", "1").getAsJsonArray("result").get(0).getAsJsonObject();
		String shown = texts(pay.getWindow().getDecorView());
		// The server's newest order carries every choice made on the form. count 3 is one goods 1
		// plus two goods 12, and the cart ends empty because all of it was ordered.
		assertTrue(shown, shown.contains("订单号：" + order.get("number").getAsString() + " | 应付金额：¥553.44 | 支付方式：支付宝"));
		assertEquals("1 alipay 请尽快发货 宿迁某公司 电脑配件 1 3", order.get("status").getAsString() + " " + order.get("pay").getAsString() + " "
				+ order.get("remark").getAsString() + " " + order.get("invoice_title").getAsString() + " " + order.get("invoice_content").getAsString()
				+ " " + order.get("coupons_id").getAsString() + " " + order.get("count").getAsString());
		assertEquals("{}", cart());
	}

	/** Selects all in the cart tab and checks out. */
	static OrderFillActivity checkout(RootGroupActivity main, View tab) {
		tab.findViewById(R.id.cb_select_pay).performClick();
		tab.findViewById(R.id.btn_1).performClick();
		waitFor("check-out", () -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main, OrderFillActivity.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands what a screen started for a result gave back to the screen that started it. */
	static void back(Activity to, Activity from) {
		// Takes the result code and intent the finished screen set, so a screen that never set one
		// hands back Robolectric's default code and no data.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}

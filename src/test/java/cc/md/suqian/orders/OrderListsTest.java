/*
 * Drives the order lists from the Mine tab: all orders with their labels and amounts, the unpaid
 * and unreceived lists, a reload on returning after a new order, and loading further pages until
 * the end message.
 */
package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.UnPayActivity;
import cc.md.suqian.main.UnReceiveActivity;

/** J31: the order lists by state from the Mine tab, their row actions, reload on return, paging to the end. */
public class OrderListsTest extends OrdersBase {

	@Test
	public void ordersByStateFromMineTab() {
		login();
		RootGroupActivity main = mineTab();
		main.findViewById(R.id.layout_all).performClick();
		ActivityController<MineOrdersActivity> all = open(main, MineOrdersActivity.class);
		ListView lv = list(all.get());
		rows(lv, 4);
		assertEquals("已完成,评价晒单,确认收货,去付款", column(lv, R.id.tv_status));
		// Amounts keep two decimals, so 256 shows as 256.00.
		assertEquals("实付款： ¥ 76.15,实付款： ¥ 147.80,实付款： ¥ 148.00,实付款： ¥ 256.00", column(lv, R.id.tv_1));
		// On the unpaid row the status label itself opens the payment screen.
		row(lv, 3).findViewById(R.id.tv_status).performClick();
		assertTrue(texts(next(all.get(), OrderPayActivity.class).getWindow().getDecorView()).contains("订单号：201603250001"));

		leave(all);
		order("1");
		// The order placed while the list was away is at the top after the return.
		comeBack(all);
		rows(lv, 5);
		assertEquals("去付款,已完成,评价晒单,确认收货,去付款", column(lv, R.id.tv_status));

		main.findViewById(R.id.layout_unpay).performClick();
		ActivityController<UnPayActivity> unpay = open(main, UnPayActivity.class);
		rows(list(unpay.get()), 2);
		assertEquals("实付款： ¥ 148.00,实付款： ¥ 256.00", column(list(unpay.get()), R.id.tv_1));
		row(list(unpay.get()), 1).findViewById(R.id.tv_take).performClick();
		assertTrue(texts(next(unpay.get(), OrderPayActivity.class).getWindow().getDecorView()).contains("应付金额：¥256.00"));
		leave(unpay);
		order("1");
		comeBack(unpay);
		// Back with one more unpaid order, the list grows from two rows to three.
		rows(list(unpay.get()), 3);

		main.findViewById(R.id.layout_unreceive).performClick();
		UnReceiveActivity unget = next(main, UnReceiveActivity.class);
		rows(list(unget), 1);
		assertEquals("共1件商品", column(list(unget), R.id.tv_count));
	}

	@Test
	public void loadMoreEndsWithItsMessage() {
		login();
		// Twenty new unpaid orders plus the one already there make 21; the first page holds 20.
		for (int i = 0; i < 20; i++)
			order("1");
		UnPayActivity unpay = start(UnPayActivity.class);
		ListView lv = list(unpay);
		rows(lv, 20);
		assertEquals(20, lv.getCount());
		pullUp(unpay.findViewById(R.id.refresh), lv);
		// The second page brings the one remaining order; the next pull finds none and shows the
		// end message.
		rows(lv, 21);
		pullUp(unpay.findViewById(R.id.refresh), lv);
		waitFor("end message", () -> toast().equals("土豪 你已经没有更多未付款的啦♪(^∇^*)"));
		assertEquals(21, lv.getCount());

		MineOrdersActivity all = start(MineOrdersActivity.class);
		rows(list(all), 20);
		pullUp(all.findViewById(R.id.refresh), list(all));
		// All orders: 20 new plus the 4 original make 24, so the second page brings four.
		rows(list(all), 24);
		pullUp(all.findViewById(R.id.refresh), list(all));
		waitFor("end message", () -> toast().equals("已经没有更多订单了哟(*^__^*) "));
		assertEquals(24, list(all).getCount());
	}
}

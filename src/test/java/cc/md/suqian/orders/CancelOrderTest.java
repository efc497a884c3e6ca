/*
 * Cancels two orders from their detail screens, first backing out of the confirmation and then
 * accepting it, and checks the reloaded list and the stored statuses afterwards.
 */
package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.OrderDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J33: cancelling orders from their detail, with confirmation; the list shows it on return. */
public class CancelOrderTest extends OrdersBase {

	@Test
	public void cancelUnpaidAndUnshippedOrders() {
		login();
		order("2");
		RootGroupActivity main = mineTab();
		main.findViewById(R.id.layout_all).performClick();
		ActivityController<MineOrdersActivity> all = open(main, MineOrdersActivity.class);
		rows(list(all.get()), 5);
		// Position 0 is the order just added and 4 the oldest; both end up cancelled, at the two
		// ends of the list.
		for (int position : new int[] { 0, 4 }) {
			list(all.get()).performItemClick(row(list(all.get()), position), position, position);
			OrderDetailActivity d = next(all.get(), OrderDetailActivity.class);
			leave(all);
			d.findViewById(R.id.btn_1).performClick();
			answer("您确认取消此订单？", DialogInterface.BUTTON_NEGATIVE);
			// The negative answer leaves the detail open.
			assertTrue(!d.isFinishing());
			d.findViewById(R.id.btn_1).performClick();
			answer("您确认取消此订单？", DialogInterface.BUTTON_POSITIVE);
			waitFor("cancelled", d::isFinishing);
			assertEquals("订单已取消", toast());
			comeBack(all);
		}
		waitFor("list reloaded", () -> column(list(all.get()), R.id.tv_status).equals("已取消,已完成,评价晒单,确认收货,已取消"));
		// The stored statuses agree with the list: -1 at both cancelled positions.
		assertEquals("-1,5,4,3,-1", statuses());
	}
}

package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.OrderDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.UnReceiveActivity;

/** J34: confirming receipt from the to-receive list, the all-orders list and the detail. */
public class ReceiveTest extends OrdersBase {

	static final String ASK = "确认收货会把钱支付给商家，确认您是否已经收货？";

	@Test
	public void confirmReceiptFromListsAndDetail() {
		// Orders 6 and 5 are added in status 3 ahead of the four seeded ones, so the newest-first
		// statuses start as 3,3,5,4,3,1 and the to-receive list holds orders 6, 5 and 2.
		login();
		order("3");
		order("3");
		RootGroupActivity main = mineTab();
		main.findViewById(R.id.layout_unreceive).performClick();
		ActivityController<UnReceiveActivity> unget = open(main, UnReceiveActivity.class);
		rows(list(unget.get()), 3);
		row(list(unget.get()), 0).findViewById(R.id.tv_take).performClick();
		// The negative button must leave every status unchanged.
		answer(ASK, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("3,3,5,4,3,1", statuses());
		row(list(unget.get()), 0).findViewById(R.id.tv_take).performClick();
		answer(ASK, DialogInterface.BUTTON_POSITIVE);
		waitFor("received", () -> toast().equals("确认收货成功"));
		assertEquals("4,3,5,4,3,1", statuses());

		main.findViewById(R.id.layout_all).performClick();
		MineOrdersActivity all = next(main, MineOrdersActivity.class);
		rows(list(all), 6);
		row(list(all), 1).findViewById(R.id.tv_status).performClick();
		answer(ASK, DialogInterface.BUTTON_POSITIVE);
		waitFor("second received", () -> statuses().equals("4,4,5,4,3,1"));

		// Position 4 of the all-orders list (6,5,4,3,2,1) is order 2, the last one still in status
		// 3.
		list(all).performItemClick(row(list(all), 4), 4, 4);
		OrderDetailActivity d = next(all, OrderDetailActivity.class);
		// Stopping the to-receive screen here means the comeBack below restarts it, so it must
		// reload and find no status 3 order left.
		leave(unget);
		d.findViewById(R.id.btn_2).performClick();
		answer(ASK, DialogInterface.BUTTON_POSITIVE);
		waitFor("third received", () -> statuses().equals("4,4,5,4,4,1"));
		assertEquals("确认收货成功", toast());
		comeBack(unget);
		waitFor("to-receive list emptied", () -> list(unget.get()).getAdapter().getCount() == 0);
	}
}

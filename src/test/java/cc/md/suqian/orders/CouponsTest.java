/*
 * Checks the coupon screens against server data: my coupons from the home tile, where only usable
 * rows open their goods, and the claim list, where a row's claim label and tap follow the server's
 * answer. Coupons claimed in the second test then show up in the user's own list.
 */
package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.main.GetYouHuiActivity;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.YouhuiActvity;

/** J38: my coupons from the home tile, a usable one opens its goods. J39: claiming coupons. */
public class CouponsTest extends OrdersBase {

	@Test
	public void myCouponsOpenTheirGoods() {
		login();
		// One coupon is claimed through the api and a used one is inserted directly, giving two
		// usable rows and one used.
		api("getcoupons", "access_token", "test-token", "coupons_id", "3");
		server.insert("tickets", "{'user_id':1,'coupons_id':2,'shop_id':6,'mobile':'13800000000','receiveTime':'2016-03-21 10:00:00','endTime':'2099-12-31','come':'领取','used':1}");
		RootGroupActivity main = AppStartTest.startApp();
		main.findViewById(R.id.iv_o2o).performClick();
		YouhuiActvity mine = next(main, YouhuiActvity.class);
		ListView lv = list(mine);
		rows(lv, 3);
		assertEquals("全场通用券,宿迁特产券,母婴专享券", column(lv, R.id.tv_shop));
		assertEquals("可使用,可使用,已使用", column(lv, R.id.tv_use));

		lv.performItemClick(row(lv, 0), 0, 0);
		lv.performItemClick(row(lv, 3), 3, 3);
		// Coupons sit at positions 1 to 3, so 0 is not a coupon and 3 is the used one; neither tap
		// starts anything.
		assertNull(shadowOf(mine).getNextStartedActivity());
		for (int position : new int[] { 1, 2 }) {
			lv.performItemClick(row(lv, position), position, position);
			// Peeking leaves the intent queued, so next can still take the started screen.
			Intent goods = shadowOf(mine).peekNextStartedActivity();
			assertEquals(position == 1 ? "1" : "3", goods.getStringExtra("coupons_id"));
			MallGoodsListActivity shop = next(mine, MallGoodsListActivity.class);
			// The goods screen shows the coupon's name once its data is in.
			waitFor("coupon goods", () -> texts(shop.getWindow().getDecorView()).contains(position == 1 ? "全场通用券" : "宿迁特产券"));
		}
	}

	@Test
	public void claimCoupons() {
		login();
		GetYouHuiActivity claim = start(GetYouHuiActivity.class);
		ListView lv = list(claim);
		rows(lv, 4);
		assertEquals("可用,可用,可用,已过期", column(lv, R.id.tv_use));
		assertEquals("全场通用,全球购自营,宿迁特产直营店,全场通用", column(lv, R.id.tv_shop));
		for (int position : new int[] { 1, 2 }) {
			row(lv, position).findViewById(R.id.tv_use).performClick();
			// Waits until this row's label turns to claimed.
			waitFor("claimed", () -> column(lv, R.id.tv_use).split(",")[position].equals("已领取"));
			assertEquals("领取成功", toast());
		}
		// a row that showed a claimable coupon, reused for a claimed one, takes no tap
		assertFalse(lv.getAdapter().getView(1, row(lv, 3), lv).findViewById(R.id.tv_use).performClick());
		// Row 0 looks claimable, but the server refuses it as already claimed and its label stays
		// as it was.
		row(lv, 0).findViewById(R.id.tv_use).performClick();
		waitFor("claimed before", () -> toast().equals("您已经领取过了"));
		row(lv, 3).findViewById(R.id.tv_use).performClick();
		waitFor("expired", () -> toast().equals("优惠券已过期"));
		assertEquals("可用,已领取,已领取,已过期", column(lv, R.id.tv_use));

		YouhuiActvity mine = start(YouhuiActvity.class);
		rows(list(mine), 3);
		// The two coupons just claimed join the one the user already had, in this order.
		assertEquals("全场通用券,母婴专享券,宿迁特产券", column(list(mine), R.id.tv_shop));
	}
}

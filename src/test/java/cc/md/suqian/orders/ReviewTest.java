package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.main.CommentListActivity;
import cc.md.suqian.main.MineCommentActivity;
import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.UnCommentActivity;
import cc.md.suqian.main.UnCommentOrderListActivity;

/** J35: reviewing the goods of an order; the list marks each reviewed row on return; one order's goods reviewed for that order leave its list. */
public class ReviewTest extends OrdersBase {

	/**
	 * Identifies a row's status icon by the drawable resource it was created from: commit for
	 * goods still to review, lookcommit for reviewed goods.
	 */
	static int icon(ListView lv, int position) {
		return shadowOf(((ImageView) row(lv, position).findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
	}

	/** Reviews the row's goods: an empty text first, then the text. */
	static void review(ActivityController<UnCommentActivity> goods, int position, String text) {
		// The screen is stopped before the review is sent, so comeBack restarts it and its rows
		// must be rebuilt from fresh data to show the new icon.
		row(list(goods.get()), position).findViewById(R.id.iv_status).performClick();
		MineCommentActivity c = next(goods.get(), MineCommentActivity.class);
		leave(goods);
		// Sending with no text must be refused with a toast before the real text is entered.
		c.findViewById(R.id.header_btn_right).performClick();
		assertEquals("请输入评论！", toast());
		((TextView) c.findViewById(R.id.et_content)).setText(text);
		((RatingBar) c.findViewById(R.id.ratingBar1)).setRating(4);
		c.findViewById(R.id.header_btn_right).performClick();
		waitFor("review sent", c::isFinishing);
		assertEquals("评价成功", toast());
		comeBack(goods);
	}

	@Test
	public void reviewBothGoodsOfAnOrder() {
		login();
		RootGroupActivity main = mineTab();
		main.findViewById(R.id.layout_all).performClick();
		MineOrdersActivity all = next(main, MineOrdersActivity.class);
		rows(list(all), 4);
		// Row 1 of the newest-first list is seeded order 3, which is in status 4, so its status
		// view opens the review screen for its two goods.
		row(list(all), 1).findViewById(R.id.tv_status).performClick();
		ActivityController<UnCommentActivity> goods = open(all, UnCommentActivity.class);
		ListView lv = list(goods.get());
		assertEquals(2, lv.getCount());
		assertEquals(R.drawable.commit, icon(lv, 0));

		review(goods, 0, "肉很香，下次还买");
		assertEquals(R.drawable.lookcommit, icon(lv, 0));
		assertEquals(R.drawable.commit, icon(lv, 1));
		// After one of its two goods is reviewed, order 3 stays at status 4; only the second
		// review moves it to 5.
		assertEquals("4", statuses().split(",")[1]);
		review(goods, 1, "鸡很嫩");
		assertEquals(R.drawable.lookcommit, icon(lv, 1));
		assertEquals("5", statuses().split(",")[1]);

		// Once the goods are reviewed, the same icon opens the user's own review of those goods
		// instead of the review form.
		row(lv, 1).findViewById(R.id.iv_status).performClick();
		CommentListActivity mine = next(goods.get(), CommentListActivity.class);
		rows(list(mine), 1);
		assertEquals("鸡很嫩", column(list(mine), R.id.tv_content));
	}

	@Test
	public void goodsToReviewFromMineTabAndForOneOrder() {
		login();
		RootGroupActivity main = mineTab();
		main.findViewById(R.id.layout_uncommet).performClick();
		UnCommentActivity goods = next(main, UnCommentActivity.class);
		rows(list(goods), 3);
		// The Mine tab's list shows the goods of each order in status 4 or 5; row 0 is already
		// reviewed and row 1 is not.
		assertEquals("日本原装,宿迁特产,宿迁特产", column(list(goods), R.id.tv_name));
		assertEquals(R.drawable.lookcommit, icon(list(goods), 0));
		assertEquals(R.drawable.commit, icon(list(goods), 1));

		// A fresh test instance starts the counter at 5 again, so the new order gets id 5 and is
		// newest, which makes it adapter item 0 below.
		int id = order("4");
		MineOrdersActivity all = start(MineOrdersActivity.class);
		rows(list(all), 5);
		Intent intent = new Intent(all, UnCommentOrderListActivity.class).putExtra("orderlist", (OrderListBean) list(all).getAdapter().getItem(0));
		// open() takes this intent back as the next started activity and builds that screen from
		// it.
		all.startActivity(intent);
		ActivityController<UnCommentOrderListActivity> one = open(all, UnCommentOrderListActivity.class);
		rows(list(one.get()), 1);
		assertEquals("洋河蓝色经典海之蓝 480ml", column(list(one.get()), R.id.tv_name));
		row(list(one.get()), 0).findViewById(R.id.iv_status).performClick();
		MineCommentActivity c = next(one.get(), MineCommentActivity.class);
		leave(one);
		assertTrue(texts(c.getWindow().getDecorView()).contains("洋河蓝色经典海之蓝 480ml"));
		((TextView) c.findViewById(R.id.et_content)).setText("酒香浓郁");
		c.findViewById(R.id.header_btn_right).performClick();
		waitFor("review sent", c::isFinishing);
		assertEquals("评价成功", toast());
		// The stored review must carry goods 12, the user and the new order's id.
		assertTrue(server.rows("comments").contains("{\"goods_id\":12,\"user_id\":1,\"order_id\":" + id + ",\"nickname\":\"测试用户\""));
		// The new order holds only one goods, so this one review moves it straight to status 5.
		assertEquals("5", statuses().split(",")[0]);
		comeBack(one);
		assertEquals(0, list(one.get()).getCount());
	}
}

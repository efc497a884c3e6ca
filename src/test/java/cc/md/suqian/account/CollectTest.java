/*
 * Lists user 2's favourites as the server holds them. It opens a goods from the list, removes one
 * by long-press and a confirmation dialog, then adds one on the server and pulls down to refresh.
 * The list is flattened to comma-separated text so that order and prices are compared in one
 * assertion. After each change the server's own favourite list is read back, or changed directly,
 * to show the screen and the server agree.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MyCollectActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J30: my favourites from the stand-in: list, open a goods, long-press to remove, pull down to refresh. */
public class CollectTest extends AccountBase {

	/**
	 * Turns the " | " separators from texts into commas, so a list reads as one comma-separated
	 * string.
	 */
	static String rows(ListView lv) {
		return texts(lv).replace(" | ", ",");
	}

	/** What a finished pull-down gesture does. */
	static void pullDown(SwipeRefreshLayout layout) throws Exception {
		// The listener sits in a private field, so it is read by reflection and called as a
		// finished gesture would call it.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
		// One second of main-looper time lets the refresh request and its UI update run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listOpenRemoveRefresh() throws Exception {
		appLogin("13900000000", "654321");
		RootGroupActivity m = meTab().get();
		click(m, R.id.layout_collect);
		MyCollectActivity<?> collect = next(m, MyCollectActivity.class);
		ListView lv = (ListView) collect.findViewById(R.id.lv);
		waitFor("favourites", () -> lv.getAdapter().getCount() == 2);
		idle();
		assertEquals("沭阳花卉盆栽 绿萝,¥25.00,宿迁骆马湖大闸蟹 8只,¥288.00,", rows(lv));

		// Position 1 is the goods with id 22, shown second in the list above.
		shadowOf(lv).performItemClick(1);
		assertEquals("22", next(collect, MallGoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));

		// The long-press listener is called directly with the first row, which is then removed
		// after the dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		answer("取消收藏？", DialogInterface.BUTTON_POSITIVE);
		toastSays("已取消收藏");
		idle();
		assertEquals("宿迁骆马湖大闸蟹 8只,¥288.00,", rows(lv));
		// After the removal the remaining goods moves to position 0, and it still opens id 22.
		shadowOf(lv).performItemClick(0);
		assertEquals("22", next(collect, MallGoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
		assertEquals(1, api("focusList", "access_token", "test-token-2").getAsJsonArray("result").size());

		// The favourite is added on the server behind the screen's back, so only the refresh can
		// make it appear.
		api("focus", "goods_id", "7", "access_token", "test-token-2");
		pullDown((SwipeRefreshLayout) collect.findViewById(R.id.refresh));
		waitFor("refreshed", () -> lv.getAdapter().getCount() == 2);
		idle();
		assertEquals("宿迁骆马湖大闸蟹 8只,¥288.00,兰芝水库睡眠面膜 70ml,¥129.00,", rows(lv));
	}
}

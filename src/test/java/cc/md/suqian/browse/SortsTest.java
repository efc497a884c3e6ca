/*
 * Drives the category screen, opened from the global tab's more button, through its three levels
 * into a goods list. It checks that the picked first-level row is red and the others grey. It then
 * switches the first level and checks the second level follows. Last, it taps a third-level cell
 * and starts the goods list from the intent that tap fired.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.MallGoodsSortsActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J12: the category tree from the global tab's "more": first level picks, second level lists its third level, a third level opens its goods. */
public class SortsTest extends BrowseBase {

	/**
	 * Builds a fresh row from the adapter for position i instead of reading an on-screen child, so
	 * the colour reflects the adapter's selection state: 0xFFFF0000 for the picked row, 0xFF999999
	 * otherwise.
	 */
	static int color(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_title)).getCurrentTextColor();
	}

	@Test
	public void categoryTreeLeadsToGoodsOfAThirdLevel() {
		RootGroupActivity main = AppStartTest.startApp();
		GlobalTabTest.globalTab(main).findViewById(R.id.layout_more).performClick();
		MallGoodsSortsActivity s = next(main, MallGoodsSortsActivity.class);
		ListView first = (ListView) s.findViewById(R.id.lv), second = (ListView) s.findViewById(R.id.lv_right);
		waitFor("sorts", () -> count(first) == 3);
		assertEquals("母婴 | \n美妆 | \n食品 | \n", rows(first));
		// Gives the second level time to fill for the first row before its text is read.
		pass(100);
		assertTrue(texts(second), texts(second).startsWith("奶粉 | 一段奶粉 | 二段奶粉 | 三段奶粉 | 纸尿裤·用品 | 纸尿裤 | 拉拉裤 | 奶瓶 | "));
		assertEquals(0xFFFF0000, color(first, 0));

		first.performItemClick(null, 1, 1);
		pass(100);
		assertEquals(0xFFFF0000, color(first, 1));
		assertEquals(0xFF999999, color(first, 0));
		assertTrue(texts(second), texts(second).startsWith("护肤 | 护肤套装 | 面膜 | 洁面乳液 | 彩妆 | 眼妆 | 唇妆 | "));
		// Each second-level row holds a grid of its third levels; cell 1 of the first row's grid
		// must hand id 212 to the goods list.
		GridView thirds = (GridView) second.getChildAt(0).findViewById(R.id.grid);
		thirds.performItemClick(null, 1, 1);
		Intent intent = opened(s, MallGoodsListActivity.class);
		assertEquals("212", intent.getStringExtra("sort_id"));
		MallGoodsListActivity list = start(MallGoodsListActivity.class, intent);
		ListView goods = (ListView) list.findViewById(R.id.lv);
		waitFor("goods", () -> count(goods) == 1);
		assertTrue(rows(goods).startsWith("兰芝水库睡眠面膜 70ml | ¥129.00"));
		assertEquals("面膜", ((TextView) list.findViewById(R.id.header_btn_title)).getText().toString());
	}
}

/*
 * Opens the group-buy list from the home tile and reads its six rows as text. The first row must
 * show the limited price, the old price, the go button and the stock left, and the sixth must show
 * ended and sold out with its button disabled. Tapping the second row's button must open goods 7,
 * and a pull to refresh must finish with six rows again.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.main.GroupByListActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J8: the limited-time group buys from the home tile: price, stock left or ended, refresh, goods. */
public class GroupByTest extends BrowseBase {

	@Test
	public void groupBuysShowStateAndOpenGoods() {
		RootGroupActivity main = AppStartTest.startApp();
		main.findViewById(R.id.iv_tuangou).performClick();
		GroupByListActivity g = next(main, GroupByListActivity.class);
		ListView lv = (ListView) g.findViewById(R.id.lv);
		waitFor("group buys", () -> count(lv) == 6);
		// Splitting on newlines makes rows[i] the text of adapter position i.
		String[] rows = rows(lv).split("\n");
		assertTrue(rows[0], rows[0].contains("雅培金装婴儿奶粉1段 900g") && rows[0].contains("限时价：¥ 199.00")
				&& rows[0].contains("¥ 239.00") && rows[0].contains("去抢购") && rows[0].contains("剩余 38 件"));
		assertTrue(rows[1], rows[1].contains("兰芝水库睡眠面膜 70ml") && rows[1].contains("剩余 36 件"));
		assertTrue(rows[5], rows[5].contains("花王妙而舒纸尿裤M64片") && rows[5].contains("已结束") && rows[5].contains("已售完"));
		// A fresh row is built for position 5, so its button state comes from that goods' own
		// data.
		assertFalse(lv.getAdapter().getView(5, null, lv).findViewById(R.id.btn_go).isEnabled());
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_go).performClick();
		assertEquals("7", opened(g, MallGoodsDetailActivity.class).getStringExtra("goods_id"));

		RefreshLayout refresh = (RefreshLayout) g.findViewById(R.id.refresh);
		pull(refresh);
		pass(2000);
		waitFor("refreshed", () -> !refresh.isRefreshing());
		assertEquals(6, count(lv));
	}
}

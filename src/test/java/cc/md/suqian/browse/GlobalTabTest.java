/*
 * Opens the global tab and checks its area grid, its three categories and the hot goods grid,
 * which loads ten goods a page. Three upward pushes must give 20, 24 and 24 goods, and a pull from
 * the top resets the grid to ten. Taps on a hot goods, a category and the more link must then open
 * the goods, a goods list titled with the category, and the category screen.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.MallGoodsSortsActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J10: the global tab: countries, categories, hot goods paged to the end, refresh; its taps. */
public class GlobalTabTest extends BrowseBase {

	/** From the app's start to the global tab, loaded. */
	static View globalTab(RootGroupActivity main) {
		// radio2 switches the bottom bar to the global tab, and idle lets the tab's fragment
		// attach before its view is read.
		main.findViewById(R.id.radio2).performClick();
		idle();
		View tab = AppStartTest.shownTab(main).getView();
		waitFor("hot goods", () -> count((GridView) tab.findViewById(R.id.grid3)) > 0);
		return tab;
	}

	@Test
	public void globalTabShowsCountriesSortsAndHotGoodsPagedToTheEnd() {
		RootGroupActivity main = AppStartTest.startApp();
		View tab = globalTab(main);
		GridView hot = (GridView) tab.findViewById(R.id.grid3);
		assertEquals("韩国馆 | \n日本馆 | \n澳新馆 | \n欧洲馆 | \n宿迁特产 | \n", rows((GridView) tab.findViewById(R.id.grid1)));
		assertEquals(3, count((GridView) tab.findViewById(R.id.grid2)));
		assertEquals(10, count(hot));
		String shown = rows(hot);
		assertTrue(shown, shown.startsWith("资生堂洗颜专科洗面奶 | ¥ | 45.00 | 65.00 | 抢购 | \n洋河蓝色经典海之蓝 480ml"));
		// Each push asks for one page: 10 + 10 = 20, then 4 more make 24, and the third push adds
		// nothing, so 24 again marks the end.
		for (int expected : new int[] { 20, 24, 24 }) {
			pushUp(tab);
			pass(2000);
			waitFor("page", () -> !loading(tab) && count(hot) == expected);
		}
		// The scroll view goes back to the top so the downward drag counts as a pull to refresh
		// rather than a scroll.
		tab.findViewById(R.id.scrollview).scrollTo(0, 0);
		drag(tab.findViewById(R.id.refresh), 250);
		pass(2000);
		waitFor("refreshed to page 1", () -> count(hot) == 10);

		hot.performItemClick(null, 1, 1);
		assertEquals("12", opened(main, MallGoodsDetailActivity.class).getStringExtra("goods_id"));
		GridView sorts = (GridView) tab.findViewById(R.id.grid2);
		sorts.getAdapter().getView(2, null, sorts).performClick();
		assertEquals("食品", opened(main, MallGoodsListActivity.class).getStringExtra("title"));
		tab.findViewById(R.id.layout_more).performClick();
		opened(main, MallGoodsSortsActivity.class);
	}
}

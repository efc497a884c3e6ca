/*
 * Starts the app and checks the home list through its inner adapter. It checks the view types (1
 * for subject sections, 2 for group tiles), the first section's goods, the 5- and 8-goods blocks
 * and the three-page carousel that turns by itself. It then pages to the end with upward drags,
 * uses the back-to-top button and pulls to refresh, which returns the list to its first page.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.adapter.HomeListAdapter;
import cc.md.suqian.custom.EightLinearLayout;
import cc.md.suqian.custom.FiveLinearlayout;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J5: the home page from the app's start: carousel, subject sections, group tiles, 5/8-goods blocks, paging to the end, back to top, refresh. */
public class HomeTest extends BrowseBase {

	@Test
	public void homeShowsAllBlocksPagesToTheEndGoesBackToTopAndRefreshes() {
		RootGroupActivity main = AppStartTest.startApp();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// The list's adapter is a HeaderViewListAdapter, so counts and view types are read from
		// the wrapped adapter, which leaves the header and footer rows out.
		HomeListAdapter home = (HomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor("home", () -> home.getCount() > 0);
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < home.getCount(); i++)
			types.append(home.getItemViewType(i));
		assertEquals("two subject sections, then the first page of group tiles", "112222", types.toString());
		list.setSelection(1);
		pass(100);
		assertTrue(texts(list).contains("雪花秀滋阴水乳套装 | ¥459.00 | 兰芝水库睡眠面膜 70ml | ¥129.00"));
		ViewGroup active = (ViewGroup) main.findViewById(R.id.layout_active);
		assertEquals(2, active.getChildCount());
		assertTrue(active.getChildAt(0) instanceof FiveLinearlayout && active.getChildAt(1) instanceof EightLinearLayout);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.layoyt_dots)).getChildCount());
		waitFor("carousel turns", () -> pager.getCurrentItem() == 1);

		// Jumping to the last row makes the following upward drag a push to load more, which adds
		// two group tiles: 6 rows become 8.
		list.setSelection(list.getCount() - 1);
		pass(100);
		drag(list, -60);
		waitFor("page 2", () -> home.getCount() == 8);
		list.setSelection(list.getCount() - 1);
		pass(100);
		assertTrue(texts(list).contains("花王纸尿裤限时团 | 40人参与 | 正在加载…"));
		drag(list, -60);
		// The loading footer going away while the count stays at 8 shows that the third page came
		// back empty.
		waitFor("page 3 is empty: the end", () -> !texts(list).contains("正在加载…"));
		pass(500);
		assertEquals(8, home.getCount());

		View top = main.findViewById(R.id.iv_footer);
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		pass(2000);
		assertEquals(0, list.getFirstVisiblePosition());
		list.setSelection(0);
		pass(100);
		// With the list at its top, a downward drag on the refresh layout is a pull to refresh,
		// and it brings the adapter from 8 rows back to the first page's 6.
		drag(main.findViewById(R.id.refresh), 250);
		pass(2000);
		waitFor("refreshed to page 1", () -> home.getCount() == 6);
	}
}

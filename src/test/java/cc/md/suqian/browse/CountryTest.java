/*
 * Opens area pages from the global tab's first grid and checks each page's title, goods rows and
 * paging. openArea clicks the area cell's view and waits for the new page's grid to fill. The
 * Korea page holds four goods and gets an empty second page, while the specialty page grows from
 * four to six. A second test adds a goods with no price and checks that a reused row drops the old
 * price.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.main.MallCountryActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J11: a country page and the specialty page from the global tab, paged to the end. */
public class CountryTest extends BrowseBase {

	static MallCountryActivity openArea(RootGroupActivity main, View tab, int i) {
		GridView areas = (GridView) tab.findViewById(R.id.grid1);
		// Index 0 is the first area cell and index 4 the fifth; the click goes to the view the
		// adapter builds for that cell.
		areas.getAdapter().getView(i, null, areas).performClick();
		MallCountryActivity c = next(main, MallCountryActivity.class);
		waitFor("goods", () -> count((GridView) c.findViewById(R.id.grid1)) > 0);
		return c;
	}

	static String title(MallCountryActivity c) {
		return ((TextView) c.findViewById(R.id.header_btn_title)).getText().toString();
	}

	@Test
	public void countryAndSpecialtyPagesShowTheirGoods() {
		RootGroupActivity main = AppStartTest.startApp();
		View tab = GlobalTabTest.globalTab(main);
		MallCountryActivity korea = openArea(main, tab, 0);
		GridView grid = (GridView) korea.findViewById(R.id.grid1);
		assertEquals("韩国馆", title(korea));
		assertTrue(rows(grid).startsWith("雪花秀滋阴水乳套装 | ¥459.00 | \n兰芝水库睡眠面膜 70ml | ¥129.00 | "));
		assertEquals(4, count(grid));
		pushUp(korea.getWindow().getDecorView());
		// The loading footer going away while the count stays at 4 shows that page 2 came back
		// empty and paging ended.
		waitFor("page 2 is empty: the end", () -> !loading(korea.getWindow().getDecorView()));
		assertEquals(4, count(grid));
		// Position 3 is the fourth goods, which must open goods 15.
		grid.performItemClick(null, 3, 3);
		assertEquals("15", opened(korea, MallGoodsDetailActivity.class).getStringExtra("goods_id"));

		MallCountryActivity specialty = openArea(main, tab, 4);
		GridView sGrid = (GridView) specialty.findViewById(R.id.grid1);
		assertEquals("特产", title(specialty));
		assertEquals(4, count(sGrid));
		pushUp(specialty.getWindow().getDecorView());
		waitFor("page 2", () -> count(sGrid) == 6);
		assertTrue(rows(sGrid).endsWith("宿迁骆马湖大闸蟹 8只 | ¥288.00 | \n双沟珍宝坊 52度 500ml | ¥268.00 | \n"));
	}

	@Test
	public void aGoodsWithoutPriceShowsNoneInAReusedRow() {
		// The inserted subject is of kind country and lists goods 6 and 25; the test then expects
		// it at area index 4 with its own title.
		server.insert("goods", "{'id':25,'name':'泰国乳胶枕','price':'','image':'goods25.jpg','buys':0}");
		server.insert("subjects", "{'id':11,'kind':'country','name':'泰国馆','image':'thailand.jpg','goods':[6,25]}");
		RootGroupActivity main = AppStartTest.startApp();
		MallCountryActivity thailand = openArea(main, GlobalTabTest.globalTab(main), 4);
		assertEquals("泰国馆", title(thailand));
		GridView grid = (GridView) thailand.findViewById(R.id.grid1);
		// Row 0 is built first and passed back as the convertView for row 1, so goods 25's empty
		// price must clear the price left by goods 6.
		View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals("泰国乳胶枕 | ", texts(reused));
	}
}

/*
 * Opens the two kinds of subject page reached from the home screen and checks their paged goods
 * grids. home() starts the app and waits until the home promotion block has both its children, so
 * the ad views exist before they are clicked. Each test asks for a further page with a push-up and
 * then waits on the grid's count.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.Subject3DetailActivity;
import cc.md.suqian.main.SubjectDetailActivity;

/** J7: a subject's goods grid from the home ad and from the 8-goods block: paging to the end, refresh, goods. */
public class SubjectTest extends BrowseBase {

	static RootGroupActivity home() {
		RootGroupActivity main = AppStartTest.startApp();
		waitFor("home", () -> ((ViewGroup) main.findViewById(R.id.layout_active)).getChildCount() == 2);
		return main;
	}

	@Test
	public void homeAdOpensItsSubjectPagedToTheEnd() {
		RootGroupActivity main = home();
		main.findViewById(R.id.iv_ad1).performClick();
		Subject3DetailActivity s = next(main, Subject3DetailActivity.class);
		GridView grid = (GridView) s.findViewById(R.id.grid1);
		waitFor("page 1", () -> count(grid) == 4);
		assertEquals("春季母婴节", ((TextView) s.findViewById(R.id.header_btn_title)).getText().toString());
		pushUp(s.getWindow().getDecorView());
		waitFor("page 2", () -> count(grid) == 6);
		// Pages hold four goods, so the first push-up adds two to reach six. The next page comes
		// back empty, so loading stops with the count still at six.
		pushUp(s.getWindow().getDecorView());
		waitFor("page 3 is empty: the end", () -> !loading(s.getWindow().getDecorView()));
		assertEquals(6, count(grid));
		// Position 5 is the last goods, the second one from page 2.
		grid.performItemClick(null, 5, 5);
		assertEquals("20", opened(s, MallGoodsDetailActivity.class).getStringExtra("goods_id"));
		// Scrolls back to the top first so the drag on the refresh view acts as a pull-down. The
		// refresh replaces the grid with page 1 rather than adding to it, hence four again.
		s.findViewById(R.id.scrollview).scrollTo(0, 0);
		drag(s.findViewById(R.id.refresh), 250);
		pass(2000);
		waitFor("refreshed to page 1", () -> count(grid) == 4);
	}

	@Test
	public void eightGoodsBlockOpensItsSubject() {
		RootGroupActivity main = home();
		main.findViewById(R.id.iv_ad6).performClick();
		SubjectDetailActivity s = next(main, SubjectDetailActivity.class);
		GridView grid = (GridView) s.findViewById(R.id.grid1);
		waitFor("page 1", () -> count(grid) == 4);
		pushUp(s.getWindow().getDecorView());
		// On this page the second page is full, so the count reaches eight.
		waitFor("page 2", () -> count(grid) == 8);
		String shown = rows(grid);
		assertTrue(shown, shown.startsWith("雅培金装婴儿奶粉1段 900g | ¥239.00 | \n帮宝适超薄干爽纸尿裤L52片 | ¥89.00 | "));
		assertTrue(shown, shown.endsWith("好奇铂金装纸尿裤NB84片 | ¥139.00 | \n"));
		assertEquals("周末狂欢", ((TextView) s.findViewById(R.id.header_btn_title)).getText().toString());
	}
}

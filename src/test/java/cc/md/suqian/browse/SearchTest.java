/*
 * Drives the search screen, built through a controller so it can be restarted as it is when coming
 * back from results. searchScreen waits for the six hot tags, and results checks that the results
 * screen opened with the keyword in its box. historyAfterReturn replays the return so the saved
 * history is read again. The tests cover a typed search with suggestions and the keyboard key,
 * history that keeps one row per keyword until cleared, and a keyword with no match next to an
 * empty keyword that pages through all goods.
 */
package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.bean.SearchHistoryBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MallGoodsSearchActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SearchGoodsListActivity;

/** J9: search from the home header: hot tags, suggestions while typing, the keyboard's search key, results, history. */
public class SearchTest extends BrowseBase {

	static ActivityController<MallGoodsSearchActivity> searchScreen(Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the screen is on show
		// before its tags are awaited.
		ActivityController<MallGoodsSearchActivity> c = Robolectric.buildActivity(MallGoodsSearchActivity.class, intent).setup();
		waitFor("hot tags", () -> ((ViewGroup) c.get().findViewById(R.id.grid)).getChildCount() == 6);
		return c;
	}

	/** Back from the results: the screen restarts and rereads its history. */
	static String historyAfterReturn(ActivityController<MallGoodsSearchActivity> c) {
		// Runs the lifecycle in the order Android uses when the screen on top closes and this one
		// comes back.
		c.pause().stop().restart().start().resume();
		idle();
		ListView lv = (ListView) c.get().findViewById(R.id.lv);
		return rows(lv);
	}

	static SearchGoodsListActivity results(MallGoodsSearchActivity s, String keyword) {
		SearchGoodsListActivity r = next(s, SearchGoodsListActivity.class);
		assertEquals(keyword, ((EditText) r.findViewById(R.id.et_serach)).getText().toString());
		return r;
	}

	@Test
	public void searchFromHomeByTypingAndTheKeyboardKey() {
		RootGroupActivity main = AppStartTest.startApp();
		AppStartTest.shownTab(main).getView().findViewById(R.id.header_btn_right).performClick();
		ActivityController<MallGoodsSearchActivity> c = searchScreen(opened(main, MallGoodsSearchActivity.class));
		MallGoodsSearchActivity s = c.get();
		assertEquals("奶粉 | 纸尿裤 | 面膜 | 洋河 | 巧克力 | 大闸蟹 | ", texts(s.findViewById(R.id.grid)));
		AutoCompleteTextView et = (AutoCompleteTextView) s.findViewById(R.id.et_search);
		et.setText("奶粉");
		// The adapter exists only once suggestions arrive, so it is checked for null before its
		// count is read.
		waitFor("suggestions", () -> et.getAdapter() != null && et.getAdapter().getCount() == 3);
		assertEquals("美赞臣安儿宝奶粉2段 800g", et.getAdapter().getItem(1));
		// Fires the keyboard's search action, which starts the results screen with the typed text.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchGoodsListActivity r = results(s, "奶粉");
		ListView lv = (ListView) r.findViewById(R.id.lv);
		waitFor("results", () -> count(lv) == 3);
		assertTrue(rows(lv).startsWith("美赞臣安儿宝奶粉2段 800g | ¥219.00 | ¥259.00 | 已售812件"));
		// One search shows its keyword followed by the clear row, which always ends the list.
		assertEquals("奶粉 | \n清除搜索历史 | \n", historyAfterReturn(c));
	}

	@Test
	public void historyKeepsOneRowPerKeywordUntilCleared() {
		ActivityController<MallGoodsSearchActivity> c = searchScreen(new Intent(RuntimeEnvironment.getApplication(), MallGoodsSearchActivity.class));
		MallGoodsSearchActivity s = c.get();
		ViewGroup grid = (ViewGroup) s.findViewById(R.id.grid);
		// Tags 2, 0, 2 search "面膜", "奶粉" and "面膜" again: three searches but only two different
		// keywords.
		for (int tag : new int[] { 2, 0, 2 }) {
			grid.getChildAt(tag).performClick();
			results(s, tag == 0 ? "奶粉" : "面膜");
		}
		String history = historyAfterReturn(c);
		// Either order is accepted, so the test fixes only that a repeated keyword shares one row,
		// not which keyword comes first.
		assertTrue(history, history.equals("面膜 | \n奶粉 | \n清除搜索历史 | \n") || history.equals("奶粉 | \n面膜 | \n清除搜索历史 | \n"));
		// The database still holds three records for the three searches; the one-row-per-keyword
		// rule applies only to the shown list.
		assertEquals(3, s.dbFindAll(SearchHistoryBean.class).size());
		ListView lv = (ListView) s.findViewById(R.id.lv);
		// Position 2 is the clear row after the two keywords, and its tv_1 must empty both the
		// list and the database.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_1).performClick();
		assertEquals("", rows(lv));
		assertEquals(0, s.dbFindAll(SearchHistoryBean.class).size());
		assertEquals("", historyAfterReturn(c));
	}

	@Test
	public void noMatchShowsSuggestedGoodsAndAnEmptyBoxPagesAllGoodsToTheEnd() {
		ActivityController<MallGoodsSearchActivity> c = searchScreen(new Intent(RuntimeEnvironment.getApplication(), MallGoodsSearchActivity.class));
		MallGoodsSearchActivity s = c.get();
		AutoCompleteTextView et = (AutoCompleteTextView) s.findViewById(R.id.et_search);
		et.setText("手机");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchGoodsListActivity r = results(s, "手机");
		RecyclerView suggest = (RecyclerView) r.findViewById(R.id.gv_search_good_suggest);
		waitFor("suggested goods", () -> suggest.getAdapter() != null && suggest.getAdapter().getItemCount() == 10);
		assertEquals(View.VISIBLE, r.findViewById(R.id.ll_search_good_suggest).getVisibility());
		// With no match, the suggested goods block shows and the result list is hidden.
		assertEquals(View.GONE, r.findViewById(R.id.lv).getVisibility());
		suggest.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals("12", opened(r, MallGoodsDetailActivity.class).getStringExtra("goods_id"));

		// An empty keyword still opens results, which list all goods at 20 a page: 20 at first, 24
		// after one push.
		et.setText("");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		r = results(s, "");
		ListView lv = (ListView) r.findViewById(R.id.lv);
		waitFor("page 1", () -> count(lv) == 20);
		RefreshLayout more = (RefreshLayout) r.findViewById(R.id.swipe_layout);
		lv.setSelection(19);
		pass(100);
		drag(more, -60);
		pass(1000);
		waitFor("page 2", () -> count(lv) == 24);
		lv.setSelection(23);
		pass(100);
		drag(more, -60);
		pass(1000);
		// Here the end is signalled by a toast rather than by the footer, and the count must stay
		// at 24.
		waitFor("the end", () -> "没有更多结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(24, count(lv));
	}
}

package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J13: the goods of a category (from the global tab) or of a coupon, sorted by time / price / popularity, paged to the end. */
public class GoodsListTest extends BrowseBase {

	static String first(ListView lv) {
		return rows(lv).split(" \\| ")[0];
	}

	/** How many different goods the list shows. */
	static long distinctGoods(ListView lv) {
		return rows(lv).lines().map(r -> r.split(" \\| ")[0]).distinct().count();
	}

	static void loadMore(ListView lv, RefreshLayout more) {
		lv.setSelection(count(lv) - 1);
		pass(100);
		drag(more, -60);
		pass(1000);
	}

	/** Taps a sort tab and waits for the list it asks for. */
	static String tap(MallGoodsListActivity a, int radio) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		String before = rows(lv);
		a.findViewById(radio).performClick();
		waitFor("sorted", () -> !rows(lv).equals(before));
		return first(lv);
	}

	@Test
	public void categoryGoodsFromTheGlobalTabPageToTheEnd() {
		RootGroupActivity main = AppStartTest.startApp();
		View tab = GlobalTabTest.globalTab(main);
		GridView sorts = (GridView) tab.findViewById(R.id.grid2);
		sorts.getAdapter().getView(2, null, sorts).performClick();
		MallGoodsListActivity a = next(main, MallGoodsListActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		waitFor("page 1", () -> count(lv) == 10);
		assertTrue(rows(lv).startsWith("宿迁黄狗猪头肉 500g | ¥39.90 | ¥49.90 | 已售1520件 | \n洋河蓝色经典海之蓝 480ml"));
		RefreshLayout more = (RefreshLayout) a.findViewById(R.id.swipe_layout);
		loadMore(lv, more);
		waitFor("page 2", () -> count(lv) == 11);
		assertEquals(11, distinctGoods(lv));
		// a refresh (the end of a pull at the list's top), then load-more: both go on in the order the list shows
		refresh(more);
		pass(2000);
		waitFor("refreshed", () -> count(lv) == 10);
		assertEquals("宿迁黄狗猪头肉 500g", first(lv));
		loadMore(lv, more);
		waitFor("page 2 again", () -> count(lv) == 11);
		assertEquals(11, distinctGoods(lv));
		loadMore(lv, more);
		waitFor("the end", () -> count(lv) == 11);
		lv.performItemClick(null, 1, 1);
		assertEquals("12", opened(a, MallGoodsDetailActivity.class).getStringExtra("goods_id"));
	}

	@Test
	public void eachTapOnASortTabFlipsItsOrder() {
		Intent coupon = new Intent(RuntimeEnvironment.getApplication(), MallGoodsListActivity.class);
		coupon.putExtra("title", "母婴专享券");
		coupon.putExtra("coupons_id", "2");
		MallGoodsListActivity a = start(MallGoodsListActivity.class, coupon);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		waitFor("oldest first", () -> count(lv) == 6);
		assertEquals("雅培金装婴儿奶粉1段 900g", first(lv));
		assertEquals("好奇铂金装纸尿裤NB84片", tap(a, R.id.radio1));
		assertEquals("雅培金装婴儿奶粉1段 900g", tap(a, R.id.radio1));
		assertEquals("贝亲奶瓶宽口径 240ml", tap(a, R.id.radio2));
		assertEquals("惠氏启赋奶粉3段 900g", tap(a, R.id.radio2));
		assertEquals("惠氏启赋奶粉3段 900g", tap(a, R.id.radio3));
		assertEquals("花王妙而舒纸尿裤M64片", tap(a, R.id.radio3));
		assertEquals(6, count(lv));
	}
}

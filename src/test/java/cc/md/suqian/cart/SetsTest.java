/*
 * Walks the sets screen opened from a goods' detail. It lists goods 4's sets, opens a goods of one
 * set, and expands groups of goods 1's sets. It then adds one set to a cart that already holds a
 * goods and a set. sets() takes the started sets screen and lays out its expandable list so group
 * and child rows can be read. The last two tests cover adding without login and opening with null
 * stored in IntentValue.
 */
package cc.md.suqian.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.iterater.TaoZhuangActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.util.IntentValue;

/** J15: a goods' sets from its detail: one open at a time, a goods of a set opens its detail, "add" puts the set in the cart. */
public class SetsTest extends ShopBase {

	@Test
	public void setsOpenOneAtATimeAndAddToCartKeepingTheSetsThere() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":11,\"number\":1}]", "sets_ids", "[{\"sets_id\":3,\"number\":2}]");
		RootGroupActivity main = app();
		cartTab(main, 2);

		MallGoodsDetailActivity d4 = hotGoods(main, 4);
		d4.findViewById(R.id.tv_sets).performClick();
		ExpandableListView elv = sets(d4);
		assertEquals("奶粉+纸尿裤超值装", ((TextView) elv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		elv.expandGroup(0);
		shadowOf(elv).populateItems();
		// With group 0 expanded, flat position 1 is that group's first goods, and it opens goods
		// 1's detail with its gift line.
		elv.performItemClick(elv.getChildAt(1), 1, 0);
		MallGoodsDetailActivity d1 = detail((TaoZhuangActivity) elv.getContext());
		String shown = texts(d1.getWindow().getDecorView());
		assertTrue(shown, shown.contains("雅培金装婴儿奶粉1段 900g") && shown.contains("赠品：\n奶粉勺 x1"));

		d1.findViewById(R.id.tv_sets).performClick();
		ExpandableListView elv1 = sets(d1);
		elv1.expandGroup(0);
		// Expanding group 1 collapses group 0.
		elv1.expandGroup(1);
		assertFalse(elv1.isGroupExpanded(0));
		shadowOf(elv1).populateItems();
		// Adding set 1 leaves the goods 11 and set 3 already in the cart untouched.
		elv1.getChildAt(0).findViewById(R.id.tv_add).performClick();
		waitFor("set added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("{g11=1, s1=1, s3=2}", cart());
	}

	@Test
	public void aSetAddedWithoutSignInIsNotToldAdded() {
		MallGoodsDetailActivity d4 = hotGoods(app(), 4);
		d4.findViewById(R.id.tv_sets).performClick();
		sets(d4).getChildAt(0).findViewById(R.id.tv_add).performClick();
		waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// Without login, the add answers with the expired-login toast instead of a success toast.
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsScreenWithoutItsSetsOpens() {
		// Stores null under the screen's class name, so the screen starts with no sets to show yet
		// still sets its title.
		IntentValue.put(TaoZhuangActivity.class.getName(), (Object[]) null);
		TaoZhuangActivity t = start(TaoZhuangActivity.class);
		assertEquals("优惠套装", ((TextView) t.findViewById(R.id.header_btn_title)).getText().toString());
	}

	static ExpandableListView sets(MallGoodsDetailActivity d) {
		TaoZhuangActivity t = next(d, TaoZhuangActivity.class);
		ExpandableListView elv = (ExpandableListView) t.findViewById(R.id.elv);
		shadowOf(elv).populateItems();
		return elv;
	}
}

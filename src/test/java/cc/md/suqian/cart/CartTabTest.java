/*
 * Exercises the cart tab against carts set up through api calls. It reads rows from the list,
 * totals from tv_2 and the server's cart through cart(). The first test walks plus and minus,
 * ticks, select-all, edit mode and delete. The next two check that a tick stays on the row it was
 * set on after a quantity change reloads the list. The last runs the older cart screen.
 */
package cc.md.suqian.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cc.md.suqian.main.CartAcivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J16: the cart tab: the stand-in's cart, + / -, select one and all with totals, edit mode and delete. */
public class CartTabTest extends ShopBase {

	@Test
	public void cartTabChangesSelectsTotalsAndDeletes() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":12,\"number\":1},{\"goods_id\":11,\"number\":2}]");
		RootGroupActivity main = app();
		View tab = cartTab(main, 2);
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		String shown = texts(lv);
		assertTrue(shown, shown.contains("洋河蓝色经典海之蓝 480ml | ¥148.00 | 1") && shown.contains("宿迁黄狗猪头肉 500g | ¥39.90 | 2"));

		// Row 0 is goods 12 and row 1 is goods 11. waitCart waits for the server's cart to change,
		// not for the list.
		row(lv, 0, R.id.iv_2).performClick();
		waitCart("{g11=2, g12=2}");
		row(lv, 1, R.id.iv_1).performClick();
		waitCart("{g11=1, g12=2}");
		// Ticking row 0 totals 2 × 148.00 = 296.00, and select-all adds one goods 11 at 39.90 for
		// 335.90.
		row(lv, 0, R.id.iv_check).performClick();
		idle();
		TextView total = (TextView) tab.findViewById(R.id.tv_2);
		assertEquals("296.00", total.getText().toString());
		tab.findViewById(R.id.cb_select_pay).performClick();
		assertEquals("335.90", total.getText().toString());

		TextView right = (TextView) tab.findViewById(R.id.header_btn_right);
		// Edit mode ends by itself after the delete: the header reads 编辑 again and the pay bar is
		// back.
		right.performClick();
		assertEquals("完成", right.getText().toString());
		row(lv, 1, R.id.iv_check).performClick();
		idle();
		tab.findViewById(R.id.btn_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除这1项商品吗", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("deleted", () -> lv.getAdapter().getCount() == 1);
		assertEquals("{g12=2}", cart());
		assertEquals("编辑", right.getText().toString());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_pay).getVisibility());
		lv.performItemClick(null, 0, 0);
		assertEquals("12", shadowOf(main).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void aTickedSetStaysTickedThroughReloads() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":12,\"number\":1}]", "sets_ids", "[{\"sets_id\":3,\"number\":1}]");
		RootGroupActivity main = app();
		View tab = cartTab(main, 2);
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		assertTrue(texts(lv), texts(lv).startsWith("补水护肤组合"));
		row(lv, 0, R.id.iv_check).performClick();
		row(lv, 1, R.id.iv_check).performClick();
		idle();
		TextView total = (TextView) tab.findViewById(R.id.tv_2);
		assertEquals("308.00", total.getText().toString());
		// Set 3 costs 160.00 and goods 12 costs 148.00, so both ticked give 308.00. Adding a
		// second goods 12 must keep both ticks, giving 160.00 + 296.00 = 456.00.
		row(lv, 1, R.id.iv_2).performClick();
		waitCart("{g12=2, s3=1}");
		assertEquals("456.00", total.getText().toString());
	}

	@Test
	public void eachRowKeepsOnlyItsOwnTickThroughReloads() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":7,\"number\":1}]", "sets_ids", "[{\"sets_id\":3,\"number\":1}]");
		RootGroupActivity main = app();
		View tab = cartTab(main, 2);
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		assertTrue(texts(lv), texts(lv).matches("补水护肤组合 .*兰芝水库睡眠面膜 70ml \\| ¥129.00 \\| 1 \\| "));
		TextView total = (TextView) tab.findViewById(R.id.tv_2);
		// Only the set is ticked, and raising goods 7 to 2 must not tick that row, so the total
		// stays 160.00.
		row(lv, 0, R.id.iv_check).performClick();
		row(lv, 1, R.id.iv_2).performClick();
		waitCart("{g7=2, s3=1}");
		assertEquals("the set's main goods stays unticked", "160.00", total.getText().toString());
		// The ticks swap here: the set goes off and goods 7 goes on. Lowering goods 7 to 1 then
		// leaves 129.00 without ticking the set again.
		row(lv, 0, R.id.iv_check).performClick();
		row(lv, 1, R.id.iv_check).performClick();
		row(lv, 1, R.id.iv_1).performClick();
		waitCart("{g7=1, s3=1}");
		assertEquals("the set stays unticked", "129.00", total.getText().toString());
	}

	@Test
	public void olderCartScreenTotalsWhatArrivesAndDeletesOnTheServer() {
		login();
		api("addtocar", "goodscar", "[{\"goods_id\":12,\"number\":2},{\"goods_id\":11,\"number\":1}]");
		// This older screen totals every row as soon as it arrives, 2 × 148.00 + 39.90, and prints
		// the sum without a trailing zero.
		CartAcivity cart = start(CartAcivity.class);
		ListView lv = (ListView) cart.findViewById(R.id.lv);
		waitFor("cart rows", () -> lv.getAdapter().getCount() == 2);
		assertEquals("335.9", ((TextView) cart.findViewById(R.id.tv_2)).getText().toString());

		cart.findViewById(R.id.header_btn_right).performClick();
		// Select-all-for-delete plus confirm empties the list at once, and the server's cart
		// afterwards.
		cart.findViewById(R.id.cb_select_delete).performClick();
		cart.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, lv.getAdapter().getCount());
		waitCart("{}");
	}
}

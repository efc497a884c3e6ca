/*
 * Tests the points mall: opening it from home, paging its goods grid, and exchanging a goods for
 * points through the detail screen and the order form, then checking the user's balance on the
 * server. openMall reaches the first page, exchange follows one grid position to its order form,
 * and confirm presses the positive button of the latest alert. Both tests call login first, since
 * the address, balance and exchange requests belong to the signed-in user.
 */
package cc.md.suqian.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.main.IntegralShopActivity;
import cc.md.suqian.main.IntegrationGoodsDetailActivity;
import cc.md.suqian.main.IntegrationOrderFillActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J41 points mall: list with paging, goods, address, confirm, exchange. */
public class PointsMallTest extends ExtrasBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** From the points mall, the order form of the goods at a position. */
	private static IntegrationOrderFillActivity exchange(IntegralShopActivity shop, int position, String name) {
		GridView grid = (GridView) shop.findViewById(R.id.grid1);
		// Clicks the position with a freshly built cell view. The detail must show the expected
		// name, so a shifted position fails here rather than on the form.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		IntegrationGoodsDetailActivity detail = next(shop, IntegrationGoodsDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains(name));
		detail.findViewById(R.id.btn_exchange).performClick();
		return next(detail, IntegrationOrderFillActivity.class);
	}

	private static IntegralShopActivity openMall() {
		RootGroupActivity main = startApp();
		// The points mall opens from the home screen's iv_shouchang view.
		main.findViewById(R.id.iv_shouchang).performClick();
		final IntegralShopActivity shop = next(main, IntegralShopActivity.class);
		final GridView grid = (GridView) shop.findViewById(R.id.grid1);
		waitFor("first page", () -> grid.getAdapter().getCount() > 0);
		return shop;
	}

	/**
	 * The exchange asks for confirmation in an AlertDialog. The latest dialog must be showing, and
	 * its positive button sends the request.
	 */
	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void pagesThenExchangesForPoints() throws Exception {
		login();
		// Twenty more exchange goods at 10 points each, on top of those already on the server. The
		// first page shows 20, and the second page brings the grid to 24.
		for (int i = 1; i <= 20; i++)
			server.insert("exchanges", "{\"goods_id\":16,\"goods_name\":\"积分好礼" + i + "\",\"points\":10,\"goods_image\":\"g.jpg\",\"is_exchange\":1,\"publish\":1}");
		final IntegralShopActivity shop = openMall();
		final GridView grid = (GridView) shop.findViewById(R.id.grid1);
		assertEquals(20, grid.getAdapter().getCount());
		String first = texts(grid.getAdapter().getView(0, null, grid));
		// Row 0 is a server goods at 50 points, not one of the inserted ones.
		assertTrue(first, first.contains("积分 50") && first.contains("资生堂洗颜专科洗面奶"));
		ScrollView scroll = (ScrollView) shop.findViewById(R.id.scrollview);
		// Scrolls to the bottom of the scroll view so the drag on the refresh layout loads the
		// next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(shop.findViewById(R.id.refresh), -300);
		waitFor("second page", () -> grid.getAdapter().getCount() == 24);

		final IntegrationOrderFillActivity fill = exchange(shop, 0, "资生堂洗颜专科洗面奶");
		// The form loads the address in the background, so the test waits for the name before
		// reading the other fields.
		waitFor("address", () -> text(fill, R.id.tv_name).equals("张三"));
		assertEquals("江苏省宿迁市宿城区幸福中路1号", text(fill, R.id.tv_address));
		assertEquals("50积分", text(fill, R.id.tv_2));
		fill.findViewById(R.id.btn_1).performClick();
		confirm();
		// On success a toast appears and the form finishes. The score starts at 100, as the other
		// test shows, and 100 - 50 leaves 50 on the server.
		waitFor("exchanged", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fill.isFinishing());
		assertTrue(get("/service/goods/getUserBalance?access_token=test-token").contains("\"score\":\"50\""));
	}

	/** The stand-in takes the points only when the user has enough; without an address nothing is sent. */
	@Test
	public void pointsCheckAndNoAddress() throws Exception {
		login();
		IntegralShopActivity shop = openMall();
		// The goods at position 3 costs more than the user holds. The server refuses, the form
		// stays open, and the score stays at 100.
		final IntegrationOrderFillActivity fill = exchange(shop, 3, "洋河蓝色经典海之蓝");
		waitFor("address", () -> text(fill, R.id.tv_name).equals("张三"));
		fill.findViewById(R.id.btn_1).performClick();
		confirm();
		waitFor("refused", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(fill.isFinishing());
		assertTrue(get("/service/goods/getUserBalance?access_token=test-token").contains("\"score\":\"100\""));

		get("/service/goods/deleteaddr?access_token=test-token&id=1");
		// With address 1 deleted on the server, the form opens with no address and its phone field
		// shows the prompt to choose one.
		final IntegrationOrderFillActivity none = exchange(shop, 0, "资生堂洗颜专科洗面奶");
		waitFor("no address", () -> text(none, R.id.tv_phone).equals("请选择收货地址"));
		// Kept so the check after the click can prove that no new confirmation dialog opened.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		none.findViewById(R.id.btn_1).performClick();
		assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}
}

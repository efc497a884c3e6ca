/*
 * Opens goods 4's detail from the global tab while logged in and checks its texts, images and
 * attribute list. It then adds the goods to the cart through the spec picker, adds it to
 * favourites and opens its comments. Goods 7's detail then checks the favourites and cart on the
 * server. List rows are read only after populateItems has laid them out from their adapters.
 */
package cc.md.suqian.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.main.CommentListActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J14: a goods' detail from the global tab: what it shows, the attribute picker, comments, cart and favourites. */
public class GoodsDetailTest extends ShopBase {

	@Test
	public void detailShowsGoodsAndAddsToCartAndFavourites() {
		login();
		RootGroupActivity main = app();
		MallGoodsDetailActivity d = hotGoods(main, 4);
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("花王妙而舒纸尿裤M64片 | ¥119.00 | ¥149.00 | 税率：11.9% | 选择规格 | 优惠套装"));
		assertEquals(2, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
		ListView args = (ListView) d.findViewById(R.id.layout_argument).findViewById(R.id.lv);
		// ListView children exist only after Robolectric lays out the rows.
		shadowOf(args).populateItems();
		assertEquals("品牌 | 花王妙而 | 产地 | 海外 | ", texts(args));

		// With no spec chosen, the cart button both toasts and opens the picker; option 1 of the
		// first spec row is L.
		d.findViewById(R.id.btn_cart).performClick();
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView sorts = (ListView) picker.findViewById(R.id.lv_sorts);
		shadowOf(sorts).populateItems();
		ViewGroup options = (ViewGroup) sorts.getChildAt(0).findViewById(R.id.gridview);
		options.getChildAt(1).performClick();
		picker.findViewById(R.id.btn_ok).performClick();
		assertEquals("已选： L", ((TextView) d.findViewById(R.id.tv_sorts)).getText().toString());
		d.findViewById(R.id.btn_cart).performClick();
		waitFor("added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.btn_collect).performClick();
		waitFor("favourite", () -> "已收藏".equals(((TextView) d.findViewById(R.id.btn_collect)).getText().toString()));
		d.findViewById(R.id.tv_comment).performClick();
		assertEquals("4", next(d, CommentListActivity.class).getIntent().getStringExtra("goods_id"));

		// Goods 7 reads favourited as soon as it opens, and it goes into the cart with no picker.
		// The server then holds both goods, an attribute for the chosen spec and two favourites.
		MallGoodsDetailActivity d7 = hotGoods(main, 7);
		assertEquals("已收藏", ((TextView) d7.findViewById(R.id.btn_collect)).getText().toString());
		d7.findViewById(R.id.btn_cart).performClick();
		waitFor("added", () -> cart().equals("{g4=1, g7=1}"));
		assertTrue(api("carlist").toString().contains("\"attr\""));
		assertEquals(2, api("focusList").getAsJsonArray("result").size());
	}
}

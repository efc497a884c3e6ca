/*
 * Runs the O2O mall screens against the test server. One test adds extra shops and goods, checks
 * the two nearby-shop grids, then pages the supermarket list and one shop's goods list through
 * each sort order and into a goods detail. The other test picks a city first from the city list
 * and then from the location fix. Each screen opens from the previous one and server replies
 * arrive in the background, so every check goes through next and waitFor. The second test changes
 * the LocationClient fix and puts the default back in finally, so later tests still see it.
 */
package cc.md.suqian.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.adapter.MallGoodsListAdapter;
import cc.md.suqian.main.CitysActivity;
import cc.md.suqian.main.MallDetailActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.StoreActivity;
import cc.md.suqian.main.SupermarketActivity;
import cc.md.suqian.main.TwoMallActivity;

import com.baidu.location.LocationClient;

/** J42 O2O mall, J43 city picker. */
public class O2OTest extends ExtrasBase {

	/**
	 * Builds a fresh row view for the position and joins its texts, so the check does not depend
	 * on which rows are laid out on screen.
	 */
	private static String name(AdapterView<?> list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void nearbyShopsPagesAndShopGoodsSorted() {
		// The mall reads its location and city from "LOCAL", so these are written before the
		// activity starts; commit writes them synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("LOCAL", 0).edit()
				.putString("longitude", "118.2812").putString("latitude", "33.963").putString("city", "宿迁市").commit();
		// Twenty market shops, each 0.01 degrees further south than the last (lat 33.39 for the
		// first down to 33.2 for the twentieth). Together with the markets already on the server
		// they fill one page of 20 rows and part of a second.
		for (int i = 1; i <= 20; i++)
			server.insert("shops", "{\"kind\":\"market\",\"name\":\"远方超市" + i + "\",\"phone\":\"0527-1\",\"addr\":\"远路" + i
					+ "号\",\"area\":\"泗洪县\",\"logo\":\"s.jpg\",\"lng\":118.5,\"lat\":" + (33.4 - i * 0.01) + "}");
		// Eight goods for shop 1. Price rises from 11.00 for the first to 18.00 for the eighth,
		// and buys fall from 99 to 92; the price and popularity checks below look for the first
		// and the eighth of these.
		for (int i = 1; i <= 8; i++)
			server.insert("goods", "{\"name\":\"苏果鲜货" + i + "\",\"price\":\"" + (10 + i) + ".00\",\"image\":\"g.jpg\",\"shop_id\":1,\"buys\":"
					+ (100 - i) + ",\"createtime\":\"2016-04-0" + i + " 10:00:00\"}");
		final TwoMallActivity mall = start(TwoMallActivity.class);
		final AdapterView<?> markets = (AdapterView<?>) mall.findViewById(R.id.grid_supermarket);
		final AdapterView<?> stores = (AdapterView<?>) mall.findViewById(R.id.grid_bianli);
		// Both grids fill only after the server answers, and each is expected to show three shops.
		waitFor("shops", () -> markets.getAdapter().getCount() == 3 && stores.getAdapter().getCount() == 3);
		assertTrue(name(markets, 0).contains("苏果超市（宿城店）"));
		assertTrue(name(stores, 0).contains("宿迁特产直营店"));
		// The header shows the city saved in "LOCAL" above.
		assertEquals("宿迁市", ((TextView) mall.findViewById(R.id.header_right)).getText().toString());

		mall.findViewById(R.id.layout_shequ).performClick();
		// The community entry opens StoreActivity, whose list also fills in the background.
		final StoreActivity storeList = next(mall, StoreActivity.class);
		waitFor("stores", () -> ((ListView) storeList.findViewById(R.id.lv)).getAdapter().getCount() == 3);

		mall.findViewById(R.id.layout_supermarket).performClick();
		SupermarketActivity<?> supermarkets = next(mall, SupermarketActivity.class);
		final ListView list = (ListView) supermarkets.findViewById(R.id.lv);
		// The first page holds 20 rows. Selecting row 19, the last, puts the list at its bottom,
		// so the upward drag on the swipe layout asks for the next page; idleFor lets the refresh
		// animation finish.
		waitFor("first page", () -> list.getAdapter().getCount() == 20);
		list.setSelection(19);
		idleFor(100);
		drag(supermarkets.findViewById(R.id.swipe_layout), -300);
		idleFor(2000);
		// The second page brings the list to 22 rows, and row 0 is still the same market with its
		// phone and address.
		waitFor("second page", () -> list.getAdapter().getCount() == 22);
		assertTrue(name(list, 0), name(list, 0).contains("苏果超市（宿城店） | 电话： 0527-84200001 | 地址： 幸福中路88号宿城区"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		MallDetailActivity shop = next(supermarkets, MallDetailActivity.class);
		final ListView goods = (ListView) shop.findViewById(R.id.lv);
		// The goods list has a header view, so the ListView wraps the adapter in a
		// HeaderViewListAdapter. The inner MallGoodsListAdapter is read so that item positions do
		// not count the header.
		final MallGoodsListAdapter adapter = (MallGoodsListAdapter) ((android.widget.HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter();
		waitFor("goods by time", () -> adapter.getCount() == 10);
		assertTrue(texts(goods).contains("苏果超市（宿城店）"));
		assertEquals("帮宝适超薄干爽纸尿裤L52片", adapter.getItem(0).getName());
		// The radio buttons in layout_group reload the list in another order; waitFor covers the
		// background reload.
		shop.findViewById(R.id.layout_group).findViewById(R.id.radio2).performClick();
		waitFor("goods by price", () -> adapter.getItem(0).getName().equals("苏果鲜货1"));
		shop.findViewById(R.id.layout_group).findViewById(R.id.radio3).performClick();
		waitFor("goods by popularity", () -> adapter.getItem(0).getName().equals("苏果鲜货8"));
		// Position 10 is the last of 11 list rows (the header plus ten goods), so the drag that
		// follows loads more in popularity order.
		goods.setSelection(10);
		idleFor(100);
		drag(shop.findViewById(R.id.swipe_layout), -300);
		idleFor(2000);
		// The second page adds exactly one goods, 11 in all.
		waitFor("second page", () -> adapter.getCount() == 11);
		// the next page goes on in the order shown: no goods twice
		assertEquals(11, IntStream.range(0, 11).mapToObj(i -> adapter.getItem(i).getName()).distinct().count());
		assertEquals("美宝莲睫毛膏", adapter.getItem(10).getName());

		// List position 1 is the first goods after the header, so the detail must carry the id of
		// adapter item 0.
		goods.performItemClick(goods.getAdapter().getView(1, null, goods), 1, 1);
		// getNextStartedActivity only reads the recorded intent; the detail screen is not created.
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(MallGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(adapter.getItem(0).getId()), detail.getStringExtra("goods_id"));
	}

	@Test
	public void cityFromListOrFromLocation() {
		LocationClient.setFix(118.7969, 32.0603, "南京市");
		try {
			// A controller is kept so the test can pause and resume the mall later.
			ActivityController<TwoMallActivity> c = Robolectric.buildActivity(TwoMallActivity.class).setup();
			TwoMallActivity mall = c.get();
			TextView city = (TextView) mall.findViewById(R.id.header_right);
			city.performClick();
			final CitysActivity picker = next(mall, CitysActivity.class);
			final ListView list = (ListView) picker.findViewById(R.id.lv);
			// Seven cities are expected; position 2 is picked.
			waitFor("cities", () -> list.getAdapter().getCount() == 7);
			list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
			// Picking a city finishes the picker at once.
			assertTrue(picker.isFinishing());
			// Pausing and resuming runs the mall's resume step, after which the header must show
			// the picked city.
			c.pause().resume();
			assertEquals("苏州", city.getText().toString());

			city.performClick();
			CitysActivity located = next(mall, CitysActivity.class);
			TextView here = (TextView) located.findViewById(R.id.tv_address);
			// The located picker shows the city of the LocationClient fix, with a leading space.
			assertEquals(" 南京市", here.getText().toString());
			here.performClick();
			assertTrue(located.isFinishing());
			// Both pickers were started for a result. The first recorded request belongs to the
			// list pick and is skipped, so the next one is the located pick.
			shadowOf(mall).getNextStartedActivityForResult(); // the list pick, which sets no result
			Intent asked = shadowOf(mall).getNextStartedActivityForResult().intent;
			// Robolectric does not deliver the result on its own. receiveResult hands the located
			// picker's result code and intent to the mall, which then shows the city and saves it
			// in "LOCAL".
			shadowOf(mall).receiveResult(asked, shadowOf(located).getResultCode(), shadowOf(located).getResultIntent());
			assertEquals("南京市", city.getText().toString());
			assertEquals("南京市", mall.getSharedPreferences("LOCAL", 0).getString("city", ""));
		} finally {
			// Puts back the default fix for the tests that follow.
			LocationClient.setFix(118.275162, 33.963008, "宿迁市");
		}
	}
}

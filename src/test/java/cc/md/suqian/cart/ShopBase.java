package cc.md.suqian.cart;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.TestBase;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.iterater.HttpURLConnHelper;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** Shared steps of the shopping tests: calls to the stand-in as the seeded user, the way to a goods detail. */
abstract class ShopBase extends TestBase {

	JsonObject api(String method, String... kv) {
		Map<String, String> m = new HashMap<>();
		m.put("access_token", "test-token");
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return JsonParser.parseString(HttpURLConnHelper.doPostSubmit(server.baseUrl() + "/service/goods/" + method, m)).getAsJsonObject();
	}

	/** The stand-in's cart of the seeded user: {"g<goods_id>": number, "s<sets_id>": number}. */
	String cart() {
		JsonObject c = api("carlist");
		Map<String, Integer> out = new TreeMap<>();
		for (JsonElement e : c.getAsJsonArray("result"))
			out.put("g" + e.getAsJsonObject().get("goods_id").getAsString(), e.getAsJsonObject().get("number").getAsInt());
		for (JsonElement e : c.getAsJsonArray("resultSets"))
			out.put("s" + e.getAsJsonObject().get("sets_id").getAsString(), e.getAsJsonObject().get("number").getAsInt());
		return out.toString();
	}

	/** Waits for the stand-in's cart, then a little for the app to take in the reply that follows. */
	void waitCart(String expected) {
		waitFor("cart " + expected, () -> cart().equals(expected));
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end)
			idle();
	}

	/** From the app's start: the global tab, then the hot goods with this id. */
	static MallGoodsDetailActivity hotGoods(RootGroupActivity main, long id) {
		main.findViewById(R.id.radio2).performClick();
		idle();
		GridView grid = (GridView) main.findViewById(R.id.grid3);
		waitFor("hot goods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((GoodsBean) grid.getAdapter().getItem(i)).getId() == id)
				grid.performItemClick(null, i, i);
		return detail(main);
	}

	static MallGoodsDetailActivity detail(android.app.Activity from) {
		MallGoodsDetailActivity d = next(from, MallGoodsDetailActivity.class);
		waitFor("goods detail", () -> ((TextView) d.findViewById(R.id.tv_name)).length() > 0);
		return d;
	}

	/** The cart tab's view once it shows the stand-in's cart of this many rows. */
	static View cartTab(RootGroupActivity main, int rows) {
		main.findViewById(R.id.radio3).performClick();
		idle();
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView();
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		waitFor("cart rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return tab;
	}

	/** A view of a shown list row. */
	static View row(ListView lv, int i, int id) {
		shadowOf(lv).populateItems();
		return lv.getChildAt(i).findViewById(id);
	}

	static RootGroupActivity app() {
		return AppStartTest.startApp();
	}
}

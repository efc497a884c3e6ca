/*
 * Walks the address screens as a user would: the list opened from settings, the add screen with
 * its field checks and region picker, editing a row, choosing one, and deleting with the default
 * mark moving. Helpers type into fields, press the header save button and read the toast, and run
 * the picker screen by hand, feeding its result back to the add screen. Server data is read both
 * through the list rows and directly through the api, so screen and stored state are checked
 * together.
 */
package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cc.md.suqian.main.CityMainDialogActivity;
import cc.md.suqian.main.OrderAddressAddActivity;
import cc.md.suqian.main.OrderAddressListActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.SettingHomeActivity;

/** J37: the address list from settings, adding with the region picker and its checks, editing, choosing, deleting. */
public class AddressTest extends OrdersBase {

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Meant for saves that fail a field check: the toast is read right after the tap, with no
	 * waiting.
	 */
	static void save(Activity a, String says) {
		a.findViewById(R.id.header_btn_right).performClick();
		assertEquals(says, toast());
	}

	/** Picks province, city and area in the picker the add screen opens, and hands its answer back. */
	static void pick(OrderAddressAddActivity add, String... names) {
		add.findViewById(R.id.et_city).performClick();
		// The picker is started for a result with request code 110; the test starts it itself with
		// that same intent.
		ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(110, asked.requestCode);
		CityMainDialogActivity city = start(CityMainDialogActivity.class, asked.intent);
		int[] lists = { R.id.lv_sheng, R.id.lv_shi, R.id.lv_qu };
		// Province, city and area lists are tapped in that order, each at the position of its
		// name.
		for (int i = 0; i < 3; i++) {
			ListView lv = (ListView) city.findViewById(lists[i]);
			int at = 0;
			// A linear scan with no guard: a name that is not in the list runs past the end.
			while (!lv.getAdapter().getItem(at).equals(names[i]))
				at++;
			lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
		}
		// The third tap finishes the picker, and its result code and intent are then handed to the
		// add screen as if it had returned.
		assertTrue(city.isFinishing());
		shadowOf(add).receiveResult(asked.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}

	static String addresses(ListView lv) {
		return column(lv, R.id.tv_name) + " " + column(lv, R.id.tv_address);
	}

	@Test
	public void addEditAndChooseAddresses() {
		login();
		RootGroupActivity main = mineTab();
		main.findViewById(R.id.ll_setting_userinfo).performClick();
		SettingHomeActivity settings = next(main, SettingHomeActivity.class);
		settings.findViewById(R.id.layout_3).performClick();
		ActivityController<OrderAddressListActivity> list = open(settings, OrderAddressListActivity.class);
		ListView lv = list(list.get());
		rows(lv, 1);
		assertEquals("张三 江苏省-宿迁市-宿城区幸福中路1号", addresses(lv));

		list.get().findViewById(R.id.header_btn_right).performClick();
		OrderAddressAddActivity add = next(list.get(), OrderAddressAddActivity.class);
		leave(list);
		assertTrue(texts(add.getWindow().getDecorView()).contains("添加收货地址"));
		// Checks come in a fixed order, traced here: name, then phone (ten digits refused, eleven
		// accepted), then region, then address.
		save(add, "名字不能为空");
		type(add, R.id.et_username, "李雷");
		type(add, R.id.et_phone, "1234567890");
		save(add, "请输入正确的手机号");
		type(add, R.id.et_phone, "19912345678");
		save(add, "省市区不能为空");
		pick(add, "江苏省", "宿迁市", "沭阳县");
		assertEquals("江苏省-宿迁市-沭阳县", ((TextView) add.findViewById(R.id.et_city)).getText().toString());
		save(add, "地址不能为空");
		type(add, R.id.et_content, "人民路2号");
		add.findViewById(R.id.header_btn_right).performClick();
		// A valid save goes to the server and ends in a dialog, whose positive button finishes the
		// add screen.
		waitFor("saved", OrdersBase::dialogShown);
		answer("新建成功！", DialogInterface.BUTTON_POSITIVE);
		assertTrue(add.isFinishing());
		comeBack(list);
		rows(lv, 2);
		assertEquals("张三,李雷 江苏省-宿迁市-宿城区幸福中路1号,江苏省-宿迁市-沭阳县人民路2号", addresses(lv));
		// The second stored address carries a postcode the server filled in.
		assertEquals("223600", api("addrlist", "access_token", "test-token").getAsJsonArray("result").get(1).getAsJsonObject().get("post").getAsString());

		// btn_1 on a row opens the same add screen in edit mode, filled from the row.
		row(lv, 1).findViewById(R.id.btn_1).performClick();
		OrderAddressAddActivity edit = next(list.get(), OrderAddressAddActivity.class);
		leave(list);
		assertTrue(texts(edit.getWindow().getDecorView()).contains("修改地址"));
		assertEquals("李雷", ((TextView) edit.findViewById(R.id.et_username)).getText().toString());
		type(edit, R.id.et_username, "韩梅梅");
		pick(edit, "江苏省", "南京市", "鼓楼区");
		edit.findViewById(R.id.header_btn_right).performClick();
		waitFor("edited", OrdersBase::dialogShown);
		answer("新建成功！", DialogInterface.BUTTON_POSITIVE);
		comeBack(list);
		// waitFor is needed because the list reloads asynchronously after the return.
		waitFor("edit shown", () -> addresses(lv).equals("张三,韩梅梅 江苏省-宿迁市-宿城区幸福中路1号,江苏省-南京市-鼓楼区人民路2号"));

		// Tapping the row itself chooses it: the list closes and stores the row's id, 2 here,
		// under id in SettingConfig.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(list.get().isFinishing());
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("SettingConfig", 0).getInt("id", 0));
	}

	/**
	 * One character per row: 1 when the check's left drawable is icon_remeber, 0 otherwise.
	 */
	static String marks(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			TextView check = (TextView) row(lv, i).findViewById(R.id.iv_check);
			sb.append(shadowOf(check.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.icon_remeber ? "1" : "0");
		}
		return sb.toString();
	}

	@Test
	public void defaultIsTheChosenOrTheFirstAndMovesOnDelete() {
		login();
		server.insert("addresses", "{'user_id':1,'name':'李雷','mobile':'13912345678','province':'江苏省','city':'宿迁市','area':'沭阳县','addr':'人民路2号','post':'223600','status':0}");
		server.insert("addresses", "{'user_id':1,'name':'王五','mobile':'13700000000','province':'江苏省','city':'南京市','area':'鼓楼区','addr':'中山路3号','post':'210009','status':0}");
		// The stored id 2 matches the second row, so its mark is the only one set: 010.
		RuntimeEnvironment.getApplication().getSharedPreferences("SettingConfig", 0).edit().putInt("id", 2).commit();
		OrderAddressListActivity list = start(OrderAddressListActivity.class);
		ListView lv = list(list);
		rows(lv, 3);
		assertEquals("010", marks(lv));
		row(lv, 1).findViewById(R.id.btn_2).performClick();
		// The negative answer keeps all three rows.
		answer("您确定要删除这条地址吗", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, lv.getCount());
		row(lv, 1).findViewById(R.id.btn_2).performClick();
		answer("您确定要删除这条地址吗", DialogInterface.BUTTON_POSITIVE);
		waitFor("deleted", () -> lv.getCount() == 2);
		assertEquals("删除成功", toast());
		// With the chosen row gone, the mark moves to the first row.
		assertEquals("10", marks(lv));
		assertEquals(2, api("addrlist", "access_token", "test-token").getAsJsonArray("result").size());

		// An id that matches no row also leaves the first row marked.
		RuntimeEnvironment.getApplication().getSharedPreferences("SettingConfig", 0).edit().putInt("id", 9).commit();
		ListView again = list(start(OrderAddressListActivity.class));
		rows(again, 2);
		assertEquals("10", marks(again));
		assertEquals("张三,王五", column(again, R.id.tv_name));
	}
}

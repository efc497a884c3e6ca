package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.TestBase;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** What the order, review, address and coupon tests share: the stand-in's data, going back to a screen, list rows, dialogs. */
public abstract class OrdersBase extends TestBase {

	/** The app started on its Mine tab. */
	static RootGroupActivity mineTab() {
		RootGroupActivity main = AppStartTest.startApp();
		main.findViewById(R.id.radio4).performClick();
		idle();
		return main;
	}

	/** Calls a stand-in method with form fields as the app does; the whole answer. */
	JsonObject api(String method, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/service/goods/" + method).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private int nextOrder = 5;

	/** Adds an order of user 1 in a status (one bottle of goods 12 at 148.00) past the four seeded ones; its id. */
	int order(String status) {
		int id = nextOrder++;
		server.insert("orders", "{'user_id':1,'number':'2016040100" + id + "','status':'" + status + "','pay':'alipay','price':'148.00',"
				+ "'count':1,'createtime':'2016-04-01 10:00:00','couponMoney':'0','taxes':'0.00','fare':'0','remark':'',"
				+ "'delivery_company':'1','delivery_id':'JD" + id + "','post':'223800','addr':{'id':1,'name':'张三','mobile':'13800000000',"
				+ "'province':'江苏省','city':'宿迁市','area':'宿城区','addr':'幸福中路1号'},'goodslist':[{'goods_id':12,'order_id':" + id
				+ ",'goods_name':'洋河蓝色经典海之蓝 480ml','goods_subname':'宿迁名酒','goods_images':'goods12.jpg','iscomment':0,'count':1,'price':'148.00'}]}");
		return id;
	}

	/** The statuses of user 1's orders as the stand-in keeps them, newest first. */
	String statuses() {
		StringBuilder sb = new StringBuilder();
		for (com.google.gson.JsonElement e : api("orderList", "access_token", "test-token", "page", "1", "state", "all").getAsJsonArray("result"))
			sb.append(sb.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("status").getAsString());
		return sb.toString();
	}

	/** The text of one view of each row, joined with commas. */
	static String column(ListView lv, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			sb.append(i == lv.getHeaderViewsCount() ? "" : ",").append(((TextView) row(lv, i).findViewById(id)).getText());
		return sb.toString();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv);
	}

	/** Builds the screen `from` started, keeping its controller to come back to it later. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return c;
	}

	/** The screen goes to the background while another is shown. */
	static void leave(ActivityController<?> c) {
		c.pause().stop();
	}

	/** The user comes back to the screen. */
	static void comeBack(ActivityController<?> c) {
		c.restart().resume();
		idle();
	}

	/** Waits until the list shows at least n rows (header and footer rows not counted). */
	static void rows(ListView lv, int n) {
		waitFor(n + " rows", () -> lv.getAdapter() != null
				&& lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n);
	}

	/** A fresh view of the list's row at an adapter position (header rows counted), bound to its item. */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	/** Presses a button of the latest dialog, checking its message. */
	static void answer(String message, int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(which).performClick();
		idle();
	}

	static boolean dialogShown() {
		return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
	}

	/** The user pulls the list up at its end; the screen loads after its 2 s delay. */
	static void pullUp(View refresh, ListView lv) {
		lv.setSelection(lv.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		refresh.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}
}

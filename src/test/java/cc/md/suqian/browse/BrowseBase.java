package cc.md.suqian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.time.Duration;

import cc.md.suqian.TestBase;
import cc.md.suqian.main.R;

/** Steps the browsing tests share: time passing, a finger drag, the screen a tap asked for, what a list holds. */
abstract class BrowseBase extends TestBase {

	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A slow drag from inside the view by dy pixels (down when positive): a pull to refresh or a push to load more. */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 5f : v.getHeight() * 4 / 5f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + dy, 0));
		pass(50);
	}

	/** A pull to refresh on a SwipeRefreshLayout: the drag starts the spinner, whose end (an animation run only when drawn) calls the listener. */
	static void pull(SwipeRefreshLayout v) {
		drag(v, 250);
		assertTrue("spinner", v.isRefreshing());
		refresh(v);
	}

	/** What the end of a pull's spinner does: calls the refresh listener. */
	static void refresh(SwipeRefreshLayout v) {
		try {
			Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
			f.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Scrolls the screen's scroll view to its end and pushes up there: the next page. */
	static void pushUp(View screen) {
		screen.findViewById(R.id.scrollview).scrollTo(0, 100000);
		drag(screen.findViewById(R.id.refresh), -250);
	}

	/** Whether the screen's push-to-load footer shows. */
	static boolean loading(View screen) {
		return texts(screen.findViewById(R.id.refresh)).contains("正在加载…");
	}

	/** The screen the last tap on `from` asked for. */
	static Intent opened(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** What each row of a list or grid shows, one line a row. */
	static String rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++)
			sb.append(texts(a.getView(i, null, list))).append('\n');
		return sb.toString();
	}

	static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}
}

package cc.md.suqian.extras;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cc.md.suqian.TestBase;
import cc.md.suqian.main.LoadingActivity;
import cc.md.suqian.main.RootGroupActivity;

/** What the start-up, points, O2O and scanner tests share. */
abstract class ExtrasBase extends TestBase {

	/** The launcher, past its splash, to the main screen. */
	static RootGroupActivity startApp() {
		LoadingActivity loading = start(LoadingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(loading, RootGroupActivity.class);
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Gives background answers a second of real time to arrive (before checking that nothing showed). */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Reads a page or an answer of the stand-in, e.g. get("/service/goods/getUserBalance?access_token=test-token"). */
	String get(String path) throws Exception {
		try (InputStream in = new URL(path.startsWith("http") ? path : server.baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A finger dragging dy pixels over a view (negative: push up). */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}
}

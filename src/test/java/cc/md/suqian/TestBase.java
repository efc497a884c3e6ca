package cc.md.suqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;
import cc.md.suqian.util.Util;
import server.BackendServer;

/** Starts the backend stand-in for each test and drives screens the way the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
		HttpRequest.setBaseUrl(server.baseUrl());
		// tests reach only the stand-in: the image hosts the app names are never asked
		ImageLoader images = ImageLoader.getInstance();
		if (!images.isInited()) {
			images.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		images.denyNetworkDownloads(true);
		// the double-click guard keeps the last click time in a static field, which outlives a test
		try {
			java.lang.reflect.Field last = Util.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what is queued on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (background http hands its callback back to it). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Signs the seeded user in, as LoginModuleActivity stores a login. */
	protected static void login() {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences("UserConfig", 0).edit().putString("access_token", "test-token")
				.putString("User_id", "1").putString("User_tel", "13800000000").commit();
		c.getSharedPreferences("SettingConfig", 0).edit().putString(MyKey.SP_KEY_ACCESS_TOKEN, "test-token").commit();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one asked for, checking its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Every text a view tree shows, in order, for reading what a screen shows. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}

package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.login.LoginModuleActivity;

import cc.md.suqian.AppStartTest;
import cc.md.suqian.TestBase;
import cc.md.suqian.main.AccountLoginActivity;
import cc.md.suqian.main.LoadingActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.YouhuiActvity;

/** Drives the account screens and reads the stand-in back through its own API. */
abstract class AccountBase extends TestBase {

	/** The launcher to the main screen, then the me tab. */
	static ActivityController<RootGroupActivity> meTab() {
		LoadingActivity loading = start(LoadingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent intent = shadowOf(loading).getNextStartedActivity();
		ActivityController<RootGroupActivity> main = Robolectric.buildActivity(RootGroupActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.get().findViewById(R.id.radio4).performClick();
		idle();
		while (shadowOf(loading).getNextStartedActivity() != null)
			;
		return main;
	}

	/** The older login screen as the app reaches it: the home tile 优惠券 with a sign-in the stand-in no longer knows. */
	static AccountLoginActivity olderLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig", 0).edit().putString("access_token", "expired").commit();
		RootGroupActivity main = AppStartTest.startApp();
		main.findViewById(R.id.iv_o2o).performClick();
		YouhuiActvity coupons = next(main, YouhuiActvity.class);
		waitFor("login opened", () -> shadowOf(coupons).peekNextStartedActivity() != null);
		return next(coupons, AccountLoginActivity.class);
	}

	/** Waits until the screen opens this login screen, and takes that start. */
	static void opensLogin(Activity screen, Class<?> login) {
		waitFor(screen.getClass().getSimpleName() + " opens " + login.getSimpleName(), () -> {
			Intent i = shadowOf(screen).getNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(login.getName());
		});
	}

	/** Comes back to a screen, as after the one on top finishes. */
	static void back(ActivityController<?> c) {
		c.pause().resume();
		idle();
	}

	/** Logs in through the login screen, as the app stores a login. */
	static void appLogin(String phone, String password) {
		LoginModuleActivity login = start(LoginModuleActivity.class);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		waitFor("login", login::isFinishing);
	}

	/** Hands what the finished screen set as its result back to the screen that started it. */
	static void handBack(Activity to, Intent started, Activity from) {
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text, then forgets it so that the next wait needs a new one. */
	static void toastSays(String text) {
		waitFor("toast " + text, () -> text.equals(toast()));
		ShadowToast.reset();
	}

	/** Answers the latest dialog, checking what it asks. */
	static void answer(String message, int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		idle();
	}

	static String pref(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, "");
	}

	/**
	 * The picture a crop hands back ("return-data"). On the device the app saves it to /sdcard/SQ/head.jpg, which is
	 * the external storage it then uploads from; here the test puts it there.
	 */
	static Bitmap croppedPicture() {
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File saved = new File(Environment.getExternalStorageDirectory(), "SQ/head.jpg");
		saved.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(saved)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return picture;
	}

	/** Whether the stand-in serves under this name the picture the app uploaded. */
	boolean serves(String name) throws IOException {
		File saved = new File(Environment.getExternalStorageDirectory(), "SQ/head.jpg");
		try (InputStream in = new URL(server.baseUrl() + "/f/d/" + name).openStream()) {
			return Arrays.equals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
	}

	/** Calls the stand-in directly, to read back what the screens changed. */
	JsonObject api(String method, String... kv) {
		try {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/service/goods/" + method + q).openConnection();
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The user a token names, as the stand-in keeps it. */
	JsonObject user(String token) {
		return api("getUserBalance", "access_token", token).getAsJsonObject("result");
	}

	/** Whether the stand-in accepts this password for this phone. */
	boolean canLogin(String phone, String password) {
		return api("login", "username", phone, "password", password).get("code").getAsInt() == 1;
	}
}

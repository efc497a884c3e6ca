/*
 * Robolectric tests of start-up against the backend that TestBase starts. They check that the
 * splash leads to the tabbed main screen, the home list fills with server data, each tab button
 * shows its fragment, a "TAG" extra picks the tab on start and on new intents, and Back asks
 * before quitting. startApp and shownTab are public static helpers.
 */
package cc.md.suqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cc.md.suqian.fragment.CartFragment;
import cc.md.suqian.fragment.MainNewFragment;
import cc.md.suqian.fragment.MallNewFragment;
import cc.md.suqian.fragment.SettingHomeFragment;
import cc.md.suqian.main.LoadingActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J1: the launcher, the splash, the main screen with its four tabs. Also the README's start command. */
public class AppStartTest extends TestBase {

	public static RootGroupActivity startApp() {
		LoadingActivity loading = start(LoadingActivity.class);
		// Idles two seconds so a delayed start queued by the splash can fire; next then checks
		// that it asked for RootGroupActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(loading, RootGroupActivity.class);
	}

	public static Fragment shownTab(RootGroupActivity main) {
		// The shown tab is whatever fragment sits in the layout_fragment container.
		return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
	}

	@Test
	public void launcherLeadsToHomeWithServerData() {
		RootGroupActivity main = startApp();
		assertTrue(shownTab(main) instanceof MainNewFragment);
		final ListView list = (ListView) main.findViewById(android.R.id.list);
		// The home rows come from a background request whose reply is posted back to the main
		// looper, so this polls until some row besides the headers and footers exists.
		waitFor("home sections", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		StringBuilder shown = new StringBuilder(texts(main.getWindow().getDecorView()));
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// Rows are built from the adapter and laid out 480 px wide with unbounded height, so
			// their texts can be read without the ListView laying them out.
			row.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), 0);
			row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
			shown.append("\n  row ").append(i).append(": ").append(texts(row));
		}
		System.out.println("Main screen shows: " + shown);
		// The dump doubles as the failure message, so a failing run shows what was on screen.
		assertTrue(shown.toString(), shown.toString().contains("首页"));
	}

	@Test
	public void eachTabOpens() {
		RootGroupActivity main = startApp();
		Class<?>[] tabs = {MainNewFragment.class, MallNewFragment.class, CartFragment.class, SettingHomeFragment.class};
		int[] radios = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};
		// Goes from the last tab back to the first, so every click, the first included, changes
		// the tab shown after start.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(radios[i]).performClick();
			idle();
			assertEquals(tabs[i], shownTab(main).getClass());
		}
	}

	@Test
	public void tagPicksTabAlsoOnNewIntentAndBackAsksToQuit() {
		// TAG 2 should open CartFragment and TAG 3 SettingHomeFragment, as the assertions below
		// check; an intent without TAG keeps the current tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootGroupActivity.class).putExtra("TAG", 2);
		ActivityController<RootGroupActivity> controller = Robolectric.buildActivity(RootGroupActivity.class, intent).setup();
		RootGroupActivity main = controller.get();
		idle();
		assertTrue(shownTab(main) instanceof CartFragment);
		controller.newIntent(new Intent(intent).putExtra("TAG", 3));
		idle();
		assertTrue(shownTab(main) instanceof SettingHomeFragment);
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), RootGroupActivity.class));
		idle();
		assertTrue(shownTab(main) instanceof SettingHomeFragment);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", shadowOf(dialog).getMessage().toString());
		// The negative button comes first and the activity must stay open; then a second Back and
		// the positive button must finish it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}
}

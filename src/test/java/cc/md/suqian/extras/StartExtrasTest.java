/*
 * Tests start-up: the four-page first-run guide, the location that the main screen saves, and the
 * update check. The guide test walks the pager, checking its dots and buttons, and reaches the
 * main screen both ways. The location test sets a LocationClient fix and restores the default in
 * finally. The update tests change the installed versionCode through the package manager shadow
 * and watch the dialogs ShadowDialog records, running UpdateService by hand because Robolectric
 * only records started services.
 */
package cc.md.suqian.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.main.WelcomeActivity;

import com.baidu.location.LocationClient;
import com.galvovex.work.service.UpdateService;
import com.galvovex.work.widget.UpdateDowningDialog;
import com.galvovex.work.widget.UpdateVersionDialog;

/** J2 first-run guide, J3 location, J4 update check. */
public class StartExtrasTest extends ExtrasBase {

	@Test
	public void guideDotsFollowPagesAndBothButtonsReachMain() {
		WelcomeActivity w = start(WelcomeActivity.class);
		ViewPager pager = (ViewPager) w.findViewById(R.id.vp_main);
		LinearLayout dots = (LinearLayout) w.findViewById(R.id.layoyt_dots);
		View ok = w.findViewById(R.id.btn_ok), check = w.findViewById(R.id.btn_check);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		for (int page = 0; page < 4; page++) {
			// Without smooth scrolling the page changes at once; idle lets the page listener
			// update the dots and buttons.
			pager.setCurrentItem(page, false);
			idle();
			for (int d = 0; d < 4; d++)
				assertEquals(d == page ? R.drawable.main_pager_forcused : R.drawable.main_pager_normal,
						shadowOf(dots.getChildAt(d).getBackground()).getCreatedFromResId());
			assertEquals(page == 3, check.getVisibility() == View.VISIBLE);
			assertEquals(page == 3, ok.getVisibility() == View.GONE);
			// On page 1, btn_ok opens the main screen but the guide stays open, so the loop can go
			// on. btn_check on the last page finishes the guide and stores tag 1 in SettingConfig.
			if (page == 1) {
				ok.performClick();
				next(w, RootGroupActivity.class);
				assertFalse(w.isFinishing());
			}
		}
		check.performClick();
		next(w, RootGroupActivity.class);
		assertTrue(w.isFinishing());
		assertEquals(1, w.getSharedPreferences("SettingConfig", 0).getInt("tag", 0));
	}

	@Test
	public void mainScreenStoresTheLocationFix() {
		// The fix is set before startApp so the main screen saves these values.
		LocationClient.setFix(118.7969, 32.0603, "南京市");
		try {
			startApp();
			SharedPreferences local = RuntimeEnvironment.getApplication().getSharedPreferences("LOCAL", 0);
			assertEquals("118.7969", local.getString("longitude", ""));
			assertEquals("32.0603", local.getString("latitude", ""));
			assertEquals("南京市", local.getString("city", ""));
		} finally {
			LocationClient.setFix(118.275162, 33.963008, "宿迁市");
		}
	}

	@Test
	public void newerVersionDownloadsWithProgressDialog() throws Exception {
		RootGroupActivity main = startApp();
		// Runs a second of delayed main-thread tasks, then waits for the update offer, which needs
		// the server's reply.
		idleFor(1000);
		waitFor("update offer", () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		String shown = texts(offer.getWindow().getDecorView());
		assertTrue(shown, shown.contains("1.1.0") && shown.contains("新增积分商城"));
		// "Update now" closes the offer and starts UpdateService with the download URL of the
		// package named after the new version.
		offer.findViewById(R.id.btn_version_update_now).performClick();
		assertFalse(offer.isShowing());

		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(server.baseUrl() + "/f/d/suqian-1.1.0.apk", intent.getStringExtra("downUrl"));
		// Robolectric records the service intent without running it; buildService, create and
		// startCommand run it with that intent.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		final File apk = new File(service.getCacheDir(), "suqian-1.1.0.apk");
		// The download is over once a progress dialog has been shown and closed and the file
		// exists in the service's cache directory.
		waitFor("download over", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof UpdateDowningDialog && !d.isShowing())
					return apk.exists();
			return false;
		});
		// Keeps the last progress dialog shown; its bar must stand at 100 and the file must hold
		// the server's body.
		UpdateDowningDialog downing = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof UpdateDowningDialog)
				downing = (UpdateDowningDialog) d;
		assertEquals(100, ((ProgressBar) downing.findViewById(R.id.pb_downing)).getProgress());
		assertEquals("stand-in package of version 1.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	/** Only a newer versionCode than the installed one is offered; "later" just closes the offer. */
	@Test
	public void versionCompare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With installed versionCode 2, the server's version is not newer, so no dialog appears
		// even after settle's second of real time.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		RootGroupActivity main = startApp();
		idleFor(1000);
		settle();
		assertNull(ShadowDialog.getLatestDialog());

		// With versionCode 1 the offer shows; "later" closes it and no service is started.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		main = startApp();
		idleFor(1000);
		waitFor("update offer", () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btn_version_update_later).performClick();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(main).getNextStartedService());
	}
}

/*
 * Drives the settings screen through each profile edit. Nickname, real name and ID card go through
 * input screens, sex goes through a chooser, and the avatar goes through camera and crop results
 * delivered by hand. After each group of edits, the saved user record is read back with the stored
 * access token to check what the server kept. A freshly started settings screen then checks that
 * every new value shows again. input holds the shared open, type, confirm and return steps, so
 * each text field costs one call.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import cc.md.suqian.main.PublicInputActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.SettingHomeActivity;
import cc.md.suqian.main.SexActivity;
import cc.md.suqian.main.UserIdInputActivity;

/** J24: edit nickname, real name, sex, ID card and avatar in settings; each saved on the stand-in and shown again. */
public class ProfileTest extends AccountBase {

	/** Opens an input screen from a settings row, types, confirms and hands the text back. */
	static void input(SettingHomeActivity settings, int row, Class<? extends UserIdInputActivity> cls, String title, String text) {
		click(settings, row);
		// The intent is peeked, not taken, so it stays queued for next. It is also kept so the
		// input screen's result can be delivered against it.
		Intent started = shadowOf(settings).peekNextStartedActivity();
		UserIdInputActivity input = next(settings, cls);
		assertEquals(title, text(input, R.id.header_btn_title));
		type(input, R.id.et_content, text);
		click(input, R.id.header_btn_right);
		handBack(settings, started, input);
		toastSays("修改成功");
	}

	@Test
	public void editEachFieldAndShowItAgain() throws Exception {
		appLogin("13800000000", "123456");
		SettingHomeActivity settings = start(SettingHomeActivity.class);
		assertEquals("测试用户", text(settings, R.id.tv_1));
		assertEquals("女", text(settings, R.id.tv_2));

		click(settings, R.id.layout_1);
		PublicInputActivity nick = next(settings, PublicInputActivity.class);
		assertEquals("测试用户", text(nick, R.id.et_content));
		// Emptying the field and confirming must be refused with a toast before any real edit is
		// made, so the empty case is checked first.
		click(nick, R.id.btn_clear);
		click(nick, R.id.header_btn_right);
		assertEquals("请输入内容后提交！", toast());
		input(settings, R.id.layout_1, PublicInputActivity.class, "修改昵称", "小测");
		input(settings, R.id.layout_person_name, PublicInputActivity.class, "修改用户姓名", "张小测");
		input(settings, R.id.layout_person_id, UserIdInputActivity.class, "修改身份证号码", "320102199001011234");
		JsonObject u = user(pref("SettingConfig", "access_token"));
		assertEquals("小测", u.get("nickname").getAsString());
		assertEquals("张小测", u.get("realName").getAsString());
		assertEquals("320102199001011234", u.get("idCard").getAsString());
		// Gender has not been edited yet: 1 matches the "女" shown at the start, and the male
		// choice below must turn it into 0.
		assertEquals(1, u.get("gender").getAsInt());

		ShadowActivity ss = shadowOf(settings);
		click(settings, R.id.layout_2);
		// Cancelling the sex chooser delivers RESULT_CANCELED with no data, and the settings
		// screen must start nothing in reply.
		ss.receiveResult(ss.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull("backing out of SexActivity starts nothing", ss.getNextStartedActivity());
		click(settings, R.id.layout_2);
		Intent started = ss.peekNextStartedActivity();
		SexActivity sex = next(settings, SexActivity.class);
		click(sex, R.id.btn_boy);
		handBack(settings, started, sex);
		toastSays("修改成功");
		assertEquals(0, user(pref("SettingConfig", "access_token")).get("gender").getAsInt());

		click(settings, R.id.rl_home_avatar_area);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
		// Taking a photo starts the capture intent; its OK result, even with no data, leads the
		// screen to start a crop intent next.
		Intent camera = ss.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ss.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = ss.getNextStartedActivity();
		// a crop that hands back no picture changes nothing
		ss.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// A second delivery against the same crop intent carries the bitmap under "data"; only
		// this one must upload and show the avatar toast.
		ss.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", croppedPicture()));
		toastSays("头像修改成功");
		String img = user(pref("SettingConfig", "access_token")).get("img").getAsString();
		// The uploaded image path must be stored both on the server's user record and in the local
		// UserConfig preference, and the server must serve it.
		assertEquals(img, pref("UserConfig", "User_img"));
		assertTrue(serves(img));

		// A new settings screen is started instead of reading the old one, so the values shown
		// come from a fresh load.
		settings = start(SettingHomeActivity.class);
		assertEquals("小测", text(settings, R.id.tv_1));
		assertEquals("男", text(settings, R.id.tv_2));
		assertEquals("张小测", text(settings, R.id.tv_person_name));
		assertEquals("320102199001011234", text(settings, R.id.tv_person_id));
	}
}

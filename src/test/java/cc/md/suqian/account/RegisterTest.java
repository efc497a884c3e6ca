/*
 * Covers two sign-up paths. In the module flow, the login screen leads to a code screen: a correct
 * image code gates the SMS request, the agreement box must be ticked, and the SMS code must match.
 * A password and nickname form follows, and its success hands off to an automatic login. The older
 * flow verifies a phone by SMS, uploads an avatar through the picture dialog and the crop results,
 * then registers a user name and password. Both tests end by logging in with the new credentials.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.login.CodesModuleActivity;
import com.login.LoginModuleActivity;
import com.login.RegModuleActivity;

import cc.md.suqian.main.AccountFullActivity;
import cc.md.suqian.main.AccountLoginActivity;
import cc.md.suqian.main.AccountVerifyPhoneActivity;
import cc.md.suqian.main.R;

/** J20: sign up through the image code, SMS code and the form, then the automatic login; the older flow with an avatar. */
public class RegisterTest extends AccountBase {

	/**
	 * Collects views by the text they show and clicks the first match, for buttons reached by
	 * their label. With no match, ArrayList.get(0) throws IndexOutOfBoundsException.
	 */
	static void clickText(Activity a, String text) {
		ArrayList<View> views = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		idle();
	}

	@Test
	public void registerAndLogInByItself() {
		LoginModuleActivity login = start(LoginModuleActivity.class);
		click(login, 2);
		CodesModuleActivity codes = next(login, CodesModuleActivity.class);
		waitFor("image code", () -> server.lastImageCode() != null);

		// Pressing next before the agreement is ticked is refused first, before any phone or code
		// has been typed.
		clickText(codes, "下一步");
		assertEquals("需要同意我们的协议才可以注册哦!", toast());
		type(codes, R.id.et_phone, "13700000000");
		// A wrong image code must not bring an SMS; the real code is read back from the server
		// only afterwards.
		type(codes, R.id.et_vcode_type, "0000");
		click(codes, R.id.et_gaincodes);
		toastSays("图形验证码错误");
		type(codes, R.id.et_vcode_type, server.lastImageCode());
		click(codes, R.id.et_gaincodes);
		waitFor("SMS", () -> server.lastCode("13700000000") != null);
		// The button switching to its countdown text shows on screen that the SMS request was
		// accepted.
		waitFor("countdown", () -> text(codes, R.id.et_gaincodes).startsWith("剩余"));
		click(codes, R.id.iv_deal);
		clickText(codes, "下一步");
		assertEquals("验证码不能为空哦!", toast());
		// Prefixing x keeps the field non-empty but wrong, so the server's check rejects it rather
		// than the empty check, and no next screen may start.
		type(codes, R.id.et_codes, "x" + server.lastCode("13700000000"));
		clickText(codes, "下一步");
		toastSays("验证码错误");
		assertNull(shadowOf(codes).getNextStartedActivity());
		type(codes, R.id.et_codes, server.lastCode("13700000000"));
		clickText(codes, "下一步");
		waitFor("checked", codes::isFinishing);

		RegModuleActivity reg = next(codes, RegModuleActivity.class);
		type(reg, R.id.et_pwd, "abc");
		click(reg, R.id.btn_reg);
		assertEquals("密码不能少于6位哦!", toast());
		type(reg, R.id.et_pwd, "abc123");
		type(reg, R.id.et_pwd_confirm, "abc123");
		type(reg, R.id.et_nickname, "王五");
		click(reg, R.id.btn_reg);
		waitFor("registered", reg::isFinishing);
		assertTrue(canLogin("13700000000", "abc123"));

		LoginModuleActivity auto = next(reg, LoginModuleActivity.class);
		// The automatic login screen is given 800 ms of main looper time before its finish is
		// awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		waitFor("login", auto::isFinishing);
		assertEquals("王五", pref("UserConfig", "User_nickname"));
		// The token saved by the automatic login must belong to the phone just registered, so the
		// login really used the new account.
		assertEquals("13700000000", user(pref("UserConfig", "access_token")).get("mobile").getAsString());
	}

	@Test
	public void olderFlowWithAvatar() throws Exception {
		AccountLoginActivity login = olderLogin();
		click(login, R.id.header_btn_right);
		AccountVerifyPhoneActivity verify = next(login, AccountVerifyPhoneActivity.class);
		click(verify, R.id.btn_check);
		assertEquals("请输入手机号", toast());
		type(verify, R.id.et_phone, "13600000000");
		click(verify, R.id.btn_check);
		waitFor("SMS", () -> server.lastCode("13600000000") != null);
		type(verify, R.id.et_number, server.lastCode("13600000000"));
		click(verify, R.id.btn_next);
		waitFor("checked", verify::isFinishing);

		AccountFullActivity full = next(verify, AccountFullActivity.class);
		ShadowActivity sf = shadowOf(full);
		click(full, R.id.iv_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
		// A cancelled camera result carries no data and must not lead to a crop step.
		sf.receiveResult(sf.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull("a cancelled camera starts no crop", sf.getNextStartedActivity());
		click(full, R.id.iv_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		Intent pick = sf.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album result carries a content URI, and the screen must answer it with an intent
		// using the camera crop action.
		sf.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = sf.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// a crop that hands back no picture changes nothing
		sf.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Only this second crop delivery carries a picture; it uploads, shows the upload toast and
		// stores a path the server must serve.
		sf.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", croppedPicture()));
		toastSays("图片上传成功");
		assertTrue(serves(pref("UserConfig", "User_img")));

		type(full, R.id.et_name, "zhaoliu");
		type(full, R.id.et_password, "zl2016");
		click(full, R.id.btn_next);
		waitFor("registered", full::isFinishing);
		next(full, LoginModuleActivity.class);
		// The new account must accept both the chosen name and the phone with its password, while
		// a different password is refused.
		assertTrue(canLogin("zhaoliu", "zl2016"));
		assertTrue(canLogin("13600000000", "zl2016"));
		assertFalse(canLogin("13600000000", "zl2017"));
	}
}

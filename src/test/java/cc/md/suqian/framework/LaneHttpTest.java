/*
 * Checks how the three callback kinds (single bean, bean list, plain string) read the response
 * envelope by handing raw bodies straight to on_web_success, then sends real login posts from a
 * bare screen. Each factory builds a fresh callback that appends one short record to the shared
 * list got, so a test can check a whole run of outcomes with one string comparison. The envelope
 * test expects every record to be added before the next call starts, while the post tests poll
 * with waitFor until records arrive. The bean callback marks a success that arrives off the main
 * looper, which is how the post test proves the thread.
 */
package cc.md.suqian.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.TestBase;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.util.HttpRequest;
import zlin.lane.cb.HttpCallback;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdString;

/** zlin.lane.LaneHttp against the backend stand-in, and the envelope as the callbacks read it. */
public class LaneHttpTest extends TestBase {

	/**
	 * Filled by every callback a test creates; JUnit builds a new instance for each test method,
	 * so it starts empty each time.
	 */
	private final List<String> got = new ArrayList<>();

	private HttpCallback bean() {
		return new ResultMdBean<UserBean>(UserBean.class) {
			@Override
			public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
				// A null bean prints as null, and the suffix stays empty on the main looper, so an
				// expected bean record also asserts the thread.
				got.add("bean " + (bean == null ? null : bean.getMobile())
						+ (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}

			@Override
			public void on_parse_failed(String reason, String describe) {
				// Calls the base first so its own failure handling still runs before the record is
				// added.
				super.on_parse_failed(reason, describe);
				got.add("failed " + describe);
			}

			@Override
			public void on_web_failed(String code, String describe) {
				super.on_web_failed(code, describe);
				got.add("web failed");
			}
		};
	}

	private HttpCallback beans() {
		// The anonymous TypeToken subclass keeps the List<UserBean> element type past erasure so
		// Gson can build the list.
		return new ResultMdBeans<UserBean>(new TypeToken<List<UserBean>>() {}) {
			@Override
			public void success_beans(int code, String msg, List<UserBean> beans, boolean progEnable) {
				got.add("beans " + beans.size());
			}

			@Override
			public void on_parse_failed(String reason, String describe) {
				got.add("failed " + describe);
			}
		};
	}

	private HttpCallback string() {
		return new ResultMdString() {
			@Override
			public void success_string(int code, String msg, String result, boolean progEnable) {
				got.add("string " + result);
			}

			@Override
			public void on_parse_failed(String reason, String describe) {
				got.add("failed " + describe);
			}
		};
	}

	/** code 1 hands over the result, code 0 and bad JSON fail with a text, a blank result is no failure. */
	@Test
	public void envelope() {
		// Traced in order: code 1 gives the bean, code 0 fails with msg as the text even though a
		// result is present, a non-JSON body fails with the fixed format-error text, and code 1
		// with a blank result still succeeds, with a null bean.
		String[] responses = {
				"{\"code\":1,\"msg\":\"ok\",\"result\":{\"mobile\":\"13800000000\"}}",
				"{\"code\":0,\"msg\":\"用户名或密码错误\",\"result\":{\"mobile\":\"13800000000\"}}",
				"<html>502</html>",
				"{\"code\":1,\"msg\":\"ok\",\"result\":\"\"}"};
		for (String response : responses)
			bean().on_web_success(response, false);
		beans().on_web_success("{\"code\":1,\"msg\":\"ok\",\"result\":[{\"mobile\":\"1\"},{\"mobile\":\"2\"}]}", false);
		beans().on_web_success("{\"code\":0,\"msg\":\"请先登录\",\"result\":[]}", false);
		// A blank result here gives an empty list, not a failure and not null, since size() is
		// read on it.
		beans().on_web_success("{\"code\":1,\"msg\":\"ok\",\"result\":\"\"}", false);
		string().on_web_success("{\"code\":1,\"msg\":\"ok\",\"result\":\"a.png\"}", false);
		string().on_web_success("{\"code\":0,\"msg\":\"验证码错误\"}", false);
		// An empty body fails with the same format-error text as the HTML body above.
		string().on_web_success("", false);
		assertEquals("[bean 13800000000, failed 用户名或密码错误, failed 服务器数据格式错误 !, bean null, "
				+ "beans 2, failed 请先登录, beans 0, string a.png, failed 验证码错误, failed 服务器数据格式错误 !]", got.toString());
	}

	/** The request runs off the main thread with a progress dialog up; the callback comes back on it. */
	@Test
	public void httpPostReachesCallbackOnMainThread() {
		RootActivityTest.Hooks screen = start(RootActivityTest.Hooks.class);
		// true asks for the progress dialog, which must be showing before the answer is in and
		// closed after it.
		screen.httpPost(HttpRequest.login("13800000000", "123456"), true, bean());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor("login answer", () -> !got.isEmpty());
		assertEquals("[bean 13800000000]", got.toString());
		assertFalse(progress.isShowing());

		// false shows no dialog; the refusal becomes the second record, and its msg is also
		// expected as the latest toast.
		screen.httpPost(HttpRequest.login("13800000000", "wrong"), false, bean());
		waitFor("refusal", () -> got.size() == 2);
		assertEquals("failed 用户名或密码错误", got.get(1));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkFailureReachesOnWebFailed() {
		RootActivityTest.Hooks screen = start(RootActivityTest.Hooks.class);
		// Port 1 on the loopback address has nothing listening, so the request built on the next
		// line fails at the network and reaches on_web_failed instead of the parsers.
		HttpRequest.setBaseUrl("http://127.0.0.1:1");
		screen.httpPost(HttpRequest.login("13800000000", "123456"), false, bean());
		waitFor("failure", () -> !got.isEmpty());
		assertEquals("[web failed]", got.toString());
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}

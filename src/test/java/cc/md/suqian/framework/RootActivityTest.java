/*
 * Pins down the RootActivity and RootFragment rules the screens rely on, using small test
 * subclasses driven through Robolectric activity controllers. Hooks records the order its hooks
 * run in, Part records the value its host screen was started with and the broadcasts it hears, and
 * Group is a tab group with nothing in it. The later tests use real screens against the server
 * data: a reload on return, a value handed back to a matching handler, and the db helpers
 * round-tripping beans.
 */
package cc.md.suqian.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.login.LoginModuleActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cc.md.suqian.TestBase;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.SearchHistoryBean;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.main.R;
import cc.md.suqian.main.UnCommentActivity;
import cc.md.suqian.main.UnPayActivity;
import cc.md.suqian.util.HttpRequest;
import zlin.base.RootActivity;
import zlin.base.RootAdapter;
import zlin.base.RootFragment;
import zlin.base.RootGroup1;
import zlin.lane.cb.ResultMdString;

/** The rules of zlin.base.RootActivity the screens stand on: hooks, values between screens, returning, db. */
public class RootActivityTest extends TestBase {

	/** Test-only screen that records its hooks. */
	public static class Hooks extends RootActivity {
		/**
		 * Each hook appends here; after a full lifecycle the list must hold each hook exactly
		 * once, in call order.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The expected order puts onInit before onCreate returns and after the layout is set,
			// since the header view is already found when onInit runs.
			setContentView(R.layout.layout_header);
			calls.add("onCreate returned");
		}

		@Override
		public void onInit() {
			calls.add("onInit, header " + (findViewById(R.id.header_btn_title) != null));
		}

		@Override
		public void onListener() {
			calls.add("onListener");
		}

		@Override
		public void onLoad() {
			calls.add("onLoad");
		}
	}

	/** Test-only part that keeps the value its screen was started with and the broadcasts it hears. */
	public static class Part extends RootFragment {
		final List<String> heard = new ArrayList<>();
		Object value;

		@Override
		public View onInflaterView(LayoutInflater inflater) {
			// A bare FrameLayout is enough; the part needs no layout of its own.
			return new FrameLayout(inflater.getContext());
		}

		@Override
		public void onViews() {
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onInit() {
			// Reads the host screen's value, so the test expects the same value the screen was
			// started with.
			value = getIntentValue();
		}

		@Override
		public void onListener() {
		}

		@Override
		public void onLoad() {
			// Registers for the action 刷新; the action of each delivered intent is recorded in
			// heard.
			sendBroadDefine(intent -> heard.add(intent.getAction()), "刷新");
		}
	}

	/** Test-only group with no tabs. */
	public static class Group extends RootGroup1 {
		@Override
		protected Class<? extends Activity>[] getClasses() {
			// Returning null for both the classes and the buttons leaves the group with no tabs;
			// setup must still succeed for the broadcast test.
			return null;
		}

		@Override
		protected void onSetContainer() {
		}

		@Override
		public void onLoad() {
		}

		@Override
		protected View[] getBtnViews() {
			return null;
		}
	}

	private static <T extends RootActivity> RootAdapter<?> adapter(T screen) {
		// Assumes the screen's list with id lv carries a RootAdapter; the cast fails otherwise.
		return (RootAdapter<?>) ((ListView) screen.findViewById(R.id.lv)).getAdapter();
	}

	@Test
	public void hooksRunInOrderAndOnce() {
		ActivityController<Hooks> c = Robolectric.buildActivity(Hooks.class).setup();
		// A full pause, stop and restart cycle; the assertion shows that restarting runs none of
		// the hooks again.
		c.pause().stop().restart().start().resume();
		assertEquals(Arrays.asList("onInit, header true", "onCreate returned", "onListener", "onLoad"), c.get().calls);
	}

	@Test
	public void intentValueIsReadOnce() {
		Hooks from = start(Hooks.class);
		// The second argument is the value handed to the new screen, which next takes from the
		// started intent.
		from.startActivity(Hooks.class, "值");
		Hooks to = next(from, Hooks.class);
		assertEquals("值", to.getIntentValue());
		// The second read is null: reading the value consumes it.
		assertNull(to.getIntentValue());
	}

	@Test
	public void fragmentReadsValueOfItsScreen() {
		Hooks from = start(Hooks.class);
		from.startActivity(Hooks.class, "值");
		Hooks to = next(from, Hooks.class);
		Part part = new Part();
		// commitNow runs the part's lifecycle at once, so onInit has already read the value when
		// it is asserted.
		to.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
		assertEquals("值", part.value);
	}

	/** A part shown again from the back stack keeps its view and still hears its broadcast, as a tab of RootGroupActivity does. */
	@Test
	public void fragmentHearsBroadcastAfterBackStack() {
		Hooks screen = start(Hooks.class);
		Part part = new Part();
		FragmentManager fm = screen.getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, part).commitNow();
		// Two replace-and-pop round trips; exactly one record afterwards shows the receiver was
		// neither lost nor registered twice.
		for (int i = 0; i < 2; i++) {
			fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
			fm.executePendingTransactions();
			fm.popBackStackImmediate();
		}
		screen.sendBroadcast(new Intent("刷新"));
		// Lets the main looper deliver the broadcast before the list is checked.
		idle();
		assertEquals(Arrays.asList("刷新"), part.heard);
	}

	@Test
	public void groupHearsTheActionLastDefined() {
		Group group = Robolectric.buildActivity(Group.class).setup().get();
		List<String> heard = new ArrayList<>();
		group.sendBroadDefine(intent -> heard.add("旧 " + intent.getAction()), "旧");
		// Only the later action is sent, so the single record shows the latest registration
		// delivers it, once.
		group.sendBroadDefine(intent -> heard.add("新 " + intent.getAction()), "新");
		group.sendBroadcast(new Intent("新"));
		idle();
		assertEquals(Arrays.asList("新 新"), heard);
	}

	/** UnPayActivity's @OnRestart reloads the list: an order cancelled meanwhile is gone on return. */
	@Test
	public void onRestartMethodRunsOnReturn() {
		// The logged-in user has a single unpaid order, which waitFor expects to see loaded.
		login();
		ActivityController<UnPayActivity> c = Robolectric.buildActivity(UnPayActivity.class).setup();
		UnPayActivity screen = c.get();
		waitFor("unpaid orders", () -> adapter(screen).getCount() == 1);
		// Stopping first is what lets the later restart fire the @OnRestart method.
		c.pause().stop();
		final boolean[] cancelled = {false};
		// Cancels order 1 on the server while the screen is stopped; the list keeps showing it
		// until the return.
		screen.httpPost(HttpRequest.cancelorder(1, "test-token"), false, new ResultMdString() {
			@Override
			public void success_string(int code, String msg, String result, boolean progEnable) {
				cancelled[0] = true;
			}
		});
		waitFor("cancel", () -> cancelled[0]);
		c.restart().start().resume();
		waitFor("reload on return", () -> adapter(screen).getCount() == 0);
	}

	/** UnCommentActivity's private @OnBack(CommentBean) takes a bean handed back, and nothing of another type. */
	@Test
	public void backValueReachesOnlyMatchingOnBack() {
		Gson gson = new Gson();
		ArrayList<CommentBean> list = new ArrayList<>(Arrays.asList(
				gson.fromJson("{\"goods_id\":11,\"iscomment\":0}", CommentBean.class),
				gson.fromJson("{\"goods_id\":13,\"iscomment\":0}", CommentBean.class)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnCommentActivity.class).putExtra("orderlist", list);
		ActivityController<UnCommentActivity> c = Robolectric.buildActivity(UnCommentActivity.class, intent).setup();
		// Keeps the adapter's own data list, so changes the handler makes in place show up in
		// these beans.
		List<?> shown = adapter(c.get()).getDatas();

		c.pause().stop();
		// A String hand-back matches no @OnBack(CommentBean), so both beans stay at 0.
		c.get().backObjects("评价成功");
		c.restart().start().resume();
		assertEquals(0, ((CommentBean) shown.get(0)).getIscomment());

		c.pause().stop();
		// Only the row with goods_id 13 takes the new iscomment; the row for goods 11 stays 0.
		c.get().backObjects(gson.fromJson("{\"goods_id\":13,\"iscomment\":1}", CommentBean.class));
		c.restart().start().resume();
		assertEquals(0, ((CommentBean) shown.get(0)).getIscomment());
		assertEquals(1, ((CommentBean) shown.get(1)).getIscomment());
	}

	/** Login keeps the signed-in UserBean in the db; addresses are saved, updated and deleted; history rows get ids. */
	@Test
	public void dbRoundTrip() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginModuleActivity.class)
				.putExtra("username", "13800000000").putExtra("password", "123456");
		LoginModuleActivity screen = start(LoginModuleActivity.class, intent);
		// Advances the main looper clock 900 ms so work the login screen schedules with a delay
		// runs before polling for it to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		waitFor("login", screen::isFinishing);
		List<UserBean> users = screen.dbFindAll(UserBean.class);
		assertEquals(1, users.size());
		assertEquals("13800000000", users.get(0).getMobile());
		// The token saved in preferences must equal the one stored on the user row.
		String token = screen.getSharedPreferences("UserConfig", 0).getString("access_token", "");
		assertTrue(token.length() > 0);
		assertEquals(token, screen.dbFindById(users.get(0).getId(), UserBean.class).getAccess_token());

		// The id comes from the JSON, so dbFindById(7) finds this row.
		AddressBean address = new Gson().fromJson("{\"id\":7,\"name\":\"张三\",\"status\":0}", AddressBean.class);
		screen.dbSaveAll(Arrays.asList(address));
		address.setStatus(1);
		screen.dbUpdate(address);
		assertEquals(1, screen.dbFindById(7, AddressBean.class).getStatus());
		screen.dbDelete(address);
		// Looking up a deleted row gives null rather than throwing.
		assertNull(screen.dbFindById(7, AddressBean.class));

		for (String name : new String[] {"坚果", "白酒"}) {
			SearchHistoryBean history = new SearchHistoryBean();
			history.setName(name);
			screen.dbSave(history);
			// dbSave writes the generated id back into the bean.
			assertTrue(history.getId() > 0);
		}
		assertEquals(2, screen.dbCount(SearchHistoryBean.class));
	}
}

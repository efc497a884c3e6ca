/*
 * Tests the daily sign-in. Signing from the home screen raises the month count and the total; a
 * guest is sent to login and can read the rules page; a second sign on the same day is refused;
 * and the calendar grid lays out the current month with signed days coloured. signed inserts sign
 * records in the current month, so every check follows the real clock.
 */
package cc.md.suqian.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.md.suqian.iterater.SignInActivity;
import cc.md.suqian.iterater.SignWebActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;
import cc.md.suqian.util.HttpRequest;

import com.login.LoginModuleActivity;

/** J40 daily sign-in. */
public class SignInTest extends ExtrasBase {

	/**
	 * Inserts a 5-point sign record for user 1 on the given day of the current month, with the day
	 * as two digits, e.g. "01" gives the month's first day at 08:00:00.
	 */
	private void signed(String day) {
		server.insert("signs", "{\"user_id\":1,\"score\":5,\"remark\":\"每日签到\",\"createtime\":\""
				+ new SimpleDateFormat("yyyy-MM-").format(new Date()) + day + " 08:00:00\"}");
	}

	private static String text(SignInActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	@Test
	public void signTodayFromHome() throws Exception {
		login();
		RootGroupActivity main = startApp();
		main.findViewById(R.id.iv_tecan).performClick();
		final SignInActivity s = next(main, SignInActivity.class);
		// Before signing, the month count is 0 and the total is 100.
		waitFor("month", () -> text(s, R.id.tv_signDayCount).equals("本月签到天数 0 天"));
		assertEquals("我的总积分 100 分", text(s, R.id.tv_signTotal));
		// After the sign the count is 1, the total 100 + 5 = 105 and today's score 5, and the
		// server's month answer agrees.
		s.findViewById(R.id.tv_signOk).performClick();
		waitFor("signed", () -> text(s, R.id.tv_signOk).equals("已签到"));
		assertEquals("本月签到天数 1 天", text(s, R.id.tv_signDayCount));
		assertEquals("我的总积分 105 分", text(s, R.id.tv_signTotal));
		assertEquals("今日签到已获得5分", text(s, R.id.tv_todaySignScore));
		String month = get("/service/goods/getSignInMoneth?access_token=test-token");
		assertTrue(month, month.contains("\"today\":5") && month.contains("\"total\":105"));
	}

	@Test
	public void secondSignIsRefusedGuestsGoToLoginRulesPageShows() throws Exception {
		// Built without login, so the screen shows the guest prompt and hides the calendar.
		ActivityController<SignInActivity> c = Robolectric.buildActivity(SignInActivity.class).setup();
		SignInActivity guest = c.get();
		assertEquals("您还未登录, 点击签到赶紧登录吧!", text(guest, R.id.tv_todaySignScore));
		assertEquals(View.GONE, guest.findViewById(R.id.liner_calendar).getVisibility());
		// Tapping sign as a guest opens the login screen.
		guest.findViewById(R.id.tv_signOk).performClick();
		next(guest, LoginModuleActivity.class);

		// The rules link opens SignWebActivity on HttpRequest.signRule(); the page is fetched
		// directly to check its heading.
		guest.findViewById(R.id.tv_signAgreement).performClick();
		SignWebActivity rules = next(guest, SignWebActivity.class);
		String url = shadowOf((android.webkit.WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(HttpRequest.signRule(), url);
		assertTrue(get(url).contains("签到规则"));

		// signed in from there, the user comes back to the same screen
		login();
		// After login, pausing and resuming make the same screen reload as the signed-in user, and
		// the guest prompt clears to empty.
		c.pause().resume();
		final SignInActivity s = guest;
		waitFor("month", () -> text(s, R.id.tv_signTotal).contains("100"));
		assertEquals("", text(s, R.id.tv_todaySignScore));
		// A record for today is put on the server directly, so the tap must be refused with the
		// already-signed toast and the score stays at 100.
		signed(new SimpleDateFormat("dd").format(new Date()));
		s.findViewById(R.id.tv_signOk).performClick();
		waitFor("refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(get("/service/goods/getUserBalance?access_token=test-token").contains("\"score\":\"100\""));
	}

	/** The calendar holds whole weeks, day 1 under its weekday; signed days are coloured, today filled; the totals colour their whole number. */
	@Test
	public void calendarFillAndTotals() {
		login();
		Calendar c = Calendar.getInstance();
		String today = new SimpleDateFormat("dd").format(c.getTime());
		// Signs day 1 and today. When today is day 1 there is only one record, so the day count
		// below is 1, otherwise 2.
		signed("01");
		if (!today.equals("01"))
			signed(today);
		final SignInActivity s = start(SignInActivity.class);
		waitFor("month", () -> text(s, R.id.tv_signTotal).contains("100"));
		GridView grid = (GridView) s.findViewById(R.id.gridview);
		int count = grid.getAdapter().getCount();
		// c is moved to day 1. DAY_OF_WEEK is 1 for Sunday, so first counts the blank cells before
		// day 1 in Sunday-first weeks; a month starting on Wednesday (4) gives 3.
		c.set(Calendar.DATE, 1);
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		// The grid holds whole weeks, and the blanks after the last day are fewer than 7.
		assertEquals(0, count % 7);
		assertTrue(count - first - c.getActualMaximum(Calendar.DATE) < 7);
		int selected = s.getResources().getColor(R.color.home_textselectcolor);
		for (int i = 0; i < count; i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_signDay);
			// Cells before first and after the last day are blank, the rest show their day; e.g.
			// with first = 3, cell 3 shows "1".
			String day = i < first || i >= first + c.getActualMaximum(Calendar.DATE) ? "" : String.valueOf(i - first + 1);
			assertEquals(day, cell.getText().toString());
			// today is parsed to drop its leading zero, so "05" compares as "5".
			boolean isToday = day.equals(String.valueOf(Integer.parseInt(today)));
			// Today's cell has white text. Every other cell has the selected colour only when it
			// is day 1, the one other signed day.
			if (isToday)
				assertEquals(0xFFFFFFFF, cell.getCurrentTextColor());
			else
				assertEquals(day.equals("1"), cell.getCurrentTextColor() == selected);
		}
		assertSpan((TextView) s.findViewById(R.id.tv_signTotal), "100");
		assertSpan((TextView) s.findViewById(R.id.tv_signDayCount), today.equals("01") ? "1" : "2");
	}

	/**
	 * Checks that the first ForegroundColorSpan covers exactly the number. With no span, the index
	 * [0] throws and the test fails.
	 */
	private static void assertSpan(TextView tv, String number) {
		Spanned text = (Spanned) tv.getText();
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(number, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
	}
}

/*
 * Logs in a test user and opens the message list through the right header button of the me tab. It
 * waits for three rows, then opens the first and the last row and checks the details screen's
 * header, title and content. The shown table is kept in list order, so shown[i] is what row i must
 * open.
 */
package cc.md.suqian.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

import cc.md.suqian.main.MessageActivity;
import cc.md.suqian.main.MessageDetailsActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.RootGroupActivity;

/** J29: the messages from the stand-in, newest first, each opening its details. */
public class MessageTest extends AccountBase {

	@Test
	public void listAndOpenMessages() {
		appLogin("13800000000", "123456");
		RootGroupActivity m = meTab().get();
		// The button sits in the fragment placed in layout_fragment, not in the activity's own
		// views, so it is reached through the fragment manager and that fragment's view.
		m.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView().findViewById(R.id.header_btn_right).performClick();
		idle();
		MessageActivity<?> messages = next(m, MessageActivity.class);
		ListView lv = (ListView) messages.findViewById(R.id.lv);
		waitFor("messages", () -> lv.getAdapter().getCount() == 3);
		// The middle message has an empty content; it records the expected order but is never
		// opened below.
		String[][] shown = { { "物流公告", "清明节期间物流正常发货，请放心购买。" }, { "春季母婴节开幕", "" },
				{ "欢迎来到宿迁生活", "感谢您使用宿迁生活，新用户注册即可领取优惠券。" } };
		// Only positions 0 and 2 are opened, the newest and the oldest message, and each click
		// starts a new details screen from the same list.
		for (int i : new int[] { 0, 2 }) {
			shadowOf(lv).performItemClick(i);
			MessageDetailsActivity details = next(messages, MessageDetailsActivity.class);
			assertEquals("消息详情", text(details, R.id.header_btn_title));
			assertEquals(shown[i][0], text(details, R.id.tv_title));
			assertEquals(shown[i][1], text(details, R.id.tv_content));
		}
	}
}

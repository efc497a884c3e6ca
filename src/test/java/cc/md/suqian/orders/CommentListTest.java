/*
 * Opens a goods' comments from its detail screen and from the own-comments entry, checking the
 * rows each shows and the toast when the user has none.
 */
package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cc.md.suqian.main.CommentListActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;

/** J36: the comments of a goods from its detail; with TAG and a token, only the user's own. */
public class CommentListTest extends OrdersBase {

	/** As UnCommentAdapter opens it for a reviewed goods. */
	static CommentListActivity mine(String goodsId) {
		// TAG mine, with the logged-in token, limits the list to the user's own comments on this
		// goods.
		return start(CommentListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
				.putExtra("goods_id", goodsId).putExtra("TAG", "mine"));
	}

	@Test
	public void allCommentsOrMine() {
		login();
		MallGoodsDetailActivity goods = start(MallGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MallGoodsDetailActivity.class).putExtra("goods_id", "1"));
		goods.findViewById(R.id.tv_comment).performClick();
		CommentListActivity all = next(goods, CommentListActivity.class);
		// Opened from the detail without TAG, the list shows both comments on goods 1.
		rows(list(all), 2);
		assertEquals("奶爸,宝妈小王", column(list(all), R.id.tv_name));
		assertEquals("物流很快，包装完好。,正品，宝宝很爱喝。", column(list(all), R.id.tv_content));

		CommentListActivity mine = mine("21");
		rows(list(mine), 1);
		assertEquals("泡沫很细腻，洗完不紧绷。", column(list(mine), R.id.tv_content));

		// Goods 1 has comments but none by this user, so the list stays empty and a toast says so.
		CommentListActivity none = mine("1");
		waitFor("no own comment", () -> toast().equals("您还没有评价过该商品"));
		assertEquals(0, list(none).getCount());
	}
}

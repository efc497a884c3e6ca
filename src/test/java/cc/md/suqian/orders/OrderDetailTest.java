/*
 * Opens order details from the all-orders list and checks what each shows: the texts of an order
 * awaiting review, its goods list, the payment-method checks of an unpaid one, and for every
 * status its title, main button label, and whether the cancel button and payment choices are
 * visible.
 */
package cc.md.suqian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;

import cc.md.suqian.main.MineOrdersActivity;
import cc.md.suqian.main.OrderDetailActivity;
import cc.md.suqian.main.OrderListActivity;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.R;

/** J32: an order's detail from its row, its goods, paying from it; the texts and buttons of each status. */
public class OrderDetailTest extends OrdersBase {

	/**
	 * Taps the row and returns the detail screen it starts.
	 */
	static OrderDetailActivity detail(MineOrdersActivity orders, int position) {
		ListView lv = list(orders);
		lv.performItemClick(row(lv, position), position, position);
		return next(orders, OrderDetailActivity.class);
	}

	static String shown(OrderDetailActivity d) {
		return texts(d.getWindow().getDecorView());
	}

	@Test
	public void detailGoodsAndPay() {
		login();
		MineOrdersActivity orders = start(MineOrdersActivity.class);
		rows(list(orders), 4);
		OrderDetailActivity d = detail(orders, 1);
		String shown = shown(d);
		// Row 1 is the order awaiting review; every listed text must appear somewhere in its
		// window.
		for (String s : new String[] { "待评价", "订单号：201603150003", "下单时间：2016-03-15 10:00:00", "张三", "江苏省宿迁市宿城区幸福中路1号",
				"共3件商品", "总价：¥147.8", "物流公司：韵达", "物流单号：ZT2000000002", "¥147.80", "评价晒单" })
			assertTrue(s + " in " + shown, shown.contains(s));
		d.findViewById(R.id.layout_2).performClick();
		OrderListActivity goods = next(d, OrderListActivity.class);
		assertEquals("宿迁黄狗猪头肉 500g,泗阳膘鸡 1只", column(list(goods), R.id.tv_title));
		assertEquals("X2,X1", column(list(goods), R.id.tv_num));
		// The header count is the sum of the quantities above: 2 + 1 = 3.
		assertEquals("共3件", ((Button) goods.findViewById(R.id.header_btn_right)).getText().toString());

		d = detail(orders, 3);
		assertTrue(shown(d).contains("待付款"));
		// radio4 is refused with a toast, and paying is refused too until another method is
		// picked; radio2 then opens the payment screen.
		d.findViewById(R.id.radio4).performClick();
		assertEquals("该支付方式不可用", toast());
		d.findViewById(R.id.btn_2).performClick();
		assertEquals("请选择其他支付方式", toast());
		d.findViewById(R.id.radio2).performClick();
		d.findViewById(R.id.btn_2).performClick();
		String pay = texts(next(d, OrderPayActivity.class).getWindow().getDecorView());
		assertTrue(pay, pay.contains("应付金额：¥256.00") && pay.contains("支付方式：支付宝"));
	}

	@Test
	public void eachStatusHasItsLabelTitleAndButtons() {
		login();
		String[] made = { "-1", "2", "6", "7", "8", "9" };
		// Six more orders give ten rows, newest first, so status 9 heads the list and the four
		// original orders follow.
		for (String s : made)
			order(s);
		MineOrdersActivity orders = start(MineOrdersActivity.class);
		rows(list(orders), 10);
		assertEquals("已成功退货,已同意退货,已申请退货,已取消,未发货,已取消,已完成,评价晒单,确认收货,去付款", column(list(orders), R.id.tv_status));
		String[] expected = { "已成功退货 已成功退货 - -", "已同意退货 已同意退货 - -", "已申请退货 已申请退货 - -", "已取消 已取消 - -",
				"未发货 等待发货 cancel -", "已取消 已取消 - -", "已完成 已完成 - -", "待评价 评价晒单 - -", "待收货 确认收货 - -",
				"待付款 去结算 cancel pay" };
		for (int i = 0; i < expected.length; i++) {
			OrderDetailActivity d = detail(orders, i);
			// Encodes the title, the btn_2 text, cancel for a visible btn_1 and pay for visible
			// payment choices; only the unshipped and unpaid rows offer cancel, and only the
			// unpaid one offers payment.
			String got = ((Button) d.findViewById(R.id.header_btn_title)).getText() + " " + ((Button) d.findViewById(R.id.btn_2)).getText()
					+ (d.findViewById(R.id.btn_1).getVisibility() == View.VISIBLE ? " cancel" : " -")
					+ (d.findViewById(R.id.radiogroup).getVisibility() == View.VISIBLE ? " pay" : " -");
			assertEquals(expected[i], got);
		}
	}
}

/*
 * Goods line of an order awaiting review. Its field names match CommentBean, so a Gson round trip
 * can turn one type into the other.
 */
package cc.md.suqian.bean;

/** 待评价订单里的商品
 *
 */
public class OrderGoodsBean {

	long goods_id;
	long order_id;
	String goods_name;
	String goods_images;

	public long getGoods_id() {
		return goods_id;
	}

	public long getOrder_id() {
		return order_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_images() {
		return goods_images;
	}
}

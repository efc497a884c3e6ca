/*
 * Serializable order line used to list and review goods: ids, names, picture name, count, price
 * and an iscomment value.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 订单里的商品（待评价）
 *
 */
public class CommentBean implements Serializable {

	long goods_id;
	long order_id;
	String goods_name;
	String goods_subname;
	String goods_images;
	/**
	 * iscomment is the only settable field. Its field names match OrderGoodsBean, which lets Gson
	 * copy one type into the other.
	 */
	int iscomment;
	int count;
	String price;

	public long getGoods_id() {
		return goods_id;
	}

	public long getOrder_id() {
		return order_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_subname() {
		return goods_subname;
	}

	public String getGoods_images() {
		return goods_images;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public int getCount() {
		return count;
	}

	public String getPrice() {
		return price;
	}
}

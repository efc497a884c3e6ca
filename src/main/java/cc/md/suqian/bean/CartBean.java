/*
 * Serializable cart line that links a goods id and an embedded GoodsBean with a quantity and a
 * selected value; only number and selected can change after loading.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 购物车单品
 *
 */
public class CartBean implements Serializable {

	int id;
	long goods_id;
	int number;
	int selected;
	GoodsBean goods;

	public int getId() {
		return id;
	}

	public long getGoods_id() {
		return goods_id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public GoodsBean getGoods() {
		return goods;
	}
}

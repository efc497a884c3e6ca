/*
 * Holds a goods id, a quantity and an optional attr string for one cart item.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 发待支付是，传给他的购物车
 *
 */
public class CartGoodsBean implements Serializable {
	
	public long goods_id;
	public long number;
	public String attr;
	
	public long getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(long goods_id) {
		this.goods_id = goods_id;
	}
	public long getNumber() {
		return number;
	}
	public void setNumber(long number) {
		this.number = number;
	}
	
	/**
	 * The only constructor needs the id and the number; attr stays null until setAttr is called,
	 * and no no-argument constructor exists.
	 */
	public CartGoodsBean(long goods_id, long number) {
		super();
		this.goods_id = goods_id;
		this.number = number;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	
	
	
}

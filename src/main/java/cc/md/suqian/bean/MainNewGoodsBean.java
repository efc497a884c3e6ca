/*
 * Topic product with an id, name, price and image name, all held as read-only strings;
 * MainShopAdapter and Goods_NewAdapter display it.
 */
package cc.md.suqian.bean;

/** 专题里的商品
 *
 */
public class MainNewGoodsBean {

	String goods_id;
	String name;
	String price;
	String image;

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}
}

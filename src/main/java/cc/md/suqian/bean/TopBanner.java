/*
 * One top carousel slide: an int type, a goods id and its image string, all read-only.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 商城顶部轮播
 *
 */
public class TopBanner implements Serializable {

	int type;
	String goods_id;
	String images;

	public int getType() {
		return type;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getImages() {
		return images;
	}
}

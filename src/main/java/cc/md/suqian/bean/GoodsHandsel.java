/*
 * Serializable free gift with a public name and a read-only count.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 赠品
 *
 */
public class GoodsHandsel implements Serializable {

	public String goods_name;
	int goods_count;

	public int getGoods_count() {
		return goods_count;
	}
}

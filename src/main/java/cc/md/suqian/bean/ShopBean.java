/*
 * Serializable holder of a shop name, exposed through one getter.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 店铺
 *
 */
public class ShopBean implements Serializable {

	String name;

	public String getName() {
		return name;
	}
}

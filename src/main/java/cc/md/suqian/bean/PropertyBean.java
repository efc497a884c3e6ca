/*
 * Holds one product parameter as a name and value pair, read through getters; the class is
 * Serializable.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 商品参数
 *
 */
public class PropertyBean implements Serializable {

	String name;
	String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

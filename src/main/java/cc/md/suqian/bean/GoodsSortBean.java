/*
 * Serializable product attribute that holds a name and its list of GoodsSortDetailBean options.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

/** 商品的一种属性及其可选值
 *
 */
public class GoodsSortBean implements Serializable {

	String name;
	List<GoodsSortDetailBean> list;

	public String getName() {
		return name;
	}

	public List<GoodsSortDetailBean> getList() {
		return list;
	}
}

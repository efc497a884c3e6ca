/*
 * Top level of a three-level category tree: a name, the SortSecondBean entries under it, and a
 * select flag that callers can toggle.
 */
package cc.md.suqian.bean;

import java.util.List;

/** 一级分类
 *
 */
public class SortFirstBean {

	String name;
	List<SortSecondBean> subsort;
	/**
	 * The only field with a setter; it starts false.
	 */
	boolean select;

	public String getName() {
		return name;
	}

	public List<SortSecondBean> getSubsort() {
		return subsort;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

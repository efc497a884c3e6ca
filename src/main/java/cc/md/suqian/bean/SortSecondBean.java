/*
 * Middle category level: a name plus the SortThirdBean entries beneath it.
 */
package cc.md.suqian.bean;

import java.util.List;

/** 二级分类
 *
 */
public class SortSecondBean {

	String name;
	List<SortThirdBean> list;

	public String getName() {
		return name;
	}

	public List<SortThirdBean> getList() {
		return list;
	}
}

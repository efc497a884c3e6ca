/*
 * Describes a topic section: id, name, three image strings for different placements, and the
 * MainNewGoodsBean list shown in it.
 */
package cc.md.suqian.bean;

import java.util.List;

/** 专题版块
 *
 */
public class Subject {

	String id;
	String name;
	String image;
	String title_image;
	String banner_image;
	List<MainNewGoodsBean> list;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getTitle_image() {
		return title_image;
	}

	public String getBanner_image() {
		return banner_image;
	}

	/**
	 * Returns the list itself, not a copy, so callers that change it change this bean.
	 */
	public List<MainNewGoodsBean> getList() {
		return list;
	}
}

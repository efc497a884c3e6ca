/*
 * Home group-buy entry with ids, a banner image name and a title as strings, plus an integer
 * group_count; all fields are read-only.
 */
package cc.md.suqian.bean;

/** 首页团购
 *
 */
public class MainNewGroupsBean {

	String id;
	String goods_id;
	String banner_image;
	String name;
	int group_count;

	public String getId() {
		return id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public String getName() {
		return name;
	}

	public int getGroup_count() {
		return group_count;
	}
}

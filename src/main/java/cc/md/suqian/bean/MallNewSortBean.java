/*
 * Region or category of the global shopping section, with a string id, name and image name.
 */
package cc.md.suqian.bean;

/** 全球购的地区、分类
 *
 */
public class MallNewSortBean {

	String id;
	String name;
	String image;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}

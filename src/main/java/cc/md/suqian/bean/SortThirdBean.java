/*
 * Leaf category with a String id, a name and an image string, all read-only.
 */
package cc.md.suqian.bean;

/** 三级分类
 *
 */
public class SortThirdBean {

	String id;
	String name;
	String images;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImages() {
		return images;
	}
}

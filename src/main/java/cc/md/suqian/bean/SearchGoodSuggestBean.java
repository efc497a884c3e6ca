/*
 * Carries the id, name, price text and image of a suggested item; the fields have no setters, so
 * only code in this package or reflection can fill them.
 */
package cc.md.suqian.bean;

/** 搜索无结果时推荐的商品
 *
 */
public class SearchGoodSuggestBean {

	long id;
	String name;
	String price;
	String image;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}
}

package cc.md.suqian.bean;

/** 搜索无结果时推荐的商品
 *
 */
public class SearchGoodSuggestBean {

	String name;
	String price;
	String image;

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

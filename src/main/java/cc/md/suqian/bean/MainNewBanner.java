/*
 * Serializable home carousel item with a type, goods id, image name and content; content is the
 * only field that can be replaced after loading.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 首页顶部轮播
 *
 */
public class MainNewBanner implements Serializable {

	String type;
	String goods_id;
	String images;
	String content;

	public String getType() {
		return type;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getImages() {
		return images;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

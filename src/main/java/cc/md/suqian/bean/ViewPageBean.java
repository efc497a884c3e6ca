/*
 * Holds one guide-page image URL with a getter and a setter.
 */
package cc.md.suqian.bean;

/** 引导页图片
 *
 */
public class ViewPageBean {

	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

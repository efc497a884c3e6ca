/*
 * Home-page module entry with a title and an int image value.
 */
package cc.md.suqian.bean;

/** 首页模块
 *
 */
public class MainModuleBean {

	String title;
	int image;

	public String getTitle() {
		return title;
	}

	public int getImage() {
		return image;
	}
}

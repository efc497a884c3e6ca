/*
 * Bundles two GoodsBean lists and one MainSortBean for the home page's hot sections, exposed
 * through plain getters and setters that store and return the given references.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

/** 热点，热门
 *
 */
public class MainHotBean implements Serializable {
	
	List<GoodsBean> hotgroup,hotbuy;
	MainSortBean sortlist;

	public List<GoodsBean> getHotgroup() {
		return hotgroup;
	}

	public void setHotgroup(List<GoodsBean> hotgroup) {
		this.hotgroup = hotgroup;
	}

	public List<GoodsBean> getHotbuy() {
		return hotbuy;
	}

	public void setHotbuy(List<GoodsBean> hotbuy) {
		this.hotbuy = hotbuy;
	}

	public MainSortBean getSortlist() {
		return sortlist;
	}

	public void setSortlist(MainSortBean sortlist) {
		this.sortlist = sortlist;
	}
	
	

}

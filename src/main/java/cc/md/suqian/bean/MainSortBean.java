/*
 * Holds three category beans shown under the home page carousel.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 热点，热门-----主页面轮播下
 *
 */

public class MainSortBean implements Serializable {
	
	MuYingBean muying;
	YingYangBean yinyang;
	MeiZhuangBean meizhuang;
	
	public MuYingBean getMuying() {
		return muying;
	}
	public void setMuying(MuYingBean muying) {
		this.muying = muying;
	}
	
	public YingYangBean getYinyang() {
		return yinyang;
	}
	/**
	 * The setter is named setYingyang while the getter is getYinyang and the field yinyang, so
	 * accessor-based mapping treats them as two different properties.
	 */
	public void setYingyang(YingYangBean yinyang) {
		this.yinyang = yinyang;
	}
	
	public MeiZhuangBean getMeizhuang() {
		return meizhuang;
	}
	public void setMeizhuang(MeiZhuangBean meizhuang) {
		this.meizhuang = meizhuang;
	}
	
	

}

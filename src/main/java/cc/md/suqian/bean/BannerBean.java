/*
 * Carries the home page's banner data as lists: several TopBanner lists for different slots, a
 * list of title strings and a list of SortThirdBean entries. Each list is read and written through
 * plain getters and setters, with no copying and no null checks.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

/** 首页顶部轮播
 *
 */
public class BannerBean implements Serializable {
	List<TopBanner> topbanner;
	List<String> titlelist;
	List<TopBanner> titlebanner,groupbanner;
	List<SortThirdBean> bestsort;
	
	List<TopBanner> buybanner;

	public List<TopBanner> getBuybanner() {
		return buybanner;
	}

	public void setBuybanner(List<TopBanner> buybanner) {
		this.buybanner = buybanner;
	}

	public List<SortThirdBean> getBestsort() {
		return bestsort;
	}

	public void setBestsort(List<SortThirdBean> bestsort) {
		this.bestsort = bestsort;
	}

	public List<TopBanner> getTopbanner() {
		return topbanner;
	}

	public void setTopbanner(List<TopBanner> topbanner) {
		this.topbanner = topbanner;
	}

	public List<String> getTitlelist() {
		return titlelist;
	}

	public void setTitlelist(List<String> titlelist) {
		this.titlelist = titlelist;
	}

	public List<TopBanner> getTitlebanner() {
		return titlebanner;
	}

	public void setTitlebanner(List<TopBanner> titlebanner) {
		this.titlebanner = titlebanner;
	}

	public List<TopBanner> getGroupbanner() {
		return groupbanner;
	}

	public void setGroupbanner(List<TopBanner> groupbanner) {
		this.groupbanner = groupbanner;
	}

	@Override
	public String toString() {
		// The text covers only topbanner, titlelist, titlebanner and groupbanner, so bestsort and
		// buybanner never show in it; a null list prints as the word null.
		return "BannerBean [topbanner=" + topbanner + ", titlelist="
				+ titlelist + ", titlebanner=" + titlebanner + ", groupbanner="
				+ groupbanner + "]";
	}

}

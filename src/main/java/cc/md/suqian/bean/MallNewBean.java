/*
 * Groups mall page data: the area and sort lists share the MallNewSortBean type, and hotbuy reuses
 * GoodsBean, so its equality follows GoodsBean's id-based equals.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

public class MallNewBean implements Serializable {
    List<MallNewSortBean> area;
    List<MallNewSortBean> sort;
    List<GoodsBean> hotbuy;

    public List<MallNewSortBean> getArea() {
        return area;
    }

    public void setArea(List<MallNewSortBean> area) {
        this.area = area;
    }

    public List<MallNewSortBean> getSort() {
        return sort;
    }

    public void setSort(List<MallNewSortBean> sort) {
        this.sort = sort;
    }

    public List<GoodsBean> getHotbuy() {
        return hotbuy;
    }

    public void setHotbuy(List<GoodsBean> hotbuy) {
        this.hotbuy = hotbuy;
    }
}

/*
 * Records one chosen attribute value for a goods item: which attribute, which value, its display
 * name and whether it is selected.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 选定的属性，传入购物车
 *
 */
public class GoodsSortDetailBean implements Serializable {
	/**
	 * id is an int, while goods_id and both attribute ids are long.
	 */
	int id;
	long goods_id;
	long attr_id,attr_value_id;
	String attr_name;
	/**
	 * select defaults to false, so a new detail counts as unselected until setSelect(true) is
	 * called.
	 */
	boolean select;
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(long goods_id) {
		this.goods_id = goods_id;
	}

	public long getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(long attr_id) {
		this.attr_id = attr_id;
	}

	public long getAttr_value_id() {
		return attr_value_id;
	}

	public void setAttr_value_id(long attr_value_id) {
		this.attr_value_id = attr_value_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	

	

}

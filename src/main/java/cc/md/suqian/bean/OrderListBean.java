/*
 * Serializable order with its number, status, payment, money amounts held as strings, count, time,
 * delivery, invoice and address data, plus the list of its goods lines. Only pay can be changed
 * after loading.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 订单
 *
 */
public class OrderListBean implements Serializable {

	long id;
	String number;
	String status;
	String pay;
	String price;
	int count;
	String createtime;
	String couponMoney;
	String taxes;
	String fare;
	String remark;
	String delivery_company;
	String delivery_id;
	String post;
	String invoice_title;
	String invoice_content;
	AddressBean addr;
	/**
	 * Starts as an empty list rather than null, so a new instance can be iterated at once; a
	 * deserializer that sets this field still replaces the list.
	 */
	List<CommentBean> goodslist = new ArrayList<CommentBean>();

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getStatus() {
		return status;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public String getTaxes() {
		return taxes;
	}

	public String getFare() {
		return fare;
	}

	public String getRemark() {
		return remark;
	}

	public String getDelivery_company() {
		return delivery_company;
	}

	public String getDelivery_id() {
		return delivery_id;
	}

	public String getPost() {
		return post;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public String getInvoice_content() {
		return invoice_content;
	}

	public AddressBean getAddr() {
		return addr;
	}

	public List<CommentBean> getGoodslist() {
		return goodslist;
	}
}

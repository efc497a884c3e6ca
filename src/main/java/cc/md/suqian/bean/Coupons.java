/*
 * Coupon definition held as public fields; any int field that is never filled keeps Java's default
 * of 0.
 */
package cc.md.suqian.bean;

public class Coupons {
	public String createTime;
	public int    days;
	public int    default_send;
	public String goods_id;
	public int    id;
	public int    money;
	public String name;
	public int    num;
	public int    open;
	public int    shop_id;
	public String sort_id;
	public int    tiaojian;
	public int    type;
	public int    validityType;
}

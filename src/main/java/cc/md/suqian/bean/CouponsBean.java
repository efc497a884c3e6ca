/*
 * Coupon record with its shop, amount, tiaojian value, end time and status; status is a string and
 * the only settable field.
 */
package cc.md.suqian.bean;

/** 可领取的优惠券
 *
 */
public class CouponsBean {

	int coupons_id;
	ShopBean shop;
	int money;
	int tiaojian;
	String endTime;
	String status;

	public int getCoupons_id() {
		return coupons_id;
	}

	public ShopBean getShop() {
		return shop;
	}

	public int getMoney() {
		return money;
	}

	public int getTiaojian() {
		return tiaojian;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

/*
 * A user's coupon record; coupons_id and the nested coupons object are set separately, so either
 * one may be missing.
 */
package cc.md.suqian.bean;

public class DiscountTicket {
    public int    id;
    public int status;
    public String tag;
    public String mobile;
    public String receiveTime ;
    public String endTime ;
    public String come ;
    public int    user_id;
    public int    coupons_id;
    public int    shop_id;

    public Coupons coupons;
}

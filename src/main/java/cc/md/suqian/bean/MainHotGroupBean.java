/*
 * Holds a home page product as string fields only; the class declares no methods, so its private
 * fields can be reached only by reflection.
 */
package cc.md.suqian.bean;

/**主页面热卖，热团
 *
 */
public class MainHotGroupBean {
	private String id;

	private String subname;

	private String images;

	private String price;

	private String old_price;

	private String is_freesend;

	private String is_freereturn;

	private String content;

	private String createtime;

	private String propertys;

	private String comments;

	private String shop_id;

	private String shop;

	private String buys;

	private String name;

}

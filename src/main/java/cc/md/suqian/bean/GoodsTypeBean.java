package cc.md.suqian.bean;

/** 商品类型
 *
 */
public class GoodsTypeBean {

}

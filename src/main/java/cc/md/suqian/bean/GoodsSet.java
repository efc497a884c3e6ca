/*
 * A bundle of goods with a total price and the list of its member items.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSet implements Serializable {

    /** 套餐ID */
    public Long id;
    /** 套餐名称 */
    public String name;
    /** 套餐共购买用价格 */
    public Integer price;
    public Integer lessprice;
    public Long main_id;

    /**
     * As a non-static inner class, each SubList keeps a reference to its enclosing GoodsSet and
     * must be created through one, as in set.new SubList().
     */
    public class SubList implements Serializable {

        public Long id;
        /** 套餐里的商品图片 */
        public String goods_image;
        /** 套餐里的商品名称 */
        public String goods_name;
        /** 套餐里的商品ID */
        public Long goods_id;

        public Long handsets_id;
    }

    /** 套餐里的商品 */
    public List<SubList> list;

}

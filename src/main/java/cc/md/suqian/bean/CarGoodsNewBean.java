/*
 * Models a cart response: code and msg report the outcome, result holds single-item CartBean
 * entries, and resultSets holds bundle entries. Each bundle entry pairs a quantity and a selection
 * flag with a SetsBean that lists its member goods.
 */
package cc.md.suqian.bean;

import java.io.Serializable;
import java.util.List;

public class CarGoodsNewBean implements Serializable{

    public List<ResultSetsBean> resultSets;
    public int code;
    public String msg;
    public List<CartBean> result;

    /**
     * One bundle line in the cart; its shop_id is a String while SetsBean.shop_id is an int, so
     * comparing the two needs a conversion.
     */
    public static class ResultSetsBean implements Serializable{
        public int number;
        public SetsBean sets;
        public String setsBeanJson;
        public String shop_id;
        public int id;
        public int sets_id;
        public int goods_id;
        public int selected;
        public static class SetsBean implements Serializable{

            public String lessprice;
            public List<ListBean> list;
            public long main_id;
            public String name;
            public String price;
            public int id;
            public int num;
            public int shop_id;
            public static class ListBean implements Serializable{

                public String goods_image;
                public String goods_name;
                public int goods_price;
                public int id;
                public int handsets_id;
                public long goods_id;
            }
        }
    }
    /**
     * Stores price as a double, whereas SetsBean keeps its prices as Strings and ListBean keeps
     * goods_price as an int.
     */
    public static class ResultBean {


        public double price;
        public GoodsBean goods;
        public String shop_id;
        public int id;
        public int sets_id;
        public int number;
        public long goods_id;

    }

}

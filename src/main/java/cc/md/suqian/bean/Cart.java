/*
 * Wraps one temporary cart line that is either a single item or a bundle: each one-argument
 * constructor fills one field and leaves the other null, and the no-argument one leaves both null.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/**
 * 临时购物车
 *  ，套餐或单品
 */
public class Cart implements Serializable {
    public CartBean cartBean;
    public CarGoodsNewBean.ResultSetsBean setBean;

    public Cart(CartBean cartBean) {
        super();
        this.cartBean = cartBean;
    }
    public Cart(CarGoodsNewBean.ResultSetsBean setBean) {
        super();
        this.setBean = setBean;
    }

    public Cart() {

    }
}

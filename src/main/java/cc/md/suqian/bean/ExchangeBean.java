/*
 * Describes one goods item offered in exchange for points, with every field private behind a plain
 * getter and setter.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

public class ExchangeBean implements Serializable {

    /**
     * Fields use boxed Long and Integer, so an unset value is null rather than 0; unboxing one, as
     * in int p = bean.getPoints() before setPoints has been called, throws NullPointerException.
     */
    private Long id;

    private Long goods_id;

    private String goods_name;

    private Integer points;

    private Integer is_exchange;

    /**
     * createtime is a Long here, whereas GoodsBean keeps its createtime as a String.
     */
    private Long createtime;

    private String goods_image;

    private Integer publish;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getIs_exchange() {
        return is_exchange;
    }

    public void setIs_exchange(Integer is_exchange) {
        this.is_exchange = is_exchange;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public Integer getPublish() {
        return publish;
    }

    public void setPublish(Integer publish) {
        this.publish = publish;
    }
}

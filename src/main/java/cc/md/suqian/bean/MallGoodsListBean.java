/*
 * Holds one package-private image string, with no accessors.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 页面部分商品List.
 *
 */

public class MallGoodsListBean implements Serializable{
	String image;
}

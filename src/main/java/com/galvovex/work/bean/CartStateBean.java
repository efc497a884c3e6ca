/*
 * Holds a result code and message for the cart check; nothing in the class sets them, and there
 * are getters only.
 */
package com.galvovex.work.bean;

/** 购物车结算校验
 *
 */
public class CartStateBean {

	int code;
	String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

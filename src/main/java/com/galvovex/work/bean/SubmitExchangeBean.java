/*
 * Holds a result code and message for a points exchange; nothing in the class sets them, and there
 * are getters only.
 */
package com.galvovex.work.bean;

/** 积分兑换结果
 *
 */
public class SubmitExchangeBean {

	int code;
	String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

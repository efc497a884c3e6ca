/*
 * Serializable message with a title and content, displayed by MessageAdapter.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 消息
 *
 */
public class MessageBean implements Serializable {

	String title;
	String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

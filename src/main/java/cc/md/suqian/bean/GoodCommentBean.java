/*
 * Serializable product review with the reviewer's nickname, avatar file name, text, integer star
 * count and creation time, all read-only.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 商品评价
 *
 */
public class GoodCommentBean implements Serializable {

	String nickname;
	String img;
	String content;
	int star;
	String createtime;

	public String getNickname() {
		return nickname;
	}

	public String getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}

	public int getStar() {
		return star;
	}

	public String getCreatetime() {
		return createtime;
	}
}

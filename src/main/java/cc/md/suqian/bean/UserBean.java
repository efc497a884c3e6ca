/*
 * User profile fields with getters only; balance is public and has no getter, so it is read and
 * written directly.
 */
package cc.md.suqian.bean;

/** 用户信息
 *
 */
public class UserBean {

	int id;
	String name;
	String nickname;
	String realName;
	String idCard;
	/**
	 * Gender is stored as an int code; its values are not defined in this class.
	 */
	int gender;
	String mobile;
	String access_token;
	String img;
	/**
	 * Score and balance are Strings, so any arithmetic on them needs parsing first.
	 */
	String score;
	public String balance;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public int getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getImg() {
		return img;
	}

	public String getScore() {
		return score;
	}
}

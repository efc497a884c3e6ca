/*
 * Serializable shipping address with a contact name, mobile number, province, city, area, street
 * address, postcode and an int status. Every field is read-only except status, which can be
 * changed after loading.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 收货地址
 *
 */
public class AddressBean implements Serializable {

	int id;
	String name;
	String mobile;
	String province;
	String city;
	String area;
	String addr;
	String post;
	int status;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddr() {
		return addr;
	}

	public String getPost() {
		return post;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

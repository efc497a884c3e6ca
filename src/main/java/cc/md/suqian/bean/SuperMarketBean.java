/*
 * Serializable record of a supermarket or convenience store with id, phone, address, area,
 * distance and logo. Only name and logo have setters, so callers can rename it or replace the logo
 * after it is filled.
 */
package cc.md.suqian.bean;

import java.io.Serializable;

/** 超市、便利店
 *
 */
public class SuperMarketBean implements Serializable {

	long id;
	String name;
	String phone;
	String addr;
	String area;
	/**
	 * Distance is kept as text, so numeric sorting or comparison needs parsing first.
	 */
	String distance;
	String logo;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public String getArea() {
		return area;
	}

	public String getDistance() {
		return distance;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}

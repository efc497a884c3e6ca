/*
 * City entry that holds only a display name, which CitysAdapter reads.
 */
package cc.md.suqian.bean;

/** 城市
 *
 */
public class CityBean {

	String name;

	public String getName() {
		return name;
	}
}

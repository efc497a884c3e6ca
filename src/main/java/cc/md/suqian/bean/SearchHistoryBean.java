/*
 * A search history entry with an int id and a name; only the name can be changed.
 */
package cc.md.suqian.bean;

/** 搜索历史
 *
 */
public class SearchHistoryBean {

	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

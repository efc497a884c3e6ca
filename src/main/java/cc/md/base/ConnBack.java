/*
 * Plain holder for one server reply: a numeric code, a message, a result payload kept as a string,
 * and a hotlist string, each with a getter and a setter.
 */
package cc.md.base;

/** 服务器返回的 code/msg/result（及 hotlist） */
public class ConnBack {
	private int code;
	private String msg;
	private String result;
	private String hotlist;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getHotlist() {
		return hotlist;
	}

	public void setHotlist(String hotlist) {
		this.hotlist = hotlist;
	}
}

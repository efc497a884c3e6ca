package zlin.lane.cb;

/**
 * 不解析，直接返回响应内容
 */
public abstract class ResultString extends HttpCallback {

	protected void parseResponse(String response, boolean progEnable) {
		success_back(response, progEnable);
	}

	/**
	 * @param response  响应内容
	 * @param progEnable 用来控制 ProgDialog 的销毁
	 */
	public abstract void success_back(String response, boolean progEnable);

}

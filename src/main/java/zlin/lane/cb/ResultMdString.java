/*
 * Reads code, msg and result from a JSON reply. A code of 0, missing or non-numeric sends msg to
 * on_parse_failed; otherwise success_string gets result as text, with a nested object or array
 * given as its JSON string.
 */
package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要数据 result 按字符串返回
 */
public abstract class ResultMdString extends HttpCallback {

    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);

            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");

            if (code == 0) {
                on_parse_failed("0", msg);
            } else {
                success_string(code, msg, jsono.optString("result"), progEnable);
            }
        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    /**
     * 解析成功时回调，result 不存在时为空字符串
     */
    public abstract void success_string(int code, String msg, String result, boolean progEnable);

}

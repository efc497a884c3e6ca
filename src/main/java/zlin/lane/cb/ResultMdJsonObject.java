/*
 * Parses the reply as a JSON object and hands all of it to success_jsono, unless its code is 0,
 * missing or non-numeric; in that case msg goes to on_parse_failed. A body that is not a JSON
 * object gives a format-error text.
 */
package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据整体解析为 JSONObject（调用者从中读取 result）
 */
public abstract class ResultMdJsonObject extends HttpCallback {

    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);

            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");

            if (code == 0) {
                on_parse_failed("0", msg);
            } else {
                success_jsono(code, msg, jsono, progEnable);
            }
        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    /**
     * 解析成功时回调，jsono 为整个返回数据
     */
    public abstract void success_jsono(int code, String msg, JSONObject jsono, boolean progEnable);

}

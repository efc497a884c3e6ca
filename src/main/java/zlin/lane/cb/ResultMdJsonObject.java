package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要数据 result 解析为 JSONObject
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
                String result = jsono.optString("result");
                JSONObject resultObject = null;

                // A blank result is not an error: success_jsono fires with null.
                if ((result != null && result.trim().length() > 0)) {
                    resultObject = jsono.optJSONObject("result");
                    if (resultObject == null) {
                        String errorMsg = msg;
                        if (errorMsg == null || errorMsg.trim().length() == 0) {
                            errorMsg = "服务器数据异常";
                        }
                        on_parse_failed("解析失败", errorMsg);
                    } else {
                        success_jsono(code, msg, resultObject, progEnable);
                    }
                } else {
                    success_jsono(code, msg, resultObject, progEnable);
                }
            }
        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    /**
     * 解析成功时回调，result 为空时 jsono 为 null
     */
    public abstract void success_jsono(int code, String msg, JSONObject jsono, boolean progEnable);

}

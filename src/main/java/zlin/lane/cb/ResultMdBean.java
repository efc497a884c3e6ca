/*
 * Turns a JSON envelope with code, msg and result fields into a typed callback. A code of 0 goes
 * to on_parse_failed. Otherwise a non-blank result is converted to cls through LaneHttp.httpFormat
 * and handed to success_bean, and a null conversion is reported as a parse failure. A blank result
 * still succeeds, with a null bean.
 */
package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

import zlin.lane.LaneHttp;

/**
 * 解析主要数据为JSONObject
 *
 * @param <T> 结果 Bean 对象
 */
@SuppressWarnings("JavadocReference")
public abstract class ResultMdBean<T> extends HttpCallback {

    Class<T> cls;

    public ResultMdBean(Class<T> cls) {
        this.cls = cls;
    }

    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);

            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");

            // optInt gives 0 for a missing or non-numeric code, so such envelopes also fail here
            // with reason "0".
            if (code == 0) {
                on_parse_failed("0", msg);
            } else {
                String result = jsono.optString("result");
                T bean = null;

                if ((result != null && result.trim().length() > 0)) {
                    bean = LaneHttp.httpFormat(result, cls);
                    if (bean == null) {
                        String errorMsg = msg;
                        if (errorMsg == null || errorMsg.trim().length() == 0) {
                            errorMsg = "服务器数据异常";
                        }
                        on_parse_failed("解析失败", errorMsg);
                    } else {
                        success_bean(code, msg, bean, progEnable);
                    }
                } else {
                    success_bean(code, msg, bean, progEnable);
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON object ends here, with the parser message as the reason.
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    /**
     * 解析成功时回调，result 为空时 bean 为 null
     *
     * @param code      结果代码
     * @param msg       结果信息
     * @param bean      返回的对象
     * @param progEnable 用来控制 ProgDialog 的销毁
     */
    public abstract void success_bean(int code, String msg, T bean, boolean progEnable);

}

/*
 * Reads code, msg and result from a JSON reply and turns result into a typed list with Gson. A
 * code of 0, missing or non-numeric sends msg to on_parse_failed. Otherwise success_beans gets the
 * list, or on_parse_failed runs when the body or result will not parse.
 */
package zlin.lane.cb;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zlin.lane.LaneHttp;

/**
 * 主要数据 result 解析为 Bean 列表
 *
 * @param <T> 列表元素 Bean
 */
public abstract class ResultMdBeans<T> extends HttpCallback {

    TypeToken<List<T>> typeToken;

    public ResultMdBeans(TypeToken<List<T>> typeToken) {
        this.typeToken = typeToken;
    }

    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);

            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");

            if (code == 0) {
                on_parse_failed("0", msg);
            } else {
                String result = jsono.optString("result");

                // A blank result is not an error: success_beans fires with an empty list.
                if ((result != null && result.trim().length() > 0)) {
                    // A result that is not a JSON array of the element type makes Gson fail, so
                    // beans is null.
                    List<T> beans = LaneHttp.httpFormatListNoCorrect(result, typeToken);
                    if (beans == null) {
                        String errorMsg = msg;
                        // Falls back to a fixed text so the failure toast is never empty.
                        if (errorMsg == null || errorMsg.trim().length() == 0) {
                            errorMsg = "服务器数据异常";
                        }
                        on_parse_failed("解析失败", errorMsg);
                    } else {
                        success_beans(code, msg, beans, progEnable);
                    }
                } else {
                    success_beans(code, msg, new ArrayList<T>(), progEnable);
                }
            }
        } catch (JSONException e) {
            // The exception text is only logged; the user sees the fixed text.
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    /**
     * 解析成功时回调，result 为空时 beans 为空列表
     *
     * @param progEnable 用来控制 ProgDialog 的销毁
     */
    public abstract void success_beans(int code, String msg, List<T> beans, boolean progEnable);

}

/*
 * Connects a PullToRefreshListView to paged HTTP loading through a BaseAdapter. pullDown registers
 * one listener: pulling down posts startParams and replaces the adapter's items, and pulling up
 * sets the page field of endParams from the loaded item count minus adapter.getRemovePage(), posts
 * it and appends the results. Items come from a PullRespFormat if given, else from the JSON key
 * jsonArrayFlag parsed with token. Responses end the indicator at once, while failures and missing
 * params go through complete_listview's 200 ms delay, which also stamps the last-updated label.
 */
package zlin.other;

import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zlin.base.BaseAdapter;
import zlin.lane.LaneLog;
import zlin.lane.cb.ResultString;
import zlin.tools.JSONHelper;
import zlin.tools.MinTool;

/**
 * 对 {@link PullToRefreshListView} 的一些列操作的快捷方法
 */
@SuppressWarnings("unused")
public class PullHelper {

    /**
     * Meta keys holding, inside endParams, the name of the page-number field, the page size and
     * the first page number; upPageParams writes them, reCaclEndParams reads them, and they are
     * sent to the server with the other parameters.
     */
    private static final String pageNameIndex = "pageNameIndex";
    private static final String pageLenthIndex = "pageLenthIndex";
    private static final String pageFirstIndex = "pageFirstIndex";

    /**
     * 通用分页模型<br/>
     * 此方法无需用户手动回调注册{@link PullToRefreshListView#setOnRefreshListener}<br/>
     *
     * @param adapter        必传，分页数据适配器对象
     * @param startParams    下拉刷新的网络请求参数，为null时下拉刷新直接结束
     * @param endParams      可null      加载更多的网络请求参数，为null时上拉直接结束
     *                       <p/>
     *                       非null：页码由本方法自动处理。
     *                       <p/>
     *                       如：
     *                       <p/>
     *                       params.put("pageNameIndex",pageName);// 哪个字段是分页页面值，必传。
     *                       <p/>
     *                       params.put("pageLenthIndex", pageLenth+""); 页面容量，必传。
     *                       <p/>
     *                       params.put("pageFirstIndex",pageStart+"");起始页码、必传。为了兼容 0 或 1
     * @param pull_lv_conn   必传，{@link PullToRefreshListView}实例
     * @param pullFormat     可传 null，当返回的结果重写 此接口时，以其返回的对象集合为数据源
     *                       <p/>
     *                       为null时，将返回结果按JSON解析，<br/>
     *                       取出json key 为 jsonArrayFlag 的数据，按照 token 类型解析出结果对象集合
     * @param token          结果对象集合的解析类型
     * @param jsonArrayFlag  结果数据所在的json key
     */
    public static <T> void pullDown(final BaseAdapter<T> adapter,
                                    final Map<String, String> startParams,
                                    final Map<String, String> endParams,
                                    final PullToRefreshListView pull_lv_conn,
                                    final PullRespFormat<T> pullFormat,
                                    final TypeToken<List<T>> token,
                                    final String jsonArrayFlag) {

        // One listener serves both gestures; registering it replaces any listener set on the view
        // before.
        pull_lv_conn.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No request is made without start parameters; the indicator still ends after the
                // delay, with the label refreshed.
                if (startParams == null) {
                    LaneLog.showLog("down startParams == null return");
                    complete_listview(pull_lv_conn);
                } else {
                    // The same startParams are posted on every pull-down, so the first page always
                    // replaces the list.
                    adapter.httpPost(startParams, false, new ResultString() {

                        @Override
                        public void success_back(String response, boolean progEnable) {
                            // Only the pull-down success path stamps the label here; a successful
                            // pull-up leaves the previous time shown.
                            updateLable(pull_lv_conn);
                            if (response != null) {
                                LaneLog.showLog("down resp != null");
                                if (pullFormat != null) {
                                    List<T> list_beans = pullFormat.format(response);
                                    clearAndUpdateDatas(adapter, null, list_beans);
                                } else {
                                    JSONObject jsonResp = JSONHelper.formatSimpleObject(response);
                                    if (jsonResp != null) {
                                        // A missing key gives an empty string from optString, so
                                        // parsing is skipped and the old items stay;
                                        // onRefreshComplete below still ends the indicator.
                                        String results = jsonResp.optString(jsonArrayFlag);
                                        if (results != null && results.trim().length() > 0) {
                                            List<T> list_beans = adapter.httpFormatList(results, token);
                                            clearAndUpdateDatas(adapter, null, list_beans);
                                            LaneLog.showLog("down clearAndUpdateDatas size" + list_beans.size());
                                        }
                                    }
                                }
                            } else {
                                LaneLog.showLog("down resp == null");
                            }

                            // Runs for any non-failed response, null included, and ends the
                            // indicator without the 200 ms delay.
                            pull_lv_conn.onRefreshComplete();
                        }

                        @Override
                        public void on_web_failed(String code, String describe) {
                            // Base handling runs first; items stay unchanged and the indicator
                            // ends after the delay.
                            super.on_web_failed(code, describe);
                            complete_listview(pull_lv_conn);
                        }

                        @Override
                        public void on_parse_failed(String reason, String describe) {
                            super.on_parse_failed(reason, describe);
                            complete_listview(pull_lv_conn);
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (endParams == null) {
                    LaneLog.showLog("up endParams == null return");
                    complete_listview(pull_lv_conn);
                } else {
                    // endParams gets its page field rewritten in place before posting, and as a
                    // non-null map it makes clearAndUpdateDatas append the returned items.
                    adapter.httpPost(reCaclEndParams(adapter, endParams), false, new ResultString() {

                        @Override
                        public void success_back(String response, boolean progEnable) {
                            if (response != null) {
                                LaneLog.showLog("up resp != null");
                                if (pullFormat != null) {
                                    List<T> list_beans = pullFormat.format(response);
                                    clearAndUpdateDatas(adapter, endParams, list_beans);
                                } else {
                                    JSONObject jsonResp = JSONHelper.formatSimpleObject(response);
                                    if (jsonResp != null) {
                                        String results = jsonResp.optString(jsonArrayFlag);
                                        if (results != null && results.trim().length() > 0) {
                                            List<T> list_beans = adapter.httpFormatList(results, token);
                                            clearAndUpdateDatas(adapter, endParams, list_beans);
                                            LaneLog.showLog("up clearAndUpdateDatas size" + list_beans.size());
                                        }
                                    }
                                }
                            } else {
                                LaneLog.showLog("up resp == null");
                            }

                            pull_lv_conn.onRefreshComplete();
                        }

                        @Override
                        public void on_web_failed(String code, String describe) {
                            super.on_web_failed(code, describe);
                            complete_listview(pull_lv_conn);
                        }

                        @Override
                        public void on_parse_failed(String reason, String describe) {
                            super.on_parse_failed(reason, describe);
                            complete_listview(pull_lv_conn);
                        }
                    });
                }
            }
        });
    }

    /**
     * 通用分页模型<br/>
     * 结果数据取自json key 为 result 的数据
     *
     * @param adapter      必传，分页数据适配器对象
     * @param startParams  下拉刷新的网络请求参数，为null时下拉刷新直接结束
     * @param endParams    可null，加载更多的网络请求参数
     *                     <p/>
     *                     非null：页码由本方法自动处理。
     * @param pull_lv_conn 必传，{@link PullToRefreshListView}实例
     * @param pullFormat   当返回的结果需要特别处理时传入
     */
    public static <T> void pullDown(final BaseAdapter<T> adapter,
                                    final Map<String, String> startParams,
                                    final Map<String, String> endParams,
                                    final PullToRefreshListView pull_lv_conn,
                                    final PullRespFormat<T> pullFormat) {
        // Reads the list from the key result with a null token, so the JSON fallback gives
        // httpFormatList no element type.
        pullDown(adapter, startParams, endParams, pull_lv_conn, pullFormat, null, "result");
    }

    /**
     * 重新计算加载更多的params 的页码值
     *
     * @return params
     */
    private static Map<String, String> reCaclEndParams(final BaseAdapter<?> adapter, final Map<String, String> endParams) {

        String pageName = endParams.get(pageNameIndex);
        // pageFirstIndex and pageLenthIndex must hold integers or Integer.valueOf throws
        // NumberFormatException; pageLength must be non-zero for the division.
        int pageFirst = Integer.valueOf(endParams.get(pageFirstIndex));
        int pageLength = Integer.valueOf(endParams.get(pageLenthIndex));
        List<?> datas = adapter.getDatas();
        // Rounds up the page count of the items left after subtracting adapter.getRemovePage().
        // With pageLength 10, 23 items and a getRemovePage() of 3 give (23-3+9)/10 = 2, and 25
        // items with 0 give (25+9)/10 = 3, so a partial last page counts as done. With pageFirst 1
        // the first case requests page 3, and an empty adapter with 0 subtracted requests
        // pageFirst itself.
        int nextPage = (datas.size() - adapter.getRemovePage() + pageLength - 1) / pageLength;

        // The caller's map keeps this value, and it is recomputed from the item count on every
        // pull-up.
        endParams.put(pageName, String.valueOf(nextPage + pageFirst));

        return endParams;
    }

    /**
     * 通过判断endParams是否null，来清空替换或追加数据
     */
    private static <T> void clearAndUpdateDatas(BaseAdapter<T> adapter, Map<String, String> endParams, List<T> list_beans) {
        // A null or empty batch leaves the adapter alone: an empty refresh keeps the old items and
        // a pull-up past the end adds nothing.
        if (list_beans != null && list_beans.size() > 0) {
            if (endParams == null) {
                adapter.clearAndUpdateDatas(list_beans);
            } else {
                adapter.addDatas(list_beans);
            }
        }
    }

    /**
     * 替换开始页面结束页面和pageName
     */
    public static Map<String, String> upPageParams(Map<String, String> endParams, String pageName, int pageLenth,
                                                   int pageFirst) {
        // Starts from MinTool.mapClone(endParams) and sets the three meta keys, replacing any
        // present; pass the returned map as endParams to pullDown for automatic paging.
        Map<String, String> map = MinTool.mapClone(endParams);
        map.put(pageNameIndex, pageName);
        map.put(pageLenthIndex, String.valueOf(pageLenth));
        map.put(pageFirstIndex, String.valueOf(pageFirst));
        return map;
    }

    public static void updateLable(PullToRefreshListView mPullRefreshListView) {
        // DateUtils formats the current time with date, time and abbreviated names according to
        // the device's locale and 12/24-hour setting, and the loading layout proxy shows it as the
        // last-updated label.
        String label = DateUtils.formatDateTime(mPullRefreshListView.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * 下拉刷新全部结束<br/>
     * 延时0.2秒刷新结束防止快速闪动
     */
    public static void complete_listview(final PullToRefreshListView mPullRefreshListView) {
        updateLable(mPullRefreshListView);
        // Sleeps 200 ms on a background thread, then ends the refresh in onPostExecute on the UI
        // thread, so it must be started from the main thread; execute may queue it behind other
        // AsyncTasks.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt only shortens the delay; the refresh is still ended.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mPullRefreshListView.onRefreshComplete();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 返回的结果需要特别处理时重写此方法
     */
    public interface PullRespFormat<T> {
        /**
         * 只关心返回格式，不关心存储问题
         */
        List<T> format(String result);
    }
}

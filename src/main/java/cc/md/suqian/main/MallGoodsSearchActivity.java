/*
 * Runs the goods search screen: a history list read from the local database, a grid of hot keyword
 * tags from the server, and suggestions for the text typed into the search box. Picking a
 * suggestion, pressing search on the keyboard or tapping a tag each saves the keyword as a
 * SearchHistoryBean and opens SearchGoodsListActivity with the keyword as its title extra. Tapping
 * a history row opens that screen without saving again. onLoad fills the history and the tags, and
 * onRestarts reloads the history when the screen comes back. flag records whether the
 * clear-history footer is attached, so onRestarts does not add a second one.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.joyl.anotation.OnRestart;
import cc.md.base.SectActivity;
import cc.md.suqian.adapter.SearchHistoryAdapter;
import cc.md.suqian.bean.SearchHistoryBean;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zlin.custom.NoScrollListView;
import zlin.lane.cb.ResultMdBeans;

/***
 * 好价商店 --- 搜索界面
 */

public class MallGoodsSearchActivity extends SectActivity {

    NoScrollListView lv; // 历史记录 listView

    AutoCompleteTextView et_search; // 搜索框
    TextView tv_title; // 标题
    Button btn_1;
    Button btn_2;
    /**
     * Filled with one TextView for each hot keyword the server returns.
     */
    GridLayout  grid; // 热门标签区域

    private SearchHistoryAdapter historyAdapter;
    private List<SearchHistoryBean> historyBeans; // 历史记录 Bean
    /**
     * True while the clear footer is in the list; the clear button sets it back to false.
     */
    boolean flag = false; // 刷新无重复 footer
    /**
     * Rebuilt from each suggestion response; suggestions holds the same strings as an array.
     */
    ArrayAdapter<String> suggestionAdapter;
    String[] suggestions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallgoodssearch);
        lv = (NoScrollListView) findViewById(R.id.lv);
        et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_2 = (Button) findViewById(R.id.btn_2);
        grid = (GridLayout) findViewById(R.id.grid);
        historyAdapter = new SearchHistoryAdapter(This, lv);
    }

    @Override
    public void onListener() {
        // The keyboard offers a search action. The focus calls come before showSoftInput so the
        // keyboard opens on this field.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_search, 0);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A picked suggestion is read back from the box's adapter at position, then saved to
        // history and searched.
        et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryBean bean = new SearchHistoryBean();
                String name = et_search.getAdapter().getItem(position).toString();
                bean.setName(name);
                dbSave(bean);
                Intent intent = new Intent(This, SearchGoodsListActivity.class);
                intent.putExtra("title", name);
                startActivity(intent);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() { // 提示搜索记录
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that isBlank rejects sends no request.
                if (!isBlank(s.toString())) {
                    Log.d("cqy", "=======count======>" + count);
                    // count is the number of characters just inserted, so deletions send no
                    // request; each insertion sends the whole current text.
                    if (count > 0) {
                        TypeToken<List<String>> tocken = new TypeToken<List<String>>() {};
                        httpPost(HttpRequest.hotKey(s.toString()), false, new ResultMdBeans<String>(tocken) {
                            @Override
                            public void success_beans(int code, String msg, List<String> beans, boolean progEnable) {
                                // Each response replaces the adapter and opens the drop-down, so
                                // the list shown comes from whichever response was handled last.
                                suggestions = new String[beans.size()];
                                suggestions = beans.toArray(suggestions);
                                suggestionAdapter = new ArrayAdapter<>(This, R.layout.item_search, suggestions);
                                et_search.setAdapter(suggestionAdapter);
                                et_search.showDropDown();
                            }
                        });

                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 软键盘搜索
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the search action or on an Enter key press. Returning false leaves the
                // event unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The current text is saved and searched as typed.
                    SearchHistoryBean bean = new SearchHistoryBean();
                    bean.setName(et_search.getText().toString());
                    dbSave(bean);
                    Intent intent = new Intent(This, SearchGoodsListActivity.class);
                    intent.putExtra("title", et_search.getText().toString());
                    startActivity(intent);
                }
                return false;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows are searched without a new save, since they are already stored.
                Intent intent = new Intent(This, SearchGoodsListActivity.class);
                intent.putExtra("title", historyAdapter.getDatas().get(position).getName());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onLoad() {
        // Every stored row is read; rows with the same name are merged below.
        historyBeans = laneBase.dbFindAll(SearchHistoryBean.class);
        List<SearchHistoryBean> newHistoryBeans = new ArrayList<>(); // 去除重复的历史记录
        et_search.setDropDownBackgroundResource(R.drawable.shape_quadrate); // 自动提示搜索框背景
        Map<String, SearchHistoryBean> historyBeanMap = new HashMap<>();
        // Keyed by name, a later row replaces an earlier one: rows a, b, a give two entries, with
        // a's bean taken from the third row. The list follows the HashMap's key order, not the
        // stored order.
        for (SearchHistoryBean historyBean : historyBeans) {
            historyBeanMap.put(historyBean.getName(), historyBean);
        }
        Set<String> keys = historyBeanMap.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            newHistoryBeans.add(historyBeanMap.get(it.next()));
        }
        historyAdapter.setDatas(newHistoryBeans); // 历史记录 listView 加载
        TypeToken<List<String>> tockenResult = new TypeToken<List<String>>() {}; // 热门标签
        // An empty keyword asks for the hot keyword list; each returned string becomes a rounded
        // tag in grid.
        httpGet(HttpRequest.hotKey(""), false, new ResultMdBeans<String>(tockenResult) {
            @Override
            public void success_beans(int code, String msg, List<String> beans, boolean progEnable) {
                for (int i = 0; i < beans.size(); i++) {
                    final TextView tv_hotKey = new TextView(This); // 生成热门标签
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    // Each tag gets getPxs(8) as its left and top margin and getPxs(8) of padding
                    // on every side.
                    params.setMargins(getPxs(8), getPxs(8), 0, 0); // 边距设置
                    tv_hotKey.setLayoutParams(params);
                    tv_hotKey.setPadding(getPxs(8), getPxs(8), getPxs(8), getPxs(8));  // 内边距设置
                    tv_hotKey.setBackgroundResource(R.drawable.shape_round);
                    tv_hotKey.setTextSize(15);
                    tv_hotKey.setTextColor(Color.parseColor("#666666"));// 文字颜色设置
                    tv_hotKey.setText(beans.get(i));
                    // Tapping a tag saves its text to history and opens the results for it.
                    tv_hotKey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchHistoryBean bean = new SearchHistoryBean();
                            bean.setName(tv_hotKey.getText().toString());
                            dbSave(bean);
                            Intent intent = new Intent(This, SearchGoodsListActivity.class);
                            intent.putExtra("title", tv_hotKey.getText().toString());
                            startActivity(intent);
                        }
                    });
                    grid.addView(tv_hotKey);
                }
            }
        });
        // The footer is only added when history has entries; this runs right after the hot keyword
        // request is sent, not in its callback.
        if (newHistoryBeans.size() > 0) {
            listAddFooter();
            flag = true;
        }
    }

    private void listAddFooter() { // 历史记录添加删除
        // The footer view is final so the clear handler can remove this exact view.
        final LinearLayout footerViewLayout =(LinearLayout) LayoutInflater.from(This).inflate(R.layout.search_footer_delete, null);
        TextView clear = (TextView) footerViewLayout.findViewById(R.id.tv_1);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored history row, empties the list and detaches the footer;
                // clearing flag lets onRestarts add a new footer once history exists again.
                laneBase.dbDeleteAll(SearchHistoryBean.class);
                historyAdapter.setDatas(new ArrayList<SearchHistoryBean>());
                lv.removeFooterView(footerViewLayout);
                flag = false;
                historyAdapter.notifyDataSetChanged();
            }
        });
        lv.addFooterView(footerViewLayout);
    }

    @OnRestart // 返回此ac所要处理的方法
    protected void onRestarts() {
        Log.d("cqy", "onRestartsonRestartsonRestarts");
        // Repeats onLoad's read and merge by name, so keywords saved before opening the results
        // screen appear on return.
        historyBeans = laneBase.dbFindAll(SearchHistoryBean.class);
        List<SearchHistoryBean> newHistoryBean = new ArrayList<>();
        Map<String, SearchHistoryBean> historyBeanMaps = new HashMap<>();
        for (SearchHistoryBean historyBean : historyBeans) {
            historyBeanMaps.put(historyBean.getName(), historyBean);
        }
        Set<String> keys = historyBeanMaps.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            newHistoryBean.add(historyBeanMaps.get(it.next()));
        }
        historyAdapter.setDatas(newHistoryBean);
        // flag stops a second footer from being added while one is already attached.
        if (newHistoryBean.size() > 0 && !flag) {
            listAddFooter();
            flag = true;
        }
        historyAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows a two-pane category browser: the left list holds top-level sorts fetched from the server,
 * and the right list shows the sub-sorts of the selected one. onLoad fetches the sorts, marks the
 * first one selected and fills both adapters. A tap on the left list moves the selection flag and
 * swaps the right list's data. Both adapters are built in onCreate and must exist before the fetch
 * result or a tap arrives.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.MoreTyprAdapter;
import cc.md.suqian.adapter.SortSecondAdapter;
import cc.md.suqian.bean.SortFirstBean;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

/**
 * 商城分类
 *
 */
public class MallGoodsSortsActivity extends SectActivity {

    ListView lv,lv_right;
    private MoreTyprAdapter moreTyprAdapter;
    private SortSecondAdapter secondAdapter;
    private List<SortFirstBean> firstBeans;

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);


        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btn_title.setText("分类");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallgoodssorts);
        lv = (ListView) findViewById(R.id.lv);
        lv_right = (ListView) findViewById(R.id.lv_right);

        // Each adapter is bound to its ListView here; later code changes only their data.
        moreTyprAdapter = new MoreTyprAdapter(This,lv);
        secondAdapter=new SortSecondAdapter(This,lv_right);

    }


    @Override
    public void onListener() {
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Clears the flag on every item and sets it on the tapped one, so exactly one item
            // stays selected; for example, with item 0 selected and a tap on item 2, item 0 is
            // cleared and item 2 is set.
            for(int i=0; i<moreTyprAdapter.getDatas().size();i++){
                SortFirstBean firstBean =  moreTyprAdapter.getDatas().get(i);
                if(firstBean.isSelect()){
                    firstBean.setSelect(false);
                }

                if(i==position){
                    firstBean.setSelect(true);

                }
            }

            // The selection flags were changed in place, so the left list must be told to redraw.
            moreTyprAdapter.notifyDataSetChanged();
            SortFirstBean sortFirstBean = moreTyprAdapter.getDatas().get(position);

            // The right list's data is replaced wholesale with the tapped sort's sub-sorts.
            secondAdapter.setDatas(sortFirstBean.getSubsort());
        }
    });

    }



    @Override
    public void onLoad() {
        final TypeToken<List<SortFirstBean>> tockenResult = new TypeToken<List<SortFirstBean>>(){};
        httpPost(HttpRequest.sortlist(),true,new ResultMdBeans<SortFirstBean>(tockenResult){

            @Override
            public void success_beans(int code, String msg, List<SortFirstBean> beans, boolean progEnable) {
                firstBeans = beans;
                // An empty or null result leaves both lists untouched; otherwise the first sort is
                // pre-selected and the right list starts with its sub-sorts, the same state a tap
                // on item 0 would give.
                if(beans!=null&&beans.size()>0){
                   beans.get(0).setSelect(true);
                   moreTyprAdapter.setDatas(beans);
                    secondAdapter.setDatas(beans.get(0).getSubsort());
                }
            }

        });
    }
}

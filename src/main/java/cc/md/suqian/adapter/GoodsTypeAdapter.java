/*
 * Builds rows for a goods category list. Each row is inflated from item_goodstype only when the
 * list offers no recycled row, and a Holder is stored in the row's tag so that later calls can get
 * it back with getTag.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.GoodsTypeBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 商品分类
 */

public class GoodsTypeAdapter extends SectAdapter<GoodsTypeBean> {

    public GoodsTypeAdapter(RootActivity context, AbsListView lv_list) {
        super(context, lv_list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and
        // tagged with a fresh Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_goodstype,
                    null);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GoodsTypeBean bean = getItem(position);
        return convertView;
    }

    private class Holder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
    }
}

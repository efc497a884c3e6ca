/*
 * Shows points-mall exchange items in a list, reusing the item_mallcountry row layout. Each row
 * shows the goods name, its image and its points cost in the price slot, and the old-price view is
 * hidden on every bind. Rows are recycled through a Holder kept in the view's tag.
 */
package cc.md.suqian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.ExchangeBean;
import cc.md.suqian.main.R;

/**
 * 积分商城
 *
 */

public class IntegralShopListAdapter extends SectAdapter<ExchangeBean> {
    public IntegralShopListAdapter(Context context, AbsListView lv_conn) {
        super(context, lv_conn);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(
                    R.layout.item_mallcountry, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ExchangeBean bean = getItem(position);
        // Hidden on each bind rather than only at inflation, so a recycled row stays hidden as
        // well.
        holder.tv_oldprice.setVisibility(View.GONE);
        // setTextSize with a float uses scaled pixels, so the size is 8sp, and it is set again on
        // each bind.
        holder.tv_price.setTextSize(8);
        // The price slot carries the points cost, so an item worth 200 points shows "积分 200".
        holder.tv_price.setText("积分 " + bean.getPoints());
        holder.tv_content.setText(bean.getGoods_name());

        // The bean's image path is joined to a fixed host prefix before loading.
        imageLoad(holder.iv_icon,
                "http://www.shop.example/f/d/" + bean.getGoods_image(), R.drawable.default_80);
        return convertView;
    }

    private class Holder {
        ImageView iv_icon;
        TextView tv_price;
        TextView tv_oldprice;
        TextView tv_shoping;
        TextView tv_content;

    }
}

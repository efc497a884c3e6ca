/*
 * Lists limited-time group-buy goods, binding each GoodsBean's name, current price, struck-through
 * old price, image and stock into a recycled row. The row's look depends on status: 1 shows the
 * item as buyable with its end date and remaining stock, while any other value greys the row out,
 * disables the button and marks the item sold out. A tap on the button is passed out by position
 * to the listener set with setOnGroupByClickItem, so the screen using the adapter decides what
 * happens next.
 */
package cc.md.suqian.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class GroupByListAdapter extends SectAdapter<GoodsBean> {

    /**
     * Null until a listener is set, and taps are ignored while it stays null.
     */
    private OnGroupByClickItem onGroupByClickItem;

    public GroupByListAdapter(RootActivity context, AbsListView lv_list) {
        super(context, lv_list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_groupbylist,
                    null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.btn_go = (Button) convertView.findViewById(R.id.btn_go);
            holder.tv_date1 = (TextView) convertView.findViewById(R.id.tv_date1);
            holder.tv_sell = (TextView) convertView.findViewById(R.id.tv_sell);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GoodsBean bean = getItem(position);
        // Status 1 is the on-sale case in the switch below; any other value, including 0 or a
        // negative one, takes the ended branch.
        int code = bean.getStatus();
        holder.tv_title.setText(bean.getName());
        holder.tv_count.setText("限时价：¥ " + bean.getPrice());
        holder.tv_comment.setText(" ¥ " + bean.getOld_price());
        // ORing keeps the view's existing paint flags and adds strike-through on top of them.
        holder.tv_comment.setPaintFlags(holder.tv_comment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
        // Only an item on sale with an end date shows it.
        holder.tv_date1.setText("");


        // Both branches set every color, the button state and the stock text, because a recycled
        // row may still carry the values from the other branch.
        switch (code) {
            case 1:
                holder.tv_title.setTextColor(getContext().getResources().getColor(R.color.divider_666666));
                holder.tv_count.setTextColor(getContext().getResources().getColor(R.color.groupby_ing_red));
                if (bean.getOver_date() != null) {
                    holder.tv_date1.setText("" + bean.getOver_date());
                }
                holder.btn_go.setBackgroundResource(R.drawable.shap_go);
                holder.btn_go.setText("去抢购");
                holder.btn_go.setEnabled(true);
                // Remaining stock is count minus buys, so count 50 and buys 12 show "剩余 38 件".
                holder.tv_sell.setText("剩余 " + (bean.getCount() - bean.getBuys()) + " 件");
                break;
            default:
                holder.tv_title.setTextColor(getContext().getResources().getColor(R.color.groupby_no));
                holder.tv_count.setTextColor(getContext().getResources().getColor(R.color.groupby_no));
                holder.btn_go.setBackgroundResource(R.drawable.shap_ungo);
                holder.btn_go.setText("已结束");
                holder.btn_go.setEnabled(false);
                holder.tv_sell.setText("已售完");
                break;
        }
        // A new listener is set on every bind and replaces the one from the row's earlier item, so
        // the captured position is always the row's current one.
        holder.btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupByClickItem != null) {
                    onGroupByClickItem.setOnGroupByClickItem(position);
                }
            }
        });
        imageLoad(holder.iv_icon,
                "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_100);
        return convertView;

    }


    private class Holder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_count;
        Button btn_go;
        TextView tv_date1;
        TextView tv_comment;
        TextView tv_sell;
    }

    /**
     * Registers the single listener for go-button taps. A later call replaces the earlier
     * listener, and passing null turns taps off.
     */
    public void setOnGroupByClickItem(OnGroupByClickItem listener) {
        onGroupByClickItem = listener;
    }

    /**
     * Callback for the go button; it receives the list position of the tapped row, and the caller
     * maps that position back to its item.
     */
    public interface OnGroupByClickItem {
        void setOnGroupByClickItem(int position);
    }
}

/*
 * Backs a RecyclerView of goods, binding each GoodsBean's name, comment count, price and image
 * into an item_sortlist row and hiding the date and stock views. The list can be passed at
 * construction, replaced with setDatas or extended with addDatas. None of these notify the
 * RecyclerView, so the caller must call a notify method afterwards. Each holder remembers the
 * position it was last bound at, and a tap on its root layout opens MallGoodsDetailActivity for
 * the item at that position.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;

import java.util.List;

import zlin.base.RootActivity;

public class MallGoodsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list object itself; addDatas appends into it, so the caller's list grows
     * as well.
     */
    private List<GoodsBean> list;

    private RootActivity context;

    public MallGoodsRecycleAdapter(List<GoodsBean> lis, RootActivity context) {
        this.list = lis;
        this.context = context;
    }

    /**
     * Leaves list null, so setDatas or addDatas must supply a list before the RecyclerView asks
     * for the item count.
     */
    public MallGoodsRecycleAdapter(RootActivity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GoodsBean bean = list.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Stored so that onClick can find the bean; this is the position at bind time.
        viewHolder.position = position;
        viewHolder.tv_title.setText(bean.getName());
        // A bean with 8 comments shows "8人评论".
        viewHolder.tv_comment.setText(bean.getComments() + "人评论");
        viewHolder.tv_count.setText("¥ " + bean.getPrice());
        // The item_sortlist layout has date and stock views, and this list hides them on every
        // bind.
        viewHolder.tv_date1.setVisibility(View.GONE);
        viewHolder.tv_sell.setVisibility(View.GONE);
        context.imageLoad(viewHolder.iv_icon, "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_100);
        viewHolder.itemView.setTag(bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {

        View view = View.inflate(context, R.layout.item_sortlist, null);
        return new MyViewHolder(view);
    }

    public List<GoodsBean> getDatas() {
        return list;
    }

    public void setDatas(List<GoodsBean> lis) {
        this.list = lis;
    }

    /**
     * When a list is already set, the new items are appended to it, so 20 items plus 10 give 30.
     * When no list is set, addlist itself becomes the adapter's list, and later appends change the
     * caller's addlist.
     */
    public void addDatas(List<GoodsBean> addlist) {
        if (list != null) {
            list.addAll(addlist);
        } else {
            list = addlist;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_count;
        TextView tv_content;
        TextView tv_comment;
        TextView tv_sell;
        TextView tv_date1;
        RelativeLayout layout_root;
        /**
         * Position from the most recent onBindViewHolder call.
         */
        int position;


        public MyViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_date1 = (TextView) view.findViewById(R.id.tv_date1);
            tv_sell = (TextView) view.findViewById(R.id.tv_sell);
            layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);

            // Only the root layout is the click target, and onClick switches on the view id to
            // handle it.
            layout_root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_root:
                    // 查看详情
                    Intent intent = new Intent(context, MallGoodsDetailActivity.class);
                    // Uses the position stored at bind time, not getAdapterPosition; the id is
                    // sent as a String.
                    intent.putExtra("goods_id", "" + list.get(position).getId());
                    context.startActivity(intent);
                    break;
            }
        }
    }


}

/*
 * Shows search suggestions for goods in a RecyclerView, one row per SearchGoodSuggestBean in the
 * list given at construction. onBindViewHolder fills in the name, the price and a remote image
 * loaded through the activity. A tap on a row reads the item at the holder's current adapter
 * position and opens MallGoodsDetailActivity with that item's id as the "goods_id" extra. The
 * adapter keeps the caller's list object itself, so changes to that list appear once the caller
 * notifies the adapter.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.SearchGoodSuggestBean;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;

import java.util.List;

/**
 * 商品搜索推荐
 */
public class GoodSearchSuggestAdapter extends RecyclerView.Adapter {
    /**
     * Used for three jobs: inflating rows, loading images and starting the detail screen.
     */
    SectActivity mActivity;
    List<SearchGoodSuggestBean> lists;

    public GoodSearchSuggestAdapter(SectActivity activity, List<SearchGoodSuggestBean> lists) {
        this.mActivity = activity;
        this.lists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_good_search_suggest, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mMyViewHolder = (MyViewHolder) holder;
        SearchGoodSuggestBean mSearchGoodSuggestBean = lists.get(position);
        mMyViewHolder.tv_name.setText(mSearchGoodSuggestBean.getName());
        // The price follows a full-width yen sign, so a price of 12.5 shows as "￥12.5".
        mMyViewHolder.tv_price.setText("￥" + mSearchGoodSuggestBean.getPrice());
        // The bean holds only an image path, which is joined to a fixed host prefix before
        // loading.
        mActivity.imageLoad(mMyViewHolder.iv_icon, "http://www.shop.example/f/d/" + mSearchGoodSuggestBean.getImage(), R.drawable.default_80);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            // The whole row is the click target, and onClick below handles the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mActivity, MallGoodsDetailActivity.class);
            // getAdapterPosition is read at click time, so the id comes from the row's current
            // place in lists rather than from where it was first bound; the id is turned into a
            // String for the extra.
            intent.putExtra("goods_id", "" + lists.get(getAdapterPosition()).getId());
            mActivity.startActivity(intent);
        }
    }
}

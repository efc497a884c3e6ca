/*
 * Fills one subject banner and up to five goods tiles from a Subject. The constructor inflates
 * layout_five and caches the banner and each tile's container and image. setData loads the banner
 * through the RootActivity's imageLoad and makes it open SubjectDetailActivity. It maps goods list
 * positions 0 to 4 onto tiles 1 to 5, each opening MallGoodsDetailActivity with its item's
 * goods_id.
 */
package cc.md.suqian.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.suqian.bean.MainNewGoodsBean;
import cc.md.suqian.bean.Subject;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.SubjectDetailActivity;

import java.util.ArrayList;
import java.util.List;

import zlin.base.RootActivity;

public class FiveLinearlayout extends LinearLayout {
    private Context mContext;
    private ImageView iv_ad5;
    /**
     * Tile n is layout_huodong n, the clickable container, which shows iv_huodong n. n runs from 1
     * to 5 and matches list index n-1.
     */
    private LinearLayout layout_huodong1;
    private LinearLayout layout_huodong2;
    private LinearLayout layout_huodong3;
    private LinearLayout layout_huodong4;
    private LinearLayout layout_huodong5;
    private ImageView iv_huodong1;
    private ImageView iv_huodong2;
    private ImageView iv_huodong3;
    private ImageView iv_huodong4;
    private ImageView iv_huodong5;
    private ImageView iv_shaomiao;
    private ImageView iv_not_null;

    public FiveLinearlayout(Context context) {
        this(context, null);
    }

    public FiveLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //布局打气筒
        LayoutInflater.from(context).inflate(R.layout.layout_five, this);
        // These lookups work only because the inflate call just attached layout_five's views under
        // this layout.
        iv_ad5 = findViewById(R.id.iv_ad5);
        layout_huodong1 = findViewById(R.id.layout_huodong1);
        iv_huodong1 = findViewById(R.id.iv_huodong1);
        layout_huodong2 = findViewById(R.id.layout_huodong2);
        iv_huodong2 = findViewById(R.id.iv_huodong2);
        layout_huodong3 = findViewById(R.id.layout_huodong3);
        iv_huodong3 = findViewById(R.id.iv_huodong3);
        layout_huodong4 = findViewById(R.id.layout_huodong4);
        iv_huodong4 = findViewById(R.id.iv_huodong4);
        layout_huodong5 = findViewById(R.id.layout_huodong5);
        iv_huodong5 = findViewById(R.id.iv_huodong5);
        // Kept so the banner click can build its intent. The goods clicks use rootActivity
        // instead.
        mContext = context;
    }

    /**
     * Nothing changes when subject is null. Otherwise rootActivity is used for image loads and
     * navigation, so it must not be null.
     */
    public void setData(final Subject subject, final RootActivity rootActivity){
        if (subject!=null){

            //子控件的点击事件
            iv_ad5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built on the context saved at construction but started through
                    // rootActivity. The subject's id and name, plus a fixed type string, go along
                    // as extras.
                    Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                    intent.putExtra("id", subject.getId());
                    intent.putExtra("type","活动");
                    intent.putExtra("name", subject.getName());
                    rootActivity.startActivity(intent);
                }
            });


            // The image path is the subject's image name appended to the fixed base path, with
            // default_80 also passed to imageLoad.
            rootActivity.imageLoad(iv_ad5, "http://www.mall.example/f/d/" + subject.getImage(),R.drawable.default_80);//加载图片

            // A null getList() falls back to this empty list, so only the banner gets filled.
            List<MainNewGoodsBean> list = new ArrayList<>();
            if (subject.getList() != null) {
                list = subject.getList();
            }

            // These guards fill tiles in list order and stop at the list's end. With 2 items,
            // tiles 1 and 2 are set, while tiles 3 to 5 keep their earlier image and click
            // handler. A sixth item or more is ignored.
            if (list.size()>0) {
                final MainNewGoodsBean newGoodsBean = list.get(0);
                //图片控件的加载
                rootActivity. imageLoad(iv_huodong1, "http://www.mall.example/f/d/" + newGoodsBean.getImage(),R.drawable.default_80);

                layout_huodong1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(rootActivity, MallGoodsDetailActivity.class);
                        // Only the item's goods_id reaches the detail screen.
                        intent.putExtra("goods_id",newGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }

            if (list.size()>1) {
                // Tile 2 uses index 1.
                final MainNewGoodsBean newGoodsBean = list.get(1);
                rootActivity.imageLoad(iv_huodong2, "http://www.mall.example/f/d/" + newGoodsBean.getImage(),R.drawable.default_80);
                layout_huodong2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id",newGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }

            if (list.size()>2) {
                // Tile 3 uses index 2.
                final MainNewGoodsBean newGoodsBean = list.get(2);
                rootActivity.imageLoad(iv_huodong3, "http://www.mall.example/f/d/" + newGoodsBean.getImage(),R.drawable.default_80);
                layout_huodong3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id",newGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }

            if (list.size()>3) {
                // Tile 4 uses index 3.
                final MainNewGoodsBean newGoodsBean = list.get(3);
                rootActivity.imageLoad(iv_huodong4, "http://www.mall.example/f/d/" + newGoodsBean.getImage(), R.drawable.default_80);
                layout_huodong4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id",newGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>4) {
                // Tile 5 uses index 4 and is the last slot this layout has.
                final MainNewGoodsBean newGoodsBean = list.get(4);
                rootActivity.imageLoad(iv_huodong5, "http://www.mall.example/f/d/" + newGoodsBean.getImage(),R.drawable.default_80);
                layout_huodong5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id",newGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }

        }
    }
}

/*
 * Fills one subject banner and up to eight goods tiles from a Subject. The constructor inflates
 * the block and caches the banner and each tile's container and image. setData then loads the
 * banner through the RootActivity's imageLoad and makes it open SubjectDetailActivity. It walks
 * the subject's goods list by position, giving the n-th tile the n-th item's image and a click
 * that opens MallGoodsDetailActivity with that item's goods_id.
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

public class EightLinearLayout extends LinearLayout  {
    private Context mContext;
    /**
     * Tile n pairs layout_shipin n, the clickable container, with iv_shipin n, the image inside
     * it. n runs from 1 to 8 and matches goods list index n-1.
     */
    private LinearLayout layout_shipin1;
    private ImageView iv_shipin1;
    private LinearLayout layout_shipin2;
    private ImageView iv_shipin2;
    private LinearLayout layout_shipin3;
    private ImageView iv_shipin3;
    private LinearLayout layout_shipin4;
    private ImageView iv_shipin4;
    private LinearLayout layout_shipin5;
    private ImageView iv_shipin5;
    private LinearLayout layout_shipin6;
    private ImageView iv_shipin6;
    private LinearLayout layout_shipin7;
    private ImageView iv_shipin7;
    private LinearLayout layout_shipin8;
    private ImageView iv_shipin8;
    /**
     * Banner image for the subject itself. It opens the subject detail screen, not a goods page.
     */
    private ImageView iv_ad6;

    public EightLinearLayout(Context context) {
        this(context, null);
    }

    public EightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //布局打气筒
        LayoutInflater.from(context).inflate(R.layout.layout_eight, this);
        // These lookups work only because the inflate call above attached layout_eight's views
        // under this layout.
        iv_ad6 = findViewById(R.id.iv_ad6);
        layout_shipin1 = findViewById(R.id.layout_shipin1);
        iv_shipin1 = findViewById(R.id.iv_shipin1);
        layout_shipin2 = findViewById(R.id.layout_shipin2);
        iv_shipin2 = findViewById(R.id.iv_shipin2);
        layout_shipin3 = findViewById(R.id.layout_shipin3);
        iv_shipin3 = findViewById(R.id.iv_shipin3);
        layout_shipin4 = findViewById(R.id.layout_shipin4);
        iv_shipin4 = findViewById(R.id.iv_shipin4);
        layout_shipin5 = findViewById(R.id.layout_shipin5);
        iv_shipin5 = findViewById(R.id.iv_shipin5);
        layout_shipin6 = findViewById(R.id.layout_shipin6);
        iv_shipin6 = findViewById(R.id.iv_shipin6);
        layout_shipin7 = findViewById(R.id.layout_shipin7);
        iv_shipin7 = findViewById(R.id.iv_shipin7);
        layout_shipin8 = findViewById(R.id.layout_shipin8);
        iv_shipin8 = findViewById(R.id.iv_shipin8);
        mContext = context;
    }

    /**
     * A null subject leaves every view as it was. Otherwise rootActivity both loads images and
     * starts the detail screens, so it must not be null.
     */
    public void setData(final Subject subject, final RootActivity rootActivity){
        if (subject!=null){
            //点击进入专题详情
            iv_ad6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subject screen receives the subject's id and name, plus a fixed type
                    // string under the key type.
                    Intent intent = new Intent(rootActivity, SubjectDetailActivity.class);
                    intent.putExtra("id", subject.getId());
                    intent.putExtra("type", "活动");
                    intent.putExtra("name", subject.getName());
                    rootActivity.startActivity(intent);
                }
            });

            // The banner path is the subject's image name appended to a fixed base path, with the
            // default_80 drawable also passed to imageLoad.
            rootActivity.imageLoad(iv_ad6, "http://www.mall.example/f/d/" + subject.getImage(),R.drawable.default_80);//加载图片

           // Starting from an empty list means a subject whose getList() is null fills only the
           // banner, because every size check below then fails.
           List<MainNewGoodsBean> list = new ArrayList<>();
            if (subject.getList() != null) {
                list = subject.getList();
            }

            // Each block checks the size before reading its index, so items fill tiles in order
            // and stop at the end of the list. With 3 items, tiles 1 to 3 get images and clicks,
            // while tiles 4 to 8 keep whatever image and click handler they had before. Items past
            // the eighth are ignored.
            if (list.size()>0){
                // Declared final so the anonymous listener can capture it, which lets each tile
                // open its own item.
                final MainNewGoodsBean mainNewGoodsBean=list.get(0);
                rootActivity.imageLoad(iv_shipin1, "http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        // Only goods_id is passed, so the goods screen gets nothing else from this
                        // item.
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>1){
                // Tile 2 uses index 1 and follows the same image-then-click steps as tile 1.
                final MainNewGoodsBean  mainNewGoodsBean = list.get(1);
                rootActivity.imageLoad(iv_shipin2, "http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>2){
                // Tile 3 uses index 2.
                final MainNewGoodsBean  mainNewGoodsBean = list.get(2);
                rootActivity.imageLoad(iv_shipin3, "http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>3){
                // Tile 4 uses index 3.
                final MainNewGoodsBean  mainNewGoodsBean = list.get(3);
                rootActivity.imageLoad(iv_shipin4,"http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>4){
                // Tile 5 uses index 4.
                final MainNewGoodsBean  mainNewGoodsBean = list.get(4);
                rootActivity. imageLoad(iv_shipin5, "http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>5){
                // Tile 6 uses index 5.
                final  MainNewGoodsBean mainNewGoodsBean = list.get(5);
                rootActivity.imageLoad(iv_shipin6, "http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>6){
                // Tile 7 uses index 6.
                final MainNewGoodsBean  mainNewGoodsBean = list.get(6);
                rootActivity.imageLoad(iv_shipin7, "http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
            if (list.size()>7){
                // Tile 8 uses index 7 and is the last slot, so a ninth item has no tile to go to.
                final  MainNewGoodsBean mainNewGoodsBean = list.get(7);
                rootActivity.imageLoad(iv_shipin8,"http://www.mall.example/f/d/"+mainNewGoodsBean.getImage(), R.drawable.default_80);
                layout_shipin8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(rootActivity, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mainNewGoodsBean.getGoods_id());
                        rootActivity.startActivity(intent);
                    }
                });
            }
        }
    }
}

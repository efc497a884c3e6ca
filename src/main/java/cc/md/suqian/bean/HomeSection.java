/*
 * One home page section with its images, time window and goods list; type holds TYPE_OTHER or
 * TYPE_GROUP, and a new instance has type 0, which matches neither.
 */
package cc.md.suqian.bean;

import java.util.List;

public class HomeSection {
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_GROUP = 2;
    public String id;
    public String name;
    public String title_image;
    public String banner_image;
    public String image;
    public String goods_id;

    public String start_time;
    public String end_time;

    public int type; //1 其他版块 2 upbuy

    public int group_count;
    public List<MainNewGoodsBean> list;




    public HomeSection() {
    }

}

/*
 * Builds the home screen: a list whose header holds an auto-rotating banner pager, shortcut icons,
 * one ad image and a column of activity blocks, and whose rows are HomeSection items. On the first
 * load or a pull-to-refresh, page 1 of the home data fills the header and replaces the rows.
 * Message 0 then rebuilds the banner pager on the handler's thread, and that in turn posts message
 * 13 to restart the rotation timer. Each later page is requested when the list stops scrolling at
 * the bottom, and its group rows are appended. pager, mHasMoreData and mIsRefreshing guard that
 * paging. The timer thread and the handler share currentPosition. onListener uses views that getID
 * looks up, so it must run after onInflaterView.
 */
package cc.md.suqian.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.md.base.SectFragment;
import cc.md.suqian.adapter.HomeListAdapter;
import cc.md.suqian.bean.HomeSection;
import cc.md.suqian.bean.MainNewBanner;
import cc.md.suqian.bean.MainNewBean;
import cc.md.suqian.bean.MainNewGroupsBean;
import cc.md.suqian.bean.Subject;
import cc.md.suqian.custom.EightLinearLayout;
import cc.md.suqian.custom.FiveLinearlayout;
import cc.md.suqian.custom.SuperSwipeRefreshLayout;
import cc.md.suqian.iterater.SignInActivity;
import cc.md.suqian.main.GroupByListActivity;
import cc.md.suqian.main.IntegralShopActivity;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.MallGoodsSearchActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.ShaoMiaoActivity;
import cc.md.suqian.main.Subject3DetailActivity;
import cc.md.suqian.main.WebActivity;
import cc.md.suqian.main.YouhuiActvity;
import cc.md.suqian.util.HttpRequest;

import com.login.LoginModuleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import zlin.lane.cb.ResultMdBean;

public class MainNewFragment extends SectFragment implements View.OnClickListener {

    /**
     * Message code that moves the banner pager to currentPosition. It is kept distinct from the
     * codes 0 and 13 that the handler also handles.
     */
    private static final int PIC = 12;
    /**
     * Holds one page view per banner, built by initFourmPic. PagerTask uses its size as the
     * modulus when it wraps the page index.
     */
    private ArrayList<ImageView> images;
    /**
     * Holds the indicator dots, one per banner, at the same indices as images.
     */
    private List<View> dots;
    /**
     * Index of the dot that is currently drawn as focused.
     */
    private int oldPosition = 0;
    /**
     * Next page the timer will show. It is reset to 0 when the pager is rebuilt.
     */
    private int currentPosition = 0;
    private ViewPager vp_main;
    LinearLayout layoyt_dots;
    private ImageView iv_tecan;
    private ImageView iv_shouchang;
    /**
     * Re-read from preferences on every resume. An empty value sends the iv_o2o tap to the login
     * screen instead.
     */
    String access_tocken;
    private ImageView iv_tuangou;
    /**
     * 轮播图定时切换
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ImageView iv_o2o;

    /**
     * Activity blocks drawn by putSubject. Each response that carries activities replaces this
     * list.
     */
    List<Subject> subjects;
    private LinearLayout layout_active;

    private ListView mListView;
    private View mListHeaderView;
    private View mFooterView;
    private SuperSwipeRefreshLayout refreshLayout;
    private ImageView iv_footer;
    /**
     * Rows of the latest page-1 load. getListData appends later pages here before it notifies the
     * adapter.
     */
    private ArrayList<HomeSection> mHomeListData;
    private HomeListAdapter mListAdapter;

    protected boolean mIsRefreshing;//判断列表是否正在加载更多
    /**
     * Recomputed on every scroll callback and read when scrolling stops.
     */
    protected boolean mLastItemVisible;//判断列表是否滚动到底部

    /**
     * Featured subject from the latest response. It supplies the iv_ad1 image and the target of
     * the iv_ad1 tap; when it is null, tapping the ad does nothing.
     */
    private Subject subject;
    /**
     * Banner list from the latest response. When it is null or empty, no carousel is built and no
     * timer is scheduled.
     */
    private List<MainNewBanner> topbanner;
    private ImageView iv_ad1;
    private String sub1Id;
    private String sub2Id;

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        // The left button starts ShaoMiaoActivity. The right button, set up below, opens goods
        // search.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(This, ShaoMiaoActivity.class);
                startActivity(intent);
            }
        });
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rectangle, 0, 0, 0);
        btn_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logo, 0, 0, 0);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search, 0);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MallGoodsSearchActivity.class);
            }
        });
    }

    /**
     * Gives subjects an empty list before any response arrives.
     */
    @Override
    public void onViews() {
        subjects = new ArrayList<>();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onListener() {

        iv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        // After the user pulls, the fragment waits 2000 ms and then requests page 1 again.
        // Success, a parse failure and a network failure each stop the spinner.
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so that scrolling can page again after an earlier empty page
                        // stopped it.
                        mHasMoreData = true;
                        httpGet(HttpRequest.newData(1), false, new ResultMdBean<MainNewBean>(MainNewBean.class) {
                            @Override
                            public void success_bean(int code, String msg, MainNewBean bean, boolean progEnable) {

                                if (null != bean) {
                                    // The footer acts as the loading indicator for the next page.
                                    // getListData hides it when a page is empty or the request
                                    // fails.
                                    showFooterLoadingView();
                                    subject = bean.getSubject();
                                    if (subject != null) {
                                        imageLoad(iv_ad1, "http://www.sq-life.cn/f/d/" + subject.getBanner_image(), R.drawable.default_80);
                                    }

                                    topbanner = bean.getBannner();
                                    if (bean.getActivities() != null) {
                                        subjects = bean.getActivities();
                                        putSubject();
                                    }
                                    // A fresh list plus an adapter clear makes a refresh replace
                                    // the rows rather than append to them.
                                    mHomeListData = new ArrayList<>();
                                    mHomeListData.clear();
                                    mListAdapter.clear();
                                    final ArrayList<HomeSection> other;
                                    // Other subjects are added first, so TYPE_OTHER rows come
                                    // before TYPE_GROUP rows in the list.
                                    if (bean.getOtherSubject() != null) {
                                        other = convertOtherSubjectToHomeItem(bean.getOtherSubject());
                                        mHomeListData.addAll(other);
                                    }

                                    // Group rows are added only when the response also carries a
                                    // featured subject.
                                    if (bean.getSubject() != null) {
                                        final ArrayList<HomeSection> groups = convertGroupToHomeItem(bean.getGroups());
                                        mHomeListData.addAll(groups);
                                    }
                                    mListAdapter.addAll(mHomeListData);
                                    // Message 0 rebuilds the banner pager and stops the spinner on
                                    // the handler's thread.
                                    mHandler.sendEmptyMessage(0);
                                    refreshLayout.setRefreshing(false);
                                    // Page 1 is now loaded, so the next scroll load asks for page
                                    // 2.
                                    pager = 2;
                                }
                            }

                            @Override
                            public void on_parse_failed(String reason, String describe) {
                                super.on_parse_failed(reason, describe);
                                // The spinner stops and the rows already shown are left as they
                                // were.
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String reason) {
                                super.on_web_failed(code, reason);

                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    /**
     * Maps each group to a TYPE_GROUP section in the same order, copying its id, goods id, banner
     * image, name and group count. A null or empty input gives an empty list, never null; for
     * example, 3 groups give 3 rows.
     */
    private ArrayList<HomeSection> convertGroupToHomeItem(List<MainNewGroupsBean> groups) {
        ArrayList<HomeSection> list;
        if (groups != null && groups.size() > 0) {
            list = new ArrayList<>(groups.size());
            for (int i = 0; i < groups.size(); i++) {
                MainNewGroupsBean groupsItem = groups.get(i);
                HomeSection item = new HomeSection();
                item.id = groupsItem.getId();
                item.goods_id = groupsItem.getGoods_id();
                item.banner_image = groupsItem.getBanner_image();
                item.name = groupsItem.getName();
                item.group_count = groupsItem.getGroup_count();
                item.type = HomeSection.TYPE_GROUP;
                list.add(item);
            }
        } else {
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * Maps each subject to a TYPE_OTHER section, keeping its name, images, id and nested item
     * list. A null or empty input gives an empty list, so addAll is always safe on the result.
     */
    private ArrayList<HomeSection> convertOtherSubjectToHomeItem(List<Subject> otherSubject) {
        ArrayList<HomeSection> list;
        if (otherSubject != null && otherSubject.size() > 0) {
            list = new ArrayList<>(otherSubject.size());
            for (int i = 0; i < otherSubject.size(); i++) {
                Subject subject = otherSubject.get(i);
                HomeSection item = new HomeSection();
                item.name = subject.getName();
                item.title_image = subject.getTitle_image();
                item.id = subject.getId();
                item.image = subject.getImage();
                item.banner_image = subject.getBanner_image();
                item.list = subject.getList();
                item.type = HomeSection.TYPE_OTHER;
                list.add(item);
            }
        } else {
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * Performs the first load of page 1. The handling is the same as for a refresh, except that
     * the spinner is stopped only by message 0.
     */
    @Override
    public void onLoad() {

        httpPost(HttpRequest.newData(1), false, new ResultMdBean<MainNewBean>(MainNewBean.class) {
            @Override
            public void success_bean(int code, String msg, MainNewBean bean, boolean progEnable) {

                if (null != bean) {
                    showFooterLoadingView();
                    subject = bean.getSubject();
                    if (subject != null) {
                        imageLoad(iv_ad1, "http://www.sq-life.cn/f/d/" + subject.getBanner_image(), R.drawable.default_80);
                    }
                    topbanner = bean.getBannner();
                    if (bean.getActivities() != null) {
                        subjects = bean.getActivities();
                        putSubject();
                    }
                    mHomeListData = new ArrayList<>();
                    mHomeListData.clear();
                    mListAdapter.clear();
                    final ArrayList<HomeSection> other;
                    if (bean.getOtherSubject() != null) {
                        other = convertOtherSubjectToHomeItem(bean.getOtherSubject());
                        mHomeListData.addAll(other);
                    }

                    if (bean.getSubject() != null) {
                        final ArrayList<HomeSection> groups = convertGroupToHomeItem(bean.getGroups());
                        mHomeListData.addAll(groups);
                    }
                    mListAdapter.addAll(mHomeListData);
                    mHandler.sendEmptyMessage(0);
                    pager = 2;
                }
            }
        });
    }


    @Override
    public View onInflaterView(LayoutInflater inflater) {
        // Inflates the page, then getID looks up and wires every view before the fragment returns
        // it.
        View view = View.inflate(This, R.layout.fragment_mainnew, null);
        getID(view);
        return view;
    }

    public void getID(View view) {
        mListView = (ListView) view.findViewById(android.R.id.list);
        iv_footer = (ImageView) view.findViewById(R.id.iv_footer);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.refresh);
        // Push-up loading is turned off because the list's scroll listener does the paging.
        refreshLayout.setPushUpEnable(false);
        refreshLayout.setDefaultCircleProgressColor(0xFFFF5B5B);
        refreshLayout.setTargetScrollWithLayout(false);

        // The footer is attached and hidden until the first load shows it.
        mFooterView = View.inflate(This, R.layout.listview_footer, null);
        mListAdapter = new HomeListAdapter(getActivity());
        initListHeaderView(view);
        // Header and footer are added before setAdapter, which older platform versions require.
        mListView.addHeaderView(mListHeaderView);
        mListView.addFooterView(mFooterView);
        hideFooterView();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped at the bottom, no request is
                // in flight, and the last page was not empty.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
                    if (!mIsRefreshing && mHasMoreData) {
                        getListData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer, and one item short still counts
                // as the bottom. Example: total 12, first 8, visible 3 gives 11 >= 11, which is
                // true.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
                // The back-to-top button appears once the first visible position is past 2.
                if (firstVisibleItem > 2) {
                    iv_footer.setVisibility(View.VISIBLE);
                } else {
                    iv_footer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Set to false by an empty page or a null response, and set back to true by a pull-to-refresh.
     */
    private boolean mHasMoreData = true;
    /**
     * Next page to request. A page-1 load sets it to 2, and each appended page adds one.
     */
    private int pager = 1;

    /**
     * Sets mIsRefreshing first so that scroll events cannot start a second request. A failure
     * clears that flag and hides the footer but leaves mHasMoreData alone, so the next scroll to
     * the bottom tries again.
     */
    private void getListData() {
        mIsRefreshing = true;
        httpPost(HttpRequest.newData(pager), false, new ResultMdBean<MainNewBean>(MainNewBean.class) {
            @Override
            public void success_bean(int code, String msg, MainNewBean bean, boolean progEnable) {

                if (null != bean) {
                    ArrayList<HomeSection> sections = convertGroupToHomeItem(bean.getGroups());
                    mHomeListData.addAll(sections);
                    mListAdapter.notifyDataSetChanged();
                    // Incremented even for an empty page. Paging then stays off until a refresh
                    // resets pager to 2.
                    pager++;
                    //没有更多数据情况
                    if (sections == null || sections.size() == 0) {
                        mHasMoreData = false;
                        hideFooterView();
                    }
                } else {
                    mHasMoreData = false;
                    hideFooterView();
                }
                mIsRefreshing = false;
            }

            @Override
            public void on_parse_failed(String reason, String describe) {
                super.on_parse_failed(reason, describe);
                mIsRefreshing = false;
                hideFooterView();
            }

            @Override
            public void on_web_failed(String code, String reason) {
                super.on_web_failed(code, reason);
                mIsRefreshing = false;
                hideFooterView();

            }
        });
    }

    /**
     * Shown after each successful page-1 load.
     */
    private void showFooterLoadingView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the footer's height in the list, unlike GONE.
     */
    private void hideFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The header is inflated without a parent and added to the list later. The fragment itself
     * handles taps on the four icons and the ad image.
     */
    private void initListHeaderView(View view) {
        mListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null, false);
        vp_main = (ViewPager) mListHeaderView.findViewById(R.id.vp_main);
        layoyt_dots = (LinearLayout) mListHeaderView.findViewById(R.id.layoyt_dots);
        iv_tecan = (ImageView) mListHeaderView.findViewById(R.id.iv_tecan);
        iv_shouchang = (ImageView) mListHeaderView.findViewById(R.id.iv_shouchang);
        iv_tuangou = (ImageView) mListHeaderView.findViewById(R.id.iv_tuangou);
        iv_o2o = (ImageView) mListHeaderView.findViewById(R.id.iv_o2o);
        iv_ad1 = (ImageView) mListHeaderView.findViewById(R.id.iv_ad1);
        layout_active = (LinearLayout) mListHeaderView.findViewById(R.id.layout_active);
        iv_tuangou.setOnClickListener(this);
        iv_o2o.setOnClickListener(this);
        iv_tecan.setOnClickListener(this);
        iv_shouchang.setOnClickListener(this);
        iv_ad1.setOnClickListener(this);
    }


    /**
     * 添加轮播图
     */
    private void initFourmPic() {
        // The carousel is rebuilt from scratch on every load. Both positions go back to 0 so that
        // the dots and the timer start from the first banner.
        if (topbanner != null) {
            images = new ArrayList<>();
            dots = new ArrayList<>();
            layoyt_dots.removeAllViews();
            currentPosition = 0;
            oldPosition = 0;
            // One full-size image view per banner, loaded from the banner's image path.
            for (int i = 0; i < topbanner.size(); i++) {
                Log.i("TAG", "" + topbanner.size());
                ImageView iv = new ImageView(This);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoad(iv, "http://www.sq-life.cn/f/d/" + topbanner.get(i).getImages());
                images.add(iv);
            }
            // One dot per banner, so the indices onPageSelected uses line up with the pages.
            for (int i = 0; i < topbanner.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPxs(7), getPxs(7));
                layoutParams.setMargins(getPxs(4), 0, 0, 0);
                iv.setLayoutParams(layoutParams);
                iv.setBackgroundResource(R.drawable.main_pager_normal);
                layoyt_dots.addView(iv);
                layoyt_dots.setGravity(Gravity.CENTER);
                dots.add(iv);
            }

            // Focuses the first dot to match page 0.
            if (dots.size() > 0)
                dots.get(0).setBackgroundResource(R.drawable.main_pager_forcused);
            MyAdapter adapter = new MyAdapter(images, topbanner);
            vp_main.setAdapter(adapter);
            // Message 13 restarts the timer for the new banner list.
            mHandler.sendEmptyMessage(13);

            vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    //红点移动到当前位置
                    // oldPosition is kept so the previous dot can be switched back to normal.
                    // currentPosition is updated so that after a swipe the timer continues from
                    // the page the user chose.
                    dots.get(oldPosition).setBackgroundResource(R.drawable.main_pager_normal);
                    dots.get(position).setBackgroundResource(R.drawable.main_pager_forcused);

                    oldPosition = position;

                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        }
    }

    /**
     * ViewPager适配器
     */
    private class MyAdapter extends PagerAdapter {
        /**
         * Page views and banners are paired by index, so a tap on page i reads banners.get(i).
         */
        private List<ImageView> images;
        private List<MainNewBanner> banners;


        public MyAdapter(List<ImageView> images, List<MainNewBanner> banners) {
            this.images = images;
            this.banners = banners;
        }

        /**
         * The page count comes from images, which initFourmPic builds with one view per banner.
         */
        public int getCount() {
            return images.size();
        }

        public void setData(List<ImageView> image) {
            this.images = image;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in images, so the same view is added back when the page is created
            // again.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is added to the container, and its tap listener is set again each time
            // the page is created.
            container.addView(images.get(position));
            images.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainNewBanner topBanner = banners.get(position);
                    // A banner of type "2" opens goods detail with its goods_id. Any other type
                    // opens WebActivity with the whole banner as an extra.
                    if ("2".equals(topBanner.getType())) {
                        Intent intent = new Intent(This, MallGoodsDetailActivity.class);
                        intent.putExtra("goods_id", topBanner.getGoods_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(This, WebActivity.class);
                        intent.putExtra("bean", topBanner);
                        startActivity(intent);
                    }

                }
            });
            return images.get(position);
        }
    }


    /**
     * Shutdown cancels the pending fixed-delay runs, so pages do not flip while the fragment is
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        scheduledExecutorService.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a login between visits is seen by onClick.
        access_tocken = This.getSharedPreferences("UserConfig", This.MODE_PRIVATE).getString("access_token", "");
        //启动轮播
        // One that message 13 started while paused is shut down first.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
        // A new timer starts only if banners are already loaded. Otherwise message 13 starts it
        // once the first load arrives.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (topbanner != null && topbanner.size() > 0)
            scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(), 3, 6, TimeUnit.SECONDS);
    }

    /**
     * 图片轮播消息队列机制
     */
    private class PagerTask implements Runnable {
        /**
         * Runs on the timer thread: it only computes the next index and leaves the page change to
         * the handler. Example: with 4 banners, 3 becomes (3+1)%4 = 0 and wraps to the first page.
         */
        public void run() {
            currentPosition = (currentPosition + 1) % images.size();
            Message msg = mHandler.obtainMessage(PIC);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tuangou) {
            startActivity(GroupByListActivity.class);
        } else if (v.getId() == R.id.iv_o2o) {
            if (!TextUtils.isEmpty(access_tocken)) {
                startActivity(YouhuiActvity.class);
            } else {
                startActivity(LoginModuleActivity.class);
            }

        } else if (v.getId() == R.id.iv_tecan) {
            startActivity(SignInActivity.class);
        } else if (v.getId() == R.id.iv_shouchang) {
            startActivity(IntegralShopActivity.class);
        } else if (v.getId() == R.id.iv_ad1) {
            if (subject != null) {
                Intent intentad1 = new Intent(This,
                        Subject3DetailActivity.class);
                String name = TextUtils.isEmpty(subject.getName()) ? "" : subject.getName();
                if (!TextUtils.isEmpty(subject.getId())) {
                    intentad1.putExtra("name", name);
                    intentad1.putExtra("id", subject.getId());
                    startActivity(intentad1);
                }
            }
        }
    }

    /**
     * Uses the looper of the thread that creates the fragment, so page changes and list updates
     * run there rather than on the timer or response threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PIC:
                    // Moves to the page PagerTask already picked. onPageSelected then updates the
                    // dots.
                    vp_main.setCurrentItem(currentPosition);
                    break;
                case 0:
                    initFourmPic();
                    refreshLayout.setRefreshing(false);
                    break;
                case 13:
                    // The previous timer is shut down before a new one is created, so only one
                    // rotation runs at a time.
                    scheduledExecutorService.shutdown();
                    if (topbanner != null && topbanner.size() > 0) {
                        //重新启动轮播
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        scheduledExecutorService.scheduleWithFixedDelay(new PagerTask(), 3, 6, TimeUnit.SECONDS);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Subject subject1 = null, subject2 = null;

    /**
     * Rebuilds the activity column from subjects. A subject with 5 items becomes a
     * FiveLinearlayout, one with 8 becomes an EightLinearLayout, and any other size adds nothing;
     * for example, sizes 5, 3 and 8 give two blocks.
     */
    public void putSubject() {
        layout_active.removeAllViews();
        for (Subject subjectBean : subjects) {
            if (subjectBean.getList().size() == 5) {
                FiveLinearlayout fiveLinearlayout = new FiveLinearlayout(This);
                fiveLinearlayout.setData(subjectBean, This);
                layout_active.addView(fiveLinearlayout);
            }
            if (subjectBean.getList().size() == 8) {
                EightLinearLayout eightLinearLayout = new EightLinearLayout(This);
                eightLinearLayout.setData(subjectBean, This);
                layout_active.addView(eightLinearLayout);
            }
        }
    }
}

/*
 * Hosts the app's four bottom tabs and swaps one cached fragment per tab into the fragment
 * container when the radio group's checked button changes. onCreate reads the starting tab index
 * from the "TAG" extra and starts Baidu location updates. The location listener writes each fix
 * into the "LOCAL" preferences and stops the client after a GPS, network or offline fix. One
 * second after creation it fetches version info and shows an update dialog if the installed
 * versionCode is lower. EventBus download events open, advance and close a progress dialog, and
 * the back key asks for confirmation before finishing.
 */
package cc.md.suqian.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.md.base.SectActivity;
import cc.md.base.SectFragment;
import cc.md.suqian.fragment.CartFragment;
import cc.md.suqian.fragment.MainNewFragment;
import cc.md.suqian.fragment.MallNewFragment;
import cc.md.suqian.fragment.SettingHomeFragment;
import cc.md.suqian.util.HttpRequest;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvovex.work.bean.VersionUpdateBean;
import com.galvovex.work.service.Event;
import com.galvovex.work.widget.UpdateDowningDialog;
import com.galvovex.work.widget.UpdateVersionDialog;
import com.google.gson.Gson;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import zlin.base.DialogCallback;
import zlin.lane.LaneDialog;
import zlin.lane.cb.HttpCallback;

public class RootGroupActivity extends SectActivity {

    RadioGroup radiogroup;

    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    /**
     * Index of the radio group child to select, not a view id. onCreate defaults it to 0, while
     * onNewIntent uses 8 to mean that no tab was requested.
     */
    private int tag;
    /**
     * Held so that each download event acts on the same progress dialog. It is set back to null
     * when the dialog is closed.
     */
    UpdateDowningDialog downingDialog;
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    UpdateVersionDialog updateDialog;

    /**
     * Must run after setContentView, because findViewById finds nothing before a layout is set.
     * doLoad and onLoad depend on these fields.
     */
    private void getID() {
        radiogroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        radio1 = (RadioButton) this.findViewById(R.id.radio1);
        radio2 = (RadioButton) this.findViewById(R.id.radio2);
        radio3 = (RadioButton) this.findViewById(R.id.radio3);
        radio4 = (RadioButton) this.findViewById(R.id.radio4);
    }

    @Override
    public void onListener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("CutPasteId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is the checked button's view id, such as R.id.radio2, and doLoad maps
                // it to a fragment.
                doLoad(checkedId);

    				/* 根据选择 跳转到指定界面 */

                Log.i("peipei", checkedId + "*************");

            }
        });
    }

    @Override
    public void onLoad() {

        // Clicking the child at index tag selects that tab through the check-change listener. Both
        // null checks skip the click when the group is missing or tag is past its last child.
        if (radiogroup != null)
            if (radiogroup.getChildAt(tag) != null)
                radiogroup.getChildAt(tag).performClick();


    }


    /**
     * Returns true only when there is an active network and it is Wi-Fi. No active network, as in
     * airplane mode, gives false.
     */
    private boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public void onEventMainThread(Event.UpdateDownStartEvent event) {
        // Closes any dialog left over from an earlier download, so only one progress dialog is
        // ever showing.
        if (downingDialog != null) {
            downingDialog.dismiss();
            downingDialog = null;
        }
        downingDialog = new UpdateDowningDialog(this);
        downingDialog.show();
    }

    public void onEventMainThread(Event.UpdateDowingEvent event) {
        // The double progress is truncated by the int cast, so 42.9 shows as 42.
        double rate = event.getNowProgress();
        if (downingDialog != null) {

            downingDialog.setProgress((int) rate);
        } else {
            // A progress event with no dialog open, such as when the start event was missed, opens
            // a new one. That event's own progress value is not applied; the next event sets it.
            downingDialog = new UpdateDowningDialog(this);
            downingDialog.show();
        }
    }

    public void onEventMainThread(Event.UpdateDownOverEvent event) {
        if (downingDialog != null) {
            downingDialog.dismiss();
            // Clearing the reference makes the next start or progress event build a fresh dialog.
            downingDialog = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rootgroup);
        getID();
        // Tab index to open first. A missing extra selects child 0.
        tag = getIntent().getIntExtra("TAG", 0);
        mLocationClient = new LocationClient(getApplication());
        mMyLocationListener = new MyLocationListener();
        // The listener is registered before start() so the first fix reaches it.
        mLocationClient.registerLocationListener(mMyLocationListener);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.update(RootGroupActivity.this);
        // Options have to be set on the client before start() so that the first request uses them.
        initLocation();
        mLocationClient.start();
        // Registers the onEventMainThread handlers. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Runs on this thread's Handler one second (1000 ms) after creation, then requests version
        // info.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                httpGet(HttpRequest.updateVersion(),false, new HttpCallback() {
                    @Override
                    protected void parseResponse(String result, boolean progEnable) {
                        Gson gson = new Gson();
                        final VersionUpdateBean versionBean = gson.fromJson(result, VersionUpdateBean.class);
                        int localVersion = getVersion();
                        // getVersion returns 0 when the package lookup fails, and that case never
                        // prompts. With local 12 and remote 13 the dialog shows; with remote 12 it
                        // does not.
                        if (localVersion != 0) {
                            if (localVersion < versionBean.getResult().getVersionCode()) {
                                updateDialog = new UpdateVersionDialog(RootGroupActivity.this);
                                updateDialog.initData(versionBean);
                                updateDialog.show();
                            }
                        }

                    }
                });
            }
        }, 1000);

    }


    /**
     * Reads versionCode from this app's PackageInfo. Any exception is printed and 0 is returned.
     */
    public int getVersion() {
        int versionCode = 0;
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    protected void onStop() {
        // Stops location updates whenever the activity is no longer visible.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Fragment cache keyed by radio button view id. Each tab's fragment is created on first
     * selection and reused on later switches, so it keeps its instance.
     */
    SparseArray<SectFragment> frags = new SparseArray<SectFragment>();

    public void doLoad(int checkedId) {
        // All four labels are reset to the normal color first, so only the chosen tab ends up
        // highlighted.
        radio1.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio2.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio3.setTextColor(getResources().getColor(R.color.home_textcolor));
        radio4.setTextColor(getResources().getColor(R.color.home_textcolor));
        if (checkedId == R.id.radio1) {
            radio1.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            if (frags.get(checkedId) == null)
                frags.put(checkedId, new MainNewFragment());
        } else if (checkedId == R.id.radio2) {
            radio2.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            if (frags.get(checkedId) == null)
                frags.put(checkedId, new MallNewFragment());
        } else if (checkedId == R.id.radio3) {
            radio3.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            if (frags.get(checkedId) == null)
                frags.put(checkedId, new CartFragment());
        } else if (checkedId == R.id.radio4) {
            radio4.setTextColor(getResources().getColor(R.color.home_textselectcolor));
            if (frags.get(checkedId) == null)
                frags.put(checkedId, new SettingHomeFragment());
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.layout_fragment, frags.get(checkedId));

        // Every tab switch is pushed onto the back stack.
        ft.addToBackStack(null);

        // Allows the commit even after the activity's state was saved, for example when
        // onNewIntent clicks a tab while the activity is stopped. The fragment change may then be
        // missing after a state restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 当按下返回键时弹出确定框
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first down event of a press opens the dialog (repeat count 0), so holding
            // back does not stack dialogs. Every key returns false.
            dialog();
        }
        return false;
    }

    private void dialog() {
        // Confirming finishes this activity. Cancelling does nothing and leaves the dialog closed.
        LaneDialog.create(This).showAlertDialog("是否退出", "确定", "取消", new DialogCallback() {
            @SuppressLint("NewApi")
            @Override
            public void callback() {
                finish();
            }
        }, new DialogCallback() {

            @Override
            public void callback() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 8 is the default when the new intent has no "TAG". In that case the current tab stays;
        // any other value clicks the child at that index.
        tag = intent.getIntExtra("TAG", 8);
        if (tag != 8)
            radiogroup.getChildAt(tag).performClick();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);// 设置定位模式
        option.setCoorType(coorType);// 设置返回的定位结果坐标系
        // Interval in milliseconds between location requests while the client runs.
        int span = 1000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);// 定义需要地址信息
        option.setOpenGps(true);// 设置开启GPS
        option.setLocationNotify(true);// 设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);
        // 设置定位结束后是否不杀死定位服务进程
        option.setEnableSimulateGps(false);// 设置是否允许模拟GPS结果
        option.setIsNeedLocationDescribe(true);// 设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果

        mLocationClient.setLocOption(option);
    }

    /**
     * Called for every location result. It saves the result and decides whether to keep locating.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Each result overwrites the same three keys. The coordinates are stored as strings by
            // concatenation, so 118.27 becomes "118.27". The city value comes straight from the
            // result.
            SharedPreferences preferences = getSharedPreferences("LOCAL", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
            editor.putString("longitude", location.getLongitude() + "");
            editor.putString("latitude", location.getLatitude() + "");
            editor.putString("city", location.getCity());
            editor.commit();

            // 定位成功后停止定位
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                mLocationClient.stop();
            }

        }
    }


}

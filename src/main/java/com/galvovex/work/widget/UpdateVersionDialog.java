/*
 * Asks the user about a new version, showing its name and description from a VersionUpdateBean.
 * The constructor builds the view with no bean, so the texts stay unset until initData stores the
 * bean and rebuilds the view. "Update now" passes the bean's download URL to UpdateService under
 * the "downUrl" extra and closes the dialog; "later" only closes it.
 */
package com.galvovex.work.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.md.suqian.main.R;

import com.galvovex.work.bean.VersionUpdateBean;
import com.galvovex.work.service.UpdateService;

/**
 * 版本更新提示弹出窗
 */
public class UpdateVersionDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_version_num;
    private TextView tv_version_desc;
    private Button btn_version_update_later;
    private Button btn_version_update_now;
    private final Context mContext;
    private VersionUpdateBean bean;

    /**
     * Call this before the user can tap "update now", because onClick reads the download URL from
     * this bean.
     */
    public void initData(VersionUpdateBean versionUpdateBean) {
        this.bean=versionUpdateBean;
        initView();
    }

    public UpdateVersionDialog(Context context){
        super(context);
        this.mContext=context;
        initView();
    }

    /**
     * Each call inflates a fresh layout and replaces the dialog content, so every call rebinds all
     * four views and both click listeners.
     */
    private void initView(){
        View rootView= LayoutInflater.from(mContext).inflate(R.layout.dialog_update_version, null);

        tv_version_num=(TextView)rootView.findViewById(R.id.tv_version_num);
        tv_version_desc=(TextView)rootView.findViewById(R.id.tv_version_desc);
        btn_version_update_later=(Button)rootView.findViewById(R.id.btn_version_update_later);
        btn_version_update_now=(Button)rootView.findViewById(R.id.btn_version_update_now);
        // On the first build, from the constructor, bean is still null and the texts are left as
        // the layout defines them.
        if (bean!=null){
            tv_version_num.setText(bean.getResult().getVersionName());
            tv_version_desc.setText(bean.getResult().getVersionDesc());
        }

        btn_version_update_now.setOnClickListener(this);
        btn_version_update_later.setOnClickListener(this);

        setContentView(rootView);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_version_update_later:
                dismiss();
                break;

            case R.id.btn_version_update_now:
                // The dialog closes right after startService returns and does not wait for the
                // download.
                Intent service = new Intent(mContext, UpdateService.class);
                service.putExtra("downUrl", bean.getResult().getDownUrl());
                mContext.startService(service);

                dismiss();
                break;
        }
    }
}

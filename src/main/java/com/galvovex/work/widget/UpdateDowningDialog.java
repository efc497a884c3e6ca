/*
 * Shows a dialog with a progress bar and a cancel button while an update downloads. Callers feed
 * progress through setProgress. Cancel dismisses the dialog and posts an UpdateDownOverEvent on
 * the default EventBus.
 */
package com.galvovex.work.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cc.md.suqian.main.R;

import com.galvovex.work.DoLog;
import com.galvovex.work.service.Event;

import de.greenrobot.event.EventBus;

/**
 * 更新下载对话框
 */
public class UpdateDowningDialog extends BaseDialog implements View.OnClickListener {

    private Button btnCancel;
    private ProgressBar pb_downing;
    private Context mContext;
    public UpdateDowningDialog(Context context){
        super(context);
        mContext=context;
        initView();
    }

    /**
     * The value goes to the ProgressBar unchanged, so it is read against the bar's configured
     * maximum, and each call is also logged.
     */
    public void setProgress(int progress) {
        if (pb_downing != null) {
            pb_downing.setProgress(progress);

            DoLog.d(progress+"");
        }
    }

    private void initView(){
        View rootView= LayoutInflater.from(mContext).inflate(R.layout.dialog_update_downing, null);
        btnCancel=(Button)rootView.findViewById(R.id.btn_downing_cancel);
        pb_downing=(ProgressBar)rootView.findViewById(R.id.pb_downing);
        btnCancel.setOnClickListener(this);

        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_downing_cancel:
                dismiss();
                // Cancel is the only place this class posts an event, and it never posts the start
                // or progress events.
                EventBus.getDefault().post(new Event.UpdateDownOverEvent());
                break;
        }
    }
}

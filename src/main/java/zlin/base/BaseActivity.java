/*
 * Adds hooks around activity navigation. Launches through the overridden start methods log the
 * target class name. Optional animation hooks run after startActivityForResult and after finish,
 * each gated by a flag that animEnable sets.
 */
package zlin.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** 完整的Activity基类 **/
public abstract  class BaseActivity extends RootActivity {

    /**
     * The start animation hook is on by default and the finish hook is off, until animEnable
     * changes them.
     */
    private boolean start = true, finish = false;

    @Override
    public void finish() {
        super.finish();
        if(finish){
            this.animFinish();
        }
    }


    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        // getComponent returns null for implicit intents, so the catch keeps logging from throwing
        // after the activity has already been launched.
        try {
            ComponentName cn = intent.getComponent();
            Log.e("lll", "--------23------" + cn.getClassName());
        }catch (Exception e ){e.printStackTrace();}
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        try {
            ComponentName cn = intent.getComponent();
            Log.e("lll", "--------23------" + cn.getClassName());
        }catch (Exception e ){e.printStackTrace();}


        if(start){
            this.animStart();
        }
    }

    /**
     * Both hooks are empty here, and subclasses override them; each runs only after the matching
     * super call has returned.
     */
    public void animStart(){

    }
    public void animFinish(){

    }

    public void animEnable(boolean start, boolean finish){
        this.start = start;
        this.finish = finish;
    }



}

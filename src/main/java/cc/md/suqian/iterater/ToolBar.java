/*
 * Binds a header layout with id actionBar to a title, a left button and a right view, and routes
 * their clicks to an OnToolBarListener. By default the left button finishes the activity and the
 * right one does nothing; setToolBarListener replaces both behaviours.
 */
package cc.md.suqian.iterater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.suqian.main.R;

/**
 *Tool Bar
 */
public class ToolBar {

  private OnToolBarListener toolBarListener;
  private CharSequence title;
  private ImageView leftView;
  private TextView titleView;
  private View rightView;

  public ToolBar(Activity activity, CharSequence title){
    this.title = title;
    initToolBar(activity);
  }

  private void initToolBar(final Activity activity){
	//初始化组件
    ViewGroup v_main = (ViewGroup)activity.findViewById(R.id.actionBar);
    // Without an actionBar view, all view fields and the listener stay null.
    if(v_main!=null){
    	leftView = (ImageView)v_main.getChildAt(0);
    	titleView = (TextView) v_main.getChildAt(1);
    	rightView = v_main.getChildAt(2);
    	//添加事件--
    	titleView.setText(title);
    	toolBarListener = new OnToolBarListener() {
          @Override
          public void onFoward() {
          }
          @Override
          public void onBack() {
            activity.finish();
          }
        };
    	// The fixed ids 1 and 2 replace any layout ids, and they are what clickListener switches
    	// on.
    	leftView.setId(1);
    	rightView.setId(2);
    	leftView.setOnClickListener(clickListener);
    	rightView.setOnClickListener(clickListener);
    }
  }

  /**
   * Initialised before the constructor body runs, so it already exists when initToolBar attaches
   * it.
   */
  final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()){
        case 1:
          toolBarListener.onBack();
          break;
        case 2:
          toolBarListener.onFoward();
          break;
      }
    }
  };

  public ImageView getLeftView() {
    return leftView;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public View getRightView() {
    // Getting the right view also makes it visible.
    rightView.setVisibility(View.VISIBLE);
    return rightView;
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  public void setToolBarListener(OnToolBarListener listener){
     toolBarListener = listener;
  }

  public static interface OnToolBarListener{
    public void onBack();
    public void onFoward();
  }
}

/*
 * Shows a message in a new AlertDialog with a confirm button and, when a cancel label is given, a
 * cancel button; each button runs its DialogCallback if one was passed.
 */
package zlin.lane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import zlin.base.DialogCallback;

/** 提示对话框 */
public class LaneDialog {

	private final Context context;

	private LaneDialog(Context context) {
		this.context = context;
	}

	public static LaneDialog create(Context context) {
		return new LaneDialog(context);
	}

	/** cancel 为空时只有确定按钮；回调为空时按钮只关闭对话框 */
	public void showAlertDialog(String text, String sure, String cancel,
			final DialogCallback callback1, final DialogCallback callback2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(text);
		builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping a dialog button also dismisses the dialog, so a null callback still
				// closes it.
				if (callback1 != null)
					callback1.callback();
			}
		});
		if (cancel != null) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback2 != null)
						callback2.callback();
				}
			});
		}
		builder.show();
	}
}

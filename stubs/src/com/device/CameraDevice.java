// Stand-in for the camera device, which cannot be had here: it hands over the picture it was given (setPicture), or a blank one.
package com.device;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CameraDevice {

	private static Bitmap picture;

	public static void setPicture(Bitmap bitmap) {
		picture = bitmap;
	}

	public static Bitmap takePicture() {
		if (picture == null) {
			Bitmap blank = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
			blank.eraseColor(Color.WHITE);
			return blank;
		}
		return picture;
	}
}

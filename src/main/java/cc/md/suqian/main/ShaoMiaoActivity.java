/*
 * Takes a picture with CameraDevice and decodes a barcode from it using ZXing. A link opens in
 * WebActivity; any other content is shown as text. scan runs once from onLoad and again on each
 * press of the scan button. The bitmap's ARGB pixels are copied into an int array, wrapped as a
 * luminance source and binarized before MultiFormatReader tries its formats.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.MainNewBanner;

import com.device.CameraDevice;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫
 */
public class ShaoMiaoActivity extends SectActivity {
	ImageView iv_picture;
	TextView tv_result;
	Button btn_scan;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("扫一扫");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaomiao);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		tv_result = (TextView) findViewById(R.id.tv_result);
		btn_scan = (Button) findViewById(R.id.btn_scan);
	}

	@Override
	public void onListener() {
		btn_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scan();
			}
		});
	}

	@Override
	public void onLoad() {
		scan();
	}

	private void scan() {
		// The picture is shown in iv_picture before decoding starts, so the user sees what was
		// scanned even when no code is found.
		Bitmap picture = CameraDevice.takePicture();
		iv_picture.setImageBitmap(picture);
		int width = picture.getWidth();
		int height = picture.getHeight();
		// One int per pixel, stored row by row with stride width; a 640x480 picture gives 307200
		// entries.
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		Result result;
		try {
			// Only NotFoundException is caught, which is thrown when no code is located, and in
			// that case only the message is shown.
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (NotFoundException e) {
			tv_result.setText("未发现二维码");
			return;
		}
		// ResultParser sorts the raw text into a type. A URI is wrapped as a MainNewBanner's
		// content under the "bean" extra, and finish closes the scanner so going back skips it.
		ParsedResult parsed = ResultParser.parseResult(result);
		if (parsed.getType() == ParsedResultType.URI) {
			// 链接用网页打开
			MainNewBanner banner = new MainNewBanner();
			banner.setContent(((URIParsedResult) parsed).getURI());
			Intent intent = new Intent(This, WebActivity.class);
			intent.putExtra("bean", banner);
			startActivity(intent);
			finish();
		} else {
			tv_result.setText(parsed.getDisplayResult());
		}
	}
}

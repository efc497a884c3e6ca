/*
 * Collects a new account's name, password and optional invitation code and sends them with the
 * phone number and verification code passed in by the caller; on success it closes and opens the
 * login screen. Tapping the head image opens a bottom dialog that starts a gallery pick or a
 * camera capture. Both results go through a crop step, and the cropped bitmap is written to
 * storage and uploaded. The returned short URL is stored in the UserConfig preferences and shown
 * in the image view, with the three activity results told apart by request codes 1, 2 and 3.
 */
package cc.md.suqian.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.util.HttpRequest;

import com.login.LoginModuleActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import zlin.lane.cb.ResultMdBean;

public class AccountFullActivity extends SectActivity {
	private ImageView image;
	private EditText et_name, et_password,et_Invitation_code;
	private CheckBox btn_code;
	private Button btn_next;
	/**
	 * Filled from the "mobile" and "code" intent extras and sent unchanged with the registration
	 * request; each stays null if the extra is absent or the header hook has not run.
	 */
	private String mobile, code;
	private Bitmap head;
	/**
	 * Directory the cropped head image is written into; setPicToView creates it if absent and
	 * writes head.jpg inside it.
	 */
	private static String path = "/sdcard/SQ/";// sd路径

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_full);
		getID();
	}

	private void getID() {
		image = (ImageView) findViewById(R.id.iv_image);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_code = (CheckBox) findViewById(R.id.btn_code);
		btn_next = (Button) findViewById(R.id.btn_next);
		et_Invitation_code=(EditText)findViewById(R.id.et_Invitation_code);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {

		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back,
				0, 0, 0);
		btn_title.setText("完善信息");
		btn_right.setVisibility(View.VISIBLE);

		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");

	}

	@Override
	public void onInit() {
		super.onInit();

	}

	@Override
	public void onListener() {
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initDialog();
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty invitation field is passed as null rather than as an empty string.
				String invite = et_Invitation_code.getText().toString();
				httpPost(HttpRequest.registUser(et_name.getText().toString()
						.trim(), et_password.getText().toString().trim(), -1,
						null, mobile, code,TextUtils.isEmpty(invite)?null:invite),
						true, new ResultMdBean<UserBean>(UserBean.class) {
							@Override
							public void success_bean(int code, String msg,
									UserBean bean, boolean progEnable) {
								// This screen is finished before the login screen starts, so going
								// back from login does not return here.
								finish();
								startActivity(LoginModuleActivity.class);
							}
						});
			}
		});
		btn_code.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					et_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					et_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}
		});

	}

	@Override
	public void onLoad() {

	}

	@Override
	public void btnClick(View v) {

	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void initDialog() {
		// The dialog spans the screen width and is 220 units tall after getPxs conversion,
		// anchored to the window bottom with the mystyle animation.
		final Dialog dialog = new Dialog(This, R.style.MyDialog);
		LayoutParams params = new LayoutParams(getScreenWidth(), getPxs(220));
		View view = LayoutInflater.from(This).inflate(R.layout.dialog_photo, null);// 由xml加载view
		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);// 相册
		TextView tv_take = (TextView) view.findViewById(R.id.tv_take);// 拍照
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);// 取消
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pickIntent, 1);
				dialog.dismiss();
			}
		});
		tv_take.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The camera writes its photo to head.jpg at the external storage root, and
				// request code 2 then crops that file rather than reading anything from the
				// returned intent.
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent
						.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"head.jpg")));
				startActivityForResult(captureIntent, 2);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view, params);
		Window window = dialog.getWindow();
		// 设置显示位置和动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		dialog.show();
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void cropPhoto(Uri uri) {
		// Asks for a 1:1 crop scaled to 150 by 150 pixels and returned inline as the "data" extra
		// because return-data is true; the result arrives under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出图片的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出图片的尺寸
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Bitmap mBitmap) {
		// If external storage is not mounted, nothing is written, but the caller still attempts
		// the upload.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			return;
		}
		FileOutputStream out = null;
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		String fileName = path + "head.jpg";// 图片名字
		try {
			out = new FileOutputStream(fileName);
			// Writes JPEG at quality 100. The stream is flushed and closed in finally, and a file
			// that cannot be opened only prints a stack trace.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery result (1) only checks for data, not resultCode, while the camera result (2)
		// requires RESULT_OK. The crop result (3) acts only when a non-null "data" bitmap extra is
		// present.
		switch (requestCode) {
		case 1:// 图库
			if (data != null)
				cropPhoto(data.getData());
			break;
		case 2:// 拍照
			if (resultCode != RESULT_OK)
				break;
			File temp = new File(
					Environment.getExternalStorageDirectory() + "/head.jpg");
			cropPhoto(Uri.fromFile(temp));
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				head = extras == null ? null : extras.getParcelable("data");

				if (head != null) {
					setPicToView(head);// 保存在SD卡中

					// 上传服务器
					FinalHttp http = new FinalHttp();
					AjaxParams params = new AjaxParams();
					try {
						params.put("file", new File(Environment
								.getExternalStorageDirectory() + "/SQ/head.jpg"));
						http.post(HttpRequest.BASE_URL + "/f/u", params,
								new AjaxCallBack<String>() {
									@Override
									public void onSuccess(String result) {
										super.onSuccess(result);
										try {
											// The reply must be JSON with a "shorturl" string,
											// which is saved as User_img and appended to the image
											// host path to load a rounded preview. Bad JSON or a
											// missing key shows the failure text instead.
											JSONObject json = new JSONObject(result);
											String url = json.getString("shorturl");
											showText("图片上传成功");
											SharedPreferences sp = getSharedPreferences("UserConfig",
													MODE_PRIVATE);
											Editor edit = sp.edit();
											edit.putString("User_img", url);
											// 提交数据
											edit.commit();
											imageLoadRound(image, "http://images.example/f/d/" + url, 180, R.drawable.icon_up_image);
										} catch (JSONException e) {
											e.printStackTrace();
											showText("图片上传失败");
										}

									}
								});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						showText("图片上传失败");
					}
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

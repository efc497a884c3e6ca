/*
 * Settings screen for the signed-in user. It shows profile values cached in the UserConfig
 * preferences and opens an editor or another screen for each row. Each edit goes to the server
 * through modifyUserMsg, which writes the returned profile back to UserConfig. The access token it
 * sends is reloaded from SettingConfig in every onResume. An avatar change runs as a chain of
 * activity results: album or camera leads to cropPhoto, and the crop is saved, uploaded, and its
 * returned short URL is sent as the new image. Logging out deletes cached goods and address rows,
 * clears both preference files and closes the screen.
 */
package cc.md.suqian.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.UserBean;
import cc.md.suqian.util.ConsHB;
import cc.md.suqian.util.MyKey;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.login.LoginModuleActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBean;

/**
 * The class handles its own clicks: every view registered in onListener is dispatched by view id
 * in onClick.
 */
public class SettingHomeActivity extends SectActivity implements View.OnClickListener {

	// ==============================Layout=================================//
	
	private LinearLayout layout_nick, layout_sex, layout_address, layout_password, layout_phone, layout_about, layout_feed,layout_person_name,layout_person_id;

	private RelativeLayout rl_home_avatar_area;// 头像布局
	
	private ImageView iv_home_avatar;// 头像
	
	private Button btn_exit;// 退出按钮
	
	// ==============================data=================================//

	private TextView tv_name;// 用户名称

	/**
	 * These text views mirror UserConfig. After an editor returns, they are updated on screen
	 * before the server answers, and they are not reverted if the request fails.
	 */
	private TextView tv_nick, tv_sex,tv_person_name,tv_person_id;
	
	/**
	 * Set in onResume from SettingConfig, not UserConfig. modifyUserMsg and the avatar upload both
	 * send this value, so it is empty when no token was stored.
	 */
	private String access_token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setinghome);
		
		// Views are bound here because onListener and onLoad use these fields, and only the avatar
		// image is null-checked there.
		getID();
	}

	private void getID() {

		// The generic ids layout_1 to layout_7 are the nickname, sex, address, password, phone,
		// about and feedback rows, and tv_1 and tv_2 show nickname and sex. onClick switches on
		// these same ids.
		layout_nick = (LinearLayout) findViewById(R.id.layout_1);
		layout_sex = (LinearLayout) findViewById(R.id.layout_2);
		layout_address = (LinearLayout) findViewById(R.id.layout_3);
		layout_password = (LinearLayout) findViewById(R.id.layout_4);
		rl_home_avatar_area = (RelativeLayout) findViewById(R.id.rl_home_avatar_area);
		iv_home_avatar = (ImageView) findViewById(R.id.iv_home_avatar);
		layout_person_name = (LinearLayout) findViewById(R.id.layout_person_name);
		layout_person_id = (LinearLayout) findViewById(R.id.layout_person_id);
		layout_phone = (LinearLayout) findViewById(R.id.layout_5);
		layout_about = (LinearLayout) findViewById(R.id.layout_6);
		layout_feed = (LinearLayout) findViewById(R.id.layout_7);
		btn_exit = (Button) findViewById(R.id.btn_exit);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_nick = (TextView) findViewById(R.id.tv_1);
		tv_sex = (TextView) findViewById(R.id.tv_2);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_person_id = (TextView) findViewById(R.id.tv_person_id);
		

	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,	Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("设置");
		
		btn_left.setVisibility(View.VISIBLE);
		
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onListener() {

		layout_nick.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		layout_password.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_feed.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		layout_person_id.setOnClickListener(this);
		layout_person_name.setOnClickListener(this);
		
		rl_home_avatar_area.setOnClickListener(this);
	}

	@Override
	public void onLoad() {

		// Every read has a default, so after logout has cleared the file the rows show empty text.
		SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
		String nick = sp.getString("User_nickname", "");
		String mobile = sp.getString("User_tel", "");
		String person_name = sp.getString("realName", "");
		String person_id = sp.getString("idCard", "");
		
		// Sex codes: 0 shows male, 1 shows female, and 2 or any other value shows "secret". An
		// absent key yields 0, so a user who never set it is shown as male.
		int sex = sp.getInt("User_sex", 0);

		tv_name.setText(mobile);
		tv_nick.setText(nick);
		tv_person_id.setText(person_id);
		tv_person_name.setText(person_name);
		
		if (sex == 0) {
			tv_sex.setText("男");
			
		} else if (sex == 1) {
			tv_sex.setText("女");
			
		} else if (sex == 2) {
			tv_sex.setText("保密");
			
		} else {
			tv_sex.setText("保密");
		}
		
		// The stored value is only the image's short path. It is appended to the image base
		// address and loaded as a round image of size 180, with a placeholder drawable.
		String image_url = sp.getString("User_img", "");
		
		if (iv_home_avatar != null) {
			imageLoadRound(iv_home_avatar, "http://www.sample-shop.example/f/d/" + image_url, 180, R.drawable.icon_up_image);
		}
		
	}

	@Override
	public void itemClick(AdapterView<?> adapter, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The request codes used here are 1 for nickname, 2 for sex, 0x0101 for real name and
		// 0x0102 for ID card. Codes 1 and 2 are reused by the avatar dialog, so onActivityResult
		// tells the two uses apart by result code.
		if (id == R.id.layout_1) {
			Intent intent = new Intent(This, PublicInputActivity.class);

			// APP_KEY_NAME2 carries the label text for the editor, and APP_KEY_NAME1 carries the
			// current value, trimmed.
			intent.putExtra(ConsHB.APP_KEY_NAME2, "修改昵称");

			intent.putExtra(ConsHB.APP_KEY_NAME1, tv_nick.getText().toString().trim());

			startActivityForResult(intent, 1);

		} else if (id == R.id.layout_2) {
			Intent intent = new Intent(This, SexActivity.class);

			startActivityForResult(intent, 2);

		} else if (id == R.id.layout_3) {
			
			// The address, password, phone, about and feedback screens return nothing to this one,
			// so they are started without a request code.
			startActivity(OrderAddressListActivity.class);
			
		} else if (id == R.id.layout_4) {
			Intent intent = new Intent(This, ChangePasswordActivity.class);

			startActivity(intent);
			
		} else if (id == R.id.layout_5) {
			startActivity(ChangePhoneActivity.class);

		}  else if (id == R.id.layout_6) {
			startActivity(SettingAboutActivity.class);

		} else if (id == R.id.layout_7) {
			startActivity(SettingFeedActivity.class);

		} else if (id == R.id.layout_person_name) {
			Intent intent = new Intent(This, PublicInputActivity.class);

			intent.putExtra(ConsHB.APP_KEY_NAME2, "修改用户姓名");

			intent.putExtra(ConsHB.APP_KEY_NAME1, tv_person_name.getText().toString().trim());

			startActivityForResult(intent, 0x0101);

		} else if (id == R.id.layout_person_id) {
			Intent intent = new Intent(This, UserIdInputActivity.class);

			intent.putExtra(ConsHB.APP_KEY_NAME2, "修改身份证号码");

			intent.putExtra(ConsHB.APP_KEY_NAME1, tv_person_id.getText().toString().trim());

			startActivityForResult(intent, 0x0102);

		}else if (id == R.id.btn_exit) {
			// Logout deletes cached goods and address rows first, then empties both preference
			// files. commit writes synchronously, so the data is gone before finish.
			dbDeleteAll(GoodsBean.class);
			dbDeleteAll(AddressBean.class);
			//清空个人登陆配置文件
			SharedPreferences sp_user = getSharedPreferences("UserConfig", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_user.edit();
			editor.clear();
			editor.commit();
			////清空SettingConfig配置文件
			SharedPreferences sp_setting = getSharedPreferences("SettingConfig", MODE_PRIVATE);
			SharedPreferences.Editor edit = sp_setting.edit();
			edit.clear();
			edit.commit();
			
			finish();

		} else if (id == R.id.rl_home_avatar_area) {
			initAvatarDialog();

		} 
	}
	
	// 处理资料修改与头像选取的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch handles results sent back with ConsHB.APP_RESULT_CODE. Results with
		// RESULT_OK fall to the avatar branch below, where request codes 1 and 2 instead mean
		// album and camera.
		if (resultCode == ConsHB.APP_RESULT_CODE) {
			String content = data.getStringExtra(ConsHB.APP_KEY_NAME);
			// The sex screen returns its choice in the "icon" extra, and the text editors return
			// their value under APP_KEY_NAME.
			int tag = data.getIntExtra("icon", 0);

			if (requestCode == 2) {
				if(tag == 0){
					tv_sex.setText("男");
				} 
				if(tag == 1){
					tv_sex.setText("女");
				} 
				if(tag == 2){
					tv_sex.setText("保密");
				}
				
				// Choice 2 ("secret") is sent as gender -1, while 0 and 1 are sent unchanged. The
				// other editors pass -2 in this slot alongside the one field they changed.
				modifyUserMsg(null, tag == 2 ? -1 : tag, null ,null, null, null);

			} else if (requestCode == 1) {
				tv_nick.setText(content);
				modifyUserMsg(content, -2, null ,null, null, null);
				
			} else if(requestCode == 0x0101){
				tv_person_name.setText(content);
				modifyUserMsg(null, -2, null , null,content, null);
				
			}else if(requestCode == 0x0102){
				tv_person_id.setText(content);
				modifyUserMsg(null, -2, null , null,null, content);
				
			}
			
			
		// 相册选取	
		}else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
				// Album pick: the chosen image URI goes straight to the cropper, and a null intent
				// is ignored.
				case 1:
					// 调用相册
					if (data != null) {
						cropPhoto(data.getData());// 裁剪图片
					}
					break;
				case 2:
					// 调用相机
					File temp = new File(Environment.getExternalStorageDirectory() +"/head.jpg" );
					cropPhoto(Uri.fromFile(temp));					
					break;
				// Crop result: the bitmap comes back inline in the extras because cropPhoto asked
				// for return-data.
				case 3:
					// 获取裁剪后的图片，并显示出来
					if (data != null) {
						Bundle extras = data.getExtras();
				          // head keeps the latest cropped bitmap. If the extras bundle or the
				          // bitmap is missing, the chain ends with no upload.
				          head = extras == null ? null : (Bitmap) extras.getParcelable("data");
				          if (head != null) {
				                setPicToView(head);// 保存在SD卡中
				                
				                // 接口上传
				                File imgFile = new File(Environment.getExternalStorageDirectory() +"/SQ/head.jpg");
				                HttpUtils httpUtils = new HttpUtils(60000);
				                RequestParams params = new RequestParams();
				                params.addBodyParameter("file", imgFile, "image/png");
				                httpUtils.send(HttpRequest.HttpMethod.POST,cc.md.suqian.util.HttpRequest.BASE_URL + "/f/u/",params,new RequestCallBack<String>() {
				    				
				    				@Override
				    				public void onFailure(HttpException arg0, String arg1) {
				    					showText("头像上传失败");
				    				}
				    				
				    				@Override
				    				public void onSuccess(ResponseInfo<String> resp) {
				    					// The response must be JSON holding "shorturl". Bad JSON
				    					// or a missing key throws JSONException, which shows the
				    					// failure toast, and nothing is saved.
				    					String result = resp.result;
				    					
				    					try {
											JSONObject json = new JSONObject(result);
											String shorturl = json.getString("shorturl");
											
											SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
											SharedPreferences.Editor editor = sp.edit();
											// The short URL is stored and shown at once, before
											// the profile update below confirms it.
											editor.putString("User_img", shorturl);
											editor.commit();

											imageLoadRound(iv_home_avatar,"http://www.sample-shop.example/f/d/" + shorturl, 180, R.drawable.icon_up_image);
											
											// 上传图片成功
											//------------------------上传数据------------------------------------------------------
											httpPost(cc.md.suqian.util.HttpRequest.modifyUserMsg(access_token, "", "", shorturl, "", "", ""), true, new ResultMdBean<UserBean>(UserBean.class) {
												
												@Override
												public void success_bean(int code, String msg, UserBean bean, boolean fromCache) {
													if(code==1){
														
														// The local UserBean table is cleared and then saved
														// again with the single returned bean.
														dbDeleteAll(UserBean.class);
														dbSave(bean);
														
														// 更新用户数据
														SharedPreferences sp = This.getSharedPreferences("UserConfig", MODE_PRIVATE);
														SharedPreferences.Editor editor = sp.edit();
														Log.d("cqy", bean.toString());
														editor.putString("User_name", bean.getName());
														editor.putString("User_nickname", bean.getNickname());
														
														editor.putString("realName", bean.getRealName());
														editor.putString("idCard", bean.getIdCard());
														
														editor.putInt("User_sex", bean.getGender());
														editor.putString("User_tel", bean.getMobile());
														// Unlike modifyUserMsg, this path also refreshes
														// access_token in both UserConfig and SettingConfig.
														// The access_token field itself only changes on the
														// next onResume.
														editor.putString("access_token", bean.getAccess_token());
														editor.putString("User_img", bean.getImg());
														
														editor.commit();
														
														//设置临时登录缓存
														SharedPreferences sp_setting = This.getSharedPreferences("SettingConfig", MODE_PRIVATE);
														SharedPreferences.Editor edit = sp_setting.edit();
														edit.putString(MyKey.SP_KEY_ACCESS_TOKEN, bean.getAccess_token());
														edit.commit();
														
														showText("头像修改成功");
													}else{
														// Any code other than 1 shows the server message and
														// opens the login screen.
														showText(msg);
														Intent intent = new Intent(This,LoginModuleActivity.class);
														startActivity(intent);
													}
												}
											});
										} catch (JSONException e) {		//解析异常
											e.printStackTrace();
											showText("头像上传失败");
										}    					
				    				}
				    			});				                
				          }
					}
					
					break;
				default:
					break;
			}
		}
	}
		
	
				
	
	
	private Bitmap head;// 头像Bitmap

	
	/**
	 * Fixed directory for the saved crop. setPicToView creates it when it is absent.
	 */
	private static String path = "/sdcard/SQ/";// sd路径

	/**
	 * 调用系统的裁剪
	 * 
	 * @param uri
	 */
	public void cropPhoto(Uri uri) {
		// The crop asks for a square (aspect 1:1) of 150 by 150 returned inside the result intent,
		// and it answers with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 保存裁剪之后的图片
	private void setPicToView(Bitmap mBitmap) {
		// Nothing is written when storage is not mounted, but the caller still goes on to upload.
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
			// Writes a JPEG at quality 100, overwriting any earlier head.jpg. An open failure is
			// only logged.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// flush and close run only when the stream was opened, and a failure while closing is
			// only logged.
			try {
				// 关闭流
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initAvatarDialog() {
		final Dialog dialog = new Dialog(This, R.style.MyDialog);
		// The dialog spans the full screen width and a height of getPxs(220). It is pinned to the
		// bottom of the window.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(), getPxs(220));

		View view = LayoutInflater.from(This).inflate(R.layout.dialog_photo, null);

		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
		TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album uses request code 1 and the camera uses request code 2. Both come back
				// with RESULT_OK and are routed to cropPhoto in onActivityResult.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent1, 1);
				dialog.dismiss();
			}
		});
		tv_take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to head.jpg at the storage root, the same file that
				// the code-2 result reads.
				intent2.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
				startActivityForResult(intent2, 2);
				dialog.dismiss();
			}
		});

		dialog.setContentView(view, layoutParams);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}
	
	private void modifyUserMsg(String nickname, int gender,String img, String email ,String realName, String idCard) {
		// gender becomes text by string concatenation, so -1 is sent as "-1" and -2 as "-2". Null
		// arguments are passed to HttpRequest.modifyUserMsg as they are.
		httpPost(cc.md.suqian.util.HttpRequest.modifyUserMsg(access_token, nickname, gender+"", img, email, realName, idCard), true, new ResultMdBean<UserBean>(UserBean.class) {
			@Override
			public void success_bean(int code, String msg, UserBean bean, boolean fromCache) {
				// On code 1 the returned profile overwrites the UserConfig fields, but not
				// access_token. On any other code the login screen opens with no message.
				if(code==1){
					showText(msg);
					
					SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("User_img", bean.getImg());
					editor.putString("User_name", bean.getName());
					editor.putString("User_nickname", bean.getNickname());
					editor.putInt("User_sex", bean.getGender());
					editor.putString("User_tel", bean.getMobile());
					editor.putString("realName", bean.getRealName());
					editor.putString("idCard", bean.getIdCard());
					editor.commit();
					
				}else{
					Intent intent = new Intent(This,LoginModuleActivity.class);
					startActivity(intent);
				}
			}
			
			@Override
			public void on_parse_failed(String err_code, String err_msg) {
				super.on_parse_failed(err_code, err_msg);
				
				showAlertDialog("提交失败", "确定", new DialogCallback() {
					
					@Override
					public void callback() {
											
					}
				});
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reading the token on each resume picks up a token saved by a login screen opened from
		// this one.
		SharedPreferences sp = getSharedPreferences("SettingConfig", MODE_PRIVATE);
		access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
		
		
	}

}

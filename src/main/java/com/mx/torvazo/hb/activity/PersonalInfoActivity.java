/*
 * Shows the signed-in user's profile and lets them edit it. onCreate takes a StudyRouster from the
 * "router" extra and fills the views from it, and reads the stored user name and token. Name,
 * signature and age open ChangeTextViewContents with request 100. Location opens
 * SetLocationActivity with request 200. onActivityResult writes the returned values back into the
 * views, and the public getters expose them. A new head picture goes from the dialog to a delayed
 * handler message, then to the camera or gallery, then to cropping (request 3), and finally
 * getImageToView writes it into headFile and passes the path to the control.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.pattern.UnlockGesturePasswordActivity;
import com.mx.torvazo.control.PersonalInfoActivtyControl;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.model.StudySetting;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息设置
 */
public class PersonalInfoActivity extends Activity implements OnClickListener {

	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;
	/**
	 * The codes 1, 2 and 3 must stay distinct from 100 and 200. onActivityResult handles those two
	 * first, and for 100 it returns before the photo branches.
	 */
	private static final int RESULT_REQUEST_CODE = 3;

	private RelativeLayout user_NameButton, user_SexButton, user_SignButton,
			user_LocationButton, user_AgeButton;
	private ImageView userImage;
	private RelativeLayout user_Photo;
	private RelativeLayout user_bg_image;
	/**
	 * Both are filled from shared preferences in onCreate and sent with the network request in
	 * getMySub.
	 */
	private String userCode = "", token = "";
	/**
	 * This is head.jpg under the per-jid directory, created in initWidget. It is null when
	 * external storage is not mounted, and both the camera message and getImageToView check for
	 * that.
	 */
	private File headFile;
	private Bitmap mBitmap;
	PersonalInfoActivtyControl mPersonalInfoActivtyControl;
	private StudyRouster myRouster;
	/**
	 * Set by creatImagePath. deleDir builds its File from this value, so it only finds a directory
	 * after initWidget has run.
	 */
	private String saveDir;

	private TextView user_name_text, user_tel_text, user_sign_text,
			user_sex_text, user_nongye_text, user_jid_text, user_role_tex,
			user_age_text, user_location_text;

	/**
	 * Created while the activity is constructed, so its messages run on that thread's looper, the
	 * UI thread.
	 */
	private final Handler mHandler = new MainHandler();
	private StudySetting mSetting;
	/**
	 * Empty until SetLocationActivity returns a non-empty "areaid". A later empty value keeps the
	 * previous one.
	 */
	private String areaid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_info);
		// May be null, in which case initData skips everything and the views keep their layout
		// defaults.
		myRouster = (StudyRouster) getIntent().getSerializableExtra("router");
		initWidget();
		userCode = PreferencesUtils.getSharePreStr(
				PersonalInfoActivity.this, "USER_NAME");
		token = PreferencesUtils.getSharePreStr(
				PersonalInfoActivity.this, "EncodeStr");
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnlockGesturePasswordActivity.isOnScreen = true;
	}

	/**
	 * Builds one line per element of the "jsonData" array as gradename, two spaces, course and 亩,
	 * joined by newlines. For example, {gradename:"A",course:"3"} and {gradename:"B",course:"5"}
	 * give "A  3亩\nB  5亩". Any exception is swallowed, so the view keeps its old text.
	 */
	private void getMySub() {
		((MyApplication) getApplication()).getNetInterFace().getMySub(userCode,
				token, new HttpGetNetData.HttpGetInterFace() {

					@Override
					public void onStart() {
					}

					@Override
					public void onResult(String result) {
						try {
							String gradename, course;
							// A null or empty response leaves user_nongye_text unchanged.
							if (result != null && result.length() > 0) {
								JSONObject obj = new JSONObject(result);
								JSONArray jsonArray = obj.getJSONArray("jsonData");

								String nongye_text = "";
								for (int i = 0; i < jsonArray.length(); i++) {
									PreferencesUtils
											.isNull(jsonArray.getJSONObject(i),
													"team");
									PreferencesUtils.isNull(
											jsonArray.getJSONObject(i),
											"teamname");
									PreferencesUtils.isNull(
											jsonArray.getJSONObject(i), "grade");
									gradename = PreferencesUtils.isNull(
											jsonArray.getJSONObject(i),
											"gradename");
									course = PreferencesUtils.isNull(
											jsonArray.getJSONObject(i), "course");
									if (nongye_text.length() > 0)// 多种课程
										nongye_text = nongye_text + "\n"
												+ gradename + "  " + course
												+ "亩";
									else
										nongye_text = gradename + "  " + course
												+ "亩";
								}
								user_nongye_text.setText(nongye_text);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		user_sex_text = (TextView) findViewById(R.id.user_sex_text);
		user_sign_text = (TextView) findViewById(R.id.user_sign_text);
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		user_jid_text = (TextView) findViewById(R.id.jid);
		user_nongye_text = (TextView) findViewById(R.id.nongye_content);
		user_role_tex = (TextView) findViewById(R.id.zhiwei);
		user_NameButton = (RelativeLayout) findViewById(R.id.user_name);
		user_SexButton = (RelativeLayout) findViewById(R.id.user_sex);
		user_SignButton = (RelativeLayout) findViewById(R.id.user_sign);
		user_Photo = (RelativeLayout) findViewById(R.id.user_photo);
		user_bg_image = (RelativeLayout) findViewById(R.id.user_Bg);

		user_bg_image.setOnClickListener(this);

		user_AgeButton = (RelativeLayout) findViewById(R.id.user_age);
		user_AgeButton.setOnClickListener(this);
		user_LocationButton = (RelativeLayout) findViewById(R.id.user_location);
		user_LocationButton.setOnClickListener(this);

		user_tel_text = (TextView) findViewById(R.id.tel_num);
		user_age_text = (TextView) findViewById(R.id.age);
		user_location_text = (TextView) findViewById(R.id.location);

		findViewById(R.id.back).setOnClickListener(this);
		user_NameButton.setOnClickListener(this);
		user_SexButton.setOnClickListener(this);
		user_SignButton.setOnClickListener(this);
		user_Photo.setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);

		userImage = (ImageView) findViewById(R.id.user_photo_image);
		// A rounded default head is shown first. initData may replace it with the router's
		// picture.
		Bitmap bp = BitmapFactory.decodeResource(getResources(),
				R.drawable.head_boy);
		userImage.setImageBitmap(ImageTools.toRoundCorner(bp, 8, 0));

		// The control must exist before initData and before any click handler, since onClick,
		// getImageToView and onDestroy call it.
		mPersonalInfoActivtyControl = new PersonalInfoActivtyControl(this);
		initData();
		// Runs last. creatImagePath asks KernerHouse for the current user to name the directory.
		headFile = creatImagePath("head.jpg");
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		if (null != myRouster) {
			if (null != myRouster) {
				byte[] head = myRouster.getHeadImage();
				// Stored head bytes are used only when they decode to a bitmap. Otherwise
				// Utils.setHeadPhoto chooses the picture.
				if (head != null && head.length > 0 && Utils.Bytes2Bimap(head) != null) {
					userImage.setImageBitmap(ImageTools.toRoundCorner(
							Utils.Bytes2Bimap(head), 8, 0));
				} else
					Utils.setHeadPhoto(this, myRouster, userImage);
			}

			user_role_tex.setText(myRouster.getROLE());
			user_name_text.setText(myRouster.getNickName());
			// "Y" shows 男 and "N" shows 女. Any other value leaves the layout's default text.
			if (myRouster.getSex().equals("Y")) {
				user_sex_text.setText("男");
			} else if (myRouster.getSex().equals("N")) {
				user_sex_text.setText("女");
			}
			user_sign_text.setText(myRouster.getSignature());
			user_jid_text.setText(myRouster.getJid());
			// The setting loaded here is the one updateWall later changes and saves. It stays null
			// when there is no router.
			mSetting = DBManager.Instance(this).getMySettingDb()
					.queryIsLocalDb();
			user_age_text.setText(myRouster.getBDAY());
			user_location_text.setText(myRouster.getLocal());
			user_tel_text.setText(myRouster.getPhone());
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.user_name:
			// The type extra (0 name, 1 signature, 2 age) selects the field. Results come back
			// under request 100 with result codes 101, 102 or 103.
			String name_old = user_name_text.getText().toString();
			Intent intent_name = new Intent();
			intent_name.putExtra("contents", name_old);
			intent_name.putExtra("type", 0);
			intent_name.setClass(PersonalInfoActivity.this,
					ChangeTextViewContents.class);
			this.startActivityForResult(intent_name, 100);
			break;
		case R.id.user_sex:
			// If the current text is 女, editUserSex gets 0. Anything else, including an empty
			// view, sends 1.
			String ms = user_sex_text.getText().toString().trim();
			if (ms != null && ms.equals("女"))
				mPersonalInfoActivtyControl.editUserSex(0);
			else
				mPersonalInfoActivtyControl.editUserSex(1);
			break;
		case R.id.user_sign:
			String signature_old = user_sign_text.getText().toString();
			Intent intent_signature = new Intent();
			intent_signature.putExtra("contents", signature_old);
			intent_signature.putExtra("type", 1);
			intent_signature.setClass(PersonalInfoActivity.this,
					ChangeTextViewContents.class);
			this.startActivityForResult(intent_signature, 100);
			break;
		case R.id.user_age:
			String age_old = user_age_text.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("contents", age_old);
			intent.putExtra("type", 2);
			intent.setClass(PersonalInfoActivity.this,
					ChangeTextViewContents.class);
			this.startActivityForResult(intent, 100);
			break;
		case R.id.user_location:
			Intent intent_location = new Intent(this, SetLocationActivity.class);
			this.startActivityForResult(intent_location, 200);
			break;
		case R.id.user_photo:
			editUserPhoto();
			break;
		case R.id.commit_btn:
			// areaid is still empty here if no location was picked during this visit.
			mPersonalInfoActivtyControl.saveUpdateMyinfo(areaid);
			break;
		default:
			break;
		}
	}

	private void editUserPhoto() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.item_long_click, null);
		// Neither choice starts an activity directly. Each posts message 100 (camera) or 101
		// (gallery) to mHandler with a 1000 ms delay and then dismisses the dialog.
		final Dialog dlg = new Dialog(this, R.style.alertdialog_theme);
		dlg.setContentView(layout);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		TextView Title = (TextView) layout.findViewById(R.id.title);
		TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
		TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
		Title.setText("设置头像");
		textView1.setText("拍照");
		textView2.setText("从相册选择");
		textView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessageDelayed(101, 1000);
				dlg.dismiss();
			}
		});
		textView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessageDelayed(100, 1000);
				dlg.dismiss();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dlg.show();
	}

	public File creatImagePath(String path) {

		File file = null;
		StudyRouster router = KernerHouse.instance().getMyInfo(this);
		// For example, path "head.jpg" and jid "abc" give <extern dir>/abc/head.jpg. The directory
		// is created before storage is checked.
		saveDir = Tools.getExternDir() + "/" + router.getJid();// sdround+jid 保存目录

		File dir0 = new File(saveDir);
		if (!dir0.exists()) {
			dir0.mkdirs();
		}
		// Only with mounted storage is an empty file created and returned. Otherwise a toast is
		// shown and null is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(saveDir, path);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
		}

		return file;
	}

	/**
	 * 结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 always returns here, so super.onActivityResult is not reached for it.
		if (requestCode == 100) {
			if (resultCode == 101) {
				String NICKNAME = data.getStringExtra("name");
				setNICKNAME(NICKNAME);
			} else if (resultCode == 102) {
				String signature = data.getStringExtra("signature");
				setsignature(signature);
			} else if (resultCode == 103) {
				String age = data.getStringExtra("age");
				setage(age);
			}
			return;
		}
		// The location text changes only when a non-empty location comes back. Flow then
		// continues, but no later branch matches 200.
		if (requestCode == 200) {// 地区
			String local = data.getExtras().getString("location");
			areaid = data.getExtras().getString("areaid").length() > 0 ? data
					.getExtras().getString("areaid") : areaid;
			if (local.length() > 0)
				user_location_text.setText(local);
		}
		// A cancelled camera, gallery or crop ends here without touching headFile or the picture.
		if (resultCode == RESULT_CANCELED){
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {// 拍照
			if (headFile != null && headFile.exists()) {
				// The camera wrote its image into headFile. The same file is offered to the crop
				// screen through its FileProvider content URI.
				Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", headFile);
				startPhotoZoom(contentUri);
			}

		} else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK
				&& data != null) {// 相册选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = "";
			boolean bFind = false;
			if (null != cursor) {
				// If the cursor is empty, the path stays empty and the URI path is used below.
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
				if (null != picturePath && picturePath.length() > 0) {
					bFind = true;
				}
			}
			if (!bFind) { // 查不到路径时直接使用uri的路径
				Uri uri = data.getData();
				picturePath = uri.getPath();
			}
			// A bounds-only decode reads the size without loading pixels. An undecodable file
			// reports -1, so it is also rejected as too small. For example, an 80×200 image fails
			// the 100-pixel check.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picturePath, options);
			if (options.outHeight < 100 || options.outWidth < 100) {
				PreferencesUtils.showMsg(PersonalInfoActivity.this, "图片太小了!");
				return;
			}
			File uploadImg = new File(picturePath);
			Uri uri = Uri.fromFile(uploadImg);
			startPhotoZoom(uri);

		} else if (requestCode == RESULT_REQUEST_CODE && data != null) {// 截图
			getImageToView(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves the path 1000 ms later on this thread's looper and relies on mSetting having been
	 * loaded by initData.
	 */
	public void updateWall(final String path) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mSetting.setWall(path);
				DBManager.Instance(PersonalInfoActivity.this)
						.getMySettingDb().updateMySetting(mSetting);
			}
		}, 1000);
	}

	/**
	 * The sample size is the height divided by 80, truncated, with a minimum of 1. A
	 * 1000-pixel-high image gives 12, which the decoder may round down to a power of two (8),
	 * giving about 125 pixels. RGB_565 uses two bytes per pixel.
	 */
	public Bitmap getSmallBitmp(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		int be = (int) (options.outHeight / (float) 80);
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The extras request a square 80×80 crop returned inline as the "data" extra, which
		// getImageToView reads. The read grant lets the crop app open content URIs.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/*
	 * 裁剪后的图片
	 */
	private void getImageToView(Intent data) {
		// The cropped bitmap is written as JPEG at quality 80 over headFile, then that path is
		// passed to the control for upload. A null headFile or missing "data" extra leaves the
		// picture as it is.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null || headFile == null) {
				return;
			}
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(headFile));
				photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				// The view and the control are updated only after the file is written. An
				// IOException skips both.
				userImage.setImageBitmap(ImageTools.toRoundCorner(photo, 8, 0));
				mPersonalInfoActivtyControl
						.setVcardHimg(headFile.getAbsolutePath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置性别
	 */
	public void setSex(String sex) {
		user_sex_text.setText(sex);
	}

	public void setNICKNAME(String NICKNAME) {
		user_name_text.setText(NICKNAME);
	}

	public String getNIKENAME() {
		return user_name_text.getText().toString();
	}

	public String getsignature() {
		return user_sign_text.getText().toString();
	}

	public void setsignature(String signature) {
		user_sign_text.setText(signature);
	}

	public void setage(String age) {
		user_age_text.setText(age);
	}

	public String getage() {
		return user_age_text.getText().toString();
	}

	public String getLocation() {
		return user_location_text.getText().toString();
	}

	// 删除目录
	public void deleDir() {

		try {

			// Any exception, including one from a null saveDir, is swallowed.
			File dir0 = new File(saveDir);

			delete(dir0);

		} catch (Exception e) {

		}

	}

	// 删除文件
	public static void delete(File file) {

		// Deletes depth first: files directly, directories after their children. A null listFiles
		// result is treated as an empty directory. Return values of delete are ignored, so
		// failures pass silently.
		if (file.isFile()) {

			file.delete();

			return;

		}

		if (file.isDirectory()) {

			File[] childFiles = file.listFiles();

			if (childFiles == null || childFiles.length == 0) {

				file.delete();

				return;

			}

			for (int i = 0; i < childFiles.length; i++) {

				delete(childFiles[i]);

			}

			file.delete();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the control's progress dialog before recycling any held bitmap.
		mPersonalInfoActivtyControl.cancleProgressDialog();
		destoryImage();
	}

	private void destoryImage() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** 拍照与图库 **/
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Any held bitmap is recycled before leaving the screen; the camera writes its
			// full-size result into headFile through EXTRA_OUTPUT, a FileProvider address. With no
			// headFile (no external storage) the camera is not opened.
			switch (msg.what) {
			case 100:
				destoryImage();
				if (headFile == null) {
					break;
				}
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(PersonalInfoActivity.this, getPackageName() + ".fileprovider", headFile));
				intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				break;
			case 101:
				destoryImage();
				// Picks from the external image store. The result returns under IMAGE_REQUEST_CODE
				// and is size-checked before cropping.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	}
}

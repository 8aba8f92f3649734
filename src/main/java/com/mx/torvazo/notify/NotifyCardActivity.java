/*
 * Shows the profile card of one subscribed account, passed in the launching intent as a serialized
 * StudyRouster together with an int "type". onCreate builds the image options, binds the views,
 * fills them through initData and then starts GetPersonCard, which fetches sex and area on a
 * worker thread and saves the record to the roster database. When the record's ROLE is "2", the
 * photo and signature can be edited. A new photo goes from camera or gallery to crop, to headFile,
 * and then to upload in updatePusubinfo(1); a new signature goes through updatePusubinfo(2). Other
 * roles get a delete button that unsubscribes through delServerNumber. mStudyRouster is the shared
 * state: the UI handlers and both background tasks change it in place.
 */
package com.mx.torvazo.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.serversubscription.NZD;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyCardActivity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Read from the intent extra "type" and 0 when absent; the value 1 makes initData hide both
	 * action buttons.
	 */
	private int mType = 0;

	private TextView mJid;
	private ImageView mHeadImg;
	private TextView mName;
	private TextView tv_area2;
	private TextView mRecommend;
	private TextView mTitleTextView;
	private Button sendButton;
	private Button deletButton;
	/**
	 * Must be set from the intent before initWidget runs, because the role check and
	 * creatImagePath dereference it there.
	 */
	private StudyRouster mStudyRouster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notify_card);

		mType = getIntent().getIntExtra("type", 0);
		mStudyRouster = (StudyRouster) getIntent().getSerializableExtra(
				"rouster");

		// Built before initData, which hands it to ImageLoader when the record has no usable head
		// bytes but does have a head URL. The stub, empty-URI and failure images are all head_boy,
		// with corners rounded at radius 8.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(8)).build();
		// The order matters: initData writes into the views that initWidget looks up.
		// GetPersonCard starts last, so its onPostExecute overwrites the sex and area text that
		// initData has just set.
		initWidget();
		initData();
		
		new GetPersonCard().execute("");
	}

	private void initWidget() {
		mTitleTextView = (TextView) findViewById(R.id.title);
		mHeadImg = (ImageView) findViewById(R.id.user_photo_image);
		mName = (TextView) findViewById(R.id.user_name_text);
		mJid = (TextView) findViewById(R.id.jid);
		tv_area2 = (TextView) findViewById(R.id.tv_area2);
		mRecommend = (TextView) findViewById(R.id.recommend);

		sendButton = (Button) findViewById(R.id.commit_btn);
		deletButton = (Button) findViewById(R.id.delet_btn);

		// For ROLE "2" the delete button is hidden and gets no listener, so only other roles can
		// unsubscribe.
		if ("2".equals(mStudyRouster.getROLE())) {
			deletButton.setVisibility(View.GONE);
		} else {
			deletButton.setOnClickListener(this);
		}

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.user_photo).setOnClickListener(this);
		findViewById(R.id.user_sign).setOnClickListener(this);
		findViewById(R.id.nzd).setOnClickListener(this);
		sendButton.setOnClickListener(this);

		// headFile depends on the jid and may be null when external storage is not mounted. It is
		// the camera's output target, the file getImageToView overwrites with the cropped JPEG,
		// and the file updatePusubinfo(1) uploads.
		headFile = creatImagePath("head.jpg");
	}

	/**
	 * Also re-run by updatePusubinfo after a successful push, so it must be safe to repeat. Any
	 * exception stops it silently and leaves the remaining views as they were.
	 */
	private void initData() {
		try {

			// Hiding is all that happens here; the label logic below still sets text on the hidden
			// send button.
			if (mType == 1) {
				sendButton.setVisibility(View.GONE);
				deletButton.setVisibility(View.GONE);
			}

			// The label depends on ROLE and level. Roles other than "2" get viewing wording, while
			// ROLE "2" gets sending wording, and level 1 picks the notice variant. For example,
			// ROLE "2" with level 3 fails the first chain and reaches the plain send-message label
			// in the second.
			if (mStudyRouster != null && !mStudyRouster.getROLE().equals("2")
					&& mStudyRouster.getLevel() == 1) {
				sendButton.setText("查看通知公告");
			} else if (mStudyRouster != null && mStudyRouster.getLevel() != 1
					&& !mStudyRouster.getROLE().equals("2")) {
				sendButton.setText("查看消息");
			}
			if (mStudyRouster != null && mStudyRouster.getROLE().equals("2")
					&& mStudyRouster.getLevel() == 1) {
				sendButton.setText("发送通知公告");
			} else if (mStudyRouster != null
					&& mStudyRouster.getROLE().equals("2")
					&& mStudyRouster.getLevel() != 1) {
				sendButton.setText("发送消息");
			}

			mTitleTextView.setText(mStudyRouster.getNickName());
			mName.setText(mStudyRouster.getNickName());
			mJid.setText(mStudyRouster.getSex());
			tv_area2.setText(mStudyRouster.getLocal());

			mRecommend.setText(mStudyRouster.getSignature());
			// Stored bytes win if they decode to a bitmap. Otherwise a non-empty head URL is
			// loaded through ImageLoader. With no URL, the rounded default drawable is shown first
			// and then Utils.setHeadPhoto is given the view.
			byte[] headImage = mStudyRouster.getHeadImage();
			if (headImage != null && headImage.length > 0
					&& Utils.Bytes2Bimap(headImage) != null) {
				mHeadImg.setImageBitmap(ImageTools.toRoundCorner(
						Utils.Bytes2Bimap(headImage), 8, 0));
			} else {
				if (mStudyRouster.getHeadUrl().length() > 0) {
					ImageLoader.getInstance().displayImage(
							mStudyRouster.getHeadUrl(), mHeadImg, options);
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.head_boy);
					mHeadImg.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8,
							0));
					Utils.setHeadPhoto(this, mStudyRouster, mHeadImg);
				}
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The send button is matched by identity and the rest by view id. Level 1 opens
		// LevelUpNotifyChatActivity and any other level opens NotificationChatActivity; both get
		// ID=jid and NAME=nickname. The card then finishes, so going back skips it.
		if (v == sendButton) {
			Intent intent = new Intent();
			intent.putExtra("ID", mStudyRouster.getJid());
			intent.putExtra("NAME", mStudyRouster.getNickName());
			if (mStudyRouster.getLevel() == 1) {
				intent.setClass(this, LevelUpNotifyChatActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, NotificationChatActivity.class);
				startActivity(intent);
			}
			finish();
		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.user_photo) {
			// Photo and signature taps do nothing unless ROLE is "2".
			if (mStudyRouster.getROLE().equals("2"))
				editUserPhoto();
		} else if (v.getId() == R.id.user_sign) {
			if (mStudyRouster.getROLE().equals("2"))
				editTextDialog("功能介绍", mStudyRouster.getSignature());
		} else if (v == deletButton) {
			// 取消订阅
			delServerNumber(mStudyRouster.getJid());
		} else if (v.getId() == R.id.nzd) {
			Intent intent = new Intent(NotifyCardActivity.this, NZD.class);
			intent.putExtra("type", 0);
			startActivity(intent);
		}
	}

	/**
	 * 删除关注
	 */

	public void delServerNumber(final String account) {
		// Sends the stored username, the "EncodeStr" token and the target account. Only a "ret" of
		// "true" refreshes the contact list, deletes stored notify messages for that account and
		// closes the card. A null result does nothing, and parse errors are swallowed.
		MyApplication application = (MyApplication) getApplication();
		application.getNetInterFace().delServerNumber(
				PreferencesUtils.getSharePreStr(NotifyCardActivity.this,
						"account_username"),
				PreferencesUtils.getSharePreStr(NotifyCardActivity.this,
						"EncodeStr"), account,
				new HttpGetNetData.HttpGetInterFace() {

					@Override
					public void onStart() {

					}

					@Override
					public void onResult(String result) {
						try {
							if (result != null) {
								JSONObject jsonObject = new JSONObject(result);
								String ret = PreferencesUtils.isNull(jsonObject,
										"ret");
								if (ret.equals("true")) {
									StudyConnectionAdapter.instance()
											.getRosterAbility().updateContanct(0);
									DBManager
                                            .Instance(NotifyCardActivity.this)
											.getNotifyMessageDb()
											.deleteNotifyMessage(account);
									Toast.makeText(NotifyCardActivity.this,
											"取消成功！", Toast.LENGTH_SHORT).show();
									NotifyCardActivity.this.finish();
								} else {
									Toast.makeText(NotifyCardActivity.this,
											"操作失败，请重新操作！", Toast.LENGTH_SHORT)
											.show();
								}

							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Runs on GetPersonCard's worker thread and changes only the model, never views. Any "ret"
	 * other than "false" counts as success, and "info" is itself a JSON string parsed a second
	 * time. Example: ret "true" with info holding sex and local updates both fields. Ret "false"
	 * or an empty info leaves the model untouched.
	 */
	public void getRousterCardInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!PreferencesUtils.isNull(jsonObject, "ret").equals("false")) {
				String info = PreferencesUtils.isNull(jsonObject, "info");
				if (info != null && !"".equals(info)) {
					JSONObject json = new JSONObject(info);
					mStudyRouster.setSex(PreferencesUtils.isNull(json, "sex"));
					mStudyRouster
							.setLocal(PreferencesUtils.isNull(json, "local"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用户头像编辑
	 */
	private void editUserPhoto() {
		// The reused item_long_click layout has textView1 set up as camera and textView2 as
		// gallery. Each handler dismisses the dialog after launching, and the result arrives in
		// onActivityResult.
		View view = getLayoutInflater().inflate(R.layout.item_long_click, null);
		final Dialog dlg = new Dialog(this, R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);

		TextView textViewTitle = (TextView) view.findViewById(R.id.title);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);

		textViewTitle.setText("设置头像");
		textView1.setText("拍照");
		textView2.setText("从相册选择");

		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Handled in onActivityResult.
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
				dlg.dismiss();
			}
		});

		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// The camera writes its full image into headFile instead of returning data, so
				// onActivityResult crops from that file.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(headFile));
				startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		dlg.show();

	}

	private String saveDir;

	/**
	 * 创建图片文件
	 */
	public File creatImagePath(String name) {
		File file = null;

		KernerHouse.instance().getMyInfo(NotifyCardActivity.this);
		// One directory per jid, created before the storage state is checked. When storage is not
		// mounted, a toast is shown and null is returned, which is why the camera branch checks
		// headFile for null.
		saveDir = Tools.getExternDir() + "/" + mStudyRouster.getJid();

		File savePath = new File(saveDir);
		if (!savePath.exists()) {
			savePath.mkdirs();
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(saveDir, name);

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(NotifyCardActivity.this, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
		}

		return file;

	}

	/**
	 * Codes 1 (gallery) and 2 (camera) both lead to the crop request 3, whose result is saved and
	 * uploaded.
	 */
	private static final int IMAGE_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int RESULT_REQUEST_CODE = 3;
	private File headFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result is ignored for every request code; the call to super still happens.
		if (resultCode != RESULT_CANCELED) {

			if (requestCode == CAMERA_REQUEST_CODE
					&& resultCode == RESULT_OK) {

				if (headFile != null && headFile.exists()) {
					startPhotoZoom(Uri.fromFile(headFile));
				}

			} else if (requestCode == IMAGE_REQUEST_CODE
					&& resultCode == RESULT_OK && data != null) {

				Uri selectedImage = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);

				// The picked URI is resolved to a file path through the MediaStore DATA column. If
				// the cursor is null or the column yields null or empty, the URI's own path is
				// used. For example, a URI with no DATA value is cropped from uri.getPath().
				String path = "";
				boolean bFind = false;
				if (cursor != null) {

					// If the cursor is empty, the path stays empty and the URI path is used
					// below.
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

						path = cursor.getString(columnIndex);
					}
					cursor.close();
					if (path != null && path.length() > 0) {
						bFind = true;
					}

				}
				if (!bFind) {
					Uri uri = data.getData();
					path = uri.getPath();
				}

				File newFile = new File(path);
				startPhotoZoom(Uri.fromFile(newFile));

			} else if (requestCode == RESULT_REQUEST_CODE && data != null) {

				// The save happens before the upload task starts, because updatePusubinfo(1) reads
				// headFile from disk.
				getImageToView(data);

				new updatePusubinfo(1).execute("");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Asks for a 1:1 crop scaled to 80x80 with return-data true, so the bitmap comes back in the
	 * "data" extra that getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Writes the bitmap twice. A JPEG at quality 80 overwrites headFile for the upload, and PNG
	 * bytes at quality 100 go into the model for initData to show. With no extras nothing is
	 * saved, yet the caller still starts the upload.
	 */
	private void getImageToView(Intent data) {

		Bundle extras = data.getExtras();

		if (extras != null) {

			Bitmap photo = extras.getParcelable("data");

			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(headFile));
				photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
				mStudyRouster.setHeadImage(baos.toByteArray());

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used only for the signature. OK trims the text, stores it in the model and pushes it through
	 * updatePusubinfo(2); Cancel leaves the model unchanged.
	 */
	public void editTextDialog(String title, String str) {

		View myLoginView = LayoutInflater.from(NotifyCardActivity.this)
				.inflate(R.layout.dialogeidtext, null);
		final EditText editText = (EditText) myLoginView.findViewById(R.id.input_text);

		editText.setText(str);

		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
				NotifyCardActivity.this)
				.setTitle(title)
				.setView(myLoginView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String signature = editText.getText().toString().trim();
						mStudyRouster.setSignature(signature);
						dialog.dismiss();
						new updatePusubinfo(2).execute("");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// 获取用户名片信息
	public class GetPersonCard extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			RequestParams par = new RequestParams();
			String tokenString = com.campus.conmon.PreferencesUtils.getSharePreStr(
					NotifyCardActivity.this, "EncodeStr");
			par.addBodyParameter("token", tokenString);
			par.addBodyParameter("jid", mStudyRouster.getJid());
			HttpUtils http = new HttpUtils();
			http.configRequestRetryCount(2);
			http.configTimeout(5000);
			try {
				ResponseStream responseInfo = http.sendSync(HttpRequest.HttpMethod.POST,
						"http://www.app-server.example/get_pubsubinfo.action", par);

				try {
					getRousterCardInfo(responseInfo.readString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Integer n) {
			// Runs on the main thread. It shows the fetched values and saves the whole record,
			// including any head bytes, to the roster database.
			mJid.setText(mStudyRouster.getSex());
			tv_area2.setText(mStudyRouster.getLocal());
			// 更新花名册
			DBManager.Instance(NotifyCardActivity.this).getRousterDb()
					.updateRouster(mStudyRouster);
		}
	}

	/**
	 * Type 1 first uploads headFile; when the reply's "ret" is "true", its "url" becomes the head
	 * URL. A null upload reply returns 0 without pushing anything. Otherwise, for any type, the
	 * whole record is pushed with updatePubsubInfo, giving 1 on true and 0 on false.
	 */
	public class updatePusubinfo extends AsyncTask<String, Void, Integer> {

		private int type;

		public updatePusubinfo(int type) {
			this.type = type;
		}

		@Override
		protected Integer doInBackground(String... params) {
			if (type == 1
					&& headFile.getAbsolutePath() != null
					&& headFile.getAbsolutePath().length() > 0) {
				String HMIG = new HttpBase(NotifyCardActivity.this)
						.uploadFile(headFile.getAbsolutePath(),
								"http://abc.app-server.example:5236/api/message?q=addfile");
				if (HMIG == null) {
					return 0;
				}
				if (HMIG != null) {
					try {
						JSONObject jsonObject = new JSONObject(HMIG);

						String ret = PreferencesUtils.isNull(jsonObject, "ret");

						if (ret != null) {
							if (ret.equals("true")) {
								String HIMG = PreferencesUtils.isNull(
										jsonObject, "url");
								mStudyRouster.setHeadUrl(HIMG);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return StudyConnectionAdapter.instance().getRosterAbility()
					.updatePubsubInfo(mStudyRouster) ? 1 : 0;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Integer n) {
			// On 1, initData re-renders the card, so a new head image or signature shows at once.
			if (n == 1) {
				PreferencesUtils.showMsg(NotifyCardActivity.this, "个人信息更新成功");
				initData();
			} else if (n == 2) {
				PreferencesUtils.showMsg(NotifyCardActivity.this, "没有权限");
			} else {
				PreferencesUtils.showMsg(NotifyCardActivity.this, "个人信息更新失败");
			}
		}
	}

	/**
	 * Assigned in onCreate before initData reads it.
	 */
	public DisplayImageOptions options;

}

/*
 * Holds pending edits to the user's own profile for PersonalInfoActivity and saves them in the
 * background. init loads sex, nickname, head URL and signature from the profile that KernerHouse
 * returns and resets the local image path. The sex and text dialogs update these fields and push
 * display text back to the activity, and setVcardHimg records an image to upload. saveUpdateMyinfo
 * checks the network and whether anything changed, then runs updateMyinfo. That task uploads the
 * image if one is set, copies changed values onto the profile, sends it with updateRouster and
 * calls init again on success, while a progress dialog covers the work.
 */
package com.mx.torvazo.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.PersonalInfoActivity;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivtyControl {

	private PersonalInfoActivity mContext;
	/**
	 * sex holds the code "Y" or "N" that the dialog writes, HIMG holds the remote head-image URL,
	 * and headphoto is a local image path that stays empty when no new image was chosen.
	 */
	private String sex, NICKNAME, headphoto, HIMG, signature;
	private ProgressDialog mProgressDialog;
	/**
	 * Area id passed to updateRouster; it is replaced on every save.
	 */
	private String areaid = "";

	public PersonalInfoActivtyControl(PersonalInfoActivity context) {
		mContext = context;
		// If loading the profile throws, the exception is only printed and the fields keep their
		// previous values, which are null at construction.
		init();
	}

	public void editUserSex(int index) {
		View view = mContext.getLayoutInflater().inflate(
				R.layout.chang_sex_title, null);
		final Dialog dlg = new Dialog(mContext, R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);

		ImageView manImageView = (ImageView) view.findViewById(R.id.man_image);
		ImageView womanImageView = (ImageView) view
				.findViewById(R.id.woman_image);
		RelativeLayout textViewMan = (RelativeLayout) view
				.findViewById(R.id.man);
		RelativeLayout textViewWoman = (RelativeLayout) view
				.findViewById(R.id.woman);
		TextView textViewCanle = (TextView) view.findViewById(R.id.canle);
		// Index 0 marks the woman option and any other index marks the man option, so only one
		// tick is visible.
		if (index == 0) {
			womanImageView.setVisibility(View.VISIBLE);
		} else {
			manImageView.setVisibility(View.VISIBLE);
		}
		textViewCanle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		textViewMan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stores the code "Y" for the upload while the activity shows the label 男; the
				// woman branch below pairs "N" with 女.
				sex = "Y";
				mContext.setSex("男");
				dlg.dismiss();
			}
		});
		textViewWoman.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex = "N";
				mContext.setSex("女");
				dlg.dismiss();
			}
		});
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Places the dialog 300 pixels down and makes it full width.
		lp.y = 300;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		dlg.show();
	}

	/**
	 * A type of 0 edits the nickname and any other value edits the signature. The text is trimmed
	 * before it is stored and shown.
	 */
	public void editTextDialog(String title, String text, final int type) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View myLoginView = factory.inflate(R.layout.dialogeidtext, null);

		final EditText editText = (EditText) myLoginView
				.findViewById(R.id.input_text);
		editText.setText(text);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setView(myLoginView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type == 0) {
							NICKNAME = editText.getText().toString().trim();
							mContext.setNICKNAME(NICKNAME);
						} else {
							signature = editText.getText().toString().trim();
							mContext.setsignature(signature);
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	public void setVcardHimg(String url) {
		// A non-empty path makes updateMyinfo upload the file before it saves the profile.
		headphoto = url;
	}

	public void saveUpdateMyinfo(String areaid) {
		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(mContext, "网络错误");
		} else {
			this.areaid = areaid;
			// Nothing is sent only when the image path, the sex code and the activity's nickname
			// and signature are all empty; any one non-empty value starts the task.
			if (headphoto.length() == 0 && sex.length() == 0
					&& mContext.getNIKENAME().length() == 0
					&& mContext.getsignature().length() == 0) {
				Toast.makeText(mContext, "您未更新资料！", Toast.LENGTH_SHORT).show();
			} else {
				// The "" argument is not read by doInBackground.
				new updateMyinfo().execute("");
			}
		}
	}

	public void showProgressDialog() {
		// An existing dialog is reused; cancleProgressDialog nulls it, so the next save builds a
		// fresh one.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("正在更新...");
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	public void cancleProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void init() {
		try {
			StudyRouster rouster = KernerHouse.instance().getMyInfo(mContext);
			sex = rouster.getSex();
			NICKNAME = rouster.getNickName();
			HIMG = rouster.getHeadUrl();
			signature = rouster.getSignature();
			// The path is cleared here, so after a successful save (init runs again) the same
			// image is not uploaded a second time.
			headphoto = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 when updateRouster succeeds and 0 otherwise; onPostExecute turns the number into a
	 * message.
	 */
	public class updateMyinfo extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// 上传头像
			int result = 0;
			if (headphoto != null && headphoto.length() > 0) {
				HttpBase http = new HttpBase(mContext);
				String pitcure = http
						.uploadFile(
								headphoto,
								"http://upload.example:5236/api/message?q=addfile");
				// A null upload response ends the task with 0 before any profile field is changed.
				if (pitcure == null) {
					return 0;
				} else {
					if (pitcure != null) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(pitcure);
							String ret = PreferencesUtils
									.isNull(jsonObject, "ret");
							// HIMG takes the returned url only when the response has ret equal to
							// "true". Otherwise, or when the JSON fails to parse, the old URL is
							// kept and the save goes on.
							if (ret != null && ret.equals("true")) {
								HIMG = PreferencesUtils
										.isNull(jsonObject, "url");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// 修改信息
			StudyRouster rouster = KernerHouse.instance().getMyInfo(mContext);
			if (HIMG != null) {
				// The image is downloaded only when the URL differs from the stored one. If the
				// download throws, the stored image and URL are both left unchanged.
				if (!rouster.getHeadUrl().equals(HIMG)) {
					try {
						byte[] byImage = ImageTools.getImage(HIMG);
						rouster.setHeadImage(byImage);
						rouster.setHeadUrl(HIMG);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Each remaining field is copied only when the activity value is non-null and differs
			// from the profile, so unchanged fields are written back as they were.
			if (mContext.getNIKENAME() != null) {
				if (!rouster.getNickName().equals(mContext.getNIKENAME())) {
					rouster.setNickName(mContext.getNIKENAME());
				}
			}
			if ((mContext.getsignature() != null)) {
				if (!rouster.getSignature().equals(mContext.getsignature())) {
					rouster.setSignature(mContext.getsignature());
				}
			}

			if (sex != null) {
				if (!rouster.getSex().equals(sex)) {
					rouster.setSex(sex);
				}
			}

			if (mContext.getage() != null) {
				if (!rouster.getBDAY().equals(mContext.getage())) {
					rouster.setBDAY(mContext.getage());
				}
			}

			if (mContext.getLocation() != null) {
				if (!rouster.getLocal().equals(mContext.getLocation())) {
					rouster.setLocal(mContext.getLocation());
				}
			}

			// On success init reloads the fields from the profile and clears the image path.
			if (StudyConnectionAdapter.instance().getRosterAbility()
					.updateRouster(rouster, areaid)) {
				init();
				result = 1;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts.
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is dismissed before the message appears, whatever the result.
			cancleProgressDialog();
			if (result == 1) {
				PreferencesUtils.showMsg(mContext, "个人信息更新成功");
			} else if (result == 2) {
				PreferencesUtils.showMsg(mContext, "没有权限");
			} else {
				PreferencesUtils.showMsg(mContext, "个人信息更新失败");
			}
		}
	}
}

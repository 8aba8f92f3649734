/*
 * Builds the personal "me" page: a View subclass that inflates its own layout and hands it out
 * through getView instead of drawing itself. The constructor routes every row to onClick,
 * registers with EventBus and calls initData, which fills the avatar, nickname, signature and wall
 * image from KernerHouse and the local settings DB. Each row click starts another activity, and
 * the quit button stops StudyService and clears the lock flag. Owners must call removeEvent when
 * they are done, because the constructor's EventBus registration is undone only there.
 * onEventMainThread reloads the data when a roster event of type 2 arrives.
 */
package com.mx.torvazo.hb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.campus.activity.LockSettingActivity;
import com.campus.conmon.PreferencesUtils;
import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.model.StudySetting;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

public class FourthActivity extends View implements View.OnClickListener {
	/**
	 * An explicit component intent, built once, that names StudyService in this package so that
	 * quit_btn can stop it.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.mx.torvazo.hb",
				"com.mx.torvazo.service.StudyService"));
	}
	private Context mContext;
	private View mView;
	private LayoutInflater mInflater;
	private RelativeLayout mData;
	private RelativeLayout mPassword;
	private RelativeLayout mNoticeButton;
	private RelativeLayout mShare;
	private RelativeLayout mAbout;
	private RelativeLayout mGesture;

	private Button mQuitButton;

	private ImageView userImage;
	private ImageView userWall;

	public FourthActivity(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The layout is inflated without a parent, so mView is not attached to this View; callers
		// add getView() to their own layout.
		mView = mInflater.inflate(R.layout.activity_fourth, null);
		userWall = (ImageView) mView.findViewById(R.id.user_bgimage);
		userImage = (ImageView) mView.findViewById(R.id.user_photo);
		Bitmap bitmap;
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.head_boy);
		userImage.setImageBitmap(ImageTools.toRoundCorner(bitmap, 90, 0));

		mData = (RelativeLayout) mView.findViewById(R.id.userdata);
		mData.setOnClickListener(this);
		mPassword = (RelativeLayout) mView.findViewById(R.id.update_password);
		mPassword.setOnClickListener(this);
		mGesture = (RelativeLayout) mView.findViewById(R.id.gesture);
		mGesture.setOnClickListener(this);

		mNoticeButton = (RelativeLayout) mView.findViewById(R.id.notice);
		mNoticeButton.setOnClickListener(this);
		mShare = (RelativeLayout) mView.findViewById(R.id.share);
		mShare.setOnClickListener(this);
		mAbout = (RelativeLayout) mView.findViewById(R.id.about);
		mAbout.setOnClickListener(this);
		mQuitButton = (Button) mView.findViewById(R.id.quit_btn);
		mQuitButton.setOnClickListener(this);
		mView.findViewById(R.id.xxtj).setOnClickListener(this);
		mView.findViewById(R.id.bftj).setOnClickListener(this);
		// The bus keeps a reference to this object until removeEvent is called.
		EventBus.getDefault().register(this);
		initData();
	}

	public View getView() {
		return this.mView;
	}

	public void removeEvent() {
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("NewApi")
	public void initData() {
		// The default wall goes in first, so it stays when there is no user info, no settings row
		// or an empty wall path.
		setWallImage();
		StudyRouster my = KernerHouse.instance().getMyInfo(mContext);
		if (my != null) {
			if (my != null) {
				byte[] b = my.getHeadImage();

				// A stored head image that decodes wins; otherwise sex "Y" picks the boy drawable
				// and any other value picks the girl drawable.
				if (b != null && b.length > 0
						&& Utils.Bytes2Bimap(b) != null) {
					userImage.setImageBitmap(ImageTools.toRoundCorner(Utils
							.Bytes2Bimap(b),90, 0));
				} else if (my.getSex().equals("Y")) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.head_boy);
					userImage.setImageBitmap(ImageTools.toRoundCorner(bitmap,
							90, 0));
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.head_girl);
					userImage.setImageBitmap(ImageTools.toRoundCorner(bitmap,
							90, 0));
				}
			}
			TextView userNicName = (TextView) mView.findViewById(R.id.user_name);
			userNicName.setText(my.getNickName());

			TextView userSignature = (TextView) mView
					.findViewById(R.id.usersignature);
			userSignature.setText("个性签名:" + my.getSignature());
			StudySetting settingInfo = DBManager.Instance(mContext).getMySettingDb().queryIsLocalDb();
			if (settingInfo != null) {
				String url = settingInfo.getWall();
				if (url != null && url.length() > 0) {
					// 加载
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// This is a bounds-only pass: the decode fills outHeight without allocating
					// pixels, and the bitmap it returns is null.
					opts.inJustDecodeBounds = true;
					Bitmap bitmap = BitmapFactory.decodeFile(url, opts);
					opts.inJustDecodeBounds = false;
					float height = 200f;
					// The sample size is the whole-number ratio of the image height to 200. For
					// example, a 1000-pixel-tall file gives 5 and loads about 200 rows. Images
					// shorter than 200 give 0, which is raised to 1 (full size).
					int b = (int) (opts.outHeight / height);
					if (b <= 0)
						b = 1;
					opts.inSampleSize = b;
					opts.inPurgeable = true;
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					opts.inInputShareable = true;
					bitmap = BitmapFactory.decodeFile(url, opts);
					// If the path does not decode to a bitmap, the bundled wall applied at the
					// start is set again and the method returns.
					if (bitmap == null) {
						setWallImage();
						return;
					}

					userWall.setImageBitmap(bitmap);
					((Activity) mContext).getWindowManager()
							.getDefaultDisplay().getWidth();
					userWall.measure(0, 0);
					int imgHeight = bitmap.getHeight();
					// The header becomes the sampled bitmap height plus a fifth of it; for
					// example, 200 gives 240.
					mView.findViewById(R.id.top_list).getLayoutParams().height = imgHeight
							+ imgHeight / 5;

				} else {
					setWallImage();
				}
			}
		}
	}
	
	/**
	 * Loads the bundled wall drawable, downsampled the same way as a user wall, then sizes the
	 * header from the measured image scaled to the screen width.
	 */
	private void setWallImage() {
		// 加载
		 Bitmap bitmap = null;
		 BitmapFactory.Options opts = new BitmapFactory.Options();
		 opts.inJustDecodeBounds = true;
		 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wall,
		 opts);
		 opts.inJustDecodeBounds = false;
		 float height = 200f;
		 int b = (int) (opts.outHeight / height);
		 if (b <= 0)
		 b = 1;
		 opts.inSampleSize = b;
		 opts.inPurgeable = true;
		 opts.inPreferredConfig = Bitmap.Config.RGB_565;
		 opts.inInputShareable = true;
		 bitmap = BitmapFactory.decodeResource(getResources(),
		 R.drawable.wall, opts);
		 userWall.setImageBitmap(bitmap);
		 int width = ((Activity) mContext).getWindowManager()
		 .getDefaultDisplay().getWidth();
		 userWall.measure(0, 0);
		 int imgHeight = userWall.getMeasuredHeight();
		 // The measured height is scaled to the screen width. A 400x200 measurement on a 1080-wide
		 // screen gives 540, and the header is then set to 620 with the extra 80.
		 int wallHeight = (int) (((double) imgHeight) / ((double)
		 userWall.getMeasuredWidth()) * width);
		 mView.findViewById(R.id.top_list).getLayoutParams().height =
		 wallHeight + 80;
	}

	/**
	 * Dispatches on the clicked view id. Every branch except quit_btn starts an activity through
	 * mContext, which the casts above require to be an Activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userdata:
			StudyRouster my = KernerHouse.instance().getMyInfo(mContext);
			if (my == null)
				PreferencesUtils.showMsg(mContext, "未获取个人信息");
			else {
				Intent intent = new Intent();
				intent.setClass(mContext, PersonalInfoActivity.class);
				intent.putExtra("router", my);
				mContext.startActivity(intent);
			}
			break;
		case R.id.share:
			Intent shareintent = new Intent();
			shareintent.setClass(mContext, ShareToFriendsActivity.class);
			mContext.startActivity(shareintent);
			break;
		case R.id.update_password:
			Intent modifyintent = new Intent();
			modifyintent.setClass(mContext, ChangePassword.class);
			mContext.startActivity(modifyintent);
			break;
		case R.id.gesture:
			startLockActivty();
			break;
		case R.id.notice:
			Intent noticeintent = new Intent();
			noticeintent.setClass(mContext, NoticeActivity.class);
			mContext.startActivity(noticeintent);
			break;
		case R.id.xxtj:{
			Intent xxtj = new Intent();
			xxtj.setClass(mContext, StatisticationActivity.class);
			// The "type" extra tells StatisticationActivity which statistics to open: 0 for xxtj
			// and 1 for bftj.
			xxtj.putExtra("type", 0);
			mContext.startActivity(xxtj);
			}break;
		case R.id.bftj:{
			Intent bftj = new Intent();
			bftj.setClass(mContext, StatisticationActivity.class);
			bftj.putExtra("type", 1);
			mContext.startActivity(bftj);
		}
		break;
		case R.id.about:
			Intent aboutintent = new Intent();
			aboutintent.setClass(mContext, AboutViewActivity.class);
			mContext.startActivity(aboutintent);
			break;
		case R.id.quit_btn:
			// Quit only stops the service and stores LOCK_IS_OPEN as false; it opens no screen and
			// does not finish the host activity.
			mContext.stopService(SERVICE_INTENT);
			PreferencesUtils.putSharePre(mContext, "LOCK_IS_OPEN", false);
			break;
		default:
			break;
		}
	}

	private void startLockActivty() {
		Intent intent;
		// A failed launch is printed and swallowed, so the click does nothing instead of ending
		// the app with an error.
		try {
			intent = new Intent(mContext, LockSettingActivity.class);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus calls this on the main thread; only events of type 2 reload the page, and all other
	 * types are ignored.
	 */
	public void onEventMainThread(IRosterEvent event) {
		if (event.getType() == 2) {
			initData();
		}
	}

}

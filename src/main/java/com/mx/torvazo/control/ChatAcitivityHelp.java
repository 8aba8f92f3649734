package com.mx.torvazo.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.adapter.ExpressionGvAdapter;
import com.mx.torvazo.audiorecoder.AudioBeat;
import com.mx.torvazo.audiorecoder.HomeworkAudioPlayer;
import com.mx.torvazo.audiorecoder.SoundMeter;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.SendPitcureActivity;
import com.mx.torvazo.notify.NotifyChatHelp;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.Tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天帮助类 of ChatActivity (the twin of NotifyChatHelp): the emoticon panel, the picture choice
 * (gallery or camera, sent by SendPitcureActivity as a chat message), voice recording and playing.
 */
public class ChatAcitivityHelp {

	private final ChatActivity mActivity;
	private final String mJid;
	private String mName = "";
	private String mHeadUrl = "";

	private View mExpressionLayout;
	private ViewPager mViewPager;
	private RelativeLayout mSpotLayout;
	private final int[] mImageIds = NotifyChatHelp.getExpressRcIds();

	private Dialog mRecordDialog;
	private final SoundMeter mRecorder = new SoundMeter();
	private AudioBeat mAudioBeat;
	private HomeworkAudioPlayer mPlayer;
	private long mRecordStart;
	private String mRecordPath;

	public ChatAcitivityHelp(ChatActivity activity, String jid) {
		mActivity = activity;
		mJid = jid;
		mPlayer = new HomeworkAudioPlayer(activity, null, 0);
		mExpressionLayout = activity.findViewById(R.id.viewpager_layout);
		mViewPager = (ViewPager) activity.findViewById(R.id.tabpager);
		mSpotLayout = (RelativeLayout) activity.findViewById(R.id.express_spot_layout);

		View recordView = activity.getLayoutInflater().inflate(R.layout.record_dialog, null);
		mRecordDialog = new Dialog(activity, R.style.dialog);
		mRecordDialog.setContentView(recordView);
		mRecordDialog.setCancelable(false);
		mAudioBeat = new AudioBeat((ImageView) recordView.findViewById(R.id.record), mRecorder);

		activity.mContenEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeExpressionWindow();
			}
		});
	}

	public void setmName(String name) {
		mName = name;
	}

	public void setmHeadUrl(String headUrl) {
		mHeadUrl = headUrl;
	}

	/**
	 * 发送图片: choose the gallery or the camera.
	 */
	public void showDialog() {
		closeExpressionWindow();
		View view = mActivity.getLayoutInflater().inflate(R.layout.item_long_click, null);
		final Dialog dlg = new Dialog(mActivity, R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		((TextView) view.findViewById(R.id.title)).setText("发送图片");
		TextView camera = (TextView) view.findViewById(R.id.textView1);
		TextView gallery = (TextView) view.findViewById(R.id.textView2);
		camera.setText("拍照");
		gallery.setText("从相册选择");
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				sendPitcure(1);
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				sendPitcure(0);
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		dlg.show();
	}

	/**
	 * @param type 0 gallery, 1 camera; SendPitcureActivity sends it (messageType 1 = chat).
	 */
	private void sendPitcure(int type) {
		Intent intent = new Intent(mActivity, SendPitcureActivity.class);
		intent.putExtra("ID", mJid);
		intent.putExtra("name", mName);
		intent.putExtra("headUrl", mHeadUrl);
		intent.putExtra("methods", "send");
		intent.putExtra("messageType", 1);
		intent.putExtra("type", type);
		// the gallery or camera is another app: coming back must not ask for the gesture
		mActivity.imageIsOpen = true;
		mActivity.startActivity(intent);
	}

	public void hideSoftinput(View view) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(mActivity.mContenEditText.getWindowToken(), 0);
	}

	public void closeExpressionWindow() {
		mExpressionLayout.setVisibility(View.GONE);
	}

	/**
	 * 表情面板: pages of up to 7 x 3 emoticons, a dot per page.
	 */
	public void showExpressionWindow(View view) {
		hideSoftinput(view);
		if (mExpressionLayout.getVisibility() == View.VISIBLE) {
			mExpressionLayout.setVisibility(View.GONE);
			return;
		}
		mExpressionLayout.setVisibility(View.VISIBLE);
		Bitmap icon = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.f000);
		int iconWidth = icon == null ? 48 : Math.max(1, icon.getWidth());
		int iconHeight = icon == null ? 48 : Math.max(1, icon.getHeight());
		int columns = Math.max(1, Math.min(7, mActivity.getResources().getDisplayMetrics().widthPixels / iconWidth));
		int panelHeight = (int) (170 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
		int rows = Math.max(1, Math.min(3, panelHeight / iconHeight));
		final int pageItemCount = columns * rows;
		int pageCount = (mImageIds.length + pageItemCount - 1) / pageItemCount;

		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++)
			pages.add(createPage(i, columns, pageItemCount));
		mSpotLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(mActivity);
			dot.setId(i + 1);
			dot.setBackgroundResource(i == 0 ? R.drawable.d2 : R.drawable.d1);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			if (i == 0)
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			else
				lp.addRule(RelativeLayout.RIGHT_OF, i);
			mSpotLayout.addView(dot, lp);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mSpotLayout.getChildCount(); i++)
					mSpotLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.d2 : R.drawable.d1);
			}
		});
	}

	private View createPage(final int index, int columns, final int pageItemCount) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View page = inflater.inflate(R.layout.express_gv, null);
		GridView gridView = (GridView) page.findViewById(R.id.gv_express);
		gridView.setNumColumns(columns);
		gridView.setAdapter(new ExpressionGvAdapter(index, pageItemCount, mImageIds, inflater));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// [f007], [f046], [f106]: the key the text keeps for emoticon n
				int n = index * pageItemCount + position;
				String key = String.format("[f%03d]", n);
				mActivity.mContenEditText.append(ExpressionUtil.getExpressionString(mActivity, key, 0));
			}
		});
		return page;
	}

	/**
	 * 开始录音 into the chat's folder, named by the time.
	 */
	public void recoderAudio() {
		try {
			stopPlayer();
			mRecordDialog.show();
			mRecordStart = System.currentTimeMillis();
			mAudioBeat.startBeat();
			File dir = new File(Tools.getExternDir() + "/" + mJid);
			if (!dir.exists())
				dir.mkdirs();
			mRecordPath = dir.getAbsolutePath() + "/"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".amr";
			mRecorder.start(mRecordPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止录音 and send it (ChatActivity refuses clips under two seconds).
	 */
	public void stopRecoder() {
		try {
			mRecordDialog.dismiss();
			mAudioBeat.stopBeat();
			mRecorder.stop();
			mActivity.sendSoundMessage(System.currentTimeMillis() - mRecordStart, mRecordPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startPlaySound(String url, View v, String id) {
		mPlayer.startPlayTaskAduio(url, v, id);
	}

	public void stopPlayer() {
		if (mPlayer != null)
			mPlayer.stop();
	}

	/**
	 * Closes the emoticon panel if it is open; true when it was (BACK is then used up).
	 */
	public boolean cancelSpannal() {
		if (mExpressionLayout.isShown()) {
			mExpressionLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}

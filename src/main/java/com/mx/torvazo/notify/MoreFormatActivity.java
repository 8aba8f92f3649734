/*
 * Composes a notification message from text, an optional title, up to four pictures and one
 * press-and-hold voice clip, then hands the filled StudyMessage to SendNotifyMessageAsyn. The
 * message comes in as the "notifymessage" intent extra, and onCreate also reads the type and level
 * extras and restores any ";"-joined picture paths already on it. Pictures reach the four
 * thumbnail slots only through addPitcure, which is called from onCreate, from the EventBus
 * handler onEventMainThread and after the preview screen returns in onActivityResult. The field
 * count tracks how many slots are filled. Pressing addVoice starts a SoundMeter recording and
 * releasing it stops the recording and stores its path and length. The EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.mx.torvazo.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ImagePagerActivity;
import com.campus.conmon.Utils;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.SendNotifyMessageAsyn;
import com.mx.torvazo.audiorecoder.AudioBeat;
import com.mx.torvazo.audiorecoder.HomeworkAudioPlayer;
import com.mx.torvazo.audiorecoder.SoundMeter;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.SendPitcureActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoreFormatActivity extends Activity implements View.OnClickListener {
	/**
	 * Message being composed; all later reads go to the object taken from the intent extra, so
	 * that extra must be present.
	 */
	private StudyMessage mStudyNotifyMessage;

	/**
	 * True from recoderAudio until the first stopRecoder, so a second UP/CANCEL event for the same
	 * press does nothing.
	 */
	private boolean bRecording;
	private AudioBeat mAudioImg;
	private long mCurtime;
	private Button addVoice;
	private SoundMeter mMediaRecorder = new SoundMeter();
	private HomeworkAudioPlayer mPlayer;
	/**
	 * mTime1 and mTime2 are the touch-down and touch-up times; their difference in ms is taken as
	 * the recording length.
	 */
	private long mTime1;
	private long mTime2;
	private Dialog recordSendDialog;
	private ImageView addPic;
	private ImageView takepic;
	private LinearLayout picLayout;
	private LayoutInflater inflater;
	private EditText title;
	/**
	 * Four fixed thumbnail slots; pic[count] is the next free one, and the slot after the last
	 * filled one shows the add tile.
	 */
	private ImageView[] pic = new ImageView[4];
	private String mJid;
	private int width;
	/**
	 * Null until a picture path arrives; sendMessage reads null as "no pictures". Holds only the
	 * latest ";"-joined string received, not all paths.
	 */
	private String picpath;
	/**
	 * Picture paths in slot order, handed to the preview screen.
	 */
	private List<String> list = new ArrayList<String>();
	private ImageView addImageView;
	/**
	 * 0 hides the title row and sends message type 4; any other value shows the title and sends
	 * type 8.
	 */
	private int Type;
	private HorizontalScrollView mHorizontalScrollView;
	private String saveDir;
	/**
	 * Number of filled picture slots, from 0 to 4.
	 */
	int count = 0;

	private EditText textContext;
	/**
	 * Read from the "level" extra with a default of 3; sendMessage copies only 1, 3 or 4 onto the
	 * message.
	 */
	private int level;
	private TextView voiceLong;
	private RelativeLayout add_vocie_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreformat);

		mStudyNotifyMessage = new StudyMessage();
		inflater = getLayoutInflater();

		View record_view = inflater.inflate(R.layout.record_dialog, null);
		// The record dialog can't be cancelled, so only stopRecoder, on finger release, closes it.
		recordSendDialog = new Dialog(this, R.style.dialog);
		recordSendDialog.setContentView(record_view);
		recordSendDialog.setCancelable(false);

	 
		mAudioImg = new AudioBeat((ImageView) record_view
				.findViewById(R.id.record), mMediaRecorder);

 
		mPlayer = new HomeworkAudioPlayer(this, null, 1); 
		Intent intent = getIntent();
		// getToJid is called right after, so a missing extra fails here with a
		// NullPointerException.
		mStudyNotifyMessage = (StudyMessage) intent.getSerializableExtra("notifymessage");
		Type = intent.getIntExtra("type", 0);
		level = intent.getIntExtra("level", 3);
		mJid = mStudyNotifyMessage.getToJid();
		TextView textView = (TextView) findViewById(R.id.top_title);
		title = (EditText) findViewById(R.id.title);
		// With type 0 the title is cleared, so sendMessage sends an empty title.
		if (Type == 0) {
			View view = (View) title.getParent();
			view.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
			title.setText("");
		} else {
			title.setText(mStudyNotifyMessage.getToName() + "-通知");
			textView.setText("发送通知");
		}
		// initPicView sets width, which addPicButton reads, and picLayout must be found before
		// addPicButton appends to it.
		initPicView();
		mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.pic_horizontal);
		 
		picLayout = (LinearLayout)findViewById(R.id.pic_layout);
		addPicButton();
		textContext = (EditText) findViewById(R.id.textcontent);
		textContext.requestFocus();
		addPic = (ImageView) findViewById(R.id.add_pic);
		takepic = (ImageView) findViewById(R.id.take_pic);
		addVoice = (Button) findViewById(R.id.add_voice);
		addPic.setOnClickListener(this);
		takepic.setOnClickListener(this);
		// Restores saved pictures: "a.jpg;b.jpg" fills slots 0 and 1 and leaves count at 2.
		// Setting picpath also lets sendMessage pass its empty-content check.
		if (mStudyNotifyMessage.getImgContent().length() > 0) {
			picpath = mStudyNotifyMessage.getImgContent();
			String[] picPath = picpath.split(";");
			for (int i = 0; i < picPath.length; i++) {
				list.add(picPath[i]);
				addPitcure(picPath[i]);
			}
		}
		add_vocie_end = (RelativeLayout) findViewById(R.id.add_vocie_end);
		voiceLong = (TextView) findViewById(R.id.voicetime);
		findViewById(R.id.delet_voice).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		
		addVoice.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The down time is stored before recording starts. On up, cancel or outside, the
				// end time is stored first because stopRecoder measures the length from both.
				// Returning false leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTime1 = System.currentTimeMillis();
					recoderAudio();
					addVoice.setBackgroundResource(R.drawable.andr_soundbarpress);
				} else if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL)
						|| (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
					mTime2 = System.currentTimeMillis();
					addVoice.setBackgroundResource(R.drawable.andr_soundbarnor);
					stopRecoder();
				}
				
				return false;
			}
		});
		
		// Needed for onEventMainThread to receive IPitcureSelEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	
	}
	
	/**
	 * Runs the same checks as sendMessage but tests the text already on the message instead of the
	 * edit box. It always sends type 8 at level 1 and leaves the activity open.
	 */
	public void sendMessageTest() {
		String userName = PreferencesUtils.getSharePreStr(this,
				"account_username").trim();

		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, "网络连接出错");
			return;
		}

		// An audio path whose file is empty is reported as missing recording permission and blocks
		// sending.
		if (mStudyNotifyMessage.getAudioContent().length() > 0) {
			File file = new File(mStudyNotifyMessage.getAudioContent());

			if (file.length() == 0) // 判断文件里是否有大小
			{
				PreferencesUtils.showMsg(this, "请打开录音权限！");
				return;
			}
		}

		mStudyNotifyMessage.setFromJID(userName);

		String titlesString = title.getText().toString();

		if (picpath == null
				&& mStudyNotifyMessage.getAudioContent().length() == 0
				&& mStudyNotifyMessage.getTextContent().length() <= 0) {
			PreferencesUtils.showMsg(this, "请输入发送内容！");
		} else {
			mStudyNotifyMessage.setMessageType(8);
			mStudyNotifyMessage.setLevel(1);
			mStudyNotifyMessage.setMessageTitle(titlesString);
			StudyRouster studyRouster = KernerHouse.instance()
					.getMyInfo(this);
			if (studyRouster != null) {
				mStudyNotifyMessage.setFromImageURL(studyRouster
						.getHeadUrl());
				mStudyNotifyMessage
						.setFromName(studyRouster.getNickName());
			}
			SendNotifyMessageAsyn send = new SendNotifyMessageAsyn(
					MoreFormatActivity.this, mStudyNotifyMessage);
			send.execute("");
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initPicView() {
		pic[0] = (ImageView) findViewById(R.id.pic1);
		pic[1] = (ImageView) findViewById(R.id.pic2);
		pic[2] = (ImageView) findViewById(R.id.pic3);
		pic[3] = (ImageView) findViewById(R.id.pic4);
		// Screen width in pixels. Pad is 60dp converted to pixels with rounding; at width 1080 and
		// density 3, pad is 180 and each square slot is 300 px.
		width = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = pic[0].getLayoutParams();
	    final float scale = getResources().getDisplayMetrics().density;
	    int pad = (int) (60 * scale + 0.5f);	
		int picSize = (width - pad) / 3;
		layoutParams.width = picSize;
		layoutParams.height = picSize;
		pic[0].setLayoutParams(layoutParams);
		layoutParams = pic[1].getLayoutParams();
		layoutParams.width = picSize;
		layoutParams.height = picSize;
		pic[1].setLayoutParams(layoutParams);
		layoutParams = pic[2].getLayoutParams();
		layoutParams.width = picSize;
		layoutParams.height = picSize;
		pic[2].setLayoutParams(layoutParams);
		layoutParams = pic[3].getLayoutParams();
		layoutParams.width = picSize;
		layoutParams.height = picSize;
		pic[3].setLayoutParams(layoutParams);
		pic[0].setOnClickListener(this);
		pic[1].setOnClickListener(this);
		pic[2].setOnClickListener(this);
		pic[3].setOnClickListener(this);
	}

	/**
	 * Appends an add tile with its delete mark hidden to the end of picLayout; tapping it opens
	 * the picture-source dialog.
	 */
	private void addPicButton() {
		View view = inflater.inflate(R.layout.pic_item, null);
		addImageView = (ImageView)view.findViewById(R.id.pic_);
		ViewGroup.LayoutParams layoutParams = addImageView.getLayoutParams();
		view.findViewById(R.id.delet).setVisibility(View.GONE);
		addImageView.setImageResource(R.drawable.button_add);
		picLayout.addView(view, picLayout.getChildCount());
		// Subtracts 120 raw pixels rather than dp: at width 720 the tile is 200 px wide and fills
		// its parent's height.
		int picSize = (width - 120) / 3;
		layoutParams.width = picSize;
		layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT; 
		addImageView.setLayoutParams(layoutParams);
		addImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				showDialog();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 with result 101 clears the image content, and result 102 reopens the source
		// dialog.
		if (requestCode == 100 && resultCode == 101) {
			mStudyNotifyMessage.setImgContent("");
			addPic.setImageResource(R.id.add_pic);
			addPic.setTag(0);
		} else if (requestCode == 100 && resultCode == 102) {
			showDialog();
		} else if (requestCode == 1 && resultCode ==1) {
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("ID", mJid);
			intent.putExtra("messageType", 0);
			intent.putExtra("methods", "add");
			intent.putExtra("title",mStudyNotifyMessage.getFromName());
			intent.setClass(this, SendPitcureActivity.class);
			startActivity(intent);
		}else if (requestCode==2&&resultCode==2) {
			List<String> listPath =  data.getStringArrayListExtra("path");
			// Resetting count makes the first addPitcure call replace the image content instead of
			// appending, so the slots and content are rebuilt from the returned list alone.
			count = 0;
			list.clear();
			if (listPath.size() != 0) {
				// Hides the slots past the returned paths. With 2 paths, slots 3 and 2 are hidden,
				// then slots 0 and 1 are refilled and addPitcure shows slot 2 again as the add
				// tile.
				for (int i = 3; i > listPath.size() -1; i--) {
					pic[i].setImageResource(R.drawable.add_pic);
					pic[i].setVisibility(View.GONE);
				}
				for (int i = 0; i < listPath.size(); i++) {
					list.add(listPath.get(i));
					addPitcure(listPath.get(i));
				}
			}else {
				mStudyNotifyMessage.setImgContent("");
				picpath = null;
				pic[0].setImageResource(R.drawable.add_pics);
				pic[0].setVisibility(View.VISIBLE);
				for (int i = 1; i < 4; i++) {
					pic[i].setImageResource(R.drawable.add_pic);
					pic[i].setVisibility(View.GONE);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			mPlayer.stopPlayer();
			hideSoftinput(v);
			finish();
			break;
		case R.id.send_btn:
			sendMessage();
			break;
		// Opens the picture screen in pick mode (type 0), while fewer than four are chosen. It is
		// started without a request code, so no result comes back to onActivityResult here.
		case R.id.add_pic:
			if (count < 4) {
				Intent intent = new Intent();
				intent.putExtra("type", 0);
				intent.putExtra("ID", mJid);
				intent.putExtra("methods", "add");
				intent.putExtra("messageType", 0);
				intent.putExtra("title",mStudyNotifyMessage.getFromName() );
				intent.setClass(this, SendPitcureActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "你最多只能选择4张图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.take_pic:
			if (count < 4) {
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("ID", mJid);
				intent.putExtra("messageType", 0);
				intent.putExtra("methods", "add");
				intent.putExtra("title",mStudyNotifyMessage.getFromName());
				intent.setClass(this, SendPitcureActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(this, "你最多只能选择4张图片", Toast.LENGTH_SHORT).show();
			}
			
			break;
		// Resets the voice UI and clears the audio path and length, so sendMessage no longer
		// checks for an audio file.
		case R.id.delet_voice:
			addVoice.setText("按住添加语音"); 
			add_vocie_end.setVisibility(View.GONE);
			addVoice.setVisibility(View.VISIBLE);
			mPlayer.stopPlayer();	
			mStudyNotifyMessage.setAudioContent("");
			mStudyNotifyMessage.setAudioLong(0);
			mTime1 = 0;
			mTime2 = 0;
			break;
		// A filled slot (index below count) opens the preview at that index. The slot equal to
		// count is the add tile and opens addPic; higher slots are hidden and do nothing.
		case R.id.pic1:
			if (count > 0) {
				startPriviewPic(0);
			}else if (count == 0) {
				addPic();
			}
			break;
		case R.id.pic2:
			if (count > 1) {
				startPriviewPic(1);
			}else if (count == 1) {
				addPic();
			}
			break;
		case R.id.pic3:
			if (count > 2) {
				startPriviewPic(2);
			}else if (count == 2) {
				addPic();
			}
			break;
		case R.id.pic4:
			if (count > 3) {
				startPriviewPic(3);
			}else if (count == 3) {
				addPic();
			}
			break;
		}
	}
	
	/**
	 * Uses request code 2 so the edited path list comes back through onActivityResult. The cast
	 * works because list is created as an ArrayList.
	 */
	private void startPriviewPic(int posation) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		Bundle b = new Bundle();
		b.putInt( "img_position",posation);
		b.putStringArrayList( "imgs",(ArrayList<String>) list );
		b.putInt( "type",1);
		intent.putExtras(b);
		startActivityForResult(intent, 2);
	}
	
	private void addPic() {
		Intent intent = new Intent(this, NotifyPicsAdd.class);
		// Passes the remaining capacity: with one picture chosen, 3 more are allowed.
		intent.putExtra( "count",4 - count);
		startActivityForResult(intent, 1);
	}

	public void hideSoftinput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Checks run in order: network, non-empty audio file, then some content. Each failure shows a
	 * message and keeps the screen open.
	 */
	public void sendMessage() {
		String userName = PreferencesUtils.getSharePreStr(this,
				"account_username").trim();

		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, "网络连接出错");
			return;
		}

		if (mStudyNotifyMessage.getAudioContent().length() > 0) {
			File file = new File(mStudyNotifyMessage.getAudioContent());

			if (file.length() == 0) // 判断文件里是否有大小
			{ 
				PreferencesUtils.showMsg(this, "请打开录音权限！");
				return;
			}
		}

		mStudyNotifyMessage.setFromJID(userName);

		String titlesString = title.getText().toString(); 
		
		String content = textContext.getText().toString().trim();
		
		// Pictures count only through picpath, so images restored or received by event satisfy the
		// check, but a title alone does not.
		if (picpath == null
				&& mStudyNotifyMessage.getAudioContent().length() == 0
				&& content.length() <= 0) {
			PreferencesUtils.showMsg(this, "请输入发送内容！");
		} else {
			if (Type == 0) {
				mStudyNotifyMessage.setMessageType(4);
			} else {
				mStudyNotifyMessage.setMessageType(8);
			}
			// Levels 3 and 4 are copied and 1 maps to 1; any other level leaves the message's own
			// level unchanged.
			if (level == 3 || level == 4) {
				mStudyNotifyMessage.setLevel(level);
			} else if (level == 1) {
				mStudyNotifyMessage.setLevel(1);
			}
			mStudyNotifyMessage.setMessageTitle(titlesString);
			mStudyNotifyMessage.setTextContent(content); 
			StudyRouster studyRouster = KernerHouse.instance()
					.getMyInfo(this);
			if (studyRouster != null) {
				mStudyNotifyMessage.setFromImageURL(studyRouster
						.getHeadUrl());
				mStudyNotifyMessage
						.setFromName(studyRouster.getNickName());
			}
			SendNotifyMessageAsyn send = new SendNotifyMessageAsyn(
					MoreFormatActivity.this, mStudyNotifyMessage);
			// The task is started before finish, so sending continues after the screen closes.
			send.execute("");
			finish();
		}
	}

	/**
	 * Stops playback, shows the record dialog and starts the level animation before recording
	 * starts.
	 */
	public void recoderAudio() {
		try {
			addVoice.setText("松开结束");
			bRecording = true;
			stopPlayer();
			recordSendDialog.show();
			mCurtime = System.currentTimeMillis();
			mAudioImg.startBeat(); 
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				textContext.requestFocus();
			}

			// The file name is the current time to the second plus ".amr", so two recordings in
			// the same second get the same name.
			SimpleDateFormat formate = new SimpleDateFormat("yyyyMMddHHmmss");
			String fNameString = formate.format(new Date()) + ".amr";
			
			String path = creatSoundPath();
			String recordPath = path + "/" + fNameString; 
			mMediaRecorder.start(recordPath);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the directory from Tools.getExternDir plus the trimmed account username and creates
	 * it when absent. The path is returned whether or not mkdirs succeeds.
	 */
	public String creatSoundPath() {
		String myName = PreferencesUtils.getSharePreStr(this,
				"account_username").trim();
		String saveDir = Tools.getExternDir() + "/" + myName;

		// 创建文件夹
		File savePath = new File(saveDir);
		if (!savePath.exists()) // 如果文件夹不存在,则创建文件夹
		{ 
			savePath.mkdirs();
		}

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

		}
		return saveDir;

	}

	public void stopPlayer() {
		if (mPlayer != null)
			mPlayer.stop();
	}

	/**
	 * Sleeps 500 ms on the calling thread before stopping. Any exception is swallowed without a
	 * message.
	 */
	public void stopRecoder() {
		try {
			Thread.sleep(500);
			final ImageView audio = (ImageView) findViewById(R.id.audio_bg_imge);
			if (bRecording) {
				bRecording = false;
				recordSendDialog.dismiss();
				mAudioImg.stopBeat();
				if (mMediaRecorder != null) {
					mMediaRecorder.stop();

					// The length comes from the touch timestamps, not from the recorder. Under
					// 2000 ms the clip is dropped: the label resets and the message keeps its
					// previous audio.
					long time = mTime2 - mTime1;
					if (time < 2000) {
						addVoice.setText("按住添加语音");
						Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT)
								.show();
					} else {
						mStudyNotifyMessage.setAudioContent(mMediaRecorder.getPath());
						// Whole seconds: 5300 ms stores 5 and shows "5秒 点击试听".
						mStudyNotifyMessage.setAudioLong((int)time/1000);
						if (add_vocie_end.getVisibility() == View.GONE) {
							add_vocie_end.setVisibility(View.VISIBLE);
							addVoice.setVisibility(View.GONE);
						}
						voiceLong.setText(getAudioLong(time) + " 点击试听");
						// The play listener reads the recorder's path when tapped, which is the
						// latest recording.
						findViewById(R.id.play_voice).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
									mPlayer.startPlayTaskAduio(
											mMediaRecorder.getPath(), audio, mJid);
							}
						});
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Splits milliseconds into hours, minutes and seconds, leaving out zero parts. 3725000 ms
	 * gives ss 3725, x 62, y 5, then z 1, x 2, so "1时2分5秒". Under one second it returns an empty
	 * string.
	 */
	private String getAudioLong(long time) {
		int ss = (int) (time/1000);//总秒数
		int x = ss/60;//分钟
		int y = ss%60;//剩一秒数
		
		int z = x/60;//小时
		x = x%60;//剩余分钟
		
		String timerStr = "";
		if (z>0){
			timerStr = z +"时";
		}
		timerStr = timerStr + (x>0?x+"分":"")+(y>0?y + "秒":"") ;
		return timerStr;
	}
	
	
	public void showDialog() { 
		// Items 0 and 1 start the same pick and camera intents as the add_pic and take_pic
		// buttons; item 2 only closes the dialog.
		String[] items = new String[] { "选择本地图片", "拍照", "取消" };
		new AlertDialog.Builder(this)
				.setTitle("图片选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent();
							intent.putExtra("type", 0);
							intent.putExtra("ID", mJid);
							intent.putExtra("methods", "add");
							intent.putExtra("messageType", 0);
							intent.putExtra("title",mStudyNotifyMessage.getFromName() );
							intent.setClass(MoreFormatActivity.this,SendPitcureActivity.class);
							startActivity(intent); 
							break;
						case 1:
							Intent intent2 = new Intent();
							intent2.putExtra("type", 1);
							intent2.putExtra("ID", mJid);
							intent2.putExtra("messageType", 0);
							intent2.putExtra("methods", "add");
							intent2.putExtra("title",mStudyNotifyMessage.getFromName());
							intent2.setClass(MoreFormatActivity.this,SendPitcureActivity.class);
							startActivity(intent2); 
							break;
						case 2:
							break;
						}
					}
				}).show();

	}
	
	public Bitmap getSmallBitmp(String filePath){    
		Bitmap bitmap = null;
        try {  
            BitmapFactory.Options options = new BitmapFactory.Options();  
            // First pass reads only the size. The sample factor is the longer side divided by 200,
            // truncated and at least 1: 3000x4000 gives 20, 150x100 gives 1.
            options.inJustDecodeBounds = true;  
            BitmapFactory.decodeFile(filePath, options); 
            options.inJustDecodeBounds = false;
            int be = 0; 
            float imgHeightf = 0;
    		float imgWidthf = 0;
			if (options.outHeight > options.outWidth) {
				imgHeightf = options.outHeight / 200f;
				be = (int)imgHeightf;
			}else {
				imgWidthf = options.outWidth / 200f;
				be = (int)imgWidthf;
			}
			if (be <= 0) {
				be = 1;
			} 
			options.inSampleSize = be;
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
        	// If the sampled decode throws, the whole file is decoded at full size instead.
        	bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
	}  
	
	/**
	 * Loads one thumbnail off the UI thread with Utils.getImage(path, 200, 200). The placeholder
	 * set beforehand stays if the result is null.
	 */
	public class AddImageAsyn extends AsyncTask<String, Integer, Bitmap> {
		String path;
		ImageView imageView;

		public AddImageAsyn(String pathString, ImageView img) {
			path = pathString;
			imageView = img;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result !=null ) {
				imageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() { 
			imageView.setImageResource(R.drawable.add_pic);
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return Utils.getImage(path, 200, 200);
		}

	}
	/**
	 * The first picture, when count is 0, replaces the image content; later ones are appended
	 * after ";". Once four slots are full, later paths are still appended, but no slot shows them.
	 */
	private void addPitcure(String s) {
		if (count != 0) {
			mStudyNotifyMessage.setImgContent(mStudyNotifyMessage.getImgContent() + ";" + s);
		}else {
			mStudyNotifyMessage.setImgContent(s);
		}
		addPic.setTag(1);
		if (count < 4) {
			// Fills slot count and reveals the next slot as the add tile, when there is one.
			AddImageAsyn asyn = new AddImageAsyn(s, pic[count]);
			asyn.execute("");
			pic[count].setVisibility(View.VISIBLE);
			if (count < 3) {
				pic[count + 1].setImageResource(R.drawable.add_pics);
				pic[count + 1].setVisibility(View.VISIBLE);
			}
			count++;
		}
		
	}
	
	/**
	 * EventBus delivers this on the main thread. The event path is ";"-joined; each part is added
	 * to list and to the slots, and picpath is replaced by the new string.
	 */
	public void onEventMainThread(IPitcureSelEvent event) {
		picpath = event.getPath();
		Log.i( "time1------------------------", new Date().toGMTString());
		String[] picPath = picpath.split( ";");
		for (int i = 0; i < picPath.length; i++) {
			list.add(picPath[i]);
			addPitcure(picPath[i]);
		}
	}
}

/*
 * Drives the extras around a chat input box for one conversation, keyed by a jid: a paged emoji
 * panel, an add-more panel that can be toggled, voice recording and audio playback. The
 * constructor looks up views in the activity and builds the recording dialog. showExpressionWindow
 * sizes an emoji grid from the screen width and the size of the first emoji image. It then builds
 * one GridView page per chunk of emoji, plus a row of dots that marks the current page. A tapped
 * emoji's page and position become a global index, which is turned into a key and appended to the
 * content field through ExpressionUtil. recoderAudio and stopRecoder work as a pair: the first
 * stores the start time and the file path, and the second stops the recorder and hands the
 * duration and path to the activity's sendSoundMessage.
 */
package com.mx.torvazo.notify;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mx.torvazo.adapter.ExpressionGvAdapter;
import com.mx.torvazo.audiorecoder.AudioBeat;
import com.mx.torvazo.audiorecoder.HomeworkAudioPlayer;
import com.mx.torvazo.audiorecoder.SoundMeter;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.Tools;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帮助类，选择表情，模式，发送图片等
 */
public class NotifyChatHelp {
	private LinearLayout mAddMoreLinearLayout;

	private View viewpager_layout;
	
	private ViewPager viewPager;
	
	private RelativeLayout express_spot_layout; // 两点的布局。小图标

	private Activity mAtivity;

	private EditText mContenEditText;

	/**
	 * Used as the subfolder name for recordings under the external directory, in creatSoundPath.
	 */
	private String mJid;

	public static final int express_counts = 107; //总的表情数量
	
	/**
	 * Filled once per instance by reflection; index i holds the drawable named f plus i padded to
	 * three digits.
	 */
	private int[] imageIds = getExpressRcIds(); //表情资源Id
	
	private Dialog recordSendDialog;
	
	private SoundMeter mMediaRecorder = new SoundMeter();//录音
	
	private HomeworkAudioPlayer mPlayer;//音频播放

	/**
	 * Start time of the current recording in milliseconds, set by recoderAudio and read by
	 * stopRecoder.
	 */
	private long mCurtime;
	private AudioBeat mAudioImg;//录音图标控制
	/**
	 * Full path of the file being recorded, set by recoderAudio and passed on by stopRecoder.
	 */
	private String recordPath;
	
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		// These lookups go through the activity, so its layout must already contain these ids when
		// the helper is constructed.
		mContenEditText = (EditText) mAtivity.findViewById(R.id.content);
		mPlayer = new HomeworkAudioPlayer(mAtivity, null, 0);
		mAddMoreLinearLayout = (LinearLayout) mAtivity.findViewById(R.id.add_more);
		viewpager_layout = mAtivity.findViewById(R.id.viewpager_layout);
		express_spot_layout=(RelativeLayout) mAtivity.findViewById(R.id.express_spot_layout);
		viewPager = (ViewPager) mAtivity.findViewById(R.id.tabpager);
		
		//录音提示布局
		View record_view = mAtivity.getLayoutInflater().inflate(R.layout.record_dialog, null);
		recordSendDialog = new Dialog(mAtivity, R.style.dialog);
		recordSendDialog.setContentView(record_view);
		recordSendDialog.setCancelable(false);
		mAudioImg=new AudioBeat((ImageView)record_view.findViewById(R.id.record),mMediaRecorder);
		
		// Tapping the text field closes both the emoji panel and the add-more panel.
		mContenEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 先隐藏模式布局
				if (viewpager_layout.getVisibility() == View.VISIBLE) {
					viewpager_layout.setVisibility(View.GONE);
				}

				// 隐藏添加图片布局
				if (mAddMoreLinearLayout != null && mAddMoreLinearLayout.getVisibility() == View.VISIBLE) {
					mAddMoreLinearLayout.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 显示发送图片的布局
	 * 
	 * @param type
	 *            0（开始或关闭显示图片选择布局）1（直接关闭布局）
	 */
	public void showAddMore(int type) {
		// Type 0 toggles between GONE and VISIBLE; any other value only hides the panel.
		if (type == 0) {
			if (mAddMoreLinearLayout.getVisibility() == View.GONE) {
				mAddMoreLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mAddMoreLinearLayout.setVisibility(View.GONE);
			}
		} else {
			mAddMoreLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏系统键盘
	 * 
	 * @param view
	 */
	public void hideSoftinput(View view) {
		InputMethodManager imm = (InputMethodManager) mAtivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the content field's window token, and only while the
		// input method is active.
		if (imm.isActive()) { // 若输入法此时打开着
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);// 隐藏软键盘
		}
	}

	/**
	 *  关闭窗体
	 */
	public void closeExpressionWindow(){
		viewpager_layout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示或关闭表情布局
	 */
	public void showExpressionWindow(View view) {
		hideSoftinput(view);
		// The pages and dots are rebuilt every time the panel opens, so a change in screen width
		// is picked up on the next open.
		if (viewpager_layout.getVisibility() != View.VISIBLE) {
			viewpager_layout.setVisibility(View.VISIBLE);

			// 计算每页行列数量
			Display currDisplay = mAtivity.getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
			int displayWidth = currDisplay.getWidth();
			Bitmap express = BitmapFactory.decodeResource(mAtivity.getResources(), R.drawable.f000);
			int headWidth = express.getWidth();
			int headHeight = express.getHeight();
			int colmns; // 每行的个数

			// Columns are capped at 7, e.g. a width of 1080 with 72-pixel emoji gives 15, which is
			// clamped to 7.
			if (displayWidth / headWidth > 7) {
				colmns = 7;
			} else
				colmns = displayWidth / headWidth; // 每行显示头像数

			float scale = mAtivity.getResources().getDisplayMetrics().density;
			// Converts 170dp to pixels, with +0.5f rounding, e.g. density 3 gives 510.
			int height = (int) (170 * scale + 0.5f);

			int rows; // 行数

			// Rows are capped at 3, e.g. 510 / 72 = 7, which is clamped to 3, so a page holds 7 *
			// 3 = 21 items.
			if (height / headHeight > 3) {
				rows = 3;
			} else
				rows = height / headHeight;
			int pageItemCount = colmns * rows;
			int viewpagecount; // viewpager页数

			// Rounds up using the same 107 as express_counts, e.g. 107 / 21 = 5 remainder 2,
			// giving 6 pages.
			if (107 % pageItemCount == 0) {
				viewpagecount = 107 / pageItemCount;
			} else
				viewpagecount = 107 / pageItemCount + 1;

			// --------------------------------------
			// 滑动布局
			List<View> listView=new ArrayList<View>();
			for (int i = 0; i < viewpagecount; i++) {
				listView.add(getViewPagerItem(i,colmns,pageItemCount));
			}
			// Old dots are cleared so the count matches the newly built pages.
			express_spot_layout.removeAllViews();
			for (int i = 0; i < viewpagecount; i++) {
				ImageView imageview = new ImageView(mAtivity);
				// Ids start at 1, so the rules for dot i can name the previous dot by id i.
				imageview.setId(i+1);
				if(i==0){
					imageview.setBackgroundResource(R.drawable.d2);
				}else {
					imageview.setBackgroundResource(R.drawable.d1);
				}
				RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2));
				localLayoutParams.leftMargin = 10;
				localLayoutParams.rightMargin = 10;
				localLayoutParams.bottomMargin=20;
				localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				// Every dot after the first sits to the right of the one before it, on the same
				// top line.
				if (i != 0) {
					localLayoutParams.addRule(RelativeLayout.ALIGN_TOP, i);
					localLayoutParams.addRule(RelativeLayout.RIGHT_OF, i);
				}
				express_spot_layout.addView(imageview, localLayoutParams);
			}	  
			
			viewPager.setAdapter(new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// Each page view is its own key, as instantiateItem returns the view itself.
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return listView.size();
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView(listView.get(position));
				}

				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(listView.get(position));
					return listView.get(position);
				}

			});
			
			// A fresh listener starts at index 0, which matches the first dot being set to d2
			// above.
			viewPager.setOnPageChangeListener(new MyPageChangeListener());

		} else {
			viewpager_layout.setVisibility(View.GONE);
		}

	}

	private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int curIndex = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Swaps the highlight from the previous dot to the selected one; curIndex remembers
			// which dot to reset next time.
			express_spot_layout.getChildAt(curIndex).setBackgroundResource(R.drawable.d1);
			express_spot_layout.getChildAt(index).setBackgroundResource(R.drawable.d2);
			curIndex = index;
		}
	}
	
	/**
	 * 获取ViewPager布局Item
	 */
	private View getViewPagerItem(final int index,int colums,final int pageItemCount){
		final LayoutInflater inflater = mAtivity.getLayoutInflater();
		View express_view = inflater.inflate(R.layout.express_gv, null);
		GridView gridView = (GridView) express_view.findViewById(R.id.gv_express);
		gridView.setNumColumns(colums);
		gridView.setAdapter(new ExpressionGvAdapter(index,pageItemCount,imageIds,inflater));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
				// 当前页的位置换算为全部表情中的索引
				int start = index * pageItemCount;
				int i = positon + start;
				Bitmap bitmap = BitmapFactory.decodeResource(mAtivity.getResources(), imageIds[i]);
				ImageSpan imageSpan = new ImageSpan(bitmap);
				String expressionKey;
				if (i < 10) {
					expressionKey = "[f00" + i + "]";
				} else if (i < 100) {
					expressionKey = "[f0" + i + "]";
				} else {
					expressionKey = "[f" + i + "]";
				}

				SpannableString spannableString = ExpressionUtil.getExpressionString(mAtivity, expressionKey,0);
				mContenEditText.append(spannableString);
			}
		});
		return express_view;
	}
	
	/**
	 * 获取表情资源Id
	 * @return
	 */
	public static int[] getExpressRcIds(){
		// The array has express_counts slots, and each slot is resolved from the R.drawable field
		// of the same padded name.
		int[] imageIds = new int[NotifyChatHelp.express_counts];
		for (int i = 0; i < imageIds.length; i++) {
			try {
				String id;
				if (i < 10) {
					id = "f00" + i;
				} else if (i < 100) {
					id = "f0" + i;
				} else {
					id = "f" + i;
				}
				Field field = R.drawable.class.getDeclaredField(id);
				// The static field's value is read with a null receiver and parsed from its string
				// form.
				int resourceId = Integer.parseInt(field.get(null).toString());
				imageIds[i] = resourceId;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return imageIds;
	}
	
	
	/**
	 * The type bound needs an Activity that also implements ChatScreen; stopRecoder's cast depends
	 * on this.
	 */
	public <A extends Activity & NotifyChatControl.ChatScreen> NotifyChatHelp(A chatActivity, String jid) {
		mAtivity = chatActivity;
		mJid = jid;
		
		initData();
	}
	
	/**
	 * 开始录音
	 */
	public void recoderAudio() {
		try {
			//先停止已经在播放的
			stopPlayer();

			recordSendDialog.show();
			mCurtime = System.currentTimeMillis();
			mAudioImg.startBeat();
			// The file name is a 14-digit local timestamp with an .amr extension, placed in the
			// jid folder.
			SimpleDateFormat formate = new SimpleDateFormat("yyyyMMddHHmmss");
			String fNameString =formate.format(new Date())+".amr";
			
			String path=creatSoundPath();						 		
			
			recordPath=path+"/"+fNameString;
			mMediaRecorder.start(recordPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 停止录音
	 */
	public void stopRecoder() {
		try {
			recordSendDialog.dismiss();
			// The duration below is read after this 500 ms pause, so the pause is included in it.
			Thread.sleep(500);
			mAudioImg.stopBeat();
			if(mMediaRecorder!=null){
				mMediaRecorder.stop();
				// Elapsed milliseconds since recoderAudio stored mCurtime.
				long time=System.currentTimeMillis()-mCurtime;
				
				((NotifyChatControl.ChatScreen) mAtivity).sendSoundMessage(time, recordPath);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 播放录音
	 * @param strUrl 地址
	 * @param v 当前控件
	 * @param idx 索引id
	 */
	public void startPlaySound(String strUrl,View v,String idx){
		mPlayer.startPlayTaskAduio(strUrl, v, idx);
	}
	
	/**
	 * 停止播放，关闭对应资源
	 */
	public void stopPlayer(){
		if(mPlayer!=null){
			mPlayer.stop();
		}
	}
	
	/**
	 * 下载目录
	 * @return
	 */
	public String creatSoundPath() {
		// Recordings are grouped per conversation in a folder named by the jid; mkdirs also
		// creates any missing parent folders.
		String savePath = Tools.getExternDir()+"/"+mJid;
		File saveFolder = new File(savePath); // 新建文件夹
		if (!saveFolder.exists()) {
			saveFolder.mkdirs();
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		} else {
		}

		return savePath;
	}
	
	/**
	 * 如果表情显示，就关闭他
	 */
	public boolean cancelSpannal() {
		// Returns true only if the emoji panel was on screen and has now been hidden, so the
		// caller knows whether anything closed.
		boolean b = false;
        if (viewpager_layout.isShown())
        {
        	viewpager_layout.setVisibility(View.GONE);
            b = true;
        }
        return b;
	}
	
	
	
}

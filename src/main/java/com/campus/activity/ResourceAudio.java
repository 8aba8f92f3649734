/*
 * Plays a list of audio tracks one at a time, with a list view, previous, next and play buttons,
 * and a seek bar. onCreate parses the intent's "path" extra into the static musiclist and starts
 * PlayMusiceAsyn for the track at currentMusic; that task puts in a new MediaPlayer and a
 * one-second Timer. Each timer tick passes through handler to refresh the elapsed-time text and
 * the seek bar, both in milliseconds. Buttons, list clicks and seek-bar drags change currentMusic,
 * ISPLAYING or the player position, and the destroyed flag, guarded by the activity's monitor,
 * keeps a player prepared after onDestroy from being started.
 */
package com.campus.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.torvazo.hb.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频文件连播功能
 */
public class ResourceAudio extends Activity implements View.OnClickListener {

	private ListView mListView;
	/** 当前时间 **/
	private TextView musicCurrentTime;
	/** 总的时间长度 **/
	private TextView musicLongth;
	/** 进度条， 播放 进度 **/
	public static SeekBar timeSeekBar;
	/** 播放按钮 **/
	private ImageView play;
	/** 上一首按钮 **/
	private ImageView mLastButton = null;
	/** 下一首按钮 **/
	private ImageView mNextmusic = null;
	/** 音乐对应的list集合，用于数据适配器使用 **/
	public static List<Map<String, String>> musiclist = new ArrayList<Map<String, String>>();
	/** 音乐对应的路径（传递进来的路径），格式 音乐名称，音乐路径，音乐时间 **/
	private String path;
	private MyAdapte myAdapte;
	/** 定时器，用于每秒更新进度条进度 **/
	private Timer mTimer;
	/**
	 * Action codes for PlayMusiceAsyn: PLAY_MAG loads and starts the track at currentMusic, PAUSE
	 * pauses the existing player, CONTINUE resumes it.
	 */
	private static final int PLAY_MAG = 1;
	private static final int PAUSE = 2;
	private static final int CONTINUE = 3;
	/** 当前播放音乐所在musiclist的位置 **/
	private static int currentMusic = 0;
	/**
	 * Static play state that onClick reads to choose between pause and resume; set true on new
	 * playback and resume, false on pause.
	 */
	private static boolean ISPLAYING = false;
	private MediaPlayer mediaPlayer;
	/**
	 * Written in onDestroy under the activity monitor; doInBackground reads it under the same
	 * monitor before taking a newly prepared player.
	 */
	private boolean destroyed;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resource_audio);
		path = getIntent().getStringExtra("path");
		// Starting index comes from the "paly_num" extra, default 0; a value at or past the list
		// size is reset to 0 below.
		currentMusic = getIntent().getIntExtra("paly_num", 0);
		mListView = (ListView) findViewById(R.id.list);
		timeSeekBar = (SeekBar) findViewById(R.id.seekbar);
		play = (ImageView) findViewById(R.id.play);
		mLastButton = (ImageView) findViewById(R.id.lastmusic);
		mNextmusic = (ImageView) findViewById(R.id.nextmusic);
		musicCurrentTime = (TextView) findViewById(R.id.music_current_time);
		musicLongth = (TextView) findViewById(R.id.music_longth);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		play.setOnClickListener(this);
		mLastButton.setOnClickListener(this);
		mNextmusic.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		timeSeekBar.setOnSeekBarChangeListener(mySeekBarChangeListener);
		// Max of 1 holds until doInBackground sets the track length in milliseconds.
		timeSeekBar.setMax(1);// 设置进度条的最大值（0~1）
		timeSeekBar.setProgress(0);
		// Entries are split on ';' and fields on ','; each entry needs name, path and duration in
		// seconds, so "A,/sdcard/a.mp3,125" stores duration "125". An entry with fewer than three
		// fields throws ArrayIndexOutOfBoundsException.
		String[] nameVaList = path.split(";");
		// musiclist is static, so it is cleared to drop tracks left by an earlier instance.
		musiclist.clear();
		for (int i = 0; i < nameVaList.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", nameVaList[i].split(",")[0]);
			map.put("path", nameVaList[i].split(",")[1]);
			map.put("duration", nameVaList[i].split(",")[2]);
			musiclist.add(map);
		}
		if (currentMusic >= musiclist.size())
			currentMusic = 0;
		myAdapte = new MyAdapte();
		mListView.setAdapter(myAdapte);
		mListView.setOnItemClickListener(myItemClickListener);
		new PlayMusiceAsyn(PLAY_MAG).execute("");
	}

	/**
	 * 将秒数格式化为 时:分:秒
	 */
	private String getAudioMillisecond(final int time) {
		// Takes seconds, not milliseconds, and pads each part to two digits: 125 gives minute 2,
		// ss_left 5, hour 0, so "00:02:05".
		String str = "";
		// 当前时间秒
		int second = time;
		int minute = second / 60;// 分钟
		int ss_left = second % 60;// 剩余的秒
		int hour = minute / 60;// 小时
		int minute_left = minute % 60;// 剩余分钟
		// 当前耗时时间
		str += hour > 0 ? (hour >= 10 ? hour : "0" + hour) + ":" : "00:";
		str += minute_left > 0 ? (minute_left >= 10 ? minute_left : "0" + minute_left) + ":"
				: "00:";
		str += ss_left > 0 ? (ss_left >= 10 ? ss_left : "0" + ss_left) : "00";

		return str;
	}

	/**
	 * Elapsed playback in milliseconds, or 0 with no player, which handleMessage treats as nothing
	 * to update.
	 */
	private int getAudioCurrentTime() {
		int time = 0;
		if (mediaPlayer != null) {
			time = mediaPlayer.getCurrentPosition();
		}
		return time;
	}

	/**
	 * 当Activity关闭时，释放MediaPlayer
	 */
	@Override
	protected void onDestroy() {
		// Shares the monitor with doInBackground so a player cannot be taken and started between
		// setting destroyed and releasing the current one.
		synchronized (this) {
			destroyed = true;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * 将毫秒数格式化为 时:分:秒
	 */
	private String getAudioLong(final long time) {
		String str = "";
		// 当前时间秒
		int second = (int) (time / 1000);
		int minute = second / 60;// 分钟
		int ss_left = second % 60;// 剩余的秒
		int hour = minute / 60;// 小时
		int minute_left = minute % 60;// 剩余分钟
		// 当前耗时时间
		str += hour > 0 ? (hour >= 10 ? hour : "0" + hour) + ":" : "00:";
		str += minute_left > 0 ? (minute_left >= 10 ? minute_left : "0" + minute_left) + ":"
				: "00:";
		str += ss_left > 0 ? (ss_left >= 10 ? ss_left : "0" + ss_left) : "00";

		return str;
	}

	// 当前handler 处理收到的消息
	Handler handler = new Handler() {
		// Runs on the main thread, where the handler was created; MyTimerTask only posts an empty
		// message from the Timer thread.
		@Override
		public void handleMessage(Message msg) {
			int position = getAudioCurrentTime(); // 获取当前音乐播放的位置
			if (position > 0) {
				// 如果当前进度的时间等于音频总时间，则视为播放完毕
				if (position / 1000 == Integer.valueOf(musiclist.get(currentMusic).get("duration"))) {
					play.setImageResource(R.drawable.stop);
				}
				musicCurrentTime.setText(getAudioLong(position));// 设置当前时间
				// Progress is in milliseconds to match the max set in doInBackground; this call
				// also fires onProgressChanged with fromUser false, which only updates the text.
				timeSeekBar.setProgress(position);
				// 当前进度时间等于音频总时间，停止定时器
				if ((musiclist.get(currentMusic).get("duration").length() > 0)
						&& (position / 1000) == Integer.valueOf(musiclist
								.get(currentMusic).get("duration"))) {
					// Only the task is cancelled and purged, so the Timer stays usable for
					// onStopTrackingTouch to schedule a new task after a seek.
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
						mTimer.purge();
					}
				}
			}

		}

	};

	MyTimerTask timerTask;

	/**
	 * Runs one player action in the background, with onPreExecute and onPostExecute updating views
	 * before and after it.
	 */
	public class PlayMusiceAsyn extends AsyncTask<String, Integer, Integer> {
		int action;

		public PlayMusiceAsyn(int action) {
			this.action = action;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressBar.setVisibility(View.GONE);
			if (action == PLAY_MAG)// 播放时候，更新播放按钮资源
				play.setImageResource(R.drawable.play);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			if (action == PLAY_MAG)
				mProgressBar.setVisibility(View.VISIBLE);
			// Total-length text uses the list's duration in seconds when present, otherwise the
			// existing player's duration in milliseconds.
			if (musiclist.get(currentMusic).get("duration").length() > 0) {
				musicLongth.setText(getAudioMillisecond(Integer
						.valueOf(musiclist.get(currentMusic).get("duration"))));
			} else {
				if (mediaPlayer != null)
					musicLongth
							.setText(getAudioLong(mediaPlayer.getDuration()));
			}
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String musicPath = musiclist.get(currentMusic).get("path");
			try {
				if (action == PLAY_MAG) {
					// The old timer and task are cancelled first so no tick from the previous
					// track arrives while the player is replaced.
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
						if (timerTask != null) {
							timerTask.cancel();
							timerTask = null;
						}
					}
					ISPLAYING = true;
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					timerTask = new MyTimerTask();
					mTimer = new Timer();
					// Ticks start after one second and repeat each second; MyTimerTask sends
					// nothing while mediaPlayer is still null during prepare.
					mTimer.schedule(timerTask, 1000, 1000);
					MediaPlayer player = new MediaPlayer();
					try {
						player.setDataSource(musicPath);
						// prepare blocks until the source is ready; on failure the new player is
						// released and the exception goes on to the catches below.
						player.prepare();
					} catch (IOException | RuntimeException e) {
						player.release();
						throw e;
					}
					// If the activity was destroyed during prepare, the new player and timer are
					// released and nothing starts.
					synchronized (ResourceAudio.this) {
						if (destroyed) {
							player.release();
							if (mTimer != null)
								mTimer.cancel();
							return 1;
						}
						mediaPlayer = player;
						mediaPlayer.start();
					}
					// 设置播放时候，seekbar的最大值
					if ((musiclist.get(currentMusic).get("duration").length() > 0)) {
						timeSeekBar.setMax(Integer.valueOf(musiclist.get(
								currentMusic).get("duration")) * 1000);
					} else {
						timeSeekBar.setMax(player.getDuration());
					}
				} else if (action == PAUSE) {
					ISPLAYING = false;
					if (mediaPlayer != null)
						mediaPlayer.pause();
				} else if (action == CONTINUE) {
					if (mediaPlayer != null)
						mediaPlayer.start();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// onPostExecute ignores this value; it only hides the progress bar and, for PLAY_MAG,
			// shows the play drawable.
			return 1;
		}
	}

	/**
	 * 点击事件处理集合
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lastmusic:// 上一首
			if (ISPLAYING)
				play.setImageResource(R.drawable.stop);
			FrontMusic();
			break;
		case R.id.play:
			// The play drawable is shown while audio runs and stop while paused, so pausing shows
			// stop and resuming shows play.
			if (ISPLAYING) {// 当播放的时候才可以点击暂停
				play.setImageResource(R.drawable.stop);
				new PlayMusiceAsyn(PAUSE).execute("");
				ISPLAYING = false;
			} else {
				play.setImageResource(R.drawable.play);
				new PlayMusiceAsyn(CONTINUE).execute("");
				ISPLAYING = true;
			}
			break;
		case R.id.nextmusic:
			if (ISPLAYING)
				play.setImageResource(R.drawable.stop);
			NextMusic();
			break;
		case R.id.back:
			// The player is released before finish, so onDestroy finds it null and only cancels
			// the timer.
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 下一首播放
	 */
	public void NextMusic() {
		timeSeekBar.setProgress(0);
		// The index is advanced, then stepped back with a toast if past the end, keeping
		// currentMusic inside the list; notifyDataSetChanged moves the highlight before the new
		// track loads.
		currentMusic++;
		if (currentMusic >= musiclist.size()) {
			Toast.makeText(this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
			currentMusic--;
		} else {
			myAdapte.notifyDataSetChanged();
			new PlayMusiceAsyn(PLAY_MAG).execute("");
		}
	}

	/**
	 * 上一首播放
	 */
	private void FrontMusic() {
		timeSeekBar.setProgress(0);
		// Going below 0 shows a toast and resets to the first track without starting playback.
		currentMusic--;
		if (currentMusic >= 0) {
			myAdapte.notifyDataSetChanged();
			new PlayMusiceAsyn(PLAY_MAG).execute("");
		} else {
			Toast.makeText(this, "已经是第一首了", Toast.LENGTH_SHORT).show();
			currentMusic = 0;
		}
	}

	/**
	 * listView 的点击事件处理
	 */
	private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping a row always starts that track from the beginning and shows the playing
			// state.
			ISPLAYING = true;
			currentMusic = position;
			myAdapte.notifyDataSetChanged();
			new PlayMusiceAsyn(PLAY_MAG).execute("");
			play.setImageResource(R.drawable.stop);
		}
	};

	private class MyAdapte extends BaseAdapter {

		@Override
		public int getCount() {
			return musiclist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return musiclist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			Map<String, String> iteMap = musiclist.get(arg0);
			TextView textView;
			// The row's TextView is kept as its tag so recycled rows skip findViewById.
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.resource_audio_item, null);
				textView = (TextView) view.findViewById(R.id.music_name);
				view.setTag(textView);
			} else {
				textView = (TextView) view.getTag();
			}
			// Only the row at currentMusic gets the now-playing background and selected text;
			// other rows clear both because recycled views keep earlier state.
			if (arg0 == currentMusic) {
				view.setBackgroundResource(R.drawable.andr_player_nowplaying);
				textView.setSelected(true);
			} else {
				view.setBackgroundDrawable(null);
				textView.setSelected(false);
			}
			textView.setText(iteMap.get("name"));
			return view;
		}

	}

	/** 定时器 **/
	class MyTimerTask extends TimerTask {
		public void run() {
			// Runs on the Timer thread, so it touches no views and only posts to handler.
			if (mediaPlayer != null)
				handler.sendEmptyMessage(0);
		}
	}

	public SeekBar.OnSeekBarChangeListener mySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// Progress is in milliseconds; the player seeks there and resumes, and a new tick task
			// is scheduled if handler cancelled the last one at track end.
			int time = timeSeekBar.getProgress();
			musicCurrentTime.setText(getAudioLong(time));
			mediaPlayer.seekTo(time);
			mediaPlayer.start();
			play.setImageResource(R.drawable.play);
			if (timerTask == null) {
				timerTask = new MyTimerTask();
				mTimer.schedule(timerTask, 1000, 1000);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// Playback stays paused during the drag while onProgressChanged seeks on each user
			// move.
			mediaPlayer.pause();
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			musicCurrentTime.setText(getAudioLong(arg1));
			// User moves seek at once; programmatic updates from handler only refresh the text.
			if (arg2) {// 判断是否是用户触发的onProgressChanged
				mediaPlayer.seekTo(arg1);
			}
		}
	};
}

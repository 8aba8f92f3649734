/*
 * Runs a compose screen that gathers text plus optional pictures or video and submits it through
 * one of four server calls, chosen by the "flagFrom" intent extra. init sets the title, hint and
 * visible selectors for each flagFrom value; for resource_type "2" or "4" it also sizes a
 * nine-slot picture grid and loads any preselected paths. Pictures reach mPitcureList from the
 * camera, the album picker, the preview pager or an EventBus event, and showPitcure redraws the
 * grid from that list. Sending validates the required selections, uploads pictures or video first,
 * and the upload callbacks then build a Base64 JSON payload and make the final submission.
 * Outcomes reach the handler as codes 11, -11 or -1, which close the loading dialog, re-enable
 * sending and, on success, return result 1 and finish.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ImagePagerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.asynctask.MyQuestion;
import com.mx.torvazo.asynctask.ReservationExpert;
import com.mx.torvazo.asynctask.UploadFile;
import com.mx.torvazo.clazzcircle.asyctask.EventsAsyc;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.notify.NotifyPicsAdd;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.utils.base64.Base64;
import com.mx.torvazo.view.Loading;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionIssueActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.back)
	LinearLayout back;
	@ViewInject(R.id.content_info)
	TextView mTitleTextView;
	@ViewInject(R.id.textview_firt)
	TextView tv_send;
	@ViewInject(R.id.textcontent)
	EditText mEditText;
	@ViewInject(R.id.pic1)
	ImageView mImageView1;
	@ViewInject(R.id.pic2)
	ImageView mImageView2;
	@ViewInject(R.id.pic3)
	ImageView mImageView3;
	@ViewInject(R.id.pic4)
	ImageView mImageView4;

	@ViewInject(R.id.pic5)
	ImageView mImageView5;
	@ViewInject(R.id.pic6)
	ImageView mImageView6;
	@ViewInject(R.id.pic7)
	ImageView mImageView7;
	@ViewInject(R.id.pic8)
	ImageView mImageView8;
	@ViewInject(R.id.pic9)
	ImageView mImageView9;
	@ViewInject(R.id.iv_video_pic)
	ImageView iv_video_pic;
	@ViewInject(R.id.iv_playvideo)
	ImageView iv_playvideo;
	@ViewInject(R.id.iv_spline)
	ImageView iv_spline;
	@ViewInject(R.id.iv_spline1)
	ImageView iv_spline1;
	@ViewInject(R.id.iv_spline2)
	ImageView iv_spline2;
	@ViewInject(R.id.ll_pics)
	LinearLayout mllPics;
	@ViewInject(R.id.ll_pics)
	LinearLayout mPicsLayout;
	@ViewInject(R.id.ll_pic_secondrow)
	LinearLayout mPicsSecondRow;

	@ViewInject(R.id.layout_video)
	RelativeLayout mrlvideo;

	@ViewInject(R.id.layout_video)
	RelativeLayout mVideoLayout;

	@ViewInject(R.id.rl_questionType)
	RelativeLayout rl_questionType;
	@ViewInject(R.id.tv_question_name)
	TextView tv_question_name;
	@ViewInject(R.id.rl_expert_type)
	RelativeLayout rl_expert_type;
	@ViewInject(R.id.tv_expert_name)
	TextView tv_expert_name;

	/**
	 * Next free slot index for addPicture; only the initial intent images use it, while
	 * showPitcure indexes slots by list size.
	 */
	private int count = 0;
	/**
	 * Pixel side of one square grid cell, set in init; the second row's height is this plus 10dp.
	 */
	private int imgHeight = 0;
	/**
	 * Nine slot views in grid order, created only in the picture branch of init.
	 */
	private ImageView[] mPitcureView;
	/**
	 * Local paths of the chosen pictures, in slot order; sending uploads each one, and the image
	 * upload callback compares its counters against this size.
	 */
	private List<String> mPitcureList;
	// 提问类型
	private String resource_type = "1";
	/**
	 * An empty value means no video; the send checks compare it against "", so it has to stay
	 * non-null.
	 */
	private String videoContent = "";
	private String videoImgUrl = "";
	private String videoLong = "";
	private String themeid;
	private String probid;

	// 2，图片。3，视频。4,图文。 5,视频图文
	private String commitResourceType = "1";
	/**
	 * Question category id returned by request 300; PhotographActivity and ReservationExpert
	 * require it before sending.
	 */
	private String mSubid;
	/**
	 * Expert id returned by request 400; ReservationExpert requires it.
	 */
	private String mExpertJid;
	/**
	 * Selects both the screen variant set up in init and which submission call each send path
	 * makes.
	 */
	private String flagFrom;

	private Loading mLoading;
	private LayoutInflater inflater;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_issue_edit);
		// Injection must come before init, which reads the injected views.
		ViewUtils.inject(this);
		// Registers onEventMainThread for picture selection events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		init();
	}

	public void init() {
		mLoading = new Loading(this, R.style.dialog);
		mLoading.setCanceledOnTouchOutside(false);

		back.setOnClickListener(this);
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		tv_send.setVisibility(View.VISIBLE);
		tv_send.setText("\u53d1\u9001");
		tv_send.setTextColor(Color.WHITE);
		tv_send.setOnClickListener(this);

		rl_questionType.setOnClickListener(this);

		// Values that match no branch, null included, keep the layout's default texts and
		// selectors.
		flagFrom = getIntent().getStringExtra("flagFrom");

		if ("PhotographActivity".equals(flagFrom)) {
			mTitleTextView.setText("\u5728\u7ebf\u95ee\u7b54");
			mEditText.setHint("\u95ee\u9898\u63cf\u8ff0\u2026\u2026");
		} else if ("PhotographDetailActivity".equals(flagFrom)) {
			mTitleTextView.setText("\u56de\u590d\u5185\u5bb9");
			mEditText.setHint("\u56de\u590d\u5185\u5bb9\u2026\u2026");
			probid = getIntent().getStringExtra("probid");
			rl_questionType.setVisibility(View.GONE);
			iv_spline.setVisibility(View.GONE);
			iv_spline1.setVisibility(View.GONE);
		} else if ("ReservationExpert".equals(flagFrom)) {
			mTitleTextView.setText("\u9884\u7ea6\u4e13\u5bb6");
			mEditText.setHint("\u9884\u7ea6\u5185\u5bb9\u2026\u2026");
			rl_expert_type.setVisibility(View.VISIBLE);
			iv_spline2.setVisibility(View.VISIBLE);
			rl_expert_type.setOnClickListener(this);
		} else if ("VideoShowInfoActivity".equals(flagFrom)) {
			themeid = getIntent().getStringExtra("themeid");
		}

		// A missing extra falls back to "1", text only, which hides both the picture and video
		// areas.
		resource_type = getIntent().getStringExtra("resource_type") == null ? "1"
				: getIntent().getStringExtra("resource_type");

		mPitcureList = new ArrayList<String>();

		if ("1".equals(resource_type)) {
			mllPics.setVisibility(View.GONE);
			mrlvideo.setVisibility(View.GONE);
		} else if ("2".equals(resource_type) || "4".equals(resource_type)) {
			mllPics.setVisibility(View.VISIBLE);
			mrlvideo.setVisibility(View.GONE);
			mPitcureView = new ImageView[9];
			mPitcureView[0] = (ImageView) findViewById(R.id.pic1);
			mPitcureView[1] = (ImageView) findViewById(R.id.pic2);
			mPitcureView[2] = (ImageView) findViewById(R.id.pic3);
			mPitcureView[3] = (ImageView) findViewById(R.id.pic4);
			mPitcureView[4] = (ImageView) findViewById(R.id.pic5);
			mPitcureView[5] = (ImageView) findViewById(R.id.pic6);
			mPitcureView[6] = (ImageView) findViewById(R.id.pic7);
			mPitcureView[7] = (ImageView) findViewById(R.id.pic8);
			mPitcureView[8] = (ImageView) findViewById(R.id.pic9);

			// Four cells and five 10dp gaps fill the width. For example, 1080 px wide at 3x
			// density gives dip2px = 30, so (1080 - 150) / 4 = 232 px per cell.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int titleWidth = (width - Utils.dip2px(this, 10.0f) * 5) / 4;
			imgHeight = titleWidth;

			// Gives all nine slots the same square size, so the second row matches the first.
			for (int i = 0; i < mPitcureView.length; i++) {
				ViewGroup.LayoutParams layoutParams = mPitcureView[i].getLayoutParams();
				layoutParams.width = titleWidth;
				layoutParams.height = titleWidth;
				mPitcureView[i].setLayoutParams(layoutParams);
			}
			try {
				ArrayList<String> imagPaths = getIntent()
						.getStringArrayListExtra("imagPaths");
				if (imagPaths != null) {
					// More than three paths need the second row, sized to one cell plus 10dp of
					// spacing.
					if (imagPaths.size() > 3) {
						ViewGroup.LayoutParams layoutParams = mPicsSecondRow
								.getLayoutParams();
						layoutParams.height = imgHeight
								+ Utils.dip2px(MyQuestionIssueActivity.this,
										10.0f);
						mPicsSecondRow.setLayoutParams(layoutParams);
						mPicsSecondRow.setVisibility(View.VISIBLE);
					}
					// addPicture fills slots by count, in the same order the paths enter
					// mPitcureList.
					for (int i = 0; i < imagPaths.size(); i++) {
						addPicture(imagPaths.get(i));
						mPitcureList.add(imagPaths.get(i));
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	private void addPicture(String path) {
		// Only nine slots exist, so further paths are not drawn.
		if (count < 9) {
			new AddImageAsyn(path, mPitcureView[count])
					.execute(new String[] { "" });
			mPitcureView[count].setVisibility(View.VISIBLE);
			// The slot after the newest picture shows the add placeholder; tapping it opens the
			// source dialog through startPriviewPic. The last slot has no successor.
			if (count < 8) {
				mPitcureView[count + 1].setImageResource(R.drawable.add_pics);
				mPitcureView[count + 1].setVisibility(View.VISIBLE);
			}
			count++;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textview_firt:
			// Sending stays disabled until a validation failure or the handler turns it back on,
			// so taps cannot start a second submission.
			tv_send.setClickable(false);
			sendData2Server();
			break;
		case R.id.btn_text:// 拍照
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent photointent = new Intent();
			photointent.setClass(this, CameraActivity.class);
			photointent.putExtra("id", "friendcircle");
			startActivityForResult(photointent, 100);
			break;
		// The album picker gets the remaining capacity, e.g. 3 pictures chosen gives a count of 6.
		// Its result comes back under request 321.
		case R.id.btn_video:// 相册
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent intent = new Intent(this, NotifyPicsAdd.class);
			intent.putExtra("count", 9 - mPitcureList.size());
			startActivityForResult(intent, 321);
			break;
		case R.id.btn_cancle:// 取消
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		// Results of requests 400 and 300 are read in onActivityResult.
		case R.id.rl_expert_type:// 选择专家类别
			Intent expertIntent = new Intent();
			expertIntent.putExtra("isEdit", true);
			expertIntent.setClass(this, ExpertSelectActivity.class);
			startActivityForResult(expertIntent, 400);
			break;
		case R.id.rl_questionType:// 选择问题类别
			Intent searchIntent = new Intent();
			searchIntent.putExtra("isEdit", true);
			searchIntent.setClass(this, MyQuestionTypeSearchActivity.class);
			startActivityForResult(searchIntent, 300);
			break;
		default:
			break;
		}
	}

	private void sendData2Server() {
		final String textcontent = mEditText.getText().toString().trim();
		// The expert is checked before the category, so a reservation missing both shows the
		// expert prompt first.
		if ("ReservationExpert".equals(flagFrom)
				&& (null == mExpertJid || mExpertJid.length() == 0)) {
			Toast.makeText(MyQuestionIssueActivity.this, "\u8bf7\u9009\u62e9\u4e13\u5bb6\uff01",
					Toast.LENGTH_SHORT).show();
			tv_send.setClickable(true);
			return;
		}

		if (("PhotographActivity".equals(flagFrom) || "ReservationExpert"
				.equals(flagFrom))
				&& (null == mSubid || mSubid.length() == 0)) {
			Toast.makeText(MyQuestionIssueActivity.this, "\u8bf7\u9009\u62e9\u95ee\u9898\u7c7b\u522b\uff01",
					Toast.LENGTH_SHORT).show();
			tv_send.setClickable(true);
			return;
		}
		// Empty means trimmed text is blank, no pictures are chosen and there is no video.
		if ("".equals(textcontent) && mPitcureList.size() == 0
				&& "".equals(videoContent)) {
			Toast.makeText(MyQuestionIssueActivity.this, "\u53d1\u9001\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01",
					Toast.LENGTH_SHORT).show();
			tv_send.setClickable(true);
			return;
		} else {
			try {
				// Message 0 only shows the loading dialog, through the main-thread handler.
				handler.sendEmptyMessage(0);

				// Text alone is submitted at once with type "1". Pictures or video are uploaded
				// first, and their callbacks submit with commitResourceType: 4 text+pictures, 5
				// text+video, 2 pictures, 3 video. Pictures take precedence when both exist.
				if (!"".equals(textcontent)) {
					if (mPitcureList.size() == 0 && "".equals(videoContent)) {// 文字
						String data = getJSONData(textcontent, "", "", "", "");
						if ("PhotographDetailActivity".equals(flagFrom)) {
							new MyQuestion(this, issueEvent).asyExcueDiscuss(
									probid, data, "1");
						} else if ("PhotographActivity".equals(flagFrom)) {
							new MyQuestion(this, issueEvent).asyExcueIssue(
									data, "1", "probtitle", textcontent, mSubid);
						} else if ("ReservationExpert".equals(flagFrom)) {
							new ReservationExpert(this, issueEvent)
									.asyExcueIssue(data, "1", "apptitle",
											mSubid, mExpertJid);
						} else if ("VideoShowInfoActivity".equals(flagFrom)) {
							new EventsAsyc(this, issueEvent).asyExcEventsReply(
									themeid, data, "1");
						}
					} else if (mPitcureList.size() > 0) { // 文字+图片
						commitResourceType = "4";
						// Starts one upload per picture, all sharing uploadImgEvent, whose
						// counters detect when every upload has returned.
						for (int i = 0; i < mPitcureList.size(); i++) {
							new UploadFile(this, uploadImgEvent)
									.asyUploadImg(mPitcureList.get(i));
						}
					} else if (!"".equals(videoContent)) { // 文字+视频

						commitResourceType = "5";
						new UploadFile(this, uploadVideoEvent).asyUploadVideo(
								videoContent, videoLong, videoImgUrl);
					}
				} else {
					if (mPitcureList.size() > 0) { // 图片
						commitResourceType = "2";
						for (int i = 0; i < mPitcureList.size(); i++) {
							new UploadFile(this, uploadImgEvent)
									.asyUploadImg(mPitcureList.get(i));
						}
					} else if (!"".equals(videoContent)) { // 视频
						commitResourceType = "3";
						new UploadFile(this, uploadVideoEvent).asyUploadVideo(
								videoContent, videoLong, videoImgUrl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Codes: 0 shows the loading dialog, 11 submission succeeded, -11 submission failed, -1 a
	 * resource upload failed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mLoading.showTitle("\u6570\u636e\u63d0\u4ea4\u4e2d\u2026\u2026");
				// Returns early so the send button stays disabled while the request is still
				// running.
				return;
			case 11:
				mLoading.close("\u5df2\u53d1\u9001");
				Intent intent = new Intent();
				MyQuestionIssueActivity.this.setResult(1, intent);
				MyQuestionIssueActivity.this.finish();
				break;
			case -11:
				mLoading.close("\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				break;
			case -1:
				mLoading.close("\u8d44\u6e90\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				break;
			}
			// 恢复发送按钮可点击
			if (!tv_send.isClickable()) {
				tv_send.setClickable(true);
			}
		}
	};

	private boolean flagLimitStatus = true;

	/**
	 * Final submission callback shared by all four submit calls and all three send paths.
	 */
	private AsyEvent issueEvent = new AsyEvent() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object t) {
			// For a reply, the local reply count of probid is increased by one, before the success
			// message is posted.
			if ("PhotographDetailActivity".equals(flagFrom)) {
				DBManager.Instance(MyQuestionIssueActivity.this)
						.getMyQuestionTable()
						.updateMyQuestionReplayNum(probid, 1);
			}
			handler.sendEmptyMessage(11);
		}

		@Override
		public void onFailure(Object msg) {
			msg.toString();
			handler.sendEmptyMessage(-11);
		}
	};
	/**
	 * Gathers the results of the parallel picture uploads and submits once the last one has
	 * returned.
	 */
	private AsyEvent uploadImgEvent = new AsyEvent() {

		private int uploadImgSuccessCount = 0;
		private int uploadImgFailureCount = 0;
		// Accumulates ",url" for each successful upload, in the order the callbacks arrive.
		private String imgcontent = "";

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object t) {
			uploadImgSuccessCount++;
			imgcontent += "," + t.toString();

			// Completion is when successes plus failures equal the list size; with three pictures,
			// the third callback to arrive decides. Submission happens only if none failed.
			if (uploadImgSuccessCount + uploadImgFailureCount == mPitcureList
					.size()) {// 开始提交数据
				if (uploadImgFailureCount == 0) {// 上传图片全部成功
					if (imgcontent.length() > 0) {
						// Drops the leading comma, e.g. ",a,b" becomes "a,b".
						imgcontent = imgcontent.substring(1);
					}
					try {
						final String textcontent = mEditText.getText().toString()
								.trim();
						String data = getJSONData(textcontent, imgcontent, "",
								"", "");
						if (flagLimitStatus) {
						}

						if ("PhotographDetailActivity".equals(flagFrom)) {
							new MyQuestion(MyQuestionIssueActivity.this,
									issueEvent).asyExcueDiscuss(probid, data,
									commitResourceType);
						} else if ("PhotographActivity".equals(flagFrom)) {
							new MyQuestion(MyQuestionIssueActivity.this,
									issueEvent).asyExcueIssue(data,
									commitResourceType, "probtitle",
									textcontent, mSubid);
						} else if ("ReservationExpert".equals(flagFrom)) {
							new ReservationExpert(MyQuestionIssueActivity.this,
									issueEvent).asyExcueIssue(data,
									commitResourceType, "apptitle", mSubid,
									mExpertJid);
						} else if ("VideoShowInfoActivity".equals(flagFrom)) {
							new EventsAsyc(MyQuestionIssueActivity.this,
									issueEvent).asyExcEventsReply(themeid,
									data, commitResourceType);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 上传图片出错
					handler.sendEmptyMessage(-1);
				}
			}
		}

		@Override
		public void onFailure(Object msg) {
			uploadImgFailureCount++;
			// When the last upload to return is a failure, -1 is reported here; when the last is a
			// success after an earlier failure, onSuccess reports -1.
			if (uploadImgSuccessCount + uploadImgFailureCount == mPitcureList
					.size()) {
				// 上传图片出错
				handler.sendEmptyMessage(-1);
			}
		}

	};

	private AsyEvent uploadVideoEvent = new AsyEvent() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object t) {
			// The upload result is expected as a map holding the keys videoContent, videoLong and
			// videoImgUrl.
			@SuppressWarnings("unchecked")
			Map<String, String> urlsMap = (HashMap<String, String>) t;
			String tmpVideoContent = urlsMap.get("videoContent");
			String tmpVideoLong = urlsMap.get("videoLong");
			String tmpVideoImgUrl = urlsMap.get("videoImgUrl");
			// Text is read again at callback time, so any edits made during the upload are sent.
			final String textcontent = mEditText.getText().toString().trim();

			try {
				String data = getJSONData(textcontent, "", tmpVideoContent,
						tmpVideoImgUrl, tmpVideoLong);
				if ("PhotographDetailActivity".equals(flagFrom)) {
					new MyQuestion(MyQuestionIssueActivity.this, issueEvent)
							.asyExcueDiscuss(probid, data, commitResourceType);
				} else if ("PhotographActivity".equals(flagFrom)) {
					new MyQuestion(MyQuestionIssueActivity.this, issueEvent)
							.asyExcueIssue(data, commitResourceType,
									"probtitle", textcontent, mSubid);
				} else if ("ReservationExpert".equals(flagFrom)) {
					new ReservationExpert(MyQuestionIssueActivity.this,
							issueEvent).asyExcueIssue(data, commitResourceType,
							"apptitle", mSubid, mExpertJid);
				} else if ("VideoShowInfoActivity".equals(flagFrom)) {
					new EventsAsyc(MyQuestionIssueActivity.this, issueEvent)
							.asyExcEventsReply(themeid, data, commitResourceType);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Object msg) {
			handler.sendEmptyMessage(-1);
		}

	};

	/**
	 * Decodes one picture off the main thread into its slot, showing the add_pic placeholder until
	 * the bitmap is ready.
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
			// A null decode leaves the placeholder in place.
			if (result != null)
				imageView.setImageBitmap(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			imageView.setImageResource(R.drawable.add_pic);
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Utils.getImage is called with 200 and 200; the grid later redraws through
			// showPitcure with 100 and 100.
			return Utils.getImage(path, 200, 200);
		}
	}

	/**
	 * Puts the five fields in one JSON object, with empty strings for unused ones, and returns the
	 * Base64 encoding of its string form as the submission payload.
	 */
	private String getJSONData(String textcontent, String imgcontent,
			String videocontent, String videoimgurl, String videolong)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("textcontent", textcontent);
		json.put("imgcontent", imgcontent);
		json.put("videocontent", videocontent);
		json.put("videoimgurl", videoimgurl);
		json.put("videolong", videolong);

		String data = Base64.encode(json.toString());
		return data;
	}

	/**
	 * Each of the nine tile handlers passes its slot index to startPriviewPic.
	 */
	@OnClick(R.id.pic1)
	public void pic1onClick(View view) {
		startPriviewPic(0);
	}

	@OnClick(R.id.pic2)
	public void pic2onClick(View view) {
		startPriviewPic(1);
	}

	@OnClick(R.id.pic3)
	public void pic3onClick(View view) {
		startPriviewPic(2);
	}

	@OnClick(R.id.pic4)
	public void pic4onClick(View view) {
		startPriviewPic(3);
	}

	@OnClick(R.id.pic5)
	public void pic5onClick(View view) {
		startPriviewPic(4);
	}

	@OnClick(R.id.pic6)
	public void pic6onClick(View view) {
		startPriviewPic(5);
	}

	@OnClick(R.id.pic7)
	public void pic7onClick(View view) {
		startPriviewPic(6);
	}

	@OnClick(R.id.pic8)
	public void pic8onClick(View view) {
		startPriviewPic(7);
	}

	@OnClick(R.id.pic9)
	public void pic9onClick(View view) {
		startPriviewPic(8);
	}

	/**
	 * An index within the list opens the preview pager (request 2, type 1) on that picture. Any
	 * other tile is the add placeholder, so it opens the camera/album dialog.
	 */
	private void startPriviewPic(int posation) {
		if (posation < mPitcureList.size()) {
			Intent intent = new Intent(this, ImagePagerActivity.class);
			Bundle b = new Bundle();
			b.putInt("img_position", posation);
			b.putStringArrayList("imgs",
					(ArrayList<String>) mPitcureList);
			b.putInt("type", 1);
			intent.putExtras(b);
			startActivityForResult(intent, 2);
		} else {
			IssueTypeDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pager returns the edited path list with result 2, and that list replaces the current
		// one before the grid redraws.
		if (requestCode == 2 && resultCode == 2) {
			List<String> list = data.getStringArrayListExtra("path");
			mPitcureList.clear();
			mPitcureList = list;
			showPitcure();
		} else if (requestCode == 321 && resultCode == 1) {
			Intent intent = new Intent();
			intent.setClass(this, CameraActivity.class);
			intent.putExtra("id", "friendcircle");
			startActivityForResult(intent, 100);
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			mPitcureList.add(path);
			showPitcure();
		} else if (requestCode == 300 && resultCode == 300) {
			String subid = data.getStringExtra("subid");
			String typeName = data.getStringExtra("typeName");
			// An empty or missing id is ignored, so the earlier selection and its label stay.
			if (subid != null && subid.length() > 0) {
				mSubid = subid;
				tv_question_name.setText(typeName);
			}
		} else if (requestCode == 400 && resultCode == 400) {
			String jid = data.getStringExtra("Jid");
			String name = data.getStringExtra("name");
			if (jid != null && jid.length() > 0) {
				mExpertJid = jid;
				tv_expert_name.setText(name);
			}
		}

	}

	// 拍照或者相册选择完成
	public void onEventMainThread(IPitcureSelEvent event) {
		// The path holds semicolon-separated entries, e.g. "a.jpg;b.jpg" adds two pictures.
		if (null != event.getPath() && event.getPath().length() > 0) {
			String[] picStrings = event.getPath().split(";");
			for (int i = 0; i < picStrings.length; i++) {
				mPitcureList.add(picStrings[i]);
			}
			showPitcure();
		}
	}

	// 显示图片
	public void showPitcure() {

		// The second row is shown once there are more than three pictures; this method never hides
		// it again.
		if (mPitcureList.size() > 3) {
			ViewGroup.LayoutParams layoutParams = mPicsSecondRow.getLayoutParams();
			layoutParams.height = imgHeight
					+ Utils.dip2px(MyQuestionIssueActivity.this, 10.0f);
			mPicsSecondRow.setLayoutParams(layoutParams);
			mPicsSecondRow.setVisibility(View.VISIBLE);
		}

		// Decodes each picture on the main thread at 100 by 100 and makes its slot visible.
		for (int i = 0; i < mPitcureList.size(); i++) {
			mPitcureView[i].setVisibility(View.VISIBLE);
			mPitcureView[i].setImageBitmap(Utils.getImage(mPitcureList.get(i),
					100, 100));
		}

		// Only the slot at the list size gets the add placeholder; later slots are hidden. With 4
		// pictures, slots 0–3 show pictures, slot 4 the placeholder and slots 5–8 are gone. With
		// 9, no placeholder remains.
		for (int i = mPitcureList.size(); i < 9; i++) {
			if (mPitcureList.size() == i) {
				mPitcureView[i].setImageResource(R.drawable.add_pics);
				mPitcureView[i].setVisibility(View.VISIBLE);
			} else {
				mPitcureView[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops repeated taps from stacking dialogs; the dismiss listener clears it.
	 */
	private boolean dialogIsShow = false;

	private void IssueTypeDialog() {
		if (!dialogIsShow) {
			dialog = new Dialog(this, R.style.alertdialog_theme);
			View view = View.inflate(this, R.layout.bottom_popupwindow, null);
			((Button) view.findViewById(R.id.btn_text))
					.setOnClickListener(this);
			((Button) view.findViewById(R.id.btn_text)).setText("\u62cd\u7167");
			// Hides two buttons of the shared layout, leaving btn_text relabelled as camera,
			// btn_video as album, and cancel, all routed to onClick.
			view.findViewById(R.id.btn_photo).setVisibility(View.GONE);
			view.findViewById(R.id.btn_album).setVisibility(View.GONE);
			((Button) view.findViewById(R.id.btn_video)).setText("\u76f8\u518c");
			((Button) view.findViewById(R.id.btn_video))
					.setVisibility(View.VISIBLE);
			((Button) view.findViewById(R.id.btn_video))
					.setOnClickListener(this);
			((Button) view.findViewById(R.id.btn_cancle))
					.setOnClickListener(this);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Places the dialog 50 px above the bottom, 120 px narrower than the display.
			lp.y = 50;
			lp.width = getWindowManager().getDefaultDisplay().getWidth() - 120;
			dialogWindow.setAttributes(lp);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogIsShow = false;
				}
			});
			dialog.show();
			dialogIsShow = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate so that events are no longer delivered to this
		// activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

}

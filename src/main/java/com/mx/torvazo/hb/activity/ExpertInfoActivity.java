/*
 * Shows an expert's profile from the StudyRouster passed as "rouster". The views are filled at
 * once, then, when a jid is present, fresher details are fetched with OperatorRouster.loadUserInfo
 * behind a loading dialog. On success the entry is replaced but keeps its local focus state and
 * head URL, and the views are filled again. The follow button calls addFocus or cancelFocus
 * depending on focus "1", flips the local state on success and posts a MyQuestionNotice on
 * EventBus. The message button opens ChatActivity for the agent when one is set, else for the
 * expert.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionNotice;
import com.mx.torvazo.asynctask.OperatorRouster;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.view.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

public class ExpertInfoActivity extends Activity implements View.OnClickListener {
	// 返回
	@ViewInject(R.id.back_btn)
	ImageView back_btn;
	// 标题
	@ViewInject(R.id.content_info)
	TextView content_info;

	@ViewInject(R.id.iv_head)
	ImageView iv_head;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_introduce)
	TextView tv_introduce;
	@ViewInject(R.id.tv_experience)
	TextView tv_experience;
	@ViewInject(R.id.tv_research)
	TextView tv_research;
	@ViewInject(R.id.btn_addfocus)
	Button btn_addFocus;
	@ViewInject(R.id.btn_sendmsg)
	Button btn_sendmsg;
	private StudyRouster rouster;
	private Loading mLoading;
	private Handler mHandler = new Handler();

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expert_info_activity);
		ViewUtils.inject(this);

		mLoading = new Loading(this, R.style.alertdialog_theme);
		content_info.setText("专家信息");
		back_btn.setOnClickListener(this);

		findViewById(R.id.right_btn).setVisibility(View.GONE);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showStubImage(R.drawable.photo_default)
				.showImageForEmptyUri(R.drawable.photo_default)
				.showImageOnFail(R.drawable.photo_default).cacheOnDisc(true)
				.cacheInMemory(true).build();
		// Views are filled from the passed entry before the network load, and the load is skipped
		// when the jid is null or empty.
		rouster = (StudyRouster) getIntent().getSerializableExtra("rouster");
		init(rouster);
		if(rouster==null || rouster.getJid() == null ||rouster.getJid().length()<=0)
			return;
		MyApplication app = (MyApplication) getApplication();
		OperatorRouster ro = new OperatorRouster(ExpertInfoActivity.this,
				event, app);
		ro.loadUserInfo(rouster.getJid());
	}

	private void init(StudyRouster rouster) {
		ImageLoader.getInstance().displayImage(rouster.getHeadUrl(), iv_head,
				options);
		tv_name.setText(rouster.getNickName());
		tv_introduce.setText(rouster.getNote());
		tv_experience.setText(rouster.getJob_histor());
		tv_research.setText(rouster.getResearch());
		// Focus "1" shows the cancel label, "2" shows the follow label, and any other value hides
		// the button.
		if ("1".equals(rouster.getFocus())) {
			btn_addFocus.setText("取消关注");
		} else if ("2".equals(rouster.getFocus())) {
			btn_addFocus.setText("+关注");
		} else {
			btn_addFocus.setVisibility(View.GONE);
		}
		// init runs again after loading, so a button hidden earlier must be made visible again
		// once focus becomes "1" or "2".
		if ("1".equals(rouster.getFocus()) || "2".equals(rouster.getFocus()))
			btn_addFocus.setVisibility(View.VISIBLE);
		btn_addFocus.setOnClickListener(this);

		btn_sendmsg.setOnClickListener(this);

	}

	private AsyEvent event = new AsyEvent() {

		@Override
		public void onSuccess(Object object) {
			mLoading.close(null);
			StudyRouster tmpRouster = (StudyRouster) object;
			if (tmpRouster == null)
				return;
			// Focus state and head URL are taken from the current entry and copied onto the loaded
			// one, so the reload cannot overwrite them.
			String  focus = rouster.getFocus();
			String  headUrl = rouster.getHeadUrl();
			rouster = tmpRouster;
			rouster.setFocus(focus);
			rouster.setHeadUrl(headUrl);
			init(rouster);
		}

		@Override
		public void onStart() {
			mLoading.showTitle("数据加载中……");
		}

		@Override
		public void onFailure(Object object) {
			mLoading.close("数据加载失败，请重试");
		}
	};
	private AsyEvent eventAddFocus = new AsyEvent() {

		@Override
		public void onSuccess(Object object) {
			// onStart disabled clicks so a second follow request cannot start while one is
			// running; both success and failure re-enable them.
			btn_addFocus.setClickable(true);
			// Toggles the local state: "1" becomes "2" and posts downFailure, while any other
			// value becomes "1" and posts downSuccess. Label and toast updates go through
			// mHandler, created with the activity on the main thread.
			if ("1".equals(rouster.getFocus())) {
				rouster.setFocus("2");
				EventBus.getDefault().post(
						new MyQuestionNotice(MyQuestionNotice.eFriendCircleStatus.downFailure));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						btn_addFocus.setText("+关注");
						Toast.makeText(ExpertInfoActivity.this, "已取消关注",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				rouster.setFocus("1");
				EventBus.getDefault().post(
						new MyQuestionNotice(MyQuestionNotice.eFriendCircleStatus.downSuccess));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						btn_addFocus.setText("取消关注");
						Toast.makeText(ExpertInfoActivity.this, "已关注",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void onStart() {
			btn_addFocus.setClickable(false);
		}

		@Override
		public void onFailure(Object object) {
			btn_addFocus.setClickable(true);
		}
	};

	@Override
	public void onClick(View v) {
		MyApplication app;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_addfocus:
			app = (MyApplication) getApplication();
			// Focus "1" means already following, so the request cancels it; any other value,
			// including "2", adds a follow.
			if ("1".equals(rouster.getFocus())) {
				OperatorRouster ro = new OperatorRouster(ExpertInfoActivity.this,
						eventAddFocus, app);
				ro.cancelFocus(rouster.getJid());
			} else {
				OperatorRouster ro = new OperatorRouster(ExpertInfoActivity.this,
						eventAddFocus, app);
				ro.addFocus(rouster.getJid());
			}
			break;
		case R.id.btn_sendmsg:
			Intent intent = new Intent(this, ChatActivity.class);
			// A non-empty agent user code routes the chat to the agent's id, name and head URL
			// instead of the expert's own.
			if (rouster.getAgent_usercode() != null
					&& rouster.getAgent_usercode().length() > 0) {
				intent.putExtra("ID", rouster.getAgent_usercode());
				intent.putExtra("name", rouster.getAgent_username());
				intent.putExtra("headUrl", rouster.getAgent_userheadurl());
			} else {
				intent.putExtra("ID", rouster.getJid());
				intent.putExtra("name", rouster.getNickName());
				intent.putExtra("headUrl", rouster.getHeadUrl());
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

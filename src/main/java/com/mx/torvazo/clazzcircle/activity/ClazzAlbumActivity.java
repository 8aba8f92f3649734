package com.mx.torvazo.clazzcircle.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.clazzcircle.adapter.MyAlbumAdapter;
import com.mx.torvazo.clazzcircle.asyctask.ClazzCircle;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.CameraActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotifyPicsAdd;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.view.RTPullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClazzAlbumActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTitleTextView;
	private ImageView mSecond;

	private ListView myAlbumList;
	private MyAlbumAdapter myAlbumAdapter;
	private List<FriendModel> friendsList = new ArrayList<FriendModel>();
	private DisplayImageOptions options;

	protected String userCode = "";
	protected String token = "";

	private int maxRecordId = 0;
	private int minRecordId = 0;

	private RTPullListView mRefreshableView;

	private View footView;
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;

	private LinearLayout back;

	private ImageView iv_head_photo, iv_head_bg;
	private TextView tv_head_name;

	private Dialog dialog;
	private boolean dialogIsShow = false;

	private FriendModel friend;

	private int pageCount = 10;

	private StudyRouster mContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clazz_circle);
		// 注册事件
		EventBus.getDefault().register(this);
		init();
	}

	private void init() {

		mTitleTextView = (TextView) findViewById(R.id.title_textview);
		mTitleTextView.setText("我的相册");
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		mRefreshableView = (RTPullListView) findViewById(R.id.refresh_view);
		mRefreshableView.setRefreshListener(refreshLister);

		myAlbumList = (ListView) findViewById(R.id.friends_list);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View headView = mInflater.inflate(R.layout.list_clazz_circle_head, null);
		myAlbumList.addHeaderView(headView);
		iv_head_photo = (ImageView) headView.findViewById(R.id.iv_head_photo);
		iv_head_bg = (ImageView) headView.findViewById(R.id.iv_head_bg);
		iv_head_bg.setImageResource(R.drawable.cir_cover2);
		tv_head_name = (TextView) headView.findViewById(R.id.tv_head_name);
		tv_head_name.setVisibility(View.VISIBLE);
		footView = mInflater.inflate(R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);

		myAlbumList.addFooterView(footView);
		myAlbumAdapter = new MyAlbumAdapter(this);
		myAlbumList.setAdapter(myAlbumAdapter);

		myAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position > 0) {
					Intent intent = new Intent(ClazzAlbumActivity.this,
							DetailsInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("friend", (Serializable) friendsList
							.get(position - 1));
					bundle.putString("from", "FriendCircleActivity");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showStubImage(R.drawable.cir_bighead1)
				.showImageForEmptyUri(R.drawable.cir_bighead1)
				.showImageOnFail(R.drawable.cir_bighead1)
				.displayer(new RoundedBitmapDisplayer(2)).cacheInMemory()
				.cacheOnDisc().build();

		userCode = PreferencesUtils.getSharePreStr(this, "account_username");
		token = PreferencesUtils.getSharePreStr(this, "EncodeStr");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			FriendModel tmpFriend = (FriendModel) bundle.get("friend");
			if (tmpFriend != null) {
				friend = tmpFriend;
				create_user_account = friend.getCreateUserAccount();
				if (!userCode.equals(create_user_account)) {
					flagOwner = false;
				}
				if (friend.getCreateUserName() != null
						&& !"".equals(friend.getCreateUserName())) {
					tv_head_name.setText(friend.getCreateUserName());
				} else {
					tv_head_name.setText(friend.getCreateUserAccount());
				}
				ImageLoader.getInstance().displayImage(
						friend.getHeadphotoUrl(), iv_head_photo, options);
			}
		} else {
			flagOwner = true;
			mContact = KernerHouse.instance().getMyInfo(this);
			if (mContact == null) {
				PreferencesUtils.showMsg(this, getResources().getString(
						R.string.failed_to_load_my_info));
				return;
			}
			create_user_account = mContact.getJid();
			if (mContact.getNickName() != null
					&& !"".equals(mContact.getNickName())) {
				tv_head_name.setText(mContact.getNickName());
			} else {
				if (mContact.getName() != null && !"".equals(mContact.getName())) {
					tv_head_name.setText(mContact.getName());
				} else {
					tv_head_name.setText(mContact.getJid());
				}
			}

			if (mContact.getHeadUrl() != null
					&& !"".equals(mContact.getHeadUrl())) {
				ImageLoader.getInstance().displayImage(mContact.getHeadUrl(),
						iv_head_photo, options);
			}
		}
		mSecond = (ImageView) findViewById(R.id.image_second);
		if (create_user_account != null && !"".equals(create_user_account)) {
			if (flagOwner) {
				List<BusinessItem> businessList = new ArrayList<BusinessItem>();
				DBManager.Instance(this)
						.getBusinessDb()
						.qureyBusinessList(businessList, "",
								" and module_type='gerenxiangce'");
				if (businessList.size() > 0) {
					mSecond.setVisibility(View.VISIBLE);
					mSecond.setBackgroundResource(R.drawable.btn_shotphoto);
					mSecond.setOnClickListener(this);
				}
				new ClazzCircle(this, asyEvent,
						(MyApplication) getApplication()).loadCircleList("new",
						"", pageCount + "", "person", 0);
			} else {
				mTitleTextView.setText(friend.getCreateUserName());
				new ClazzCircle(this, asyEvent,
						(MyApplication) getApplication(), create_user_account)
						.loadCircleList("new", "", pageCount + "", "person", 0);
			}
		}
	}

	private void IssueTypeDialog() {
		if (!dialogIsShow) {
			dialog = new Dialog(this, R.style.alertdialog_theme);
			View view = View.inflate(this,
					R.layout.clazzcircle_bottom_popupwindow, null);
			((Button) view.findViewById(R.id.btn_text)).setOnClickListener(this);
			((Button) view.findViewById(R.id.btn_photo))
					.setOnClickListener(this);
			((Button) view.findViewById(R.id.btn_album))
					.setOnClickListener(this);
			((Button) view.findViewById(R.id.btn_video))
					.setOnClickListener(this);
			((Button) view.findViewById(R.id.btn_cancle))
					.setOnClickListener(this);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 50;
			lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() - 120);
			dialogWindow.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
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
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == footView && create_user_account != null
				&& !"".equals(create_user_account)) {
			if (flagOwner) {
				new ClazzCircle(this, asyEvent,
						(MyApplication) getApplication()).loadCircleList("old",
						minRecordId + "", pageCount + "", "person", 0);
			} else {
				new ClazzCircle(this, asyEvent,
						(MyApplication) getApplication(), create_user_account)
						.loadCircleList("old", minRecordId + "", pageCount + "",
								"person", 0);
			}
		}
		switch (v.getId()) {
		case R.id.image_second:// 发布
			IssueTypeDialog();
			break;
		case R.id.btn_text:
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent textintent = new Intent(this, IssueActivity.class);
			textintent.putExtra("resource_type", "1");
			startActivityForResult(textintent, 1);
			break;
		case R.id.btn_photo:
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent photointent = new Intent();
			photointent.setClass(this, CameraActivity.class);
			photointent.putExtra("id", "friendcircle");
			startActivityForResult(photointent, 100);
			break;
		case R.id.btn_album:
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent albumintent = new Intent(this, NotifyPicsAdd.class);
			albumintent.putExtra("count", 9);
			albumintent.putExtra("album", 1);
			startActivity(albumintent);
			break;
		case R.id.btn_video:
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent videoIintent = new Intent(this, VideoRecoderActivity.class);
			startActivityForResult(videoIintent, 200);
			break;
		case R.id.btn_cancle:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 接收照片
	public void onEventMainThread(IPitcureSelEvent event) {
		if (event != null && event.getmFlagShot() == 1) {
			ArrayList<String> imagPaths = new ArrayList<String>();
			if (event.getPath() != null && event.getPath().length() > 0) {
				String[] picStrings = event.getPath().split(";");
				for (int i = 0; i < picStrings.length; i++) {
					imagPaths.add(picStrings[i]);
				}
			}
			Intent imgintent = new Intent(this, IssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putStringArrayListExtra("imagPaths", imagPaths);
			startActivityForResult(imgintent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			path = Tools.saveCompressBitmp(this, path);
			ArrayList<String> imagPaths = new ArrayList<String>();
			imagPaths.add(path);
			Intent imgintent = new Intent(this, IssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putStringArrayListExtra("imagPaths", imagPaths);
			startActivityForResult(imgintent, 1);
		} else if (requestCode == 1 && resultCode == 1) {
			myAlbumList.setSelection(0);
			if (create_user_account != null && !"".equals(create_user_account)) {
				if (flagOwner) {
					new ClazzCircle(this, asyEvent,
							(MyApplication) getApplication()).loadCircleList(
							"new", maxRecordId + "", pageCount + "", "person",
							0);
				} else {
					new ClazzCircle(this, asyEvent,
							(MyApplication) getApplication(),
							create_user_account).loadCircleList("new", maxRecordId
							+ "", pageCount + "", "person", 0);
				}
			}
		} else if (requestCode == 200 && resultCode == 200) {
			Intent videoIntent = new Intent(this, IssueActivity.class);
			videoIntent.putExtra("resource_type", "5");
			videoIntent.putExtra("videoPath", data.getStringExtra("videoPath"));
			videoIntent.putExtra("videoLong", data.getStringExtra("videoLong"));
			videoIntent.putExtra("videoImgUrl",
					data.getStringExtra("videoImgUrl"));
			startActivityForResult(videoIntent, 1);
		}
	}

	private boolean flagOwner = true;
	private String create_user_account;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 21) {
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				return;
			} else if (msg.what == 1) {
				myAlbumAdapter.setList(friendsList);
				myAlbumAdapter.notifyDataSetChanged();
			} else if (msg.what == 3) {
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				mRefreshableView.finishRefresh();
				return;
			} else if (msg.what == 31) {
				footView.setVisibility(View.VISIBLE);
				return;
			} else if (msg.what == 100) {
				if (mContact.getHeadUrl() != null
						&& !"".equals(mContact.getHeadUrl())) {
					create_user_account = mContact.getJid();
					new ClazzCircle(ClazzAlbumActivity.this, asyEvent,
							(MyApplication) getApplication()).loadCircleList(
							"new", "", pageCount + "", "person", 0);
					ImageLoader.getInstance().displayImage(
							mContact.getHeadUrl(), iv_head_photo, options);
					if (mContact.getNickName() != null
							&& !"".equals(mContact.getNickName())) {
						tv_head_name.setText(mContact.getNickName());
					} else {
						if (mContact.getName() != null
								&& !"".equals(mContact.getName())) {
							tv_head_name.setText(mContact.getName());
						} else {
							tv_head_name.setText(mContact.getJid());
						}
					}
				}
			}
			pBarAddMore.setVisibility(View.GONE);
			tvAddMore.setVisibility(View.VISIBLE);
			mRefreshableView.finishRefresh();
		}
	};

	private AsyEvent asyEvent = new AsyEvent() {
		@Override
		public void onSuccess(Object object) {
			Map<String, Object> friendcircle = (Map<String, Object>) object;
			String tmpFlushType = friendcircle.get("flushType").toString();
			ArrayList<FriendModel> tmpFriendsList = (ArrayList<FriendModel>) friendcircle
					.get("friendsList");
			int tmpmaxRecordId = Integer.parseInt(friendcircle
					.get("maxRecordId").toString());
			int tmpminRecordId = Integer.parseInt(friendcircle
					.get("minRecordId").toString());
			if (tmpFriendsList != null && tmpFriendsList.size() > 0) {
				if ("new".equals(tmpFlushType) && tmpmaxRecordId != 0) {
					if (maxRecordId == 0) {
						if (tmpFriendsList.size() < pageCount) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(31);
						}
						minRecordId = tmpminRecordId;
					}
					maxRecordId = tmpmaxRecordId;
					friendsList.addAll(0, tmpFriendsList);
				} else if ("old".equals(tmpFlushType) && tmpminRecordId != 0) {
					minRecordId = tmpminRecordId;
					friendsList.addAll(tmpFriendsList);
					if (tmpFriendsList.size() < pageCount) {
						handler.sendEmptyMessage(3);
					}
				}
				handler.sendEmptyMessage(1);
			} else {
				if ("new".equals(tmpFlushType)) {
					if (maxRecordId == 0 && tmpFriendsList.size() < pageCount) {
						handler.sendEmptyMessage(3);
						Toast.makeText(ClazzAlbumActivity.this, "没有相关信息！",
								Toast.LENGTH_SHORT).show();
					} else {
						handler.sendEmptyMessage(0);
					}
				} else if ("old".equals(tmpFlushType)) {
					Toast.makeText(ClazzAlbumActivity.this, "无更多信息！",
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(3);
				}
			}
		}

		@Override
		public void onStart() {
			handler.sendEmptyMessage(21);
		}

		@Override
		public void onFailure(Object object) {
			if ("500".equals(object.toString())) {
				handler.sendEmptyMessage(3);
			}
			handler.sendEmptyMessage(0);
		}
	};

	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {
		@Override
		public void onRefresh(RTPullListView mRTPullListView) {
			if (create_user_account != null && !"".equals(create_user_account)) {
				if (flagOwner) {
					new ClazzCircle(ClazzAlbumActivity.this, asyEvent,
							(MyApplication) getApplication()).loadCircleList(
							"new", maxRecordId + "", pageCount + "", "person",
							0);
				} else {
					new ClazzCircle(ClazzAlbumActivity.this, asyEvent,
							(MyApplication) getApplication(),
							create_user_account).loadCircleList("new", maxRecordId
							+ "", pageCount + "", "person", 0);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows one cluster's card and, depending on the "type" extra, lets the user create a cluster (0),
 * manage and dissolve one (1), leave one (2) or join one (3). onCreate reads the extras, draws the
 * card with init and, for an existing cluster id, requests details that come back through
 * onReslut. Name, notice and photo edits go to EditActivity or PhotoSelActivity and return through
 * onActivityResult or an EventBus picture event. The commit button starts the task for mType, and
 * its outcome arrives as an IClusterEvent.
 */
package com.mx.torvazo.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.asynctask.AddCluster;
import com.mx.torvazo.asynctask.CreateCluster;
import com.mx.torvazo.asynctask.DelCluster;
import com.mx.torvazo.asynctask.GetClusterDetail;
import com.mx.torvazo.asynctask.UpdateCluster;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:圈子卡片
 */
public class ClusterCardActivity extends BaseActivity implements
		GetClusterDetail.GetDetailEvent {
	
	@ViewInject(R.id.commit_btn) Button mButton;
	@ViewInject(R.id.title) TextView mTitleTextView;
	@ViewInject(R.id.commit_btn) Button mOkButton;
	@ViewInject(R.id.member) TextView mMemberTextView;
	@ViewInject(R.id.user_photo_image) ImageView mPhotoImageView;
	@ViewInject(R.id.user_name_text) TextView mUserName;
	@ViewInject(R.id.recommend) TextView mRecomendTextView;
	@ViewInject(R.id.cluster_num) TextView mNum;
	
	
	/**
	 * Cluster being shown; init swaps in a blank StudyCluster in create mode, and onReslut swaps
	 * in the first detail result.
	 */
	private StudyCluster mCluster;//圈子
	/**
	 * Members picked in ClusterAddActivity in create mode; null until the first pick returns, and
	 * passed as is to CreateCluster.
	 */
	private List<StudyRouster> mAddRousters;//添加好友
	private PopupWindow mPopWindow;
	private ImageAsy  mAsy;
	private String login;
	/**
	 * Read from the "type" extra; init treats any value other than 0, 1 or 2 as join, while
	 * okClick acts only on 0 to 3.
	 */
	private int mType = 0;//创建=0||管理=1||退出=2||加入=3
	private TextView cluster_typeTextView;
	/**
	 * Read from the "cluster_type" extra with "001" as default; init picks the group-type label
	 * from it and CreateCluster receives it.
	 */
	private String cluster_type;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cluster_card);
		ViewUtils.inject(this);
		// Subscribes both onEventMainThread handlers; onDestroy unregisters, so events stop
		// reaching this screen once it is destroyed.
		EventBus.getDefault().register(this);
		mAsy = new ImageAsy(this,R.drawable.cluster_head);
		mType =  getIntent().getIntExtra("type", 0);
		cluster_type = this.getIntent().getExtras().getString("cluster_type", "001");
		mCluster = (StudyCluster) getIntent().getSerializableExtra("cluster");
		// Account name stored in preferences; init sets it as manager of a new cluster in create
		// mode.
		login = PreferencesUtils.getSharePreStr(this, "account_username").trim();
		// The card is drawn from intent data first, so it shows something before the detail
		// request below returns.
		this.init();
		// Details are requested only for a non-empty id; otherwise the card keeps what init drew.
		if(mCluster!=null&&mCluster.getId().length()>0)
		{
			new GetClusterDetail(this).asyExcue(this,mCluster.getId());//获取圈子详情
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Handles the outcome of cluster tasks: it first passes mCluster and its id to the cluster
	 * DB's queryOneCluster and redraws, then shows a success or failure message for the event
	 * type. create, login_out and dismiss close the screen whatever the result; add, modify and
	 * del keep it open.
	 */
	public void onEventMainThread(IClusterEvent event) {	
		if(mCluster!=null)//更新圈子
		{
			DBManager.Instance(this).getClusterDb().queryOneCluster(mCluster,mCluster.getId());
			this.init();
		}
		if(event.getType()==IClusterEvent.eClusterStatus.create)
		{
			if(event.getResult())
			{
				PreferencesUtils.showMsg(this, getString(R.string.found_success));//发起成功
			}
			else
			{
				PreferencesUtils.showMsg(this, getString(R.string.found_failed));//发起失败
			}
			this.finish();
		}
		else if(event.getType()==IClusterEvent.eClusterStatus.add)
		{
			if(event.getResult())
			{
				PreferencesUtils.showMsg(this, getString(R.string.join_in_success));//加入成功
			}
			else
			{
				PreferencesUtils.showMsg(this, getString(R.string.join_in_failed));//加入失败
			}
		}
		else if(event.getType()==IClusterEvent.eClusterStatus.login_out)
		{
			if(event.getResult())
			{
				PreferencesUtils.showMsg(this, getString(R.string.exit_success));//退出成功
			}
			else
			{
				PreferencesUtils.showMsg(this, getString(R.string.exit_failed));//退出失败
			}
			this.finish();
		}
		else if(event.getType()==IClusterEvent.eClusterStatus.dismiss) 
		{
			if(event.getResult())
			{
				PreferencesUtils.showMsg(this, getString(R.string.dissolve_group_success));//解散群成功
			}
			else
			{
				PreferencesUtils.showMsg(this, getString(R.string.dissolve_group_failed));//解散群失败
			}
			this.finish();
		}
		else if(event.getType()==IClusterEvent.eClusterStatus.modify)
		{
			if(event.getResult())
			{
				PreferencesUtils.showMsg(this, getString(R.string.modify_successful));//修改成功
			}
			else
			{
				PreferencesUtils.showMsg(this, getString(R.string.change_failed));//修改失败
			}
		}
		else if(event.getType()==IClusterEvent.eClusterStatus.del)
		{
			if(event.getResult())
			{
				PreferencesUtils.showMsg(this, getString(R.string.delet_success));//删除成功
			}
			else
			{
				PreferencesUtils.showMsg(this, getString(R.string.delet_failed));//删除失败
			}
		}
	}
	
	
	/**
	 * 描述:处理选择头像的EventBus 事件
	 */
	public void onEventMainThread(IPitcureSelEvent event) {		
		// Only a non-empty path is used. The file is shown at once and stored on mCluster; in
		// manage mode it is sent straight away with UpdateCluster, otherwise it stays on mCluster,
		// which CreateCluster receives in create mode.
		if(event.getPath()!=null&&event.getPath().length()>0)
		{
			Bitmap bm = BitmapFactory.decodeFile(event.getPath());
			mPhotoImageView.setImageBitmap(bm);
			mCluster.setHeadPhoto(event.getPath());
			if(mType==1)
			{
				new UpdateCluster(this,mCluster).execute("");
			}
		}
	}
	
	
	/**
	 * Redraws the card from mCluster and mType: it clears the text fields, sets title and button
	 * text per mode, then fills name, notice, member count and code from mCluster. In create mode
	 * each call starts from a new StudyCluster whose manager is login.
	 */
	public void init()
	{
		cluster_typeTextView = (TextView) findViewById(R.id.group_type_textview);
		mUserName.setText("");
		mMemberTextView.setText("0"+getString(R.string.people));
		mRecomendTextView.setText("");
		if(cluster_type.equals("001"))
			cluster_typeTextView.setText("农技帮扶群");
		else cluster_typeTextView.setText("农友互助群");
		if(mType==0)
		{
			mCluster = new StudyCluster();
			mCluster.setManager(login);
			mTitleTextView.setText(R.string.found_group);
			mButton.setText(R.string.found_group);
		}
		else if(mType==1)
		{
			mTitleTextView.setText(mCluster.getName());
			// The count is compared as text, so only exactly "0" or "1" shows the dissolve button;
			// "2" or "00" hides it.
			if(mCluster.getGroupMemberCount().equals("1")||mCluster.getGroupMemberCount().equals("0"))//1个人或者0个人可显示解散群
			{
				mButton.setVisibility(View.VISIBLE);
			}
			else//有多个人不显示
			{
				mButton.setVisibility(View.GONE);
			}
			mButton.setText(R.string.dissolve_group);
		}
		else  if(mType==2)
		{
			mTitleTextView.setText(mCluster.getName());
			mButton.setText(R.string.exit);
		}
		else
		{
			mTitleTextView.setText(mCluster.getName());
			mButton.setText(R.string.join_in);
		}
		
		if(mCluster!=null)
		{
			// A head photo is loaded only when its path is non-empty; otherwise the image view
			// keeps what it showed.
			if(mCluster.getHeadPhoto().length()>0)
			{
				mAsy.showImage(mCluster.getHeadPhoto(), mPhotoImageView);
			}
			mUserName.setText(mCluster.getName());
			mRecomendTextView.setText(mCluster.getRemark());
			// This count text replaces the "0" plus people text set at the top.
			mMemberTextView.setText(mCluster.getGroupMemberCount());
			mNum.setText(mCluster.getGroupCode());
		}
	}
	
	
	
	@OnClick(R.id.provider_back)
	public void backonClick(View v)
	{
		this.finish();
	}
	
	
	
	@OnClick(R.id.user_name_text)
	public void userNameonClick(View v)
	{
		// Name editing is blocked in leave and join modes. The current name goes to EditActivity
		// under request code 100, and onActivityResult expects result code 100 back.
		if(mType==2||mType==3)
		{
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(this, EditActivity.class);
		intent.putExtra("title", getString(R.string.group_name));
		intent.putExtra("content", mUserName.getText().toString());
		intent.putExtra("TextSize", 30);
		this.startActivityForResult(intent, 100);
	}
	
	
	@OnClick(R.id.member)
	public void memberonClick(View v)
	{
		// In create mode this opens the member picker with the members picked so far, under
		// request code 99; in the other modes it only lists the cluster's members.
		if(mType==0)
		{
			Intent intent = new Intent();
			intent.setClass(this, ClusterAddActivity.class);	
			if(mAddRousters!=null)
			{
				intent.putExtra("rouster_list",(Serializable)mAddRousters);
			}
			this.startActivityForResult(intent, 99);
			
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(this, CMemberListActivity.class);	
			intent.putExtra("cluster",mCluster);
			this.startActivity(intent);
		}
	}
	
	
	
	@OnClick(R.id.recommend)
	public void signonClick(View v)
	{
		if(mType==2||mType==3)
		{
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(this, EditActivity.class);
		intent.putExtra("title", getString(R.string.notice));
		intent.putExtra("content", mRecomendTextView.getText().toString());
		intent.putExtra("TextSize", 200);
		// Request code 99 is shared with the member picker; onActivityResult tells them apart by
		// result code, 99 for members and 100 for this notice text.
		this.startActivityForResult(intent, 99);
		
		
	}
	
	
	@OnClick(R.id.user_photo_image)
	public void photoonClick(View v)
	{
		if(mType==2||mType==3)
		{
			return ;
		}
		editUserPhoto();//编辑你的头像
	}
	
	
	
	@OnClick(R.id.commit_btn)
	public void okClick(View v)
	{
		// Create needs a non-empty name and at most 200 picked members; 201 members shows a
		// message and sends nothing. Dissolve, leave and join each send a one-item list holding
		// the user's own info from KernerHouse, and results return as an IClusterEvent.
		if(mType==0)//创建圈子
		{
			if(mCluster.getName().length()==0)
			{
				PreferencesUtils.showMsg(this, getString(R.string.input_group_name));//输入圈子名称再创建
			}
			else
			{
				// A null list, meaning no members were picked, passes this check.
				if(mAddRousters!=null&&mAddRousters.size()>200)
				{
					PreferencesUtils.showMsg(this, "");
				}
				else
				{
					new CreateCluster(this,IClusterEvent.eClusterStatus.create,mCluster,mAddRousters,cluster_type).execute("");
				}
			}
		}
		else if(mType==1)////解散圈子
		{
			List<StudyRouster> ls = new ArrayList<StudyRouster>();
			StudyRouster rouster = KernerHouse.instance().getMyInfo(this);
			ls.add(rouster);
			new DelCluster(this,IClusterEvent.eClusterStatus.dismiss).asyExcue(mCluster, ls, true);
		}
		else if(mType==2)////退出圈子
		{
			List<StudyRouster> ls = new ArrayList<StudyRouster>();
			StudyRouster rouster = KernerHouse.instance().getMyInfo(this);
			ls.add(rouster);
			new DelCluster(this,IClusterEvent.eClusterStatus.login_out).asyExcue(mCluster, ls, true);
		}
		else if(mType==3)////加入圈子
		{
			List<StudyRouster> ls = new ArrayList<StudyRouster>();
			StudyRouster rouster = KernerHouse.instance().getMyInfo(this);//我的信息
			ls.add(rouster);
			new AddCluster(this,IClusterEvent.eClusterStatus.add).asyExcue(mCluster, ls);
		}
	}
	
	
	/**
	 *  描述: 处理Activity的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Name and notice results are stored on mCluster. In manage mode they are sent with
		// UpdateCluster and the text view is not set here; in the other modes the text view is set
		// directly.
		if(requestCode==100&&resultCode==100)//圈子名字返回值
		{
			String gName = data.getStringExtra("content");
			mCluster.setName(gName);
			if(this.mType==1)
			{
				new UpdateCluster(this,mCluster).execute("");
			}
			else
			{
				mUserName.setText(mCluster.getName());
			}
		}
		else if(requestCode==99&&resultCode==99)//添加成员返回列表
		{
			if(mType==0)
			{
				// Replaces the earlier pick with the returned list and shows its size as the
				// member count.
				mAddRousters = (List<StudyRouster>) data.getSerializableExtra("rouster_list");
				if(mAddRousters!=null)
				{
					mMemberTextView.setText(String.valueOf(mAddRousters.size()));
				}
			}
		}
		else  if(requestCode==99&&resultCode==100)//圈子备注返回值
		{
			String remark = data.getStringExtra("content");
			mCluster.setRemark(remark);
			if(this.mType==1)
			{
				new UpdateCluster(this,mCluster).execute("");
			}
			else
			{
				mRecomendTextView.setText(mCluster.getRemark());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 描述:编辑头像
	 */
	public void editUserPhoto()
	{

		// The two dialog options open PhotoSelActivity with type 1 for the camera or 0 for a local
		// picture and close the dialog. The chosen picture comes back as an IPitcureSelEvent, not
		// as an activity result.
		View view = getLayoutInflater().inflate(R.layout.item_long_click,null);		
		final Dialog dlg = new Dialog(ClusterCardActivity.this,R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		TextView textViewTitle = (TextView)view.findViewById(R.id.title);
		TextView textView1 = (TextView)view.findViewById(R.id.textView1);
		TextView textView2 = (TextView)view.findViewById(R.id.textView2);
		
		textViewTitle.setText(R.string.set_photo);
		textView1.setText(R.string.take_photo);
		textView2.setText(R.string.select_local_pic);
		textView2.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClusterCardActivity.this, PhotoSelActivity.class);
				intent.putExtra("type", 0);
				ClusterCardActivity.this.startActivity(intent);
				dlg.dismiss();
			}
		});
		
			
		
		textView1.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClusterCardActivity.this, PhotoSelActivity.class);
				intent.putExtra("type", 1);
				ClusterCardActivity.this.startActivity(intent);
				dlg.dismiss();
			}
		});
		
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		dlg.show();	
	
	}


	@Override
	public void onReslut(List<StudyCluster> ls) {
		if(ls.size()==0)
		{
			return ;
		}
		else
		{
			mCluster = ls.get(0);
			this.init();	
		}
	}
}

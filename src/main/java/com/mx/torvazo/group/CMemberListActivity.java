/*
 * Lists the members of a group passed in the intent as "cluster", loading them asynchronously
 * through GetClusterMemberList, whose onReslut(List) callback replaces the list and refreshes the
 * adapter. Only the group's manager, matched against the stored account username, keeps the add
 * and search buttons and can delete by long-press. The add and delete screens receive the current
 * list and group, and this activity then finishes. Deleting from a long-press or a search result
 * starts DelCluster and removes the member from the local list at once, and refuses when the
 * member is the logged-in user.
 */
package com.mx.torvazo.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.asynctask.DelCluster;
import com.mx.torvazo.asynctask.GetClusterMemberList;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.RousterCardActivity;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements two callbacks: a full member list from the loader, and a single member picked in the
 * search window for deletion.
 */
public class CMemberListActivity extends BaseActivity implements GetClusterMemberList.ClusterMemberEvent,SearchWindows.LocalSearchEvent {
	@ViewInject(R.id.listview)
	ListView mListView ;
	@ViewInject(R.id.button_add)
	ImageView mAddButton;	
	/**
	 * Read by the adapter, the click handlers and the search window; onReslut can replace the
	 * whole reference, so readers use the field at each call.
	 */
	private List<StudyRouster> mList=new ArrayList<StudyRouster>();
	private GroupMemberAdapter mAdapter;
	private StudyCluster mCluster;
	private ImageAsy mAsy;
	private PopupWindow mPopWindow; // 弹出菜单 
    private SearchWindows mSearchWindows;//弹出搜索框
	private String login;
    /**
     * Held in a field so the inner click listeners of the current long-press dialog can dismiss
     * it.
     */
    private Dialog dlg;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cluster_member);
		ViewUtils.inject(this);
		// Trimmed username used to decide whether the user is the manager and whether a member is
		// the user.
		login=PreferencesUtils.getSharePreStr(this,"account_username").trim();
		initPopWindow();
		mListView.setOnItemClickListener(itemClicklistener);
		mListView.setOnItemLongClickListener(itemLongClickListener);
		mCluster =(StudyCluster) getIntent().getSerializableExtra("cluster");
		mAsy=new ImageAsy(this, R.drawable.head_boy);
		mAdapter=new GroupMemberAdapter(this);
		mListView.setAdapter(mAdapter);
		// Users other than the manager lose the add and search buttons; long-press deletion is
		// gated by the same comparison.
		if (!mCluster.getManager().equals(login)) {
			mAddButton.setVisibility(View.GONE);	
			findViewById(R.id.search).setVisibility(View.GONE);
		}
		// Members are requested only when the group has a non-empty id; otherwise the list stays
		// empty.
		if (mCluster!=null&&mCluster.getId()!=null&&mCluster.getId().length()>0) {
			new GetClusterMemberList(this).asyExcue(mCluster, this);			
		}
		try {
			// The window receives the list reference as it is now; searchonClick passes it again
			// because onReslut may have swapped the field.
			mSearchWindows =new SearchWindows(this,mList,this);
		} catch (Exception e) {
		    e.getMessage();
		}
	}	
	@OnClick(R.id.back)
	public void backonClick(View v) {
		finish();
	}
	@OnClick(R.id.button_add)
	public void addonClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ClusterAddActivity.class);
		// mList starts as an ArrayList, which is Serializable, so the cast holds for it.
		intent.putExtra("rouster_list", (Serializable) mList);
		intent.putExtra("cluster", mCluster);
		startActivity(intent);
		// Closes this screen, so it does not stay in the back stack behind the add screen.
		finish();
	}
	@OnClick(R.id.search)
	public void searchonClick(View v) {
		mSearchWindows.setList(mList);
		mSearchWindows.showAtLocation(findViewById(R.id.title), Gravity.TOP|Gravity.LEFT, 0,0);				
	}
	@Override
	public void onReslut(List<StudyRouster> ls) {
		mList = ls;
		mAdapter.notifyDataSetChanged();
	}
	
    private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Positions match mList directly because the adapter serves mList in order with no
			// headers.
			StudyRouster rouster=mList.get(position);
			Intent intent = new Intent();
			intent.setClass(CMemberListActivity.this, RousterCardActivity.class);
			intent.putExtra("rouster", rouster);
			startActivity(intent);
		}
	};
	
	/**
	 * Reads the outer mList on every call, so replacing or shrinking the field is reflected after
	 * notifyDataSetChanged.
	 */
	private class GroupMemberAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public GroupMemberAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_chat_child_item, null);
				// Only freshly inflated rows get the background; recycled rows keep the one they
				// already have.
				convertView.setBackgroundColor(0xfff4f4f4);
				holder = new ViewHolder();
				holder.photo = (ImageView) convertView.findViewById(R.id.head_photo);
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.content = (TextView) convertView.findViewById(R.id.signature);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StudyRouster rouster =mList.get(position);
			holder.name.setText(rouster.getNickName());
			holder.content.setText(rouster.getSignature());
			// ImageAsy loads the avatar into the recycled ImageView, with head_boy set as its
			// default drawable when created.
			mAsy.showImage(rouster.getHeadUrl(),holder.photo);
			return convertView;
		}
	}
	
	// popupwindows的点击事件
	private View.OnClickListener firstClickListener = new View.OnClickListener() { // 添加成员
		@Override
		public void onClick(View v) {
			// Add-member menu entry; it does the same as addonClick after closing the popup.
			mPopWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(CMemberListActivity.this, ClusterAddActivity.class);
			intent.putExtra("rouster_list", (Serializable) mList);
			intent.putExtra("cluster", mCluster);
			startActivity(intent);		
			finish();
		}
	};

	private View.OnClickListener secondClickListener = new View.OnClickListener() { // 删除成员
		@Override
		public void onClick(View v) {
			mPopWindow.dismiss();
			// Fewer than two members shows a message instead of opening the delete screen, e.g. a
			// one-member list.
			if (mList.size()<2) {
				PreferencesUtils.showMsg(CMemberListActivity.this,getString(R.string.no_one_to_delet));
			}else {
				Intent intent = new Intent();
				intent.setClass(CMemberListActivity.this, ClusterDeleteActivity.class);
				intent.putExtra("rouster_list", (Serializable) mList);
				intent.putExtra("cluster", mCluster);
				startActivity(intent);
				finish();				
			}
		}
	};
	
	// 初始化弹出菜单
	private void initPopWindow() {
		// Builds a two-entry menu from item_pingan with the third entry hidden; the transparent
		// background together with outside touch lets a touch outside close the popup.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View sub_view = layoutInflater.inflate(R.layout.item_pingan, null);
		TextView first_textView = (TextView) sub_view.findViewById(R.id.first);
		first_textView.setText(R.string.add_members);
		first_textView.setOnClickListener(firstClickListener);
		TextView second_textView = (TextView) sub_view.findViewById(R.id.second);
		second_textView.setText(R.string.delet_members);
		second_textView.setOnClickListener(secondClickListener);
		sub_view.findViewById(R.id.third).setVisibility(View.GONE);
		mPopWindow = new PopupWindow(sub_view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);// 创建并实例化popupwindow
		mPopWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击
		mPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWindow.setBackgroundDrawable(dw);
		mPopWindow.update();
		mPopWindow.setTouchable(true);
	}

	@Override
	public void onReslut(final StudyRouster rouster) {
		 // Deleting the logged-in user's own entry is refused with a message.
		 if (rouster.getJid().equals(login)) {		 			 
				PreferencesUtils.showMsg(CMemberListActivity.this,getString(R.string.lord_can_not_delet_youself));
				mSearchWindows.dismiss();				
		}
        else {
			// The removal request is sent and the member is dropped locally at once, without
			// waiting for DelCluster's result.
			List<StudyRouster> mDelRousters=new ArrayList<StudyRouster>();
			mDelRousters.add(rouster);
			new DelCluster(CMemberListActivity.this,IClusterEvent.eClusterStatus.del).asyExcue(mCluster, mDelRousters,false);
			mList.remove(rouster);
			mAdapter.notifyDataSetChanged();							
			mSearchWindows.dismiss();
		}
	}
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {//长按群成员删除群成员
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,final int position, long id) {
			 // Only the manager gets the dialog and the long-press is consumed; others get false,
			 // so the normal click handling proceeds.
			 if (mCluster.getManager().equals(login)) {
				 // The position and member are captured at long-press time for use inside the
				 // dialog's listeners.
				 final int pos=position;
				 final StudyRouster rouster=mList.get(position);
				 View view = LayoutInflater.from(CMemberListActivity.this).inflate(R.layout.item_long_click, null);
				  dlg = new Dialog(CMemberListActivity.this, R.style.alertdialog_theme);
				  dlg.setContentView(view);
				  dlg.setCancelable(true);
				  dlg.setCanceledOnTouchOutside(true);
				  TextView textViewTitle = (TextView) view.findViewById(R.id.title);
				  TextView textView1 = (TextView) view.findViewById(R.id.textView1);
				  TextView textView2 = (TextView) view.findViewById(R.id.textView2);			
				  textViewTitle.setText(rouster.getNickName());
				  textView1.setText(R.string.del_btn);
				  textView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					textView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {																							
							// Same self-deletion guard as the search callback.
							if (rouster.getJid().equals(login)) {		 			 
								PreferencesUtils.showMsg(CMemberListActivity.this,getString(R.string.lord_can_not_delet_youself));
								dlg.dismiss();		
							}
					        else {
					            List<StudyRouster> mDelRousters=new ArrayList<StudyRouster>();
								mDelRousters.add(rouster);
								new DelCluster(CMemberListActivity.this,IClusterEvent.eClusterStatus.del).asyExcue(mCluster, mDelRousters,false);
								// Removes by the captured index, while onReslut(StudyRouster)
								// removes by object.
								mList.remove(pos);
								mAdapter.notifyDataSetChanged();							
								dlg.dismiss();
							}
						}
					});
					Window window = dlg.getWindow();
					// Setting the attributes width before show makes the dialog span the screen
					// horizontally.
					window.getAttributes().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 设置宽使dialog水平方向想全屏
					dlg.show();
					return true;
			}
			return false;
		}
	};
}

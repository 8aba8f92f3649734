/*
 * Shows a full-screen list of recipients and acts on the one tapped. The type set at construction
 * selects the action: 0 opens a notification chat with that person, and 1 passes a saved image to
 * MoreFormatActivity as a message to send. An empty list from the caller is filled from the local
 * roster. GetPubMemeberAsyn can refill the same list from the server while a progress bar covers
 * it. setOnItemClickCallBack lets the caller react to a type 1 selection.
 */
package com.mx.torvazo.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知的写
 */
public class NotifiPopUpWindow extends PopupWindow implements View.OnClickListener {

	private LayoutInflater mInflater;
	View popupWindowView;
	/**
	 * Becomes the caller's list object, so entries added here also appear in the caller's list.
	 */
	private List<StudyRouster> mListPubSubItem = new ArrayList<StudyRouster>();
	private MyItemAdapter mItemAdapter;
	private ListView mListViewPubSubItem;
	private Context mActivity;
	private ProgressBar mProgressBar;
	private OnItemClickCallBack itemClickCallBack ;
	private int type;
	/**
	 * The saved image's file path, attached to the message when type is 1.
	 */
	private String imageContent;//图片的内容
	
	/**
	 * @param 
	 * 		pType 0：加指定的人 1：发送任务图片
	 */
	public NotifiPopUpWindow(Context pActivity,List<StudyRouster> mListStudyRouster,int pType,String pcontent) {
		super(pActivity);
		mActivity = pActivity;
		mListPubSubItem = mListStudyRouster;
		type=pType;
		imageContent = pcontent;
		mItemAdapter = new MyItemAdapter(mActivity);
		mInflater = LayoutInflater.from(mActivity);
		popupWindowView = mInflater.inflate(R.layout.activity_org_select, null);
		mListViewPubSubItem = (ListView) popupWindowView.findViewById(R.id.sel_on_list);
		mListViewPubSubItem.setAdapter(mItemAdapter);
		mListViewPubSubItem.setOnItemClickListener(itemClicklistener);
		mProgressBar = (ProgressBar) popupWindowView.findViewById(R.id.progressabr);
		
		// Filled only when the caller passes an empty list. Entries from the "psub" group are kept
		// when their level is not 1 and their ROLE is "2".
		if (mListPubSubItem.size() <= 0) {
			List<StudyRouster> listPubSubItem = new ArrayList<StudyRouster>();
			DBManager.Instance(pActivity).getRousterDb().queryRousterByGroupId("psub", listPubSubItem, 0);
			for (int i = 0; i < listPubSubItem.size(); i++) {
				if( listPubSubItem.get(i).getLevel()!=1&&listPubSubItem.get(i).getROLE().equals("2") ) {
					mListPubSubItem.add(listPubSubItem.get(i));
				}
			}
		}
		
		
		initPopUpWindow();
	}
	
	private void initPopUpWindow() {
		// The cancel view and the root view both dismiss through onClick; list rows use
		// itemClicklistener instead.
		popupWindowView.findViewById(R.id.cancle).setOnClickListener(this);

		this.setContentView(popupWindowView);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(R.style.AnimTop2);
		popupWindowView.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	private class MyItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyItemAdapter(Context pContext) {
			
			mInflater = LayoutInflater.from(pContext);
		}
		
		@Override
		public int getCount() {
			
			return mListPubSubItem.size();
		}
		
		@Override
		public Object getItem(int position) {
			// This returns null, so item data must be read from mListPubSubItem by position.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderItem holder  = new ViewHolderItem();
			if( null == convertView ) {
				
				convertView = mInflater.inflate(R.layout.activity_class_item, null);
				holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
				holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
				holder.select  = (RelativeLayout) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();
			}
			StudyRouster sps = mListPubSubItem.get(position);
			holder.class_name.setText(sps.getNickName());
			return convertView;
		}
	}
	
	public final class ViewHolderItem {
		public TextView class_name;
		public ImageView select_image;
		public RelativeLayout select;
	}
	
	private AdapterView.OnItemClickListener itemClicklistener  = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			StudyRouster studyPubSub = new StudyRouster();
			try {
				studyPubSub = mListPubSubItem.get(position);
				// Type 0 opens a chat screen with the contact's nickname and JID.
				if (type==0) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NotificationChatActivity.class);

					intent.putExtra("NAME", studyPubSub.getNickName());
					intent.putExtra("ID", studyPubSub.getJid());
					mActivity.startActivity(intent);
				}else if (type==1) {
					// The callback runs before the message screen starts; from HomeWorkImageShow
					// it finishes that activity, but this method carries on and still starts
					// MoreFormatActivity through the stored context.
					if (itemClickCallBack!=null) {
						itemClickCallBack.onItemClick();
					}
					StudyMessage studyNotifyMessage = new StudyMessage();
					// The sender JID is the saved login name with surrounding spaces trimmed.
					String login = PreferencesUtils.getSharePreStr(mActivity, "account_username").trim();
					studyNotifyMessage.setToJid(studyPubSub.getJid());
					studyNotifyMessage.setToName(studyPubSub.getNickName());
					studyNotifyMessage.setLevel(studyPubSub.getLevel());
					studyNotifyMessage.setFromJID(login);
					studyNotifyMessage.setImgContent(imageContent);
					Intent intent = new Intent();
					
					// Level 1 sends level 1 and type 1. Any other level sends type 0 and level 3,
					// so a level 2 contact is passed on as level 3.
					if (studyPubSub.getLevel()==1) {//老师
						intent.putExtra("level", 1);
						intent.putExtra("type", 1);
					}else {
						intent.putExtra("type", 0);
						intent.putExtra("level", 3);
					}
					intent.putExtra("notifymessage", studyNotifyMessage);
					intent.setClass(mActivity, MoreFormatActivity.class);
					mActivity.startActivity(intent);
				}
				// The popup closes after either action. Any exception is swallowed before this,
				// leaving the popup open.
				if (isShowing()) {
					dismiss();

				}
			} catch (Exception e) {
			}
		}
	};
	
	public void setOnItemClickCallBack(OnItemClickCallBack pCallBack){
		itemClickCallBack = pCallBack;
	}
	
	
	public interface OnItemClickCallBack{
		
		public void onItemClick();
		
	} 
	

	public class GetPubMemeberAsyn extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Refills the shared list in the background and turns the success flag into 1 or 0 for
			// onPostExecute.
			return (StudyConnectionAdapter.instance().getRosterAbility().getPubSubMember(mListPubSubItem)) ? 1 : 0;
		}
		
		@Override
		protected void onPreExecute() {
			// The progress bar replaces the list while loading.
			mProgressBar.setVisibility(View.VISIBLE);
			mListViewPubSubItem.setVisibility(View.GONE);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Both results redraw the list and swap the progress bar back; a failure also shows a
			// toast.
			if( 1 == result ) {
				mItemAdapter.notifyDataSetChanged();
				mProgressBar.setVisibility(View.GONE);
				mListViewPubSubItem.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(mActivity, "获取接收人失败！", Toast.LENGTH_SHORT).show();
				mItemAdapter.notifyDataSetChanged();
				mProgressBar.setVisibility(View.GONE);
				mListViewPubSubItem.setVisibility(View.VISIBLE);
			}
		}
	}

}

/*
 * Shows a full-screen searchable popup that filters either a passed-in list of chat messages (type
 * 0) or the contacts in KernerHouse's roster groups (any other type), and opens a chat or contact
 * card when a hit is tapped. Each text change clears the result list for the current type, reruns
 * searchMessage for non-blank input, and refreshes MessagesListAdapter, which reads the same list.
 * The keyboard's done action clears both the results and the text and then hides the keyboard. The
 * back button or a tap on the popup's own background hides the keyboard and dismisses the popup.
 */
package com.mx.torvazo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.RousterCardActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.LevelUpNotifyChatActivity;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.HanZiToPinYin;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyPopUpWindow extends PopupWindow implements View.OnClickListener{

	/**
	 * Root view inflated once in initPopUpWindow; it is both the content view and a click target
	 * whose clicks dismiss the popup.
	 */
	private View popupWindowView;

	public MessagesListAdapter mAdapter;

	private ListView mListView;
	private Context mActivity;

	/**
	 * Type-0 search hits; built by searchMessage and read by position in the adapter and the item
	 * click listener, so all three stay index-aligned.
	 */
	private List<StudyMessage> mStudyMessageSearchList = new ArrayList<StudyMessage>();
	/**
	 * Messages searched when type is 0; with the two-argument constructor it stays empty, so a
	 * type-0 search finds nothing.
	 */
	private List<StudyMessage> mList = new ArrayList<StudyMessage>();
	/**
	 * Type-1 search hits; searchMessage rebuilds it from the roster groups on each call.
	 */
	private List<StudyRouster> mStudyRousterSearchList = new ArrayList<StudyRouster>();

	public EditText mContenEditText;
	private LayoutInflater mInflater;
	/**
	 * Chooses the data set: 0 means messages, 1 means contacts; other values are handled
	 * differently by each method.
	 */
	private int type = 0;

	public MyPopUpWindow(Context activity,int type) {
		super(activity);
		this.mActivity = activity;
		this.type = type;
		initPopUpWindow();
	}

	public MyPopUpWindow(Context activity,List<StudyMessage> list,int type) {
		super(activity);
		this.mActivity = activity;
		this.mList = list;
		this.type = type;
		initPopUpWindow();
	}

	private void initPopUpWindow(){

		// The adapter is built before the list is wired to it, and its getCount reads the type
		// already set by the constructor.
		mAdapter = new MessagesListAdapter(mActivity);
		mInflater = LayoutInflater.from(mActivity);
		popupWindowView = mInflater.inflate(R.layout.activity_popupwindow, null);
		mListView = (ListView) popupWindowView.findViewById(R.id.poplistview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClicklistener);

		mContenEditText = (EditText)popupWindowView.findViewById(R.id.search_edit);//搜索框
		mContenEditText.setOnClickListener(this);
		mContenEditText.setOnEditorActionListener(onEditorActionListener);//软键盘监听
		mContenEditText.addTextChangedListener(tbxSearch_TextChanged);

		popupWindowView.findViewById(R.id.back).setOnClickListener(this);
		imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 

		//对mPopupWindow进行设置
		this.setContentView(popupWindowView);

		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(-1342177280);
		this.setBackgroundDrawable(dw);

		this.setFocusable(true);
		this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);// 设置弹出窗体的宽
		this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT); // 设置弹出窗体的高
		this.setAnimationStyle(R.style.AnimTop2);// 设置弹出窗体动画效果
		popupWindowView.setOnClickListener(this);
	}

	/**
	 * 条目点击监听
	 */
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, final View arg1,
				int arg2, long arg3) {

			// The position is used as an index into the list for the current type, which only
			// stays valid because the adapter reads from the same list.
			if(type==1){
				MyPopUpWindow.this.dismiss();
				StudyRouster rouster = mStudyRousterSearchList.get(arg2);

				if(rouster!=null){

					Intent intent = new  Intent();
					intent.setClass(((Activity)mActivity), RousterCardActivity.class);
					intent.putExtra("rouster", rouster);
					mActivity.startActivity(intent);
				}
			}else{
				StudyMessage message = mStudyMessageSearchList.get(arg2);

				if(message!=null){
					MyPopUpWindow.this.dismiss();
					Intent intent = new  Intent();
					intent.putExtra("ID", message.getToJid());
					intent.putExtra("NAME", message.getToName());
					// Level 1 opens LevelUpNotifyChatActivity, level 2 opens ChatActivity, and
					// every other level opens NotificationChatActivity, each given the message's
					// ToJid as "ID" and ToName as "NAME".
					if(message.getLevel()==1){
						intent.setClass( mActivity,LevelUpNotifyChatActivity.class);
						mActivity.startActivity(intent);
					}else if(message.getLevel()==2){
						intent.setClass( mActivity,ChatActivity.class);
						mActivity.startActivity(intent);
					}else{
						intent.setClass( mActivity,NotificationChatActivity.class);
						mActivity.startActivity(intent);
					}
				}
			}
		}
	};


	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Every action returns true below, so every editor action is consumed, not only done.
			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				if(type == 0){
					mStudyMessageSearchList.clear();
				}else{
					mStudyRousterSearchList.clear();
				}
				mAdapter.notifyDataSetChanged();
				// Clearing the text also fires onTextChanged, which clears the list again and
				// refreshes the adapter.
				mContenEditText.setText("");
				InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (manager.isActive()){
					manager.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
				}
				break;
			default:
				break;
			}
			return true;
		}

	};
	/**
	 * 文本内容监听
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The list must be cleared first because the type-0 branch of searchMessage only
			// appends; input such as "  " trims to empty, so the list stays empty.
			if(type == 0){
				mStudyMessageSearchList.clear();
			}else{
				mStudyRousterSearchList.clear();
			}
			if(s.toString().trim().length()!=0){
				ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
				layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
				mListView.setLayoutParams(layoutParams);

				searchMessage(s.toString());
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search box has its own case that does nothing, so tapping it does not fall through
		// to the dismissing default.
		case R.id.back:
		{
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
			MyPopUpWindow.this.dismiss();
		}
		break;
		case R.id.search_edit:{

		}break;
		default:{
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
			MyPopUpWindow.this.dismiss();
		}break;
		}
	}

	/**
	 * Set in initPopUpWindow and reused by onClick to hide the keyboard before dismissing.
	 */
	public InputMethodManager imm;


	/**
	 * 消息条目监听适配器
	 */
	public class MessagesListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int count = 0;

		public MessagesListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * When type is neither 0 nor 1 the count keeps whatever value it last held, starting at 0.
		 */
		public int getCount() {
			if(type==1){
				count = mStudyRousterSearchList.size();
			}else if(type==0){
				count = mStudyMessageSearchList.size();
			}
			return count;
		}

		public Object getItem(int arg0) {
			if(type==1){
				return mStudyRousterSearchList.get(arg0);
			}else if(type==0){
				return mStudyMessageSearchList.get(arg0);
			}
			return null;
		}

		/**
		 * Every row reports id 0, so ids cannot be used to tell rows apart.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so views are only looked
			// up when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.message_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.headPhoto = (ImageView) convertView
						.findViewById(R.id.head_photo);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.message = (TextView) convertView
						.findViewById(R.id.message);
				holder.badgeView = (BadgeView) convertView
						.findViewById(R.id.badgeView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(type==0){
				StudyMessage message = mStudyMessageSearchList.get(position);
				// The unread badge counts unread notify messages for the sender's JID with the
				// fixed second argument 2; a count of 0 or less hides the badge.
				int count = DBManager.Instance(mActivity).getNotifyMessageDb().queryNotifyMessageNotReadCount(message.getFromJID(),2);
				if (count > 0) {
					holder.badgeView.setText(String.valueOf(count));
					holder.badgeView.setVisibility(View.VISIBLE);
				} else {
					holder.badgeView.setVisibility(View.GONE);
				}

				// The nickname comes from the contact stored for the recipient's JID; with no such
				// contact the sender's JID is shown.
				StudyRouster rouster =  DBManager.Instance(mActivity).getRousterDb().queryByJid("", message.getToJid());
				if (rouster != null) {
					holder.name.setText(rouster.getNickName());
				}else{
					holder.name.setText(message.getFromJID()); 
				}

				Date date = new Date(message.getDate());
				Date currentDate = new Date();
				SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy年MM月dd日");
				String s1 = formatYMD.format(currentDate);
				String s2 = formatYMD.format(date);

				// Both dates are formatted to year, month and day, so equal strings mean the same
				// calendar day. A message from today shows " 14:05", and one from an earlier day
				// shows "3月07日".
				if(s1.equals(s2)){//同一天
					SimpleDateFormat formatHMS = new SimpleDateFormat(" HH:mm");
					holder.time.setText(formatHMS.format(date));
				}else{//不同天
					SimpleDateFormat format = new SimpleDateFormat("M月dd日");
					holder.time.setText(format.format(date));
				}

				// A stored head image is used when it decodes; otherwise, or with no image or no
				// contact, sex "Y" picks head_boy and anything else, including a missing contact,
				// picks head_girl. All of these are drawn with rounded corners.
				if (rouster != null && rouster.getHeadImage() != null && rouster.getHeadImage().length > 0) {
					Bitmap bitmap1 = Utils.Bytes2Bimap(rouster.getHeadImage());
					if (bitmap1 != null) {
						holder.headPhoto.setImageBitmap(ImageTools.toRoundCorner(
								bitmap1, 8, 0));
					} else {
						if (rouster.getSex().equals("Y")) {
							Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
									R.drawable.head_boy);
							holder.headPhoto
							.setImageBitmap(ImageTools.toRoundCorner(
									bitmap, 8, 0));
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
									R.drawable.head_girl);
							holder.headPhoto
							.setImageBitmap(ImageTools.toRoundCorner(
									bitmap, 8, 0));
						}
					}
				} else {
					if (rouster != null && rouster.getSex().equals("Y")) {
						Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
								R.drawable.head_boy);
						holder.headPhoto.setImageBitmap(ImageTools.toRoundCorner(
								bitmap, 8, 0));
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
								R.drawable.head_girl);
						holder.headPhoto.setImageBitmap(ImageTools.toRoundCorner(
								bitmap, 8, 0));
					}
				}

				// Type 1 is text passed through ExpressionUtil; types 2 and 7 get fixed labels,
				// and every other type is labelled as voice.
				if (message.getMessageType() == 1) {
					SpannableString spannableString = ExpressionUtil.getExpressionString(mActivity, message.getTextContent(), 1);
					holder.message.setText(spannableString);
				} else if (message.getMessageType() == 2) {
					holder.message.setText("图片");
				} else if (message.getMessageType() == 7) {
					holder.message.setText("复文本");
				} else {
					holder.message.setText("语音");
				}
			}else if(type == 1){

				StudyRouster rouster =  mStudyRousterSearchList.get(position);
				if(rouster!=null){
					holder.name.setText(rouster.getNickName());
					holder.message.setText(rouster.getSignature());
					// Contact rows have no time or unread count, so both views are hidden and the
					// signature takes the message line.
					holder.time.setVisibility(View.GONE);
					byte[] data = rouster.getHeadImage();
					holder.badgeView.setVisibility(View.GONE);

					if (data != null && data.length>0) {
						Bitmap bitmap = Utils.Bytes2Bimap(data);
						holder.headPhoto.setImageBitmap(ImageTools
								.toRoundCorner(bitmap, 8, 0));
					} else {
						if (rouster.getSex().equals("Y")) {
							Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
									R.drawable.head_boy);
							holder.headPhoto.setImageBitmap(ImageTools
									.toRoundCorner(bitmap, 8, 0));
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
									R.drawable.head_girl);
							holder.headPhoto.setImageBitmap(ImageTools
									.toRoundCorner(bitmap, 8, 0));
						}
					}
				}
			}
			return convertView;
		}
	}

	
	/**
	 * Row views cached in each row's tag by MessagesListAdapter.getView.
	 */
	public final class ViewHolder {
		public TextView name;// 好友姓名
		public ImageView headPhoto;// 好友头像
		public TextView time;// 接收消息时间
		public TextView message;// 消息内容
		public BadgeView badgeView;
	}
	/**
	 * Appends matches for type 0 (the caller clears the list first) and rebuilds the list itself
	 * for other types; every match is case-sensitive String.contains.
	 */
	public void searchMessage(String s){
		if(type==0){
			int size = mList.size();

			for (int i = 0; i < size; i++) {
				StudyMessage message = mList.get(i);
				// bFind makes a message whose text already matched skip the contact lookup, so
				// each message is added at most once.
				boolean bFind = false;
				if (message.getTextContent()!=null && message.getTextContent().length() > 0) {
					if(message.getTextContent().contains(s)){

						mStudyMessageSearchList.add(message);
						bFind = true;
					}
				}

				if(!bFind){
					StudyRouster rouster = DBManager.Instance(mActivity).getRousterDb().queryByJid("", message.getToJid());

					if(rouster!=null){ 
						// When the text does not match, the message still matches through its
						// recipient contact's nickname or the nickname's converterToSpellEx form.
						if(rouster.getNickName().contains(s) || HanZiToPinYin.converterToSpellEx(rouster.getNickName()).contains(s)){
							mStudyMessageSearchList.add(message);
						}
					}
				}
			}
		}else{
			mStudyRousterSearchList.clear();
			List<StudyGroup> groups = KernerHouse.instance().getRousterGroup();
			for (int i = 0; i < groups.size(); i++) {
				StudyGroup grouGroup = groups.get(i);
				List<StudyRouster> group_roster_list = grouGroup.getRousterList();
				for (int j = 0; j < group_roster_list.size(); j++) {
					StudyRouster r = group_roster_list.get(j);

					// The checks run in order (nickname, converterToSpellEx, converterToSpell,
					// then JID), and the first match adds the contact. A contact listed in several
					// groups is added once for each group.
					if(r.getNickName().contains(s)){
						mStudyRousterSearchList.add(r);
					}else{
						String pyRouster = HanZiToPinYin.converterToSpellEx(r.getNickName());
						if(pyRouster.contains(s)){
							mStudyRousterSearchList.add(r);
						}else{
							String pyRouster1 = HanZiToPinYin.converterToSpell(r.getNickName());
							if(pyRouster1.contains(s)){
								mStudyRousterSearchList.add(r);
							}else{
								if(r.getJid().contains(s)){
									mStudyRousterSearchList.add(r);
								}
							}
						}
					}
				}
			}
		}
	}
}

/*
 * Lists notification conversations, keeping one row per contact only when that contact's roster
 * entry has level 1. onCreate loads the qualifying pub-sub roster entries that decide whether the
 * add button shows, starts an offline-message fetch, and fills mListMessage from the
 * notify-message database. mListMessage is shared by the adapter, both click listeners and the
 * rebuild methods. addItem and deleOneMessage clear it, refill it from the database and sort it
 * newest first. The onUiChange overloads rebuild or refresh it for chat and delete events.
 * GetPubMemeberAsyn fetches pub-sub members over the connection and reports back through
 * mUIHandler, which toggles the progress bar and the add button.
 */
package com.mx.torvazo.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.asynctask.GetOffLineMessage;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.BadgeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NotificationMessageActivity extends Activity implements View.OnClickListener{
	private ListView mListView;
	private MyMessageAdapter mMessageAdapter;
	/**
	 * Backing list of the adapter; every change to it must be followed by notifyDataSetChanged on
	 * the UI thread.
	 */
	private List<StudyMessage> mListMessage = new ArrayList<StudyMessage>();
	private NotifyMessageActivityControl mNotifyMessageActivityControl;
	/**
	 * Entries passed to the add popup; onCreate fills it and GetPubMemeberAsyn appends to it
	 * without clearing it first.
	 */
	private List<StudyRouster> mListPubSubItem = new ArrayList<StudyRouster>();
	/**
	 * Holds the current long-click dialog so item clicks can be ignored while it is showing.
	 */
	private Dialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification_message);
		
		List<StudyRouster> listPubSubItem =new ArrayList<StudyRouster>();
		// Queries group "psub" into a local list, then keeps only entries with level 1 and ROLE
		// "2"; ROLE must be non-null or equals throws.
		DBManager.Instance(this).getRousterDb().queryRousterByGroupId("psub",listPubSubItem, 1);
		for(int i=0;i<listPubSubItem.size();i++){
			if(listPubSubItem.get(i).getLevel()==1 && listPubSubItem.get(i).getROLE().equals("2")){
				mListPubSubItem.add(listPubSubItem.get(i));
			}
		}
		// Runs asynchronously with flag 1; nothing in this method reads its result.
		GetOffLineMessage getOffLineMessage = new GetOffLineMessage(this, 1);
		getOffLineMessage.execute("");
		// The add button is hidden when no pub-sub entry qualifies, but its click listener is
		// still attached below.
		if(mListPubSubItem.size()==0)
		{
			findViewById(R.id.add).setVisibility(View.GONE);
		}
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);
		mMessageAdapter = new MyMessageAdapter(this);
		mListView.setOnItemClickListener(itemClicklistener);
		mListView.setOnItemLongClickListener(itemLongClickListener);
		mListView.setAdapter(mMessageAdapter);
		mListMessage.clear();
		mNotifyMessageActivityControl = new NotifyMessageActivityControl(this);
		List<StudyMessage> listMessage = new ArrayList<StudyMessage>();
		// Unlike addItem and deleOneMessage, this looks up roster entries with group "psub" and
		// does not sort, so the initial order is whatever the query returns.
		DBManager.Instance(this).getNotifyMessageDb().queryMessageRecentlyMessageList(listMessage,1);
		for(int i=0;i<listMessage.size();i++){
			StudyRouster item =DBManager.Instance(this).getRousterDb().queryByJid("psub", listMessage.get(i).getToJid());
			if(item !=null && item.getLevel()==1){
				mListMessage.add(listMessage.get(i));
			}
		}
	}
	/**
	 * A send-start event refreshes only when it carries a message; a receive event always
	 * refreshes; any other type changes nothing.
	 */
	public void onUiChange(IChatEvent event){
		if(event.getType() == IChatEvent.eMsgType.on_send_start){
			final StudyMessage message = event.getMessage();
			if(null != message)
			{
				addItem();
				mMessageAdapter.notifyDataSetChanged();
			}
		} 
		else if(event.getType() == IChatEvent.eMsgType.on_receive){
		addItem();
			mMessageAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * A delete event with a null message returns before notifying; a non-delete event skips the
	 * rebuild but still notifies the adapter.
	 */
	public void onUiChange(IMessageEvent event){
		if(event.getType() == IMessageEvent.eMsgExecution.on_del){
			if(event.getMessage() ==null)
			{
				return;
			} else{
				deleOneMessage();
			}
			
		}
		mMessageAdapter.notifyDataSetChanged();
	}
	/**
	 * Rebuilds mListMessage from the database exactly as addItem does, passing an empty group to
	 * queryByJid.
	 */
	public void deleOneMessage() 
	{
		mListMessage.clear();
		List<StudyMessage> listMessage = new ArrayList<StudyMessage>();
		DBManager.Instance(this).getNotifyMessageDb().queryMessageRecentlyMessageList(listMessage,1);
		for(int i=0;i<listMessage.size();i++){
			StudyRouster item =DBManager.Instance(this).getRousterDb().queryByJid("", listMessage.get(i).getToJid());
			if(item !=null && item.getLevel()==1){
				mListMessage.add(listMessage.get(i));
			}
		}
		// Sorting uses messageComparator, so the newest date comes first.
		if(mListMessage.size()>0){
	 		Collections.sort(mListMessage, new messageComparator());
	 	}
	}
	public void addItem() {
		mListMessage.clear();
		List<StudyMessage> listMessage = new ArrayList<StudyMessage>();
		DBManager.Instance(this).getNotifyMessageDb().queryMessageRecentlyMessageList(listMessage,1);
		for(int i=0;i<listMessage.size();i++){
			StudyRouster item =DBManager.Instance(this).getRousterDb().queryByJid("", listMessage.get(i).getToJid());
			if(item !=null && item.getLevel()==1){
				mListMessage.add(listMessage.get(i));
			}
		}
		if(mListMessage.size()>0){
	 		Collections.sort(mListMessage, new messageComparator());
	 	}
		    
	
	}
	@Override
	 protected void onDestroy() 
    {
		// Exceptions from removeEvent are swallowed so that super.onDestroy always runs.
		try{
			if(null != mNotifyMessageActivityControl)
		       {
				mNotifyMessageActivityControl.removeEvent();
			}
		 }catch(Exception e){}
    	 super.onDestroy();
    }
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {	
			 // The message object is captured here so the delete handler removes it by identity,
			 // not by a position that may have shifted.
			 final StudyMessage  studyMessage =  mListMessage.get(position);
			 View view = getLayoutInflater().inflate(R.layout.item_long_click,null);
			dlg = new Dialog(NotificationMessageActivity.this,R.style.alertdialog_theme);
			dlg.setContentView(view);
			dlg.setCancelable(true);
			dlg.setCanceledOnTouchOutside(true);
			TextView textViewTitle = (TextView) view.findViewById(R.id.title);
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			TextView textView2 = (TextView) view.findViewById(R.id.textView2);
			textViewTitle.setText(studyMessage.getToName());
			// textView1 acts as the delete action; textView2 only dismisses the dialog.
			textView1.setText("删除");
			textView2.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			textView1.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// The database rows for this jid go first, then the in-memory entry, then the
					// on_del event. A handler that rebuilds from the database, such as
					// deleOneMessage, therefore no longer sees the row.
					DBManager.Instance(NotificationMessageActivity.this).getNotifyMessageDb().deleteNotifyMessage(studyMessage.getToJid());
					mListMessage.remove(studyMessage);
					EventBus.getDefault().post(new IMessageEvent(studyMessage.getToJid(),IMessageEvent.eMsgExecution.on_del));
					mMessageAdapter.notifyDataSetChanged();
					dlg.dismiss();
				}
			});
			Window w = dlg.getWindow();
			// -1 is the MATCH_PARENT layout value, so the dialog spans the full window width.
			w.getAttributes().width = -1;
			dlg.show();
			
			// Returning true consumes the long press, so the item-click listener does not also
			// fire.
			return true;
		}
	};
	
	private android.widget.AdapterView.OnItemClickListener itemClicklistener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// This amounts to "no dialog, or the dialog is not showing", which blocks opening a
			// chat behind the delete dialog.
			if(dlg ==null ||(null !=dlg && !dlg.isShowing())){
				StudyMessage item =new StudyMessage();
				item =mListMessage.get(position);
				Intent intent = new Intent();
				// The chat screen receives the contact name as "NAME" and the jid as "ID".
				intent.setClass(NotificationMessageActivity.this, LevelUpNotifyChatActivity.class);
				intent.putExtra("NAME", item.getToName());
				intent.putExtra("ID", item.getToJid());
				NotificationMessageActivity.this.startActivity(intent);
				
			}
		
		}
	};
	private class MyMessageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyMessageAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return NotificationMessageActivity.this.mListMessage.size();
		}

		/**
		 * These return placeholders; the listeners read mListMessage directly by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; its child views are cached in
			// a ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.message_item, null);
				
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.headPhoto = (ImageView) convertView.findViewById(R.id.head_photo);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.message = (TextView) convertView.findViewById(R.id.message);
				holder.badgeView = (BadgeView) convertView.findViewById(R.id.badgeView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StudyMessage message = NotificationMessageActivity.this.mListMessage.get(position);
			// Each bind performs a roster lookup plus an unread-count query, both against the
			// database.
			StudyRouster studyRouster = DBManager.Instance(NotificationMessageActivity.this).getRousterDb().queryByJid("", message.getToJid());
			
			// Uses the stored head image only when its bytes decode to a bitmap, rounded with
			// radius 8; otherwise it falls back to the default head drawable.
			if(studyRouster!= null && null !=studyRouster.getHeadImage() && studyRouster.getHeadImage().length>0 && Utils.Bytes2Bimap(studyRouster.getHeadImage()) !=null ){
				holder.headPhoto.setImageBitmap(ImageTools.toRoundCorner(Utils.Bytes2Bimap(studyRouster.getHeadImage()), 8, 0));
			
			}
			else{
				Bitmap bitmap = BitmapFactory.decodeResource(NotificationMessageActivity.this.getResources(), R.drawable.head_boy);
				holder.headPhoto.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
			}
			holder.name.setText(message.getToName());
			Date curdate = new Date();
			SimpleDateFormat formatToday = new SimpleDateFormat("yyyy年MM月dd日");
			Date date = new Date(message.getDate());
		
			// Comparing the year-month-day strings tests whether the message falls on the current
			// calendar day in the default time zone. If it does, the row shows hour and minute;
			// otherwise it shows month and day.
			if(formatToday.format(curdate).equals(formatToday.format(date))){
				formatToday = new SimpleDateFormat(" HH:mm");
				holder.time.setText(formatToday.format(date));
			}
			else{
				formatToday = new SimpleDateFormat("M月dd日");
				holder.time.setText(formatToday.format(date));
			}
			int count = DBManager.Instance(NotificationMessageActivity.this).getNotifyMessageDb().queryNotifyMessageNotReadCount(message.getToJid(),1);
			// The badge is hidden at zero so a recycled row does not keep an older count.
			if(count > 0){
				holder.badgeView.setText(String.valueOf(count));
				holder.badgeView.setVisibility(View.VISIBLE);
			}
			else
				holder.badgeView.setVisibility(View.GONE);
			// Type 1 converts expression codes in the text into spans, and types 8 and 22 show the
			// message title. The other listed types show fixed labels, and any unlisted type
			// leaves the recycled row's previous text in place.
			if(message.getMessageType() == 1)
			{
				SpannableString spannableString = ExpressionUtil.getExpressionString(NotificationMessageActivity.this, message.getTextContent(), 1);
				holder.message.setText(spannableString);
			}
			else if (message.getMessageType() == 2) {
				holder.message.setText("[图片]");
			}
			else if (message.getMessageType() == 3) {
				holder.message.setText("[语音]");
			}
			else if (message.getMessageType() == 4) {
				holder.message.setText("[多媒体]");
			}
			else if (message.getMessageType() == 8) {
				holder.message.setText(message.getMessageTitle());
			}
			else if (message.getMessageType() == 20) {
				holder.message.setText("[MP3]");
			}
			else if(message.getMessageType() == 21){
				holder.message.setText("[文件]");
			}
			else if(message.getMessageType() == 22){
				holder.message.setText(message.getMessageTitle());
			}
			return convertView;
		}
		}

	public final class ViewHolder {
		public TextView name;
		public BadgeView badgeView;
		public ImageView headPhoto;
		public TextView time;
		public TextView message;
	}
	    /**
	     * Sorts newest first: with o1 dated 200 and o2 dated 100, val2 < val1 gives -1, so o1
	     * comes first. Comparing values rather than subtracting them avoids long overflow.
	     */
	    public class messageComparator implements Comparator<StudyMessage>
	    {
	       @Override
	       public int compare(StudyMessage o1, StudyMessage o2)
	       {
	          long val1 = o1.getDate();
	          long val2 = o2.getDate();
	          return val2 < val1 ? -1 : (val2 == val1 ? 0 : 1); 
	       }
	    }
	    
		    @Override
		    @SuppressLint("NewApi")
			public void onClick(View v) 
		    {
				switch (v.getId()) {
				case R.id.add:
				{
					NotifiPopUpWindow popupwindow = new NotifiPopUpWindow(this, NotificationMessageActivity.this.mListPubSubItem, 1,"");
					// The negative y offset equal to the back button's height makes the popup open
					// over the back button's row instead of below it.
					popupwindow.showAsDropDown(findViewById(R.id.back), 0, -findViewById(R.id.back).getHeight());
					
				}
					break;
				case R.id.back:
				{
					finish();
				}
					break;
				default:
					break;
				}
			}

			/**
			 * Must be executed from the UI thread, which runs onPostExecute. On success, level-1
			 * members are appended and the add button's visibility is updated; on failure or
			 * exception it returns 0, no message with what 1 is sent, and the progress bar stays
			 * visible.
			 */
			public class GetPubMemeberAsyn extends AsyncTask<String, Void, Integer>
			{

				@Override
				protected Integer doInBackground(String... params)
				{
					try
					{
						// doInBackground runs off the UI thread, so the progress bar is shown by
						// posting to mUIHandler rather than by touching views here.
						mUIHandler.sendEmptyMessage(0);
						List<StudyRouster> liStudyRousters = new ArrayList<StudyRouster>();
						boolean success = StudyConnectionAdapter.instance().getRosterAbility().getPubSubMember(liStudyRousters);
						if (success)
						{
							for(int i=0;i<liStudyRousters.size();i++)
							{
								// This appends to mListPubSubItem from the background thread.
								if(liStudyRousters.get(i).getLevel() == 1)
									mListPubSubItem.add(liStudyRousters.get(i));
							}
							
						}
						else
							return 0;

					} catch (Exception e)
					{
						return 0;
					}
					
					return 1;
				}

				@Override
				protected void onPostExecute(Integer result)
				{
					
					try
					{
						if (result == 1)
						{
							 // The "status" string carries whether any pub-sub entry exists, which
							 // drives the add button's visibility in the handler.
							 Bundle mbundle= new Bundle();
							if (NotificationMessageActivity.this.mListPubSubItem.size() > 0)
							{
								mbundle.putString("status", "true");
								
							} else
							{
								mbundle.putString("status","false");
							}
							Message msg = new Message();
							msg.setData(mbundle);
							msg.what = 1;
							mUIHandler.sendMessage(msg);
							
						}
					} catch (Exception e)
					{
					}
					
				}

			}
			
			/**
			 * Created while the activity is constructed, so it runs on that thread's looper;
			 * message 0 shows the progress bar and message 1 hides it and applies "status".
			 */
			private Handler mUIHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					case 0:
					{
						findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
						break;
					}
					case 1:
					{
						findViewById(R.id.progressBar).setVisibility(View.GONE);
                        String status = msg.getData().getString("status");
                        // status is always set when message 1 comes from onPostExecute; a message
                        // 1 sent without it would throw here.
                        if(status.equals("true")){
                        	NotificationMessageActivity.this.findViewById(R.id.add).setVisibility(View.VISIBLE);
                        }
                        else{
                        	NotificationMessageActivity.this.findViewById(R.id.add).setVisibility(View.GONE);
                        }
						break;
					}

					default:
						break;
					}
				}
			};

	}

/*
 * Lets the user look up accounts by a typed ID and send friend requests to the matches. A search
 * click empties the shared list mList and runs SearchRouster off the UI thread. Its onPostExecute
 * then copies the results into mList and refreshes MessagesListAdapter, which draws each match
 * with either an add button or an "already" label, depending on whether KernerHouse reports the
 * JID as an existing roster entry. The add button builds a type-200 StudyMessage and hands it to
 * SendMessageAsynEx, and EventBus events, registered for in onCreate and dropped in onDestroy,
 * show the outcome and redraw the list. Tapping a row opens RousterCardActivity for that match.
 */
package com.mx.torvazo.hb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent.RousterOperate;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.SendMessageAsynEx;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：添加朋友主页代码
 **/
public class SearchRousterActivity extends BaseActivity implements OnClickListener {

	private ListView mListView;
	private MessagesListAdapter mAdapter;
	private EditText mContentEditText;
	private Button mSearchButton;
	private LinearLayout mLinearLayout;
	/**
	 * Shared by the adapter and the search task. The adapter reads it directly, so every change is
	 * followed by notifyDataSetChanged. Only UI-thread code touches it.
	 */
	private List<StudyRouster> mList=new ArrayList<StudyRouster>();
	/**
	 * 所选好友对象
	 */
	private StudyRouster selRouster;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_rouster);
		mSearchButton = (Button) findViewById(R.id.button_search);
		mContentEditText = (EditText) findViewById(R.id.content);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear_prompt);
		mContentEditText.addTextChangedListener(tbxSearch_TextChanged);
		mSearchButton.setOnClickListener(this);
		// Used by getView for rows that have a head URL. head_boy is shown while loading, for an
		// empty URI and on failure, and corners are rounded with radius 8.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(8)).build();
		// 初始化ImageLoader引擎
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));		
		findViewById(R.id.back).setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new MessagesListAdapter(this);
		mListView.setAdapter(mAdapter);
		// Registration lets EventBus deliver to both onEventMainThread methods. The matching
		// unregister in onDestroy stops the bus from holding the finished activity.
		EventBus.getDefault().register(this);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 好友列表事件处理，刷新列表
	 * 
	 * @param event
	 */
	 public void onEventMainThread(IRosterEvent event) {
		 // Rows decide between the add button and the label by checking roster membership each
		 // time they bind, so redrawing alone updates them without touching mList.
		 mAdapter.notifyDataSetChanged();
	  }

	 /**
	  * 用于监听添加好友消息
	  * @param event 事件
	  */
	public void onEventMainThread(IRousterAddEvent event) {
		// Operations other than addsendsuccess and addsendfail show no toast but still refresh the
		// list.
		if(event.getRousterOperate() == RousterOperate.addsendsuccess){
			Toast.makeText(this, "好友申请发送成功", Toast.LENGTH_SHORT).show();
		}else if(event.getRousterOperate() == RousterOperate.addsendfail){
			Toast.makeText(this, "好友申请发送失败", Toast.LENGTH_SHORT).show();
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {	
		// The back view is matched by id, while the search button is matched by reference.
		if(v.getId()==R.id.back){
			SearchRousterActivity.this.finish();
		}else if (v == mSearchButton) {
			String content = mContentEditText.getText().toString();
			// The length is checked before trimming, so input of only spaces passes this check and
			// is searched as an empty string.
			if(content.length()==0){
				PreferencesUtils.showMsg(SearchRousterActivity.this, "帐号不能为空");
			}else{
				// A static flag read at click time; the search is not started when it is false.
				if(!StudyApplication.mIsNetConnect){
					PreferencesUtils.showMsg(SearchRousterActivity.this, "网络错误");
				}else{
				    // The old results are cleared before the search starts so that new matches are
				    // not added after them. The adapter is notified at once, so the list shows no
				    // rows until onPostExecute adds the new matches.
				    mList.clear();
				    mAdapter.notifyDataSetChanged();
					new SearchRouster().execute(content.trim());
				}
			}

		} 
	}	
	
	/**
	 * An empty box hides the search button and shows the prompt. Typing shows the button but
	 * leaves the prompt as it is, and only onPostExecute hides it, when a search finds matches.
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().length() == 0) {
				mSearchButton.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mSearchButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	

	/**
	 * 好友显示列表适配器
	 * 
	 */
	private class MessagesListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MessagesListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			// The row position serves as the id; mList has no other stable key here.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in the tag. Recycled rows
			// reuse the holder, so every bind must reset all row state below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_search_item,null);
				convertView.setBackgroundColor(Color.parseColor("#F4F4F4"));
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head_photo);
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.signature = (TextView) convertView.findViewById(R.id.signature);
				holder.addButton = (Button)convertView.findViewById(R.id.add_rouster_button);
				holder.already = (TextView)convertView.findViewById(R.id.add_rouster_already);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			final StudyRouster rouster = mList.get(position);//当前项的好友对象
			// Both branches set both views, because a recycled convertView may still show the
			// other state from its previous row.
			if(KernerHouse.instance().findRousterIsExist(rouster.getJid())){
				//已在好友列表中，隐藏添加按钮
				holder.addButton.setVisibility(View.GONE);
				holder.already.setVisibility(View.VISIBLE);
			}else{
				//不是好友，显示添加按钮
				holder.addButton.setVisibility(View.VISIBLE);
				holder.already.setVisibility(View.GONE);
			}
			
			if (rouster != null) {
				holder.name.setText(rouster.getNickName());
				holder.signature.setText("帐号:" + rouster.getJid());
				// A non-empty URL goes through ImageLoader with options. A null or "" URL falls
				// back to Utils.setHeadPhoto.
				if(rouster.getHeadUrl() !=null && rouster.getHeadUrl().length() > 0){
					ImageLoader.getInstance().displayImage(rouster.getHeadUrl(), holder.head, options);	
				}else{
					Utils.setHeadPhoto(SearchRousterActivity.this, rouster, holder.head);
				}
				
				
				// A new listener is attached on each bind, so a recycled button acts on the match
				// it now shows, captured as the final rouster.
				holder.addButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if (!StudyApplication.mIsNetConnect) {
							/**
							 * ！网络操作失败，提示用户
							 */
							PreferencesUtils.showMsg(SearchRousterActivity.this, "网络错误");
						}else{
							
							// Kept in the field, and the recipient fields below are read back from
							// it.
							selRouster = rouster;
							
							/**
							 * 如果网络在线，则进行申请操作
							 */
							StudyMessage m = new StudyMessage();
							StudyRouster my = KernerHouse.instance().getMyInfo(SearchRousterActivity.this);
							
							// Nothing is sent when the user's own info cannot be loaded; the user
							// is asked to retry.
							if(my ==null){
								Toast.makeText(SearchRousterActivity.this, "获取个人信息失败，请重试", Toast.LENGTH_SHORT).show();
								return ;
							}
							
							// The request text starts with the user's nickname, or with their JID
							// when the nickname is empty. For example, an empty nickname gives the
							// JID followed by the request phrase.
							if(my.getNickName().length()!=0){
								m.setTextContent(my.getNickName()+"请求添加您为好友");
							}else{
								m.setTextContent(my.getJid()+"请求添加您为好友");
							}
										
							
							m.setMessageType(200); // 设置申请消息
							// The recipient's name, head URL and JID come from the selected match,
							// so SendMessageAsynEx gets the target without another lookup.
							m.setToName(selRouster.getNickName());
							m.setToImageURL(selRouster.getHeadUrl());
							m.setToJid(selRouster.getJid());
							
							new SendMessageAsynEx(SearchRousterActivity.this, m).execute("");
						}						
					}
					
				});
				
				/**
				 * 进入好友详细信息展示页面
				 */
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(SearchRousterActivity.this, RousterCardActivity.class);
						// The whole StudyRouster goes in as an extra, with 1 under "type", for
						// RousterCardActivity to read.
						intent.putExtra("rouster", rouster);
						intent.putExtra("type", 1);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

	}
	
	/******************************** 网络访问层 ***************************************************************/
	
	/**
	 * 搜索好友，异步线程
	 */
	
	public class SearchRouster extends
			AsyncTask<String, Void, Integer> {
		/**
		 * Created lazily when shown and set to null on dismissal, so each show after a dismissal
		 * builds a fresh dialog.
		 */
		private ProgressDialog mProgressDialog;
		/**
		 * Owned by this task and filled on the worker thread. It reaches mList only in
		 * onPostExecute.
		 */
		private List<StudyRouster> mResult = new ArrayList<StudyRouster>();

		@Override
		protected Integer doInBackground(String... params) {
			// Runs on a worker thread and fills a list owned by this task; onPostExecute copies it
			// into mList on the UI thread. The returned code is ignored, and success is judged
			// only by the size of mList.
			return StudyConnectionAdapter.instance().getRosterAbility().searchRouster(params[0], mResult);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts.
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer searchRouster) {
			cancleProgressDialog();
			// Appends rather than replaces, and relies on onClick having cleared mList before
			// execute.
			mList.addAll(mResult);
			// The prompt is hidden only when there are matches. With zero matches it keeps its
			// visibility, and the message below is shown instead.
			if (mList.size() > 0) {
				mLinearLayout.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
			if (mList.size() == 0) {
				PreferencesUtils.showMsg(SearchRousterActivity.this, "没搜索到任何联系人"/* 搜索失败或不存在该用户信息 */);
			}	
		}

		private void showProgressDialog() {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(SearchRousterActivity.this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("正在查找...");
			}
			// Tapping outside the dialog does not dismiss it while the search runs.
			mProgressDialog.setCanceledOnTouchOutside(false);
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
		}

		private void cancleProgressDialog() {
			// The null check makes a repeated call do nothing, and clearing the field lets
			// showProgressDialog build a new dialog later.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

	/**
	 * Holds the five child views of one search row so that getView avoids repeated findViewById
	 * calls.
	 */
	public final class ViewHolder {
		public ImageView head;
		public TextView name;
		public TextView signature;
		public Button addButton;
		public TextView already;
	}

	/**
	 * Shared by all rows and built in onCreate, so it is null until onCreate runs.
	 */
	public DisplayImageOptions options;
}

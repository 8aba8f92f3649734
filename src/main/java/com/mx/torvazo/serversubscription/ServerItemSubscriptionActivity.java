/*
 * Shows a paged list of server numbers for one type and channel, fetched through the application's
 * network interface, and lets the user subscribe to, unsubscribe from or open each one. onCreate
 * hands studyRousters to the roster query before requesting page 1, so isSubscription can mark
 * each arriving item as subscribed when its code matches a roster entry's jid. Every page's items
 * are appended to dataList, which the inner adapter reads directly, and a load-more footer stays
 * shown until dataList holds as many items as the server's reported count. Subscribe and
 * unsubscribe requests change the item's flag in place on success and refresh the adapter, so no
 * reload is needed.
 */
package com.mx.torvazo.serversubscription;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.ServerNumber;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerItemSubscriptionActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Image options for row head photos, built once in onCreate and reused by every getView call.
	 */
	public DisplayImageOptions options;
	/**
	 * Last page number loaded with a "true" result; starts at 1 and is written only inside
	 * onResult.
	 */
	private int page = 1;
	private ProgressBar progressBar;
	private ProgressBar loadMoreProgressBar;
	private Button loadMoreButton;
	private View loadMoreView;
	private ListView listView;
	private String jid;
	private String token;
	/**
	 * Total item count reported by the server, compared with dataList.size() to decide whether
	 * more pages remain.
	 */
	private int count =0;
	/**
	 * All items loaded so far across pages, in arrival order; the adapter indexes straight into
	 * this list.
	 */
	private List<ServerNumber> dataList = new ArrayList<ServerNumber>();
	/**
	 * Roster entries of group "psub", used only by isSubscription to set each item's subscribed
	 * flag.
	 */
	private List<StudyRouster> studyRousters = new ArrayList<StudyRouster>();
	MyAdpter myAdpter = new MyAdpter();
	/**
	 * Replaced in onCreate by the "nongye_type" extra (default "001"); sent with every list
	 * request and passed to the search popup.
	 */
	private String publictype = "0001";
	private ImageView searchImageView;
	private String channelid;

	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// The search popup gets the same type and channel as this list.
			ServerNumberSearch popUpWindow = new ServerNumberSearch(publictype,this,channelid);
			// A y offset of -(height+5) lifts the popup from the anchor's bottom edge to 5 px
			// above its top, e.g. a 48 px icon gives -53, so the popup covers the search icon
			// instead of dropping below it.
			popUpWindow.showAsDropDown(v, 0, -(v.getHeight()+5));
			break;
		}
		
	};
	

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.amis_server_item_subscription);
			// A missing key falls back to the given default; both values stay fixed for the life
			// of this screen.
			publictype = this.getIntent().getExtras().getString("nongye_type", "001");
			channelid = this.getIntent().getExtras().getString("channelid", "");
			// jid goes with every list request; jid and token together go with subscribe and
			// unsubscribe requests.
			jid = PreferencesUtils.getSharePreStr(this,"account_username");
			token = PreferencesUtils.getSharePreStr(this,"EncodeStr");
			progressBar = (ProgressBar) findViewById(R.id.progress);
			searchImageView = (ImageView) findViewById(R.id.search);
			loadMoreView = getLayoutInflater().inflate(
					R.layout.loadmore_resource, null);
			loadMoreProgressBar = (ProgressBar) loadMoreView
					.findViewById(R.id.progressbar);
			// The footer is hidden both by negative top padding and by GONE; onResult always
			// changes the two together.
			loadMoreView.setPadding(0,-300,0,0);
			loadMoreView.setVisibility(View.GONE);
			loadMoreButton = (Button) loadMoreView
					.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The next page is requested, and the page counter advances only once that
					// request succeeds, so a failed load is retried on the next tap.
					getServerList(page + 1,channelid,"",jid);

				}
			});
			findViewById(R.id.back).setOnClickListener(this);
			findViewById(R.id.search).setOnClickListener(this);
			listView = (ListView) findViewById(R.id.listview);
			// The footer is added before setAdapter, the order older ListView versions require for
			// footers.
			listView.addFooterView(loadMoreView);
			listView.setAdapter(myAdpter);
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.head_subscribe)
					.showImageForEmptyUri(R.drawable.head_subscribe)
					.showImageOnFail(R.drawable.head_subscribe).cacheInMemory()
					.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8))
					.build();
			// The roster lookup runs before the first request so that items on page 1 already get
			// a correct subscribed flag.
			DBManager.Instance(this).getRousterDb().queryRousterByGroupId("psub", studyRousters, 0);
			getServerList(page,channelid,"",jid);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * page is final so both callbacks can tell a first load from a load-more; title is sent as a
	 * filter and is always "" from this class. Results are appended, never replacing earlier
	 * pages.
	 */
	public void getServerList(final int page,String channelid,String title,String jid) {
		  ((MyApplication) getApplication()).getNetInterFace().getServerList(publictype,channelid,page+"",title
				,jid,new HttpGetInterFace() {

					@Override
					public void onStart() {
						// Page 1 shows the full-screen progress bar and hides search; later pages
						// swap the footer button for its small progress bar.
						if (page == 1) {
							progressBar.setVisibility(View.VISIBLE);
							searchImageView.setVisibility(View.GONE);
						} else {
							loadMoreProgressBar.setVisibility(View.VISIBLE);
							loadMoreButton.setVisibility(View.GONE);
						}
					}

					@Override
					public void onResult(String result) {
						try{
							// Controls are restored before parsing, so a failed or malformed
							// response still leaves the screen usable.
							if (page == 1) {
								progressBar.setVisibility(View.GONE);
								searchImageView.setVisibility(View.VISIBLE);
							} else {
								loadMoreProgressBar.setVisibility(View.GONE);
								loadMoreButton.setVisibility(View.VISIBLE);
							}
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.getString("ret");
							if(ret != null && ret.equals("true")){
								ServerItemSubscriptionActivity.this.page = page;
								count = Integer.valueOf(jsonObject.getInt("count"));
								JSONArray jsonArray = jsonObject.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {
									String code = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "code");
									String name = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "name");
									String role = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "role");
									String orgid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "orgid");
									String area = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "area");
									// This local channelid is the item's own channel and shadows
									// the parameter and field inside the loop.
									String channelid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "channelid");
									String channelname = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "channelname");
									String parentchannelid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "parentchannelid");
									String parentchannelname = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "parentchannelname");
									String manager = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "manager");
									String jianpin = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "jianpin");
									String spelling = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "spelling");
									String headphoto = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto");
									String type = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "type");
									String orgname = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "orgname");
									String createpersion = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "createpersion");
									String valid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "valid");
									String createtime = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "createtime");
									String updatetime = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "updatetime");
									String remark = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "remark");
									ServerNumber serverNumber = new ServerNumber();
									serverNumber.setCode(code);
									serverNumber.setName(name);
									serverNumber.setRole(role);
									serverNumber.setOrgid(orgid);
									serverNumber.setArea(area);
									serverNumber.setChannelid(channelid);
									serverNumber.setChannelname(channelname);
									serverNumber.setParentchannelid(parentchannelid);
									serverNumber.setParentchannelname(parentchannelname);
									serverNumber.setManager(manager);
									serverNumber.setJianpin(jianpin);
									serverNumber.setSpelling(spelling);
									serverNumber.setHeadphoto(headphoto);
									serverNumber.setType(type);
									serverNumber.setOrgname(orgname);
									serverNumber.setCreatepersion(createpersion);
									serverNumber.setValid(valid);
									serverNumber.setCreatetime(createtime);
									serverNumber.setUpdatetime(updatetime);
									serverNumber.setRemark(remark);
									// "1" when the code matches a roster entry, otherwise "0"; the
									// adapter and both request methods use these two strings.
									serverNumber.setIssubscription(isSubscription(code));
									dataList.add(serverNumber);
								}
								// Example: count 25 and two pages of 10 give size 20, so the
								// footer shows; a third page of 5 makes 25 and hides it. Only
								// exact equality hides it.
								if (dataList.size() == count) {
									loadMoreView.setVisibility(View.GONE);
									loadMoreView.setPadding(0,-300,0,0);
								} else {
									loadMoreView.setVisibility(View.VISIBLE);
									loadMoreView.setPadding(0, 0, 0, 0);
								}
								// An empty page leaves the adapter unnotified.
								if (dataList.size() > 0) {
									myAdpter.notifyDataSetChanged();
								}
							}else{
								// Shown whenever ret is anything other than "true".
								Toast.makeText(ServerItemSubscriptionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							
						}
					}
				});
   }
	
	/**
	 * Linear scan of studyRousters comparing each entry's jid with the given code; stops at the
	 * first match.
	 */
	private String isSubscription(String jid){
		String isSubscription = "0";
		for (int i = 0; i < studyRousters.size(); i++) {
			if(studyRousters.get(i).getJid().equals(jid)){
				isSubscription = "1";
				break;
			}
		}
		return isSubscription;
	}
	

	/**
	 * Sends the subscribe request for the item's code; on "true" it flips the same object's flag
	 * to "1", redraws the list and asks the roster ability to refresh contacts. A non-null result
	 * without "true" shows a toast; a null result does nothing.
	 */
	public void addServerNumber(final ServerNumber serverNumber){
		((MyApplication) getApplication()).getNetInterFace().addServerNumber(jid,token,serverNumber.getCode(),new HttpGetInterFace() {
			@Override
			public void onStart() {
			}
			@Override
			public void onResult(String result) {
				try{
					if(result !=null){
						JSONObject jsonObject =  new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if (ret.equals("true")) {
							serverNumber.setIssubscription("1");
							myAdpter.notifyDataSetChanged();
							StudyConnectionAdapter.instance().getRosterAbility().updateContanct(0);
						} else {
							Toast.makeText(ServerItemSubscriptionActivity.this, "订阅失败，请重新操作！", Toast.LENGTH_SHORT).show();
						}
					}
				}catch(Exception e){
				}
			}
		});
	}
	
	/**
	 * Mirror of addServerNumber: on "true" it sets the flag to "0", redraws, refreshes contacts
	 * and deletes stored notify messages for that code.
	 */
	public void delServerNumber(final ServerNumber serverNumber){
		((MyApplication) getApplication()).getNetInterFace().delServerNumber(jid,token,serverNumber.getCode(),new HttpGetInterFace() {
			@Override
			public void onStart() {
			}
			@Override
			public void onResult(String result) {
				try{
					if(result !=null){
						JSONObject jsonObject =  new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if (ret.equals("true")) {
							serverNumber.setIssubscription("0");
							myAdpter.notifyDataSetChanged();
							StudyConnectionAdapter.instance().getRosterAbility().updateContanct(0);
							DBManager.Instance(ServerItemSubscriptionActivity.this).getNotifyMessageDb().deleteNotifyMessage(serverNumber.getCode());	
						} else {
							Toast.makeText(ServerItemSubscriptionActivity.this, "操作失败，请重新操作！", Toast.LENGTH_SHORT).show();
						}
					}
				}catch(Exception e){
				}
			}
		});
	}
	
	
	
	/**
	 * Adapter reading dataList directly; notifyDataSetChanged must follow any change to that list.
	 */
	private  class MyAdpter extends BaseAdapter{

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made each call but replaced by the row's tag when a view is
			// recycled.
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.amis_server_subscription_item, null);
				viewHolder.headImageView = (ImageView) convertView
						.findViewById(R.id.user_img);
				viewHolder.statusImageView = (ImageView) convertView
						.findViewById(R.id.status_img);
				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.user_nickname);
				viewHolder.contentTextView = (TextView) convertView
						.findViewById(R.id.introduce);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			 // Both listeners are set again on every call, so a recycled row always acts on the
			 // item now bound to it.
			 final ServerNumber serverNumber = dataList.get(position);     
			 ImageLoader.getInstance().displayImage(serverNumber.getHeadphoto(), viewHolder.headImageView,
					 options); 
			 viewHolder.titleTextView.setText(serverNumber.getName());
			 viewHolder.contentTextView.setText(serverNumber.getRemark());
			 if(serverNumber.getIssubscription().equals("0")){
				 viewHolder.statusImageView.setImageResource(R.drawable.amis_server_subscibed);
			 }else{
				 viewHolder.statusImageView.setImageResource(R.drawable.amis_server_notsubscibed);
			 }
			 
			 // Tapping a subscribed row opens its card with the item as a serializable extra;
			 // tapping any other row subscribes.
			 convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(serverNumber.getIssubscription().equals("1")){
						Intent intent = new Intent(ServerItemSubscriptionActivity.this,ServerNumberCard.class);
						intent.putExtra("serverNumber", serverNumber);
						startActivity(intent);
					}else{
						addServerNumber(serverNumber);
					}
					
				}
			});
			 // The status icon toggles: "0" subscribes, any other value unsubscribes.
			 viewHolder.statusImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(serverNumber.getIssubscription().equals("0")){  //未订阅
						addServerNumber(serverNumber);
					}else{   //已订阅
						delServerNumber(serverNumber);
					}
					
				}
			});
			 
			return convertView;
		}
	}
	
	private class ViewHolder {
		ImageView headImageView;
		ImageView statusImageView;
		TextView titleTextView;
		TextView contentTextView;
	}
}

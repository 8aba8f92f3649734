/*
 * Lets the user browse a subject's resources, with a column of categories on the left and a paged
 * list of resources on the right. The subject id comes from the intent, and getNYZYFL loads its
 * categories first. When any are returned, it puts a synthetic "all" entry at index 0, sizes the
 * per-category `page` and `count` arrays, and asks getNYZY for the first page. getNYZY caches
 * every fetched row in `listAllSub` under the category's index. It also appends a row to
 * `listSub`, which backs the right column, when the request still matches the selected category.
 * Picking another category rebuilds `listSub` from the cache, or fetches its first page if nothing
 * is cached, and tapping a resource opens it in WebviewActivity.
 */
package com.mx.torvazo.serversubscription;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.WebviewActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.ServerSubscriptionItem;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NongYeResource extends BaseActivity implements View.OnClickListener{
	private String userCode = "";
	private String userName = "";
	private String schoolId = "";
	private String token = "";
	private ListView pubListView, subListView;
	/**
	 * Keyed by the category's index in listPare (0 for "all", or the only slot when there are no
	 * categories); each list grows as more pages arrive.
	 */
	private Map<Integer,List<ServerSubscriptionItem>> listAllSub = new HashMap<Integer,List<ServerSubscriptionItem>>();
	/**
	 * Categories from the server, with the synthetic "allres" entry at index 0 whenever the server
	 * returned at least one.
	 */
	private List<ServerSubscriptionItem> listPare = new ArrayList<ServerSubscriptionItem>();
	/**
	 * Rows currently shown on the right; the adapter reads it directly, so any change needs
	 * notifyDataSetChanged.
	 */
	private List<ServerSubscriptionItem> listSub = new ArrayList<ServerSubscriptionItem>();
	MyAdpterPare myAdpterPare = new MyAdpterPare();
	MyAdpterSub myAdpterSub = new MyAdpterSub();
	/**
	 * subId of the highlighted category: "allres" for the all entry, or "" when no categories
	 * exist.
	 */
	private String selectPareID = "";
	private TextView titleTextView;
	private String subId = "";
	private String subName = "";
	private String haibao;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_amis_serversubscription);
		
			titleTextView = (TextView) findViewById(R.id.content_info);
			findViewById(R.id.back).setOnClickListener(this);
			
			userCode = PreferencesUtils.getSharePreStr(NongYeResource.this,
					"USER_NAME");
			userName = PreferencesUtils.getSharePreStr(NongYeResource.this,
					"TRUENAME");
			schoolId = PreferencesUtils.getSharePreStr(NongYeResource.this,
					"UNITCODE");
			token = PreferencesUtils.getSharePreStr(NongYeResource.this,
					"EncodeStr");
			
			
			// The placeholder drawable covers loading, empty URI and failure; images are cached in
			// memory and on disc and drawn with corners rounded by 8 px.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.nx_headpic92)
			.showImageForEmptyUri(R.drawable.nx_headpic92)
			.showImageOnFail(R.drawable.nx_headpic92)
			.cacheInMemory().cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(8))
			.build();
			
			pubListView = (ListView) findViewById(R.id.listview_left);
			subListView = (ListView) findViewById(R.id.listview_right);
			pubListView.setAdapter(myAdpterPare);
			// The footer is hidden by GONE plus a top padding of -300 and shown by VISIBLE plus
			// zero padding; the same pair is used everywhere.
			loadMoreView = getLayoutInflater().inflate(R.layout.loadmore_resource, null);
			loadMoreProgressBar = (ProgressBar) loadMoreView.findViewById(R.id.progressbar);
			loadMoreView.setVisibility(View.GONE);
			loadMoreView.setPadding(0, -(300), 0, 0);
			// The footer is added before setAdapter, which older Android versions require.
			subListView.addFooterView(loadMoreView);
			subListView.setAdapter(myAdpterSub);
			loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no categories only slot 0 exists and selectPareID is "", so the next
					// page is fetched for slot 0.
					if(listPare.size() == 0){
						page[0]++;
						getNYZY(selectPareID , 0, 1);
					}else{
						for(int i = 0 ; i < listPare.size() ; i++){
							if(selectPareID.equals(listPare.get(i).getSubId())){
								// The page number goes up before the request; getNYZY takes it
								// back if the load-more fails.
								page[i]++;
								// "allres" is the "all" category, requested with an empty classify id
								if(selectPareID.equals("allres")){
									getNYZY("", i, 1);
								}else{
									getNYZY(selectPareID , i, 1);
								}
							}
						}
					}
				}
			});
			pubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index,
						long id) {
					ServerSubscriptionItem serverSubscriptionItem = listPare.get(index);
					// Tapping the category that is already selected does nothing.
					if(!serverSubscriptionItem.getSubId().equals(selectPareID)){
						selectPareID = serverSubscriptionItem.getSubId();
						
							listSub.clear();
							myAdpterSub.notifyDataSetChanged();
							// Collects every cached row whose pareId matches the new category,
							// across all cached slots.
							for(Integer i : listAllSub.keySet()){
								if(listAllSub.get(i) == null){
									continue;
								}
								for(int j = 0 ; j < listAllSub.get(i).size() ; j++){
									if(listAllSub.get(i).get(j).getPareId().equals(selectPareID)){
										listSub.add(listAllSub.get(i).get(j));
									}
								}
							}
							if(listSub.size() > 0){
								// Compares cached rows with the total the server reported, for
								// example count 25 and 20 rows keep the footer visible.
								if(listSub.size() == count[index]){
									loadMoreView.setVisibility(View.GONE);
									loadMoreView.setPadding(0, -(300), 0, 0);
								}else{
									loadMoreView.setVisibility(View.VISIBLE);
									loadMoreView.setPadding(0, 0, 0, 0);
								}
								
								myAdpterSub.notifyDataSetChanged();
							}else{
								// Nothing is cached for this category yet, so its first page is
								// fetched with the full-screen progress indicator (type 0).
								getNYZY(selectPareID , index, 0);
							}
						// Redraws the left column so the highlight follows selectPareID.
						myAdpterPare.notifyDataSetChanged();
					}
				}
			});
			subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index,
						long id) {
					ServerSubscriptionItem serverSubscriptionItem = listSub.get(index);
					// Hands the resource's URL, name, poster and id to the web view screen.
					Intent intent = new Intent(NongYeResource.this, WebviewActivity.class);
					intent.putExtra("title", "资源浏览");
					intent.putExtra("url", serverSubscriptionItem.getUrl());
					intent.putExtra("restitle", serverSubscriptionItem.getSubName());
					intent.putExtra("pic", serverSubscriptionItem.getHaibao());
					intent.putExtra("resid", serverSubscriptionItem.getSubId());
					startActivity(intent);
				}
			});
			
			// subid is sent with both requests, subname becomes the title, and haibao is the
			// fallback poster for rows that have no image.
			subId = getIntent().getExtras().getString("subid", "");
			subName = getIntent().getExtras().getString("subname", "");
			haibao = getIntent().getExtras().getString("haibao", "");
			
			titleTextView.setText(subName);
			
			// Starts the loading chain; page and count are resized only when this request returns.
			getNYZYFL();
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
		}
	}

	public DisplayImageOptions options;
	private View loadMoreView;
	private Button loadMoreButton;
	private ProgressBar loadMoreProgressBar;
	/**
	 * page holds the next page number (1-based) and count holds allCount, one slot per listPare
	 * index; before the categories load there is one slot, so index 0 is valid.
	 */
	private int[] page = new int[]{1};
	private int[] count = new int[1];
	
	/**
	 * Requests the subject's categories; a response counts as a success only when "result" is "0".
	 */
	private void getNYZYFL(){
		((MyApplication) getApplication())
		.getNetInterFace().getNongYeZiYuanZhouQi(token,subId,new HttpGetNetData.HttpGetInterFace() {
			
			@Override
			public void onStart() {
				findViewById(R.id.progress).setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onResult(String result) {
				try {
					findViewById(R.id.progress).setVisibility(View.GONE);
					JSONObject jsonObject = new JSONObject(result);
					String ret = PreferencesUtils.isNull(jsonObject,
							"result");
					if(ret!=null&&ret.equals("0"))
					{
						JSONArray jsonArray = jsonObject.getJSONArray("classifys");
						
						for (int i=0;i < jsonArray.length();i++) {
							String subid =	PreferencesUtils.isNull(jsonArray.getJSONObject(i), "classifyId");
							String subname =	PreferencesUtils.isNull(jsonArray.getJSONObject(i), "classifyName");


							ServerSubscriptionItem serverSubscriptionItem = new ServerSubscriptionItem();
							serverSubscriptionItem.setSubId(subid);
							serverSubscriptionItem.setSubName(subname);
							listPare.add(serverSubscriptionItem);
						}
						// Because "all" is put in front, server category i ends up at listPare
						// index i+1.
						if(listPare.size() > 0){
							ServerSubscriptionItem serverSubscriptionItem = new ServerSubscriptionItem();
							serverSubscriptionItem.setSubId("allres");
							serverSubscriptionItem.setSubName("全部");
							listPare.add(0,serverSubscriptionItem);
						}
						
						// Both arrays are rebuilt to match listPare, with every page reset to 1
						// and every count to 0.
						page = new int[listPare.size()];
						count = new int[listPare.size()];
						
						for(int i = 0 ; i < listPare.size() ; i++){
							page[i] = 1;
							count[i] = 0;
						}

						// Selects "all" and loads its first page with an empty classify id.
						if(listPare.size() > 0){
							selectPareID = listPare.get(0).getSubId();
							getNYZY("", 0, 0);
							myAdpterPare.notifyDataSetChanged();
						}else{
							// No categories: a single slot is used, the left column is hidden, and
							// all resources load under selectPareID "".
							selectPareID = "";
							page = new int[1];
							count = new int[1];
							page[0] = 1;
							count[0] = 0;
							pubListView.setVisibility(View.GONE);
							getNYZY("" , 0, 0);
						}
					}else 
					{
						Toast.makeText(NongYeResource.this,
								"网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * id is the classify id ("" for all), position indexes page, count and listAllSub, and type is
	 * 0 for a first load (full-screen progress) or 1 for load-more (footer spinner).
	 */
	private void getNYZY(final String id,final int position , final int type){
		((MyApplication) getApplication())
		.getNetInterFace().getNongYeZiYuan(token,page[position] + "",subId,id,userCode,userName,schoolId,new HttpGetNetData.HttpGetInterFace() {
			
			@Override
			public void onStart() {
				if(type == 0){
					findViewById(R.id.progress).setVisibility(View.VISIBLE);
				}else{
					loadMoreProgressBar.setVisibility(View.VISIBLE);
					loadMoreButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onResult(String result) {
				try {
					if(type == 0){
						findViewById(R.id.progress).setVisibility(View.GONE);
					}else{
						loadMoreProgressBar.setVisibility(View.GONE);
						loadMoreButton.setVisibility(View.VISIBLE);
					}
					JSONObject jsonObject = new JSONObject(result);
					String ret = PreferencesUtils.isNull(jsonObject,
							"result");
					try {
						// The total is read only from a page-1 response; if allCount is missing or
						// not numeric, the caught exception leaves count unchanged.
						if(page[position] == 1){
							count[position] = Integer.valueOf(PreferencesUtils.isNull(jsonObject,
									"allCount"));
						}
					} catch (Exception e) {
					}
					if(ret!=null&&ret.equals("0"))
					{
						JSONArray jsonArray = jsonObject.getJSONArray("resources");
						
						for (int i=0;i < jsonArray.length();i++) {
							String subid =	PreferencesUtils.isNull(jsonArray.getJSONObject(i), "resId");
							String subname =	PreferencesUtils.isNull(jsonArray.getJSONObject(i), "resName");
							String haibao =	PreferencesUtils.isNull(jsonArray.getJSONObject(i), "resImg");
							String url =	PreferencesUtils.isNull(jsonArray.getJSONObject(i), "resUrl");

							ServerSubscriptionItem serverSubscriptionItem = new ServerSubscriptionItem();
							serverSubscriptionItem.setSubId(subid);
							serverSubscriptionItem.setSubName(subname);
							// Rows fetched with an empty id are tagged "allres", so the category
							// filter in the click handler matches them to the all entry.
							if(id.length() == 0){
								serverSubscriptionItem.setPareId("allres");
							}else{
								serverSubscriptionItem.setPareId(id);
							}
							// resImg and resUrl are relative and get a fixed base address put in
							// front.
							serverSubscriptionItem.setHaibao("http://resources.example/rms/" + haibao);
							serverSubscriptionItem.setUrl("http://resources.example/rms/" + url);
							// A row joins the visible list only when the request's id is the
							// selected one, with the empty id counting as "all"; every row is
							// cached either way.
							if(id == selectPareID || (id.length() == 0 && selectPareID.equals("allres"))){
								listSub.add(serverSubscriptionItem);
							}
							
							// The first page for a slot creates its list, and later pages append
							// to it.
							if(listAllSub.get(position) == null){
								List<ServerSubscriptionItem> list = new ArrayList<ServerSubscriptionItem>();
								list.add(serverSubscriptionItem);
								listAllSub.put(position, list);
							}else{
								listAllSub.get(position).add(serverSubscriptionItem);
							}
						}

						// For example, with allCount 45, 40 visible rows keep the footer and 45
						// hide it.
						if(listSub.size() >= count[position]){
							loadMoreView.setVisibility(View.GONE);
							loadMoreView.setPadding(0, -(300), 0, 0);
						}else{
							loadMoreView.setVisibility(View.VISIBLE);
							loadMoreView.setPadding(0, 0, 0, 0);
						}
						
						if(listSub.size() > 0){
							myAdpterSub.notifyDataSetChanged();
						}
					}else 
					{
						// A failed load-more takes back the page increment so the same page is
						// requested next time; first loads never increment.
						if(type == 1){
							page[position]--;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(type == 1){
						page[position]--;
					}
				}
			}
		});
	}
	
	private class MyAdpterPare extends BaseAdapter{

		@Override
		public int getCount() {
			return listPare.size();
		}

		@Override
		public Object getItem(int position) {
			return listPare.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			try {
				TextView contentTextView = new TextView(NongYeResource.this);
				if(view == null){
					view = getLayoutInflater().inflate(R.layout.activity_class_item, null);
					contentTextView = (TextView) view.findViewById(R.id.class_name);
					view.setTag(contentTextView);
				}else{
					contentTextView = (TextView)view.getTag();
				}
				
				
				view.setBackgroundResource(R.drawable.amis_serverpare_bg);
				// The selected category gets darker text on a grey-blue background, and the others
				// get lighter text on light grey.
				if(selectPareID.equals(listPare.get(index).getSubId())){
					contentTextView.setTextColor(Color.parseColor("#222222"));
					view.setBackgroundColor(Color.parseColor("#CACFD5"));
				}else{
					contentTextView.setTextColor(Color.parseColor("#5b5b5b"));
					view.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
				contentTextView.setText(listPare.get(index).getSubName());
				
			} catch (Exception e) {
			}
			return view;
		}
		
	}
	
	private class MyAdpterSub extends BaseAdapter{

		@Override
		public int getCount() {
			return listSub.size();
		}

		@Override
		public Object getItem(int position) {
			return listSub.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			try {
				ViewHolder viewHolder = new ViewHolder();
				if(view == null){
					view = getLayoutInflater().inflate(R.layout.amis_server_subscription_item, null);
					viewHolder.headImageView = (ImageView) view.findViewById(R.id.user_img);
					viewHolder.statusImageView = (ImageView) view.findViewById(R.id.status_img);
					viewHolder.titleTextView = (TextView) view.findViewById(R.id.user_nickname);
					viewHolder.contentTextView = (TextView) view.findViewById(R.id.introduce);
					view.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder)view.getTag();
				}
				
				ServerSubscriptionItem serverSubscriptionItem = listSub.get(index);
				
				// When a row has no poster, the haibao from the intent is shown instead.
				if(serverSubscriptionItem.getHaibao().length() == 0){
					ImageLoader.getInstance().displayImage(haibao,viewHolder.headImageView, options);
				}else{
					ImageLoader.getInstance().displayImage(serverSubscriptionItem.getHaibao(),viewHolder.headImageView, options);
				}
				viewHolder.titleTextView.setText(listSub.get(index).getSubName());
				// Resource rows show only the poster and the name; the status icon and description
				// are always hidden.
				viewHolder.statusImageView.setVisibility(View.GONE);
				viewHolder.contentTextView.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			
			return view;
		}
		
	}
	
	/**
	 * Kept as the row's tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder{
		ImageView headImageView;
		TextView titleTextView;
		ImageView statusImageView;
		TextView contentTextView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows a paged list of resources fetched from a remote servlet for one book. The user can switch
 * between the book's default listing, a chosen category or subcategory, and their collected
 * resources, and a tapped resource opens in a web view. getListData builds a JSON request from the
 * mode, the page and stored user preferences, and its callback appends parsed ResourceItem rows to
 * mList, which MyAdapter renders. The footer's load-more button requests the next page and picks
 * the mode from ISRESCOLLECTION and ISRESOURCEOBTAIN, while setPage resets paging before each
 * first-page request. The menu button fetches the category tree through getResClassify, which
 * builds one grid per category whose taps start a first-page category search.
 */
package com.campus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.ResourceItem;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener, which shows the end-of-data toast, and as the click listener
 * for the top-bar buttons.
 */
public class ResourceExplorerActivity extends Activity implements AbsListView.OnScrollListener, View.OnClickListener{
	private ListView mListView;
	/**
	 * Set in onScroll to the index of the last visible row, for example first row 3 with 5 visible
	 * rows gives 3 + 5 - 1 = 7.
	 */
	private int visibleLastIndex = 0;
	private LinearLayout mResourceSort;
	/**
	 * Holds a row's child views and is stored as the row's tag, so a recycled row reuses them
	 * instead of looking them up again.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView message;
		public ImageView headPhoto;
		public TextView count1;
		public TextView count2;
		public TextView count3;
	}
	private DisplayImageOptions options;

	/**
	 * Set when a subcategory cell is tapped and cleared by back, so load-more keeps paging that
	 * category with classifyId and subId.
	 */
	private boolean ISRESOURCEOBTAIN;
	/**
	 * Last non-empty category ids seen by getListData, which are reused by category-mode
	 * load-more.
	 */
	private String classifyId;
	private String subId;
	/**
	 * Rows behind MyAdapter; they are cleared only when a page-1 response arrives and are appended
	 * to for later pages.
	 */
	private List<ResourceItem> mList = new ArrayList<ResourceItem>();
	public class MyAdapter extends BaseAdapter{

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			ResourceItem resourceItem = mList.get(position);
			if(convertView == null)
			{
				// Inflated with a null parent, and the holder is attached as the tag only on this
				// first inflation.
				convertView = getLayoutInflater().inflate(R.layout.resource_item,null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.message = (TextView) convertView.findViewById(R.id.content);
				viewHolder.headPhoto = (ImageView) convertView.findViewById(R.id.user_img);
				viewHolder.count1 = (TextView) convertView.findViewById(R.id.favority_count);
				viewHolder.count2 = (TextView) convertView.findViewById(R.id.share_count);
				viewHolder.count3 = (TextView) convertView.findViewById(R.id.support_count);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.title.setText(resourceItem.getTitle());
			// An empty description is replaced by placeholder text, so the row never shows a bare
			// label.
			viewHolder.message.setText("类型："+resourceItem.getTypeName()+"   描述："+(resourceItem.getResDesc().length()>0?resourceItem.getResDesc():"暂无信息"));
			// The thumbnail is requested with "_160x120" appended to the item's image URL, and the
			// listener then replaces the shown bitmap with a rounded copy: radius 4 for a loaded
			// image, and the bundled drawable at radius 8 when loading fails or returns null.
			ImageLoader.getInstance().displayImage(resourceItem.getImageUrl()+"_160x120", viewHolder.headPhoto, options,new ImageLoadingListener(){
			@Override  
			public void onLoadingCancelled(String imageUri, View view) {
			}  
			@Override  
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Bitmap cornerList = BitmapFactory.decodeResource(getResources(), R.drawable.resource);
				((ImageView) view).setImageBitmap(ImageTools.toRoundCorner(cornerList,8,1));
			}  
			@Override  
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage!=null){
					((ImageView) view).setImageBitmap(ImageTools.toRoundCorner(loadedImage,4,1));
				}else{
					Bitmap cornerList = BitmapFactory.decodeResource(getResources(), R.drawable.resource);
					((ImageView) view).setImageBitmap(ImageTools.toRoundCorner(cornerList,8,1));
				}
			}  
			@Override  
			public void onLoadingStarted(String imageUri, View view) {  
			}  
			});
			// Each count is concatenated with "" so setText gets a string; setText(int) would
			// treat the number as a resource id.
			viewHolder.count1.setText(resourceItem.getFavorityCount()+"");
			viewHolder.count2.setText(resourceItem.getShareCount()+"");
			viewHolder.count3.setText(resourceItem.getSupportCount()+"");
			return convertView;
		}
		
	}
	private MyAdapter myAdapter;
	/**
	 * Next page the load-more button asks for; it starts at 2 because onCreate already requests
	 * page 1, and the click handler passes the current value and then increments it.
	 */
	private int page=2;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Lets the "all loaded" toast in onScroll fire once per listing; setPage sets it again.
	 */
	private boolean ISFRIST=true;
	/**
	 * Total row count from allCount in a page-1 response; setPage zeroes it, which disables the
	 * end check in onScroll until the next page-1 reply.
	 */
	private int datasize;
	private ScrollView sv_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resource_explorer);
		
		mListView = (ListView)findViewById(R.id.list);
		mResourceSort = (LinearLayout)findViewById(R.id.resource_sort);
		sv_type = (ScrollView) findViewById(R.id.sv_type);
		// 50dp in pixels, used as negative top padding to collapse the footer whenever it is
		// hidden.
		height = Utils.dip2px(this, 50);
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore_resource, null);
		loadMoreView.setVisibility(View.GONE);
		// The footer starts hidden and collapsed; getListData's callback shows it when more rows
		// remain.
		loadMoreView.setPadding(0, -height, 0,	0);
		// The launching intent must carry extras with these keys, because getExtras is
		// dereferenced directly.
		title = getIntent().getExtras().getString("title");
		anfang =getIntent().getExtras().getString("bookcode");
		ksid =getIntent().getExtras().getString("ksid");
		// ksid_copy keeps the book-level id so that back and load-more can restore it after ksid
		// is replaced by a subcategory id.
		ksid_copy = ksid;
		// Loads the book's default listing from page 1, with an empty subId and no collection
		// mode.
		getListData(0,1,ksid_copy,"");
		mListView.addFooterView(loadMoreView);
		
		 // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.resource) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.resource) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.resource) // 设置图片加载或解码过程中发生错误显示的图片   
                .cacheInMemory()// 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(8)) // 设置成圆角图片
                .build(); // 创建配置过得DisplayImageOption对象
       // Initialises the ImageLoader singleton with the default configuration before the adapter
       // asks it to display thumbnails.
       ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mListView.setOnScrollListener(this);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(itemClicklistener);
		
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		// Load-more picks the mode in priority order: collection, then the tapped category, then
		// the book listing.
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(ISRESCOLLECTION){
					getListData(2,page++,ksid_copy,"");
				}else{
					if(ISRESOURCEOBTAIN){
						getListData(0,page++,classifyId,subId);
					}else {
						getListData(0,page++,ksid_copy,"");
					}
				}
				
			}
		});
		
		backTextView = (TextView) findViewById(R.id.content_info);
		backTextView.setText(title);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.favority).setOnClickListener(this);
		findViewById(R.id.menu_btn).setOnClickListener(this);
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// The footer counts as a list item, so every row is loaded when the total is datasize + 1;
		// for example, allCount 25 gives 26 items.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		if(ISFRIST)
		{
			if(datasize!=0&&totalItemCount==datasize+1)
			{
				loadMoreView.setVisibility(View.GONE);
				loadMoreView.setPadding(0, -height, 0,	0);
				Toast.makeText(ResourceExplorerActivity.this, "数据加载完毕!", Toast.LENGTH_SHORT).show();
				ISFRIST = false;
				
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastIndex = mListView.getCount() + 1;
	}
	private int height = 100;
	/**
	 * position indexes mList directly; the extras give WebviewActivity the page URL, thumbnail,
	 * resource id and title.
	 */
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long resourceItemId) {
			ResourceItem resourceItem = mList.get(position);
			if (resourceItem != null) {
				String resString = resourceItem.getUrl();
				Intent webIntent = new Intent(ResourceExplorerActivity.this,WebviewActivity.class);
				webIntent.putExtra("title", "资源浏览");
				webIntent.putExtra("url",resString);
				webIntent.putExtra("pic", resourceItem.getImageUrl());
				webIntent.putExtra("resid", resourceItem.getResIdl());
				webIntent.putExtra("restitle", resourceItem.getTitle());
				startActivity(webIntent);
			}
		}
	};

	private TextView backTextView;
	String title;
	private boolean ISRESCOLLECTION;
	/**
	 * Receives a copy of the rows on screen each time the favourites button is pressed.
	 */
	private List<ResourceItem> mResourceList = new ArrayList<ResourceItem>();
	/**
	 * Each button is matched by comparing v with a fresh findViewById lookup.
	 */
	public void onClick(View v){
		if(v==findViewById(R.id.back)){
			// A header that differs from the launch title means a category or collection view is
			// showing, so back returns to the book listing page 1; otherwise it closes the
			// activity.
			if(!backTextView.getText().equals(title)){
				backTextView.setText(title);
				setPage(2);
				ISRESOURCEOBTAIN = false;
				// Points ksid back at the book-level id, which getResClassify and the search popup
				// use.
				ksid = ksid_copy.toString();
				getListData(0,1,ksid_copy,"");
				myAdapter.notifyDataSetChanged();
			}else{
				finish();
			}
		}else if(v==findViewById(R.id.search)){
			// The search popup gets the book code and the current ksid, which may be a subcategory
			// id.
			final ResourcePopUpWindow verifyPopwindow = new ResourcePopUpWindow(ResourceExplorerActivity.this, anfang,ksid);
			// The negative y offset of the button height plus 5 pixels places the popup over the
			// button instead of below it.
			verifyPopwindow.showAsDropDown(v, 0, -(v.getHeight()+5));
		}else if(v==findViewById(R.id.menu_btn)){
			// Toggles between the category panel and the list, and reloads the categories each
			// time the panel opens.
			if(sv_type.getVisibility()==View.GONE){
				sv_type.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				ksid = ksid_copy.toString();
				getResClassify();
			}else{
				sv_type.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}else if(v==findViewById(R.id.favority)){
			// Switches to collection mode (type 2) from page 1 after resetting paging state.
			backTextView.setText("收藏资源");
			for(int i=0; i<mList.size(); i++){
				mResourceList.add(mList.get(i));
			}
			setPage(2);
			getListData(2,1,ksid_copy,"");
		}
	}
	
	/**
	 * Resets paging before a first-page request: datasize goes to 0, the footer is shown at full
	 * size, page is set, and the end toast is enabled again.
	 */
	private void setPage(int Page)
	{
		datasize = 0;
		if(loadMoreView.getVisibility()==View.GONE)
		{
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreView.setPadding(0, 0, 0, 0);
		}
		page = Page;
		ISFRIST =true;
	}
	private String anfang = "";
	private String ksid = "";
	private String ksid_copy = "";
	String recommendResource = "";
	/**
	 * Type 0 searches the book or a category and any other type lists collections; page 1 makes
	 * the callback clear mList. For example, classifyId "A" with subId "B" sends classifyId "B"
	 * and sets recommendResource to "AB", while an empty subId sends "A".
	 */
	public void getListData(int type, int page, String classifyId, String subId) {
		JSONObject jsonObject = new JSONObject();
		try {
			if(type == 0) {
				ISRESCOLLECTION = false;
				sv_type.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// An empty classifyId sends no category filter and clears recommendResource, so no
				// grid cell is highlighted.
				if(classifyId.length()>0){
					this.classifyId = classifyId;
					if(subId.length()>0){
						this.subId = subId;
						jsonObject.put("classifyId", subId);
					}else{
						jsonObject.put("classifyId", classifyId);
					}
					jsonObject.put("serviceCode", "resSearch_book");
					// Saved so MyGridAdapter can highlight the cell whose classifyId+subId matches
					// this search.
					recommendResource = classifyId+subId;
				}else{
					jsonObject.put("serviceCode", "resSearch_book");
					recommendResource = "";
				}
			} else {
				ISRESCOLLECTION = true;
				sv_type.setVisibility(View.GONE);
				recommendResource = "";
				mListView.setVisibility(View.VISIBLE);
				jsonObject.put("serviceCode", "resCollection");
			}
			jsonObject.put("token", PreferencesUtils.getSharePreStr(this,"EncodeStr"));
			jsonObject.put("page", page);
			jsonObject.put("bookCode", anfang);
			jsonObject.put("pageCount", 10);
			jsonObject.put("userCode", PreferencesUtils.getSharePreStr(this, "USER_NAME"));
			// The stored real name is URL-encoded twice as UTF-8, so a space becomes "+" and then
			// "%2B", and each %XX escape becomes %25XX.
			jsonObject.put("userName", URLEncoder.encode(URLEncoder.encode(PreferencesUtils.getSharePreStr(this, "TRUENAME"),"UTF-8"),"UTF-8"));
			jsonObject.put("schoolId", PreferencesUtils.getSharePreStr(this, "UNITCODE"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The whole JSON request travels as the text of one form field named "data".
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add(new BasicNameValuePair("data", jsonObject.toString()));
		((MyApplication) getApplication()).getNetInterFace().getResListForData("http://www.resource-server.example/rms//iphoneInterface/iphoneServlet.do",
				nameValuePair, new HttpGetNetData.HttpGetInterFace() {
					CashProgress mProgress;

					@Override
					public void onStart() {
						// page here is the parameter, so a first page shows the top-bar spinner
						// and hides the buttons, while later pages show only the footer spinner.
						if(page<2){
							findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
							findViewById(R.id.search).setVisibility(View.GONE);
							findViewById(R.id.favority).setVisibility(View.GONE);
							findViewById(R.id.menu_btn).setVisibility(View.GONE);
						}else{
							loadMoreView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
							loadMoreButton.setVisibility(View.GONE);
						}
					}

					@Override
					public void onResult(String result) {
						if(page<2){
							findViewById(R.id.progressbar).setVisibility(View.GONE);
							findViewById(R.id.search).setVisibility(View.VISIBLE);
							findViewById(R.id.menu_btn).setVisibility(View.VISIBLE);
						}else{
							loadMoreView.findViewById(R.id.progressbar).setVisibility(View.GONE);
							loadMoreButton.setVisibility(View.VISIBLE);
						}
						try {
							JSONObject jObject = new JSONObject(result);
							String ret = PreferencesUtils.isNull(jObject, "result");
							if (ret != null) {
								// A result of "0" means success; any other value leaves the list
								// as it is.
								if (ret.equals("0")) {// 正确
									if (type == 0 || type == 2) {
											// Only a page-1 reply clears old rows and reads
											// allCount, so datasize from page 1 governs the footer
											// for the pages after it.
											if (page == 1) {
												mList.clear();
												myAdapter.notifyDataSetChanged();
												datasize = Integer.valueOf(PreferencesUtils.isNull(jObject, "allCount"));
										     }
											JSONArray jsonArray = jObject.getJSONArray("resources");
											// An empty page hides and collapses the footer.
											if(jsonArray.length()==0)
											{
												if(loadMoreView.getVisibility()==View.VISIBLE)
												{
													loadMoreView.setVisibility(View.GONE);
													loadMoreView.setPadding(0, -height, 0,	0);
												}
											}
											for (int c = 0; c < jsonArray.length(); c++) {
												ResourceItem item = new ResourceItem();
												JSONObject jsonObject = jsonArray.getJSONObject(c);
												String title = PreferencesUtils.isNull(jsonObject, "resName");
												String message = PreferencesUtils.isNull(jsonObject, "resDesc");
												String url = PreferencesUtils.isNull(jsonObject, "resUrl");
												String imageUrl = PreferencesUtils.isNull(jsonObject, "resImg");
												String favorityCount = PreferencesUtils.isNull(jsonObject, "resCollection");
												String shareCount = PreferencesUtils.isNull(jsonObject, "resRelay");
												String supportCount = PreferencesUtils.isNull(jsonObject, "resPraise");
												String typeName = PreferencesUtils.isNull(jsonObject, "typeName");
												String classifyId = PreferencesUtils.isNull(jsonObject, "classifyId");
												String subId = PreferencesUtils.isNull(jsonObject, "subId");
												String resId = PreferencesUtils.isNull(jsonObject,"resId");
												item.setTitle(title);
												item.setResDesc(message);
												// The server returns relative paths, which are
												// prefixed with the server base before being stored.
												item.setUrl("http://www.resource-server.example/rms/"+ url);
												item.setImageUrl("http://www.resource-server.example/rms/"+ imageUrl);
												// Count fields are parsed with Integer.valueOf, so
												// they must hold decimal integers.
												item.setFavority(Integer.valueOf(favorityCount));
												item.setShareCount(Integer.valueOf(shareCount));
												item.setSupportCount(Integer.valueOf(supportCount));
												item.setTypeName(typeName);
												item.setClassifyId(classifyId);
												item.setSubId(subId);
												item.setResId(resId);
												mList.add(item);
											}
											if(mList.size() == 0)
											{
												Toast.makeText(ResourceExplorerActivity.this, "未搜索到相应数据!", Toast.LENGTH_SHORT).show();
												loadMoreView.setVisibility(View.GONE);
												loadMoreView.setPadding(0, -height, 0,	0);
											}
											
											// The footer stays while fewer rows than allCount are
											// loaded; for example, datasize 25 with 20 rows keeps
											// it visible, and 25 rows hides it.
											if(mList.size() != datasize){
												loadMoreView.setVisibility(View.VISIBLE);
												loadMoreView.setPadding(0, 0, 0, 0);
											}else{
												loadMoreView.setVisibility(View.GONE);
												loadMoreView.setPadding(0, -height, 0, 0);
											}
											
											myAdapter.notifyDataSetChanged();
									}
							   }
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});	
	}
	
   // 获得资源分类列表
   private void getResClassify() {
	  ((MyApplication) getApplication()).getNetInterFace().getResClassify(anfang,ksid,PreferencesUtils.getSharePreStr(this,"EncodeStr"), new HttpGetNetData.HttpGetInterFace() {
			@Override
			public void onStart() {
				findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
				findViewById(R.id.search).setVisibility(View.GONE);
				findViewById(R.id.favority).setVisibility(View.GONE);
				findViewById(R.id.menu_btn).setVisibility(View.GONE);
			}

			@Override
			public void onResult(String result) {
				 try {
					 findViewById(R.id.progressbar).setVisibility(View.GONE);
					 findViewById(R.id.search).setVisibility(View.VISIBLE);
					 findViewById(R.id.menu_btn).setVisibility(View.VISIBLE);
					 JSONObject jObject = new JSONObject(result);
					 String ret = PreferencesUtils.isNull(jObject, "result");
					 if (ret != null) {
							if (ret.equals("0")) {
								JSONArray jsonArray = jObject.getJSONArray("classifys");
								// The old grids are removed first, so reopening the panel replaces
								// the categories instead of repeating them.
								mResourceSort.removeAllViews();
								for (int c = 0; c < jsonArray.length(); c++) {
									// Both per-category lists are final so the grid's click
									// listener can read them by position.
									final List<Map<String, String>> resourceNameAndUrList = new ArrayList<Map<String, String>>();
									JSONObject jsonObject = jsonArray.getJSONObject(c);
									String title = PreferencesUtils.isNull(jsonObject,"classifyName");
									String classifyId = PreferencesUtils.isNull(jsonObject,"classifyId");
									JSONArray jArray = jsonObject.getJSONArray("subClassifys");
									final List<Map<String, String>> sortResourceUrList = new ArrayList<Map<String, String>>();
									for(int j=0;j<jArray.length();j++)
									{
										Map<String, String> sortResourceUrl = new HashMap<String, String>();
										Map<String, String> resourceNameAndUrl = new HashMap<String,String>();
										resourceNameAndUrl.put("title", PreferencesUtils.isNull(jArray.getJSONObject(j), "subName"));
										// Each map has one entry, keyed by the parent classifyId
										// with the subId as its value, so a single entry yields
										// both ids.
										sortResourceUrl.put(classifyId, PreferencesUtils.isNull(jArray.getJSONObject(j), "subId"));
										sortResourceUrList.add(sortResourceUrl);
										resourceNameAndUrList.add(resourceNameAndUrl);
									}
									View view = LayoutInflater.from(ResourceExplorerActivity.this).inflate(R.layout.resource_sort_gridview, null);  
									MyGridView gridview = (MyGridView) view.findViewById(R.id.gridview);  
									TextView mTextView = (TextView) view.findViewById(R.id.title);
									mTextView.setText(title);
									MyGridAdapter myGridAdapter = new MyGridAdapter(resourceNameAndUrList,sortResourceUrList);  
									gridview.setAdapter(myGridAdapter);  
									mResourceSort.addView(view);
									gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view,int position, long arg3) {
											String resourece_Title = resourceNameAndUrList.get(position).get("title");
											backTextView.setText(resourece_Title+"-资源");
											Map<String, String> sortResourceUrl = sortResourceUrList.get(position);
											String classifyId = sortResourceUrl.entrySet().iterator().next().getKey();
											String subId = sortResourceUrl.entrySet().iterator().next().getValue();
											// Enters category mode and resets paging; the current
											// ksid is saved in ksid_copy and ksid becomes the
											// subId before page 1 is requested.
											ISRESOURCEOBTAIN = true;
											setPage(2);
											ksid_copy = ksid.toString();
											ksid =subId;
											getListData(0,1,classifyId,subId);
										}
									});
								 }
								}
						  }
		            } catch (Exception e) {
		            }
			    }
	     });
     }	
			
   /**
    * Backs one category grid with two parallel lists that share indexes: subcategory titles, and
    * one-entry maps from classifyId to subId.
    */
   public class MyGridAdapter extends BaseAdapter {  
	    List<Map<String, String>> resourceNameAndUrlList = new ArrayList<Map<String, String>>();  
	    List<Map<String, String>> sortResourceUrList = new ArrayList<Map<String, String>>();  
	    public MyGridAdapter(List<Map<String, String>> resourceNameAndUrlList,List<Map<String, String>> sortResourceUrList) {  
	    	this.resourceNameAndUrlList = resourceNameAndUrlList;  
	    	this.sortResourceUrList = sortResourceUrList;  
	    }  
	    @Override  
	    public int getCount() {  
	        return resourceNameAndUrlList.size();  
	    }  
		@Override  
		public Object getItem(int position) {  
		    return resourceNameAndUrlList.get(position);  
		}  
		  
		@Override  
		public long getItemId(int position) {  
			return 0;  
		}  
		
		@Override  
		public View getView(int position, View convertView, ViewGroup parent) {  
			String resourceTitle = resourceNameAndUrlList.get(position).get("title");
			TextView textView = new TextView(ResourceExplorerActivity.this);
			if(convertView == null) {  
			    convertView = getLayoutInflater().inflate(R.layout.resource_gridview_item, null); 
			    textView = (TextView) convertView.findViewById(R.id.title);
			    convertView.setTag(textView);
			} else {  
				textView = (TextView) convertView.getTag();
			}
				Map<String, String> sortResourceUrl = sortResourceUrList.get(position);
				// This assigns the activity's classifyId field, so drawing a cell changes the
				// value that category-mode load-more passes to getListData.
				classifyId = sortResourceUrl.entrySet().iterator().next().getKey();
				String subId = sortResourceUrl.entrySet().iterator().next().getValue();
				// highlight the currently selected category
				if(recommendResource.equals(classifyId+subId)){
					// Highlights the cell whose classifyId+subId equals recommendResource, for
					// example "A" + "B" matching "AB".
					textView.setBackgroundResource(R.drawable.andr_sort_btn2n);
					textView.setTextColor(Color.WHITE);
				}
				textView.setText(resourceTitle);
			return convertView;  
		}} 
}

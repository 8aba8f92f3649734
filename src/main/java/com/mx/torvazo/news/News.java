/*
 * Shows one school's news in two parts. A category list is fetched from the network and turned
 * into a row of tabs. For the selected tab, two feeds are requested. Ordinary items (type 0, ten
 * per page) fill a ListView that has a load-more footer. Recommended items (type 1, five per
 * request) fill a circular ViewPager with up to five dot indicators. Every parsed item is also
 * kept in per-school caches. Switching tabs filters those caches and fetches only when nothing is
 * cached. The page number and server total for each tab live in lists indexed like the tabs. A
 * school popup resets all of this through initList and reloads for another school code.
 */
package com.mx.torvazo.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.WebviewActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.NewsData;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends BaseActivity implements OnClickListener{

	MyListAdpter myListAdpter;
	ImagePagerAdapter imagePagerAdapter;
	MyPageChangeListener pageChangeListener;
	private ViewPager mViewPager;
	private ListView mListView;
	SchoolListPopUpWindow schoolListPopUpWindow;
	
	private ScrollView mScrollView;
	private HorizontalScrollView horizontalScrollView;
	
	/**
	 * Items shown in the ListView for the selected tab only; rebuilt from allnotRecommendedList on
	 * a tab switch.
	 */
	private List<NewsData> notRecommendedList = new ArrayList<NewsData>();
	/**
	 * Items shown in the pager for the selected tab, never more than five at either place it is
	 * filled, matching the five dot ImageViews.
	 */
	private List<NewsData> recommendedList = new ArrayList<NewsData>();
	/**
	 * Index 0 is always the catch-all tab with id "all", followed by the server's categories in
	 * response order; an index here is also the tab's child index in newCategoryLayout and its
	 * slot in pageList and countList.
	 */
	private List<NewsCategory> newsCategoryList = new ArrayList<NewsCategory>();
	/**
	 * Schools reuse the category type, with id holding the school code; filled only while empty,
	 * and initList does not clear it.
	 */
	private List<NewsCategory> schoolList = new ArrayList<NewsCategory>();
	
	/**
	 * Every recommended item fetched for any tab of the current school, tagged with a category so
	 * tab switches can filter it; cleared only by initList and, per tab, by refresh.
	 */
	private List<NewsData> allrecommendedList = new ArrayList<NewsData>();
	private List<NewsData> allnotRecommendedList = new ArrayList<NewsData>();
	/**
	 * Last page requested for the selected tab; load-more pre-increments it, and a tab switch
	 * reloads it from pageList.
	 */
	private int page = 1;
	private int dataCounts = 0;
	
	private int listTotalHeight = 0;
	/**
	 * Height of one measured news_item row, used to set the ListView's height by hand from the
	 * item count.
	 */
	private int listItemHeight = 0;
	
	/**
	 * Dot indicators, one per recommended slot; the cap of five in recommendedList keeps indexes
	 * inside this array.
	 */
	ImageView[] imageViews = new ImageView[5];

	private LayoutInflater inflater;
	
	public DisplayImageOptions options;
	private LinearLayout newCategoryLayout;
	private ImageView schoolOpenImageView;
	
	private TextView schoolListTitle;
	
	private String title;
	private TextView titleTextView;

	/**
	 * Taken from the launching intent (default "0") and sent with both the category request and
	 * every list request.
	 */
	private String texttype = "0";
	private String usercode = "";
	private String token = "";
	private String schoolcode = "";
	private View loadMoreView;
	private Button loadMoreButton;

	/**
	 * Parallel to newsCategoryList: the last page requested per tab; set to 1 for each tab when
	 * categories load.
	 */
	private List<Integer> pageList = new ArrayList<Integer>();
	/**
	 * Parallel to newsCategoryList: the server's "total" per tab, starting at 0; compared with the
	 * shown count to decide whether the load-more footer appears.
	 */
	private List<Integer> countList = new ArrayList<Integer>();

	private int selectCategoryposition = 0;

	/**
	 * Moves the pager to page 1, the first real item, because page 0 is the wrap-around copy of
	 * the last item; posted through a Handler after the adapter is notified.
	 */
	private Runnable mScrollToBottom = new Runnable() {
        public void run() {
            if(recommendedList.size()>0){
				mViewPager.setCurrentItem(1,false);
            }
        }
    };
	private int screenWidth = 0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.activity_news);
		super.onCreate(savedInstanceState);
		
		// getExtras() must be non-null, so the activity expects to be started with extras; missing
		// keys fall back to the given defaults.
		texttype = getIntent().getExtras().getString("texttype","0");
		title = getIntent().getExtras().getString("title", "");
		titleTextView = (TextView) findViewById(R.id.title);
		schoolcode = getIntent().getExtras().getString("schoolcode","");
		
		usercode = PreferencesUtils.getSharePreStr(this, "account_username");
		token = PreferencesUtils.getSharePreStr(this, "EncodeStr");
		
		newCategoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		
		titleTextView.setText(title);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.button_update).setOnClickListener(this);
		
		imagePagerAdapter = new ImagePagerAdapter();
		myListAdpter = new MyListAdpter();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		mListView = (ListView) findViewById(R.id.list);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.pic_horizontal);
		
		schoolListTitle = (TextView) findViewById(R.id.school_list_title);
		
		schoolOpenImageView = (ImageView) findViewById(R.id.schoolopen);
		schoolOpenImageView.setOnClickListener(this);
		
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		inflater = getLayoutInflater();
		// The footer starts hidden with a negative top padding so it takes no room until a tab has
		// more items than shown.
		loadMoreView = inflater.inflate(R.layout.loadmore_resource, null);
		loadMoreView.setVisibility(View.GONE);
		loadMoreView.setPadding(0, -100, 0, 0);
		mListView.addFooterView(loadMoreView);
		loadMoreButton =(Button)loadMoreView.findViewById(R.id.loadMoreButton);
		// Load-more only pages the ordinary list (type 0); recommended items are never requested
		// past page 1.
		loadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getNewsList(0, ++page,selectCategoryposition);
			}
		});
		
		findViewById(R.id.topline).setVisibility(View.VISIBLE);
		
		// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the row's natural height
		// without a parent.
		View view = inflater.inflate(R.layout.news_item, null);
		view.measure(0, 0);
		
		listItemHeight = view.getMeasuredHeight();
		mListView.setAdapter(myListAdpter);
		
		mViewPager.setAdapter(imagePagerAdapter);
		
		imageViews[0] = (ImageView) findViewById(R.id.image0);
		imageViews[1] = (ImageView) findViewById(R.id.image1);
		imageViews[2] = (ImageView) findViewById(R.id.image2);
		imageViews[3] = (ImageView) findViewById(R.id.image3);
		imageViews[4] = (ImageView) findViewById(R.id.image4);
		// Marks the first dot as selected before any data arrives.
		imageViews[0].setImageResource(R.drawable.andr_news_picdotn);
		
		pageChangeListener = new MyPageChangeListener();
		mViewPager.setOnPageChangeListener(pageChangeListener);
		
		mScrollView.smoothScrollTo(0, 0);
		
		// Starts the load chain: categories first, then getNewsCategory requests page 1 of both
		// feeds.
		getNewsCategory();
		
		schoolListPopUpWindow = new SchoolListPopUpWindow(News.this,schoolList,schoolcode);
		schoolListPopUpWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				schoolListPopUpWindow.dismiss();
				horizontalScrollView.setVisibility(View.VISIBLE);
				schoolListTitle.setVisibility(View.GONE);
				schoolOpenImageView.setImageResource(R.drawable.open);
			}
		});
		
		
		// Image cache settings: 2 MB LRU memory cache, 50 MB and at most 100 files on disc, three
		// loader threads, and LIFO order so the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024)
        .discCacheSize(50 * 1024 * 1024)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .discCacheFileCount(100)
        .threadPoolSize(3)
        .writeDebugLogs()
        .build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Switches to another school: clears every list, cache, tab and per-tab counter, resets to tab
	 * 0 and page 1, then fetches categories for the new code. A position of 0 or more titles the
	 * screen "<school name>-<news>" from schoolList; a negative position shows the plain news
	 * title.
	 */
	public void initList(String code,int position) {
		schoolcode = code;
		// Each adapter is notified right after its list is cleared, so the pager and list never
		// ask for items that are gone.
		recommendedList.clear();
		imagePagerAdapter.notifyDataSetChanged();
		notRecommendedList.clear();
		myListAdpter.notifyDataSetChanged();
		countList.clear();
		pageList.clear();
		page = 1;
		allnotRecommendedList.clear();
		allrecommendedList.clear();
		newsCategoryList.clear();
		// Existing tab views are removed because addCategory appends a new view per category.
		newCategoryLayout.removeAllViews();
		selectCategoryposition = 0;
		if(position >= 0){
			titleTextView.setText(schoolList.get(position).name + "-"+getString(R.string.news));
		}else{
			titleTextView.setText(getString(R.string.news));
		}
		getNewsCategory();
	}
	
	/**
	 * Requests the category list for the current texttype, user, token and school. On success it
	 * builds the catch-all tab plus the server tabs, selects tab 0, draws the tabs and requests
	 * page 1 of both feeds. The school list is read only the first time it is non-empty. The
	 * spinner is shown in onStart and hidden as soon as a result arrives.
	 */
	private void getNewsCategory(){
		((MyApplication)getApplication()).getNetInterFace().getNewsCategory(texttype,usercode,token,schoolcode,new HttpGetInterFace() {

			@Override
			public void onStart() {
				findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
				findViewById(R.id.button_update).setVisibility(View.GONE);
			}
			@Override
			public void onResult(String result) {
				try {
					findViewById(R.id.progressbar).setVisibility(View.GONE);
					findViewById(R.id.button_update).setVisibility(View.VISIBLE);
					JSONObject jObject = new JSONObject(result);
					
					String ret = PreferencesUtils.isNull(jObject, "ret");
					// Only a "ret" of exactly "true" is treated as success; any other value leaves
					// the lists empty.
					if( ret != null && ret.equals("true")){
						JSONArray jsonArray = jObject.getJSONArray("list");
						NewsCategory newsCategory = new NewsCategory();
						// The catch-all tab is inserted first, so index 0 always means "all" and
						// getNewsList sends no childtype for it.
						newsCategory.id = "all";
						newsCategory.name = "全部";
						newsCategoryList.add(newsCategory);
						// One pageList and one countList entry is added per tab, keeping both
						// lists the same length as newsCategoryList.
						pageList.add(1);
						countList.add(0);
						
						for (int i = 0; i < jsonArray.length(); i++) {
							String categoryid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "code");
							String name = PreferencesUtils.isNull(jsonArray.getJSONObject(i),
									"name");
							NewsCategory newsCategory1 = new NewsCategory();
							newsCategory1.id = categoryid;
							newsCategory1.name = name;
							newsCategoryList.add(newsCategory1);
							pageList.add(1);
							countList.add(0);
						}
						if(newsCategoryList.size()>0){
							selectCategoryposition = 0;
							addCategory();
							// Both feeds are requested for the new tab 0: type 0 for the list,
							// then type 1 for the pager.
							getNewsList(0, 1,selectCategoryposition);
							getNewsList(1, 1,selectCategoryposition);
						}else{
							mScrollView.setVisibility(View.GONE);
						}
						
						jsonArray = jObject.getJSONArray("schoollist");
						
						// An empty school list, or one already loaded, returns here and skips the
						// icon visibility update below.
						if(jsonArray.length() ==0){
							return;
						}
	                    else{
	                    	if(schoolList.size() > 0){
	                    		return;
	                    	}else{
		    					for (int i = 0; i < jsonArray.length(); i++) {
		    						String code = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "code");
		    						String name = PreferencesUtils.isNull(jsonArray.getJSONObject(i),
		    								"name");
		    						NewsCategory newsCategory1 = new NewsCategory();
		    						newsCategory1.id = code;
		    						newsCategory1.name = name;
		    						schoolList.add(newsCategory1);
		    					}
	                    	}
	    				}
	                }
					if(schoolList.size() == 0){
						schoolOpenImageView.setVisibility(View.GONE);
					}else{
						
						schoolOpenImageView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					findViewById(R.id.title_layout).setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Parses one list response. type picks the feed (0 list, 1 pager), page is the page requested,
	 * and positon is the tab the request was made for. Items always go into the matching
	 * all-cache. They go into the visible list only when positon is still the selected tab. The
	 * method then updates the footer or the dot indicators.
	 */
	private void getJsonData(int type,String string,int page,int positon) {
		try {
			JSONObject jObject = new JSONObject(string);
			
			String ret = PreferencesUtils.isNull(jObject, "ret");
			if( ret != null && ret.equals("true")){
				
				// The total is stored under positon, the tab the request was made for. A missing
				// or non-numeric "total" throws NumberFormatException, handled below like a
				// failed parse.
				countList.set(positon, Integer.valueOf( PreferencesUtils.isNull(jObject, "total")));
				
				JSONArray jsonArray = jObject.getJSONArray("list");
					
				// An empty page hides title_layout.
				if(jsonArray.length() == 0){
					findViewById(R.id.title_layout).setVisibility(View.GONE);
				}
				// On page 1 the visible list is replaced rather than appended to, but only when
				// the first item's "category" matches the selected tab's id.
				if(page == 1 && (PreferencesUtils.isNull(jsonArray.getJSONObject(0),"category")).equals(newsCategoryList.get(selectCategoryposition).id)){
					if(type == 0){
						notRecommendedList.clear();
						myListAdpter.notifyDataSetChanged();
					}else if(type == 1){
						recommendedList.clear();
						imagePagerAdapter.notifyDataSetChanged();
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					NewsData newsData = new NewsData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = PreferencesUtils.isNull(jsonObject, "id");
					String title = PreferencesUtils.isNull(jsonObject,"title");
					String picturePath = PreferencesUtils.isNull(jsonObject,"picturePath");
					String contents = PreferencesUtils.isNull(jsonObject,"contents");
					String summary = PreferencesUtils.isNull(jsonObject,"summary");
					String recommended = PreferencesUtils.isNull(jsonObject,"recommended");
					String url = PreferencesUtils.isNull(jsonObject,"url");
					String sendUsercode = PreferencesUtils.isNull(jsonObject,"sendUsercode");
					String sendusername = PreferencesUtils.isNull(jsonObject,"sendusername");
					String sendheadphoto = PreferencesUtils.isNull(jsonObject,"sendheadphoto");
					String sendtype = PreferencesUtils.isNull(jsonObject,"sendtype");
					String sendOrgid = PreferencesUtils.isNull(jsonObject,"sendOrgid");
					String sendorgname = PreferencesUtils.isNull(jsonObject,"sendorgname");
					String areaid = PreferencesUtils.isNull(jsonObject,"areaid");
					String areaname = PreferencesUtils.isNull(jsonObject,"areaname");
					String sendtime = PreferencesUtils.isNull(jsonObject,"sendtime");
					String differencetime = PreferencesUtils.isNull(jsonObject,"differencetime");
					String category = PreferencesUtils.isNull(jsonObject,"childtype");
					String categoryname = PreferencesUtils.isNull(jsonObject,"categoryname");
					
					newsData.setId(id);
					newsData.setTitle(title);
					newsData.setPicturePath(picturePath);
					newsData.setContents(contents);
					newsData.setSummary(summary);
					// An empty "recommended" value leaves the NewsData default; a non-numeric one
					// throws NumberFormatException, caught below.
					if(recommended.length()>0){
						newsData.setRecommended(Integer.valueOf(recommended));
					}
					newsData.setNewsUrl(url);
					
					newsData.setSendusername(sendusername);
					newsData.setSendUsercode(sendUsercode);
					newsData.setSendheadphoto(sendheadphoto);
					newsData.setSendtype(sendtype);
					newsData.setSendOrgid(sendOrgid);
					newsData.setSendorgname(sendorgname);
					newsData.setAreaid(areaid);
					newsData.setAreaname(areaname);
					newsData.setSendtime(sendtime);
					newsData.setDifferencetime(differencetime);
					// Items fetched for tab 0 are tagged "all", the catch-all id, so the
					// tab-switch filter finds them. Other tabs are tagged from "childtype", which
					// must equal the tab id for the filter to match.
					if(positon == 0){
						newsData.setCategory(newsCategoryList.get(0).id);
					}else{
						newsData.setCategory(category);
					}
					newsData.setCategoryname(categoryname);
					
					if(type == 0){
						if(positon == selectCategoryposition){
							notRecommendedList.add(newsData);
						}
						allnotRecommendedList.add(newsData);
					}else if(type == 1){
						// The pager list stops at five. Items past the fifth still reach
						// allrecommendedList, but a tab switch again takes only the first five
						// matches.
						if(positon == selectCategoryposition && recommendedList.size()<5){
							recommendedList.add(newsData);
						}
						allrecommendedList.add(newsData);
					}
				}
				
				// Footer rule: no items shows a toast and hides the footer; fewer items than the
				// tab's total shows it with button room; otherwise it is hidden. Example: a total
				// of 23 with 10 shown shows the footer, and after page 3 shows all 23 it is
				// hidden.
				if (type == 0) {
					if(notRecommendedList.size() == 0){
						Toast.makeText(this, R.string.no_more_news, Toast.LENGTH_SHORT).show();
						loadMoreView.setVisibility(View.GONE);
						loadMoreView.setPadding(0, -300, 0, 0);
					}
					if(notRecommendedList.size() >0){
						if(notRecommendedList.size() < countList.get(selectCategoryposition)){
							setListViewHeightBasedOnChildren(0);
							loadMoreView.setVisibility(View.VISIBLE);
							loadMoreView.setPadding(0, 0, 0, 0);
						}else{
							setListViewHeightBasedOnChildren(1);
							loadMoreView.setVisibility(View.GONE);
							loadMoreView.setPadding(0, -300, 0, 0);
						}
						myListAdpter.notifyDataSetChanged();
					}
					if (page == 1) {
					} else if (page == -1) {
						loadMoreView.setVisibility(View.GONE);
						loadMoreView.setPadding(0, -100, 0, 0);
					}
					
				} else {
					// The dots are updated before the pager refresh so their count matches the new
					// item count.
					imageVisiblity();
					if(recommendedList.size() > 0){
						findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
						imagePagerAdapter.notifyDataSetChanged();
						Handler mBottomHandler = new Handler();
						// Posted rather than called directly, so the jump to page 1 runs after the
						// pager has handled the data change.
						mBottomHandler.post(mScrollToBottom);
					}else{
						findViewById(R.id.title_layout).setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed later page lowers the selected tab's pageList entry by one. Example: a
			// failed page 3 stores 2.
			if(page>1){
				pageList.set(selectCategoryposition, page-1);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			if(page>1){
				pageList.set(selectCategoryposition, page-1);
			}
		}
	}
	
	/**
	 * Computes the ListView height as rows times listItemHeight, plus the load-more button's
	 * height when type is 0, plus one divider between each pair of rows. Example: 10 rows of 80
	 * px, a 1 px divider and a 50 px button give 800 + 50 + 9 = 859.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,int type) {
		if (this.myListAdpter == null) {
			return;
		}
		listTotalHeight = 0;
		listTotalHeight = listTotalHeight+notRecommendedList.size()*listItemHeight;
		if(type == 0){
			loadMoreView.measure(0, 0);
			listTotalHeight = listTotalHeight+loadMoreButton.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = listTotalHeight+ (listView.getDividerHeight() * (notRecommendedList.size() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * Sends one page request for a feed. The form holds the "USER_NAME" preference, pageIndex,
	 * texttype, a childtype for any tab but the catch-all, and count 10 (type 0) or 5 (type 1)
	 * with recommend equal to type. The position argument travels unchanged to getJsonData, which
	 * uses it to decide where the items land.
	 */
	private void getNewsList(final int type,final int page,final int position) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		
		// This preference key differs from the one that set the usercode field; the list request
		// sends this value.
		String login = PreferencesUtils.getSharePreStr(this, "USER_NAME");
		
		try {
			nameValuePair.add(new BasicNameValuePair("usercode", login));
			nameValuePair.add(new BasicNameValuePair("pageIndex", page+""));
			nameValuePair.add(new BasicNameValuePair("texttype", texttype+""));
			// childtype comes from the currently selected tab, not from the position argument.
			if(selectCategoryposition != 0){
				nameValuePair.add(new BasicNameValuePair("childtype", newsCategoryList.get(selectCategoryposition).id));
			}
			if(type == 0){
				nameValuePair.add(new BasicNameValuePair("count", "10"));
				nameValuePair.add(new BasicNameValuePair("recommend", type+""));
			}else if(type == 1){
				nameValuePair.add(new BasicNameValuePair("recommend", type+""));
				nameValuePair.add(new BasicNameValuePair("count", "5"));
			}
			// The requested page is recorded for the selected tab before the response, so a tab
			// switch mid-request restores this page.
			pageList.set(selectCategoryposition, page);
	    } catch (Exception e1) {
	    }
		((MyApplication)getApplication()).getNetInterFace().getNewsListForData("http://www.campus-news.example/get_sendnews.action", nameValuePair,new HttpGetInterFace() {
			
			@Override
			public void onStart() {
				// Only the list feed shows progress. Page 1 uses the top spinner and later pages
				// the footer spinner, in place of the refresh and load-more buttons.
				if(type == 0){
					if(page<2){
						findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
						findViewById(R.id.button_update).setVisibility(View.GONE);
					}
					else{
						loadMoreView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
						loadMoreButton.setVisibility(View.GONE);
						
					}
				}
			}
			@Override
			public void onResult(String result) {
				// Restores the widgets by page alone, so a type 1 result for page 1 also hides the
				// top spinner.
				if(page<2){
					findViewById(R.id.progressbar).setVisibility(View.GONE);
					findViewById(R.id.button_update).setVisibility(View.VISIBLE);
				}
				else{
					loadMoreView.findViewById(R.id.progressbar).setVisibility(View.GONE);
					loadMoreButton.setVisibility(View.VISIBLE);
				}
				getJsonData(type, result,page,position);
			}
		});
	}
	
	/**
	 * Adds one tab view per category, in list order, so a tab's child index equals its category
	 * index. The selected tab is drawn red with a red underline; the rest are grey with a white
	 * line.
	 */
	private void addCategory(){
		for(int i = 0;i<newsCategoryList.size();i++){
			View view = getLayoutInflater().inflate(R.layout.news_category_item, null);
			final TextView nameTextView = (TextView) view.findViewById(R.id.name);
			final TextView lineTextView = (TextView) view.findViewById(R.id.line);
			final int position = i;
			if(i == selectCategoryposition){
				nameTextView.setTextColor(Color.parseColor("#E6433C"));
				lineTextView.setBackgroundColor(Color.parseColor("#E6433C"));
			}else{
				nameTextView.setTextColor(Color.parseColor("#999999"));
				lineTextView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Tabs are compared by id, so a click on the already selected tab does
						// nothing.
						if(!newsCategoryList.get(position).id.equals(newsCategoryList.get(selectCategoryposition).id)){
							// The old tab is found by child index, which depends on the in-order
							// addView below.
							View view = newCategoryLayout.getChildAt(selectCategoryposition);
							TextView oldNameTextView = (TextView) view.findViewById(R.id.name);
							TextView oldLineTextView = (TextView) view.findViewById(R.id.line);
							oldNameTextView.setTextColor(Color.parseColor("#999999"));
							oldLineTextView.setBackgroundColor(Color.parseColor("#ffffff"));
							selectCategoryposition = position;
							// The tab's own last page is restored so load-more continues where
							// that tab left off.
							page = pageList.get(selectCategoryposition);
							nameTextView.setTextColor(Color.parseColor("#E6433C"));
							lineTextView.setBackgroundColor(Color.parseColor("#E6433C"));
							
							recommendedList.clear();
							notRecommendedList.clear();
							myListAdpter.notifyDataSetChanged();
							imagePagerAdapter.notifyDataSetChanged();
							// Both visible lists are rebuilt from the caches by category id, with
							// the pager again capped at five. Example: if a tab's cache holds 10
							// items and its total is 23, the footer is shown and no request is
							// sent.
							for(int i = 0;i<allrecommendedList.size();i++){
								NewsData newsData = allrecommendedList.get(i);
								if(newsData.getCategory().equals(newsCategoryList.get(selectCategoryposition).id) && recommendedList.size()<5){
									recommendedList.add(newsData);
								}
							}
							for(int i = 0;i<allnotRecommendedList.size();i++){
								NewsData newsData = allnotRecommendedList.get(i);
								if(newsData.getCategory().equals(newsCategoryList.get(selectCategoryposition).id)){
									notRecommendedList.add(newsData);
								}
							}
							if(recommendedList.size() == 0){
								findViewById(R.id.title_layout).setVisibility(View.GONE);
							}
							else{
								findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
							}
							
							imageVisiblity();
							myListAdpter.notifyDataSetChanged();
							imagePagerAdapter.notifyDataSetChanged();
							if(notRecommendedList.size() < countList.get(selectCategoryposition)){
								setListViewHeightBasedOnChildren(0);
								loadMoreView.setVisibility(View.VISIBLE);
								loadMoreView.setPadding(0, 0, 0, 0);
							}else{
								setListViewHeightBasedOnChildren(1);
								loadMoreView.setVisibility(View.GONE);
								loadMoreView.setPadding(0, -300, 0, 0);
							}
							
							// The network is hit only when neither cache has anything for this
							// tab.
							if(recommendedList.size() == 0 && notRecommendedList.size() == 0){
								getNewsList(0, 1,selectCategoryposition);
								getNewsList(1, 1,selectCategoryposition);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			nameTextView.setText(newsCategoryList.get(i).name);
			// Appending at getChildCount() keeps the tab index and child index equal.
			newCategoryLayout.addView(view, newCategoryLayout.getChildCount());
		}
	}
	
	/**
	 * Same height rule as the two-argument version, applied to mListView.
	 */
	public void setListViewHeightBasedOnChildren( int type) {
		if (this.myListAdpter == null) {
			return;
		}
		listTotalHeight = 0;
		listTotalHeight = listTotalHeight+notRecommendedList.size()*listItemHeight;
		if(type == 0){
			loadMoreView.measure(0, 0);
			listTotalHeight = listTotalHeight+loadMoreButton.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = this.mListView.getLayoutParams();
		params.height = listTotalHeight+ (this.mListView.getDividerHeight() * (notRecommendedList.size() - 1));
		this.mListView.setLayoutParams(params);
	}
	
	/**
	 * Shows the first size dots and hides the rest; size must not exceed five, which both fill
	 * sites of recommendedList ensure.
	 */
	private void imageVisiblity(){
		int size = recommendedList.size();
		
		for(int i = size;i<5;i++){
			imageViews[i].setVisibility(View.GONE);
		}
		for(int i = 0;i<size;i++){
			imageViews[i].setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.button_update:
			// Before categories have loaded pageList is still empty, and refresh asks for the
			// categories again.
			if(pageList.size()>selectCategoryposition){
				// Refresh restarts the selected tab at page 1.
				pageList.set(selectCategoryposition, 1);
				page = 1;
			}else{
				getNewsCategory();
				break;
			}
			// The tab's items are first collected and then removed from each cache, so no list is
			// changed while it is walked by index. Items from other tabs stay cached.
			List<NewsData> notList = new ArrayList<NewsData>();
			int i;
			for(i = 0;i<allnotRecommendedList.size();i++){
				if(allnotRecommendedList.get(i).getCategory().equals(newsCategoryList.get(selectCategoryposition).id)){
					notList.add(allnotRecommendedList.get(i));
				}
			}
			for(i = 0;i<notList.size();i++){
				allnotRecommendedList.remove(notList.get(i));
			}
			List<NewsData> recoList = new ArrayList<NewsData>();
			for(i = 0;i<allrecommendedList.size();i++){
				if(allrecommendedList.get(i).getCategory().equals(newsCategoryList.get(selectCategoryposition).id)){
					recoList.add(allrecommendedList.get(i));
				}
			}
			for(i = 0;i<recoList.size();i++){
				allrecommendedList.remove(recoList.get(i));
			}
			notRecommendedList.clear();
			recommendedList.clear();
			imagePagerAdapter.notifyDataSetChanged();
			myListAdpter.notifyDataSetChanged();
			// After the clear, page 1 of both feeds is fetched again, replacing the removed items.
			getNewsList(0, 1,selectCategoryposition);
			getNewsList(1, 1,selectCategoryposition);
			break;
		case R.id.schoolopen:
			// schoolListTitle's visibility serves as the open/closed flag. Opening shows the
			// title, hides the tab strip and swaps the icon; closing undoes all three, as the
			// dismiss listener in onCreate also does.
			if(schoolListTitle.getVisibility() == View.GONE){
				schoolListTitle.setVisibility(View.VISIBLE);
				horizontalScrollView.setVisibility(View.GONE);
				schoolListPopUpWindow.showAsDropDown(v);
				schoolListPopUpWindow.setChangNotify();
				schoolOpenImageView.setImageResource(R.drawable.close);
			}
			else{
				schoolListPopUpWindow.dismiss();
				horizontalScrollView.setVisibility(View.VISIBLE);
				schoolListTitle.setVisibility(View.GONE);
				schoolOpenImageView.setImageResource(R.drawable.open);
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * Pager over recommendedList with one wrap-around page at each end. With n items, pages 0 and
	 * n+1 show items n-1 and 0. Example n = 3: pages 0..4 show items 2, 0, 1, 2, 0.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		
		// two extra pages at the ends make the pager scroll circularly
		@Override
		public int getCount() {
			return recommendedList.size()>0?recommendedList.size()+2:0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, needed
			// because the list's contents are swapped in place.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Maps the pager position to an item index, as in the class example, then builds a page
		 * showing the title and image.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int i = 0;
			
			if(position == 0){
				i = recommendedList.size()-1;
			}
			else if(position == recommendedList.size()+1){
				i = 0;
			}else{
				i = position-1;
			}
			
			View viewLayout = inflater.inflate(R.layout.news_recommended,
					container,false);
			
			assert viewLayout != null;
			TextView view = (TextView) viewLayout.findViewById(R.id.recommended_text);
			TextView titleTextView = (TextView) viewLayout.findViewById(R.id.title_name);
			final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.image);
			
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.andr_newsdef_big)
			.showImageForEmptyUri(R.drawable.andr_newsdef_big)
			.showImageOnFail(R.drawable.andr_newsdef_big)
			.cacheInMemory()
			.cacheOnDisc().build();
			
			final NewsData newsData = recommendedList.get(i);
			titleTextView.setText(newsData.getTitle());
			// Tries the picture path with a "_720x420" suffix first; on failure it loads the
			// unsuffixed path with the same options.
			ImageLoader.getInstance().displayImage(newsData.getPicturePath()+"_720x420", imageView, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					ImageLoader.getInstance().displayImage(newsData.getPicturePath(), imageView, options);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imageView.setImageBitmap(loadedImage);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			// For item 0, built at pages 1 and n+1, the pager height is set to a 720:420 ratio of
			// the screen width. Example: 1080 px wide gives 630 px.
			if(i == 0){
				WindowManager wm = News.this.getWindowManager();
		        int width = wm.getDefaultDisplay().getWidth();
				int w =width*420/720;
				mViewPager.getLayoutParams().height = w;
			}
			
			// A tap opens WebviewActivity with the item's news URL.
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(News.this, WebviewActivity.class);
					intent.putExtra("title", "详 情");
					intent.putExtra("url", newsData.getNewsUrl());
					startActivity(intent);
				}
			});
			
			
			((ViewPager) container).addView(viewLayout, 0);
			return viewLayout;
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
	
	/**
	 * Adapter over notRecommendedList; item ids are all 0.
	 */
	class MyListAdpter extends BaseAdapter{
		@Override
		public int getCount() {
			return notRecommendedList.size();
		}

		@Override
		public Object getItem(int position) {
			return notRecommendedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none is recycled; otherwise its holder comes back
			// from the view tag.
			ViewHolder viewHolder = new ViewHolder();
			final NewsData newsData = notRecommendedList.get(position);
			if(convertView == null){
				convertView = inflater.inflate(R.layout.news_item, null);
				viewHolder.headPhoto = (ImageView) convertView.findViewById(R.id.photo_image);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.message = (TextView) convertView.findViewById(R.id.text_content);
				viewHolder.urlView = (View) convertView.findViewById(R.id.news_url);
				viewHolder.time = (TextView) convertView.findViewById(R.id.news_time);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.andr_newsdef_sma)
			.showImageForEmptyUri(R.drawable.andr_newsdef_sma)
			.showImageOnFail(R.drawable.andr_newsdef_sma)
			.cacheInMemory()
			.cacheOnDisc().build();
			viewHolder.title.setText(newsData.getTitle());
			viewHolder.message.setText(newsData.getSummary());
			final ImageView imageView = viewHolder.headPhoto;
			// Loads the thumbnail with a "_160x120" suffix and falls back to a "_120" suffix on
			// failure.
			ImageLoader.getInstance().displayImage(newsData.getPicturePath()+"_160x120", viewHolder.headPhoto, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					ImageLoader.getInstance().displayImage(newsData.getPicturePath()+"_120", imageView, options);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imageView.setImageBitmap(loadedImage);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			viewHolder.urlView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(News.this,WebviewActivity.class);
					intent.putExtra("title", "详 情");
					intent.putExtra("url", newsData.getNewsUrl());
					startActivity(intent);
				}
			});
			// sendtime must be "yyyy-MM-dd HH:mm:ss". A send year equal to the current year shows
			// month-day; any other year shows year-month-day. If parsing fails, the time text is
			// left unchanged.
			SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
			SimpleDateFormat formatMD = new SimpleDateFormat("MM-dd");
	        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			try {
				Date d = dfs.parse(newsData.getSendtime());  
		        Date currentDate = new Date();
		        if(formatY.format(currentDate).equals(formatY.format(d))){
		        	viewHolder.time.setText(formatMD.format(d));
		        }
		        else{
		        	viewHolder.time.setText(formatNew.format(d));
		        }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			return convertView;
		}
		
	}
	
	
	/**
	 * Holds a row's child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder
	{
		public ImageView headPhoto;
		public TextView title;
		public TextView message;
		public TextView time;
		public View urlView;
	}
	
	
	
	/**
	 * Name and id pair used both for tabs and for schools; for a school, id is the school code.
	 */
	public class NewsCategory{
		String name = "";
		String id = "";
		String type = "";
		public NewsCategory() {
			name = "";
			id = "";
			type = "";
		}
	}

	
	/**
	 * Keeps the pager circular and the dots in sync. When scrolling stops on a copy page it jumps,
	 * without animation, to the real page with the same item.
	 */
	public class MyPageChangeListener implements OnPageChangeListener {


		boolean isScrolled = false;

		@Override
		public void onPageScrollStateChanged(int status) {
			switch (status) {
			case 0:// 滑动结束，即切换完毕或者加载完毕
				// Example n = 3: stopping on page 4 (copy of item 0) jumps to page 1, and stopping
				// on page 0 (copy of item 2) jumps to page 3.
				if (mViewPager.getCurrentItem() == recommendedList.size()+1) {

					mViewPager.setCurrentItem(1,false);
				} else if (mViewPager.getCurrentItem() == 0) {
					mViewPager.setCurrentItem(recommendedList.size(),false);
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/**
		 * Maps the page to an item index as instantiateItem does, then shows the selected dot for
		 * that item and the normal dot for the other four.
		 */
		@Override
		public void onPageSelected(int position) {
			int i = 0;
			
			if(position == 0){
				i = recommendedList.size()-1;
			}
			else if(position == recommendedList.size()+1){
				i = 0;
			}else{
				i = position-1;
			}
			for (int j = 0; j < 5; j++) {
				if (j == i) {
					imageViews[j].setImageResource(R.drawable.andr_news_picdotn);
				} else {
					imageViews[j].setImageResource(R.drawable.andr_news_picdots);
				}
			}
		}
		

	}
}

/*
 * Builds a home-screen view from R.layout.activity_first: a three-column grid of business
 * shortcuts loaded from the local database, a "hot" list filled by asynchronous GetHots requests,
 * and a looping image banner fed from the news database. Callers embed the result through
 * getView() rather than the View itself. Grid icons come from a cache folder on external storage;
 * missing ones are fetched on a shared three-thread pool or resolved through a network lookup. The
 * banner auto-advances through a Handler and reloads when EventBus delivers an IHomepageEvent. The
 * static launch helpers read preferences through the static mContext, which the constructor sets.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ResourceExplorerActivity;
import com.campus.activity.WebviewActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IHomepageEvent;
import com.mx.torvazo.adapter.HotAdapter;
import com.mx.torvazo.asynctask.GetHots;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpDownloader;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.model.ResourceItem;
import com.mx.torvazo.model.StudyNews;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.news.News;
import com.mx.torvazo.serversubscription.NongYeResource;
import com.mx.torvazo.serversubscription.ServerSubscriptionActivity;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.view.BadgeView;
import com.mx.torvazo.view.ListViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valletro.building.mylibrary.activity.AddFriendsActivity;
import com.valletro.building.mylibrary.activity.SendNoticeActivity;
import com.valletro.building.mylibrary.activity.qryBalanceActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A View subclass used only as a holder: the constructor inflates a separate layout into mView and
 * wires all widgets, so drawing this View itself shows nothing.
 */
public class FirstActivity extends View {
	private LayoutInflater mInflater;
	private static Context mContext;
	// 图片轮播容器
	private ViewPager mViewPager;
	private ImagePagerAdapter imagePagerAdapter;// 图片广告自定义适配器
	/**
	 * Six indicator dots under the banner, so at most six banners get a dot; indexes are shared by
	 * initData, instantiateItem, onPageSelected and the event handler.
	 */
	private ImageView[] imageViews = new ImageView[] {
			null, null, null, null, null, null};// 存放下方滑动的白条集合
	private List<StudyNews> bindersList = new ArrayList<StudyNews>();// 存放图片
	private View mView;
	private ImageView mImageView;
	private RelativeLayout mRelativeLayout;
	private MyPageChangeListener pageChangeListener;
	public DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private HotAdapter hotAdapter;
	private int gWidth;
	private List<BusinessItem> businessList = new ArrayList<BusinessItem>();
	/**
	 * Icon URLs whose download is queued or running, checked through isLoading so that one URL is
	 * fetched by only one task at a time.
	 */
	private List<String> mTaskList = new ArrayList<String>();
	/**
	 * Static, so a later instance replaces the pool; it is created at the end of the constructor,
	 * and BusinessAdapter.getView and getKsImageById submit downloads to it.
	 */
	private static ExecutorService limitedTaskExecutor = null;
	/**
	 * Maps a module code to its icon or poster URL; getView reads it to choose between the cache
	 * and a network lookup, and getKsImageById adds entries to it.
	 */
	private Map<String, String> njdyId = new HashMap<String, String>();
	// 热点 （带角标gridview）
	private ListViewInScrollView lvHot;
	private GridView topGridView;
	private List<BusinessItem> hotList = new ArrayList<BusinessItem>();
	/**
	 * Merged hot list shown by hotAdapter, rebuilt from resList followed by newsList after every
	 * callback and then sorted.
	 */
	private ArrayList<ResourceItem> hots = new ArrayList<ResourceItem>();
	private ArrayList<ResourceItem> newsList = new ArrayList<ResourceItem>();
	private ArrayList<ResourceItem> resList = new ArrayList<ResourceItem>();
	private String userCode = "";
	private String token = "";
	private String userName = "";
	private String schoolId = "";

	/**
	 * Order matters here: businessList must be filled before setGridHeight counts its rows, and
	 * hotAdapter is created before the lists it shows get their data. Any exception stops the rest
	 * of the setup without being rethrown.
	 */
	public FirstActivity(Context context) {
		super(context);
		try {
			mContext = context;
			mInflater = LayoutInflater.from(context); // 初始化LayoutInflater
			mView = mInflater.inflate(R.layout.activity_first, null);
			// Each grid cell is a square one third of the screen wide; for example a 1080 px wide
			// screen gives 360 px cells.
			gWidth = MainTabActivity.gScreenWidth / 3;
			mImageView = (ImageView) mView.findViewById(R.id.title_image);
			mRelativeLayout = (RelativeLayout) mView
					.findViewById(R.id.relativelayout);
			// Moves focus to the title so the screen opens at the top and not at a focusable child
			// lower down.
			mView.findViewById(R.id.title).requestFocus();
			mView.findViewById(R.id.title).requestFocusFromTouch();
			// 初始化控件
			// 顶部的业务图标
			businessAdapter = new BusinessAdapter();
			// Every module icon URL is stored under its code so the adapter can find the cached
			// file without asking the server.
			DBManager.Instance(mContext).getBusinessDb()
					.qureyBusinessList(businessList, "");
			for (int i = 0; i < businessList.size(); i++) {
				BusinessItem businessItem = (BusinessItem) businessList.get(i);
				njdyId.put(businessItem.module_code, businessItem.module_icon);
			}

			// 最新动态的业务列表
			// 热点加载
			DBManager.Instance(mContext).getBusinessDb()
					.qureyHotList(hotList, "");
			// Each hot module starts one request; the results arrive later in newsEvent or
			// resEvent according to the type. Types other than these two are ignored.
			for (int j = 0; j < hotList.size(); j++) {
				BusinessItem item = hotList.get(j);
				if(item.module_type.equals("list_news")){
					new GetHots(context,newsEvent).getNews(item);
				}else if(item.module_type.equals("list_resource")){
					new GetHots(context,resEvent).getRes(item);
				}
			}
			lvHot = (ListViewInScrollView) mView.findViewById(R.id.lv_hot);
			hotAdapter = new HotAdapter(context, hots);
			lvHot.setAdapter(hotAdapter);
			// hotList was just filled in place, so the list is hidden only when the database
			// returned no hot modules.
			if(hotList==null||hotList.size()==0){
				lvHot.setVisibility(View.GONE);
			}
			
			topGridView = (GridView) mView.findViewById(R.id.top_gridview);
			topGridView.setAdapter(businessAdapter);
			// The grid sits inside a scroll container, so its height is set by hand to fit all
			// rows.
			setGridHeight(topGridView);
			
			// Dispatches on module_type; module_data holds a JSON object for "news", "resource"
			// and "post", and a plain string for "url" and "phone". Unknown types do nothing, and
			// bad JSON is logged and the click dropped.
			topGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						BusinessItem businessItem = businessList.get(position);
						if (businessItem.module_type
								.equals("zwdh")) {
							intent2ZWDH(mContext);
						} else if (businessItem.module_type
								.equals("zwdx")) {
							intent2ZWDX(mContext);
						} else if (businessItem.module_type.equals("ylcx")) {
							intent2YLCX(mContext);
						}else if (businessItem.module_type.equals("news")){
							JSONObject object = new JSONObject(businessItem.module_data);
							String valuse = PreferencesUtils.isNull(object,"texttype");
							startNEWS(valuse,businessItem.module_name,mContext);
						}else if (businessItem.module_type.equals("resource")){
							JSONObject object = new JSONObject(businessItem.module_data);
							String bookcode = PreferencesUtils.isNull(object,"bookcode");
							String ksid = PreferencesUtils.isNull(object,"ksid");
							startKJPX(bookcode,ksid,businessItem.module_name,mContext);
						}else if (businessItem.module_type.equals("url")){
							startBDNW(businessItem.module_name, businessItem.module_data, mContext);
						}else if (businessItem.module_type.equals("phone")){
							startDH(businessItem.module_data, mContext);
						}else if(businessItem.module_type.equals("nongyezhuanjia")){
							startNongyeZhuanJia(businessItem.module_name, mContext);
						}else if(businessItem.module_type.equals("dingyue")){//农业定制全部
							Intent resService = new Intent();
							resService.setClass(mContext, ServerSubscriptionActivity.class);
							resService.putExtra("type", "0");
							resService.putExtra("title", businessItem.module_name);
							mContext.startActivity(resService);
						}else if(businessItem.module_type.equals("nongjidingyue")){//农机定制
							// Passes the position, not the item, because startAgriculture looks up
							// the item and its poster in the current businessList.
							startAgriculture(position, mContext);
						}else if(businessItem.module_type.equals("question")){
							startQuestioner(businessItem.module_name, mContext);
						}else if(businessItem.module_type.equals("group")){
							intent2ChildMenu(businessItem,mContext);
						}else if(businessItem.module_type.equals("post")){
							JSONObject object = new JSONObject(businessItem.module_data);
							String url = PreferencesUtils.isNull(object,"url");
							String datas = PreferencesUtils.isNull(object,"data");
							startWebPost(businessItem.module_name, url, datas, mContext);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			// 图片轮播
			mViewPager = (ViewPager) mView.findViewById(R.id.pager); // 初始化ViewPager
			imagePagerAdapter = new ImagePagerAdapter();
			mViewPager.setAdapter(imagePagerAdapter);
			// 绑定页面切换监听器
			pageChangeListener = new MyPageChangeListener();
			mViewPager.setOnPageChangeListener(pageChangeListener);
			imageViews[0] = (ImageView) mView.findViewById(R.id.image0);
			imageViews[1] = (ImageView) mView.findViewById(R.id.image1);
			imageViews[2] = (ImageView) mView.findViewById(R.id.image2);
			imageViews[3] = (ImageView) mView.findViewById(R.id.image3);
			imageViews[4] = (ImageView) mView.findViewById(R.id.image4);
			imageViews[5] = (ImageView) mView.findViewById(R.id.image5);
			imageViews[0].setImageResource(R.drawable.adbackgroud);
			

			// Uses the same placeholder image while loading, for an empty URI and on failure, with
			// memory and disk caching turned on.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.nx_icons00)
					.showImageForEmptyUri(R.drawable.nx_icons00)
					.showImageOnFail(R.drawable.nx_icons00).cacheInMemory(true)
					.cacheOnDisc(true).build();
			// initData posts to handler, which is a field initializer and so already exists when
			// the constructor body runs.
			initData();
			// Registers for onEventMainThread so banner updates reach this instance.
			EventBus.getDefault().register(this);
			limitedTaskExecutor = Executors.newFixedThreadPool(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this callback already exists when the
	 * constructor hands it to GetHots.
	 */
	private AsyEvent newsEvent = new AsyEvent(){

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(Object object) {
			// Results are added to the lists, so repeated callbacks add up; hots is then rebuilt
			// from both lists so that every merge keeps resource items ahead of news items before
			// sorting.
			newsList.addAll((ArrayList<ResourceItem>)object);
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();
			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Object object) {
			// On failure, a single placeholder item is built from the BusinessItem and tagged 1,
			// so the module still shows in the hot list.
			newsList.add(new ResourceItem((BusinessItem)object,1));
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();
			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Same as newsEvent, but fills resList and tags failure placeholders 0.
	 */
	private AsyEvent resEvent = new AsyEvent(){

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(Object object) {
			resList.addAll((ArrayList<ResourceItem>)object);
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();
			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Object object) {
			resList.add(new ResourceItem((BusinessItem)object,0));
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();
			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Sorts hots in place by module_index read as an integer; Collections.sort is stable, so equal
	 * indexes keep resList before newsList order.
	 */
	public void sortList(){
		Collections.sort(hots, new Comparator<ResourceItem>(){

			@Override
			public int compare(ResourceItem lhs, ResourceItem rhs) {
				// A value that fails to parse stays 0. If lhs fails, both stay 0 and the items
				// compare equal. If only rhs fails, "3" against "x" gives 3 - 0 = 3.
				int index1= 0;
				int index2 = 0;
				try{
					index1 = Integer.valueOf(lhs.getItem().module_index);
					index2 = Integer.valueOf(rhs.getItem().module_index);
				}catch(Exception e){
				}
				return index1-index2;
			}
			
		});
	}

	// 填充数据
	public void initData() {

		// 图片轮播获取数据
		DBManager.Instance(mContext).getNewsDb().queryHomemain(bindersList);
		// With banners present, any pending message 1 is removed first so only one three-second
		// auto-scroll chain runs, and the placeholder title image is swapped for the banner area.
		if (bindersList.size() > 0) {
			if (handler != null) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
			}
			mImageView.setVisibility(View.GONE);
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
		// Hides the dots beyond the banner count; for example two banners hide dots 2 to 5.
		if (bindersList.size() < 6) {
			for (int i = bindersList.size(); i < 6; i++) {
				imageViews[i].setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < bindersList.size() && i < imageViews.length; i++) {
			imageViews[i].setVisibility(View.VISIBLE);
		}
		imagePagerAdapter.notifyDataSetChanged();
		// Page 0 is the looping copy of the last banner, so the real first banner is page 1.
		if (bindersList.size() > 0)
			mViewPager.setCurrentItem(1, false);

		// 获取数据
		userCode = PreferencesUtils.getSharePreStr(mContext, "USER_NAME");// 账号
		token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");// token
		userName = PreferencesUtils.getSharePreStr(mContext, "TRUENAME");// 真实名字
		schoolId = PreferencesUtils.getSharePreStr(mContext, "UNITCODE");

	}

	// dip 转 px
	public int dip2px(int dipValue) {
		// Rounds to the nearest pixel: at density 3.0, dip2px(5) = (int)(15.5) = 15; at 1.5 it
		// gives (int)(8.0) = 8.
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Caches the views of one grid cell in the cell's tag so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		public ImageView imgIcon;
		public TextView name;
		public BadgeView bView;
		public TextView tv_bottom_line;
		public TextView tv_right_line;

	}

	/**
	 * Shows businessList directly, so callers must call notifyDataSetChanged and setGridHeight
	 * after changing that list.
	 */
	class BusinessAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

		@Override
		public Object getItem(int position) {
			return businessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New cells get their size, text size and holder once here; cells passed back in are
			// reused through their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.first_caption_item,
						null);
				convertView.findViewById(R.id.badgeView).setVisibility(
						View.GONE);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) convertView
						.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				// The larger text is used only for exactly 1080x1920 reported at densityDpi 160;
				// any other screen keeps the layout's size.
				WindowManager wm = (WindowManager) getContext()
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();

				DisplayMetrics metric = new DisplayMetrics();
				((Activity) mContext).getWindowManager().getDefaultDisplay()
						.getMetrics(metric);
				int densityDpi = metric.densityDpi;
				if (width == 1080 && height == 1920 && densityDpi == 160) {
					holder.name.setTextSize(30);
				}
				holder.tv_bottom_line = (TextView) convertView
						.findViewById(R.id.tv_bottom_line);
				holder.tv_right_line = (TextView) convertView
						.findViewById(R.id.tv_right_line);

				// 设置gridview 的宽度
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						gWidth, gWidth);
				// Makes each cell a gWidth by gWidth square; setGridHeight assumes this height.
				convertView.setLayoutParams(param);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The placeholder is set first so a recycled cell never shows the previous item's icon
			// while this one loads.
			BusinessItem businessItem = businessList.get(position);
			holder.name.setText(businessItem.module_name);
			holder.imgIcon.setImageResource(R.drawable.nx_icons00);
			// A known URL, or module code "0", goes the cache route; any other module asks the
			// server for a poster URL first.
			String path = njdyId.get(businessItem.module_code);
			// 有图片地址或编码为 "0" 时从本地缓存加载，否则请求图片地址
			if (path != null && path.length() != 0
					|| businessItem.module_code.equals("0")) {
				holder.imgIcon.setTag(path);
				try {
					// The file name is the URL URL-encoded twice; AsyncTaskTest builds the same
					// name, so a downloaded file is found here on the next bind.
					String imgLocalPath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/amis_hb/subpic"
							+ "/"
							+ URLEncoder.encode(
									URLEncoder.encode(path, "UTF-8"), "UTF-8");
					// A null bitmap means the file is missing or could not be decoded, and in both
					// cases a download is started.
					Bitmap bitmap = BitmapDecoder.decodeFile(imgLocalPath);
					if (bitmap == null) {
						holder.imgIcon.setImageResource(R.drawable.nx_icons00);
						// Skips URLs that are already downloading, because every rebind of a cell
						// comes back here.
						if (isLoading(path).length() == 0) {
							mTaskList.add(path);
							AsyncTaskTest task = new AsyncTaskTest(path);
							task.executeOnExecutor(limitedTaskExecutor, path);
						}
					} else {
						holder.imgIcon.setImageBitmap(ImageTools
								.toRoundCorner(bitmap, 8, 1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {// 当 banner为空的时候 走这里
				// Nothing is shown yet; the lookup stores the URL in njdyId and triggers a rebind
				// or a download that fills the icon later.
				getKsImageById(businessItem.module_code);
			}
			// 设置边界线
			RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) holder.tv_right_line
					.getLayoutParams();
			// The divider lines and the icon below all use 3/5 of the cell size; for example a 360
			// px cell gives 216 px.
			params0.height = gWidth * 3 / 5;
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.tv_bottom_line
					.getLayoutParams();
			params1.width = gWidth * 3 / 5;
			// 不在最后列，就有右边线
			if (((position + 1) % 3 != 0)
					&& position != (businessList.size() - 1)) {
				// Reached for cells outside the third column that are not the last item; with 7
				// items, positions 2, 5 and 6 get no right line.
				holder.tv_right_line.setVisibility(View.VISIBLE);
			} else {
				holder.tv_right_line.setVisibility(View.INVISIBLE);
			}
			// The last three positions lose the bottom line whatever their row; with 7 items these
			// are positions 4, 5 and 6.
			int size = businessList.size();
			// 不在最后三项，就有底部线
			if (position == size - 1 || position == size - 2
					|| position == size - 3) {

				holder.tv_bottom_line.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_bottom_line.setVisibility(View.VISIBLE);
			}

			// 设置icon大小
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgIcon
					.getLayoutParams();
			params.height = gWidth * 3 / 5;
			params.width = gWidth * 3 / 5;
			holder.imgIcon.setLayoutParams(params);

			return convertView;
		}

	}

	/**
	 * Asks the server for a module's poster and puts the first entry's "haibao" URL into njdyId
	 * under the module code, so the next getView for that code takes the cache route.
	 */
	private void getKsImageById(final String id) {
		// 网络请求
		((MyApplication) ((Activity) mContext).getApplication())
				.getNetInterFace().getKsImageById(id, token, userCode,
						userName, schoolId, new HttpGetNetData.HttpGetInterFace() {

							@Override
							public void onStart() {
							}

							@Override
							public void onResult(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									String ret = PreferencesUtils.isNull(
											jsonObject, "result");
									// Only result "0" is handled; any other value or an empty
									// "classifys" array leaves the module without an icon.
									if (ret != null && ret.equals("0")) {
										String subclassifys = PreferencesUtils
												.isNull(jsonObject,
														"classifys");
										JSONArray jsonArray2 = new JSONArray(
												subclassifys);
										if (jsonArray2.length() != 0) {
											String haibao = PreferencesUtils
													.isNull(jsonArray2
															.getJSONObject(0),
															"haibao");
											njdyId.put(id, haibao);
											String imgLocalPath = Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/amis_hb/subpic"
													+ "/"
													+ URLEncoder.encode(
															URLEncoder.encode(
																	haibao,
																	"UTF-8"),
															"UTF-8");
											// A missing file starts a download whose onPostExecute
											// refreshes the grid; an existing file only needs the
											// grid redrawn.
											boolean fileIsExists = Tools
													.fileIsExists(imgLocalPath);
											if (!fileIsExists) {
												if (isLoading(haibao).length() == 0) {
													mTaskList.add(haibao);
													AsyncTaskTest task = new AsyncTaskTest(
															haibao);
													task.executeOnExecutor(
															limitedTaskExecutor,
															haibao);
												}
											} else {
												if (businessAdapter != null) {
													businessAdapter
															.notifyDataSetChanged();

												}
											}

										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

	}

	/**
	 * Returns the matching URL, or "" when it is not queued, so callers test length() == 0 for
	 * "not loading".
	 */
	private String isLoading(String path) {
		for (int i = 0; i < mTaskList.size(); i++) {
			if (path.equals(mTaskList.get(i))) {
				return mTaskList.get(i);
			}
		}
		return "";

	}

	// 下载图片的异步线程
	class AsyncTaskTest extends AsyncTask<String, String, Integer> {

		/**
		 * Downloads one icon into the cache folder; mFileName is the double-encoded URL that
		 * getView looks up.
		 */
		private String path;
		private String mFilePatth;
		private String mFileName;

		public AsyncTaskTest(String path) {
			try {
				this.path = path;
				mFilePatth = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/amis_hb/subpic";
				File file = new File(mFilePatth);
				if (!file.exists()) {
					file.mkdirs();
				}

				// Encoding twice turns characters such as '/' and ':' into a single flat file
				// name.
				String name = URLEncoder.encode(
						URLEncoder.encode(path, "UTF-8"), "UTF-8");
				mFileName = name;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 when downloadin throws; only a return of 0 from downFile counts as success
			// in onPostExecute.
			int result = -1;
			try {

				result = new HttpDownloader().downFile(params[0], mFilePatth,
						mFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// AsyncTask runs this on the UI thread, where the path is removed from mTaskList so a
			// later failure can be retried on the next bind.
			if (isLoading(path).length() > 0) {
				mTaskList.remove(path);
			}
			// Rebinding makes getView decode the newly written file.
			if (result != null && result == 0) {
				businessAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the phone number through the static mContext, falling back to the logged-in roster's
	 * phone. With neither, it shows a toast and starts nothing. intent2ZWDX and intent2ZWDH do the
	 * same lookup and differ only in the target activity.
	 */
	public static void intent2YLCX(Context context) {
		String phone = PreferencesUtils.getSharePreStr(mContext, "MOBILE_NUM");
		if (phone == null || phone.length() == 0) {
			StudyRouster roster = KernerHouse.instance()
					.getMyInfo(context);
			if (roster != null && roster.getPhone() != null
					&& roster.getPhone().length() > 0) {
				phone = roster.getPhone();
			} else {
				Toast.makeText(context, "未获取到电话号码，请退出重新登录",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Intent remainder = new Intent();
		remainder.setClass(context, qryBalanceActivity.class);
		remainder.putExtra("PhoneNumber", phone);
		context.startActivity(remainder);
	}

	public static void intent2ZWDX(Context context) {
		String phone = PreferencesUtils.getSharePreStr(mContext, "MOBILE_NUM");
		if (phone == null || phone.length() == 0) {
			StudyRouster roster = KernerHouse.instance()
					.getMyInfo(context);
			if (roster != null && roster.getPhone() != null
					&& roster.getPhone().length() > 0) {
				phone = roster.getPhone();
			} else {
				Toast.makeText(context, "未获取到电话号码，请退出重新登录",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Intent ZWDX = new Intent();
		ZWDX.setClass(context, SendNoticeActivity.class);
		ZWDX.putExtra("PhoneNumber", phone);
		context.startActivity(ZWDX);
	}

	public static void intent2ZWDH(Context context) {
		String phone = PreferencesUtils.getSharePreStr(mContext, "MOBILE_NUM");
		if (phone == null || phone.length() == 0) {
			StudyRouster roster = KernerHouse.instance()
					.getMyInfo(context);
			if (roster != null && roster.getPhone() != null
					&& roster.getPhone().length() > 0) {
				phone = roster.getPhone();
			} else {
				Toast.makeText(context, "未获取到电话号码，请退出重新登录",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Intent remainder = new Intent();
		remainder.setClass(context, AddFriendsActivity.class);
		remainder.putExtra("PhoneNumber", phone);
		context.startActivity(remainder);
	}
	
	/**
	 * An empty or null URL shows a toast and starts nothing; params is passed through to
	 * WebviewActivity as a string.
	 */
	public static void startWebPost(String title ,String url,String params,Context context) {
		if(url==null||"".equals(url)){
			Toast.makeText(mContext, "地址为空", Toast.LENGTH_SHORT).show();
			return;
		};
		Intent resService = new Intent();
		resService.setClass(context, WebviewActivity.class);
		resService.putExtra("title", title);
		resService.putExtra("url", url);
		resService.putExtra("params", params);
		context.startActivity(resService);
	}
	
	/**
	 * Opens the submenu for a "group" module, keyed by its code.
	 */
	public static void intent2ChildMenu(BusinessItem businessItem,Context context){
		Intent intent = new Intent(context,ChildMenuActivity.class);
		intent.putExtra("module_name",businessItem.module_name);
		intent.putExtra("module_code", businessItem.module_code);
		context.startActivity(intent);
	}

	/**
	 * Loops by adding two extra pages when there are at least two banners: with 3 banners there
	 * are 5 pages, where page 0 shows banner 2, pages 1 to 3 show banners 0 to 2, and page 4 shows
	 * banner 0.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {// 获取显示东西的数量
			// A single banner gets one page and no copies, so it cannot be scrolled.
			if (bindersList.size() > 1)
				return bindersList.size() + 2;
			else if (bindersList.size() == 1)
				return 1;
			else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);// 删除页卡
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		// 每次刷新都重建页面
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is
			// needed when bindersList is reloaded.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Maps a pager position to a banner index, the same way onPageSelected does; with a
			// single banner, position 0 maps to index 0.
			int p = 0;
			if (position == 0)
				p = bindersList.size() - 1;
			else if (position == bindersList.size() + 1)
				p = 0;
			else
				p = position - 1;
			// One banner needs no dots, so all six are hidden.
			if (bindersList.size() == 1) {
				for (int i = 0; i < 6; i++) {
					imageViews[i].setVisibility(View.GONE);
				}
			}
			final StudyNews binders = bindersList.get(p);
			int devicewidth = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getWidth();// 屏幕宽
			int deviceheight = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getHeight();// 屏幕高
			ImageView imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The image is at most 390 px tall and at most the shorter screen side wide.
			imageView.setMaxHeight(390);
			if (deviceheight > devicewidth)
				imageView.setMaxWidth(devicewidth);
			else
				imageView.setMaxWidth(deviceheight);
			// The banner image is stored as a Base64 string in StudyNews and decoded into a bitmap
			// here, once for the bytes and once for their length.
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(Base64
					.decode(binders.getImageBmp(), Base64.DEFAULT), 0, Base64
					.decode(binders.getImageBmp(), Base64.DEFAULT).length));
			// The first banner sets the pager height to its own aspect ratio scaled to the shorter
			// screen side; for example a 720x300 image on a 1080 px wide portrait screen gives 300
			// / 720 * 1080 = 450 px.
			if (p == 0) {
				imageView.measure(0, 0);
				if (deviceheight > devicewidth) {
					int height = (int) (imageView.getMeasuredHeight() * 1.0
							/ imageView.getMeasuredWidth() * devicewidth);
					mViewPager.getLayoutParams().height = height;

				} else {
					int height = (int) (imageView.getMeasuredHeight() * 1.0
							/ imageView.getMeasuredWidth() * deviceheight);
					mViewPager.getLayoutParams().height = height;
				}
			}
			switch (p) {
			default:
				// Every banner gets this listener, and a blank content URL makes the click do
				// nothing.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (binders.getContentUrl().trim().length() > 0) {
							Intent data = new Intent(mContext,
									WebviewActivity.class);
							data.putExtra("title", "详 情");
							data.putExtra("url", binders.getContentUrl());
							mContext.startActivity(data);
						}

					}
				});
				break;
			}
			// Added at index 0; isViewFromObject matches pages by this same ImageView instance.
			container.addView(imageView, 0);
			return imageView;
		}
	}

	/**
	 * Keeps the dots in step with the banner and jumps between the looping copies and the real
	 * pages.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isScrolled = false;

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// 设置底部小点选中状态
			int p = 0;
			// Copy pages map to the banner they show, so the dot matches the visible image.
			if (position == 0)
				p = bindersList.size() - 1;
			else if (position == bindersList.size() + 1)
				p = 0;
			else
				p = position - 1;
			// Selects dot p and resets the other five; this assumes all six dot views were found.
			for ( int i = 0; i < 6; i++) {
				if (i == p)
					imageViews[i].setImageResource(R.drawable.adbackgroud);
				else
					imageViews[i].setImageResource(R.drawable.andr_news_picdots);
			}
		}

		// This method will be invoked when the current page is scrolled
		@SuppressWarnings("unused")
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// Called when the scroll state changes.
		@Override
		public void onPageScrollStateChanged(int state) {
			// Jumps only when the scroll has settled (state 0), so the switch happens without
			// animation. With 3 banners, settling on page 4 moves to page 1, and settling on page
			// 0 moves to page 3.
			switch (state) {
			case 0:// 空闲
					// 切换完毕时，如果处于第一个看板或者最后一个看板；
					// 那么将现在的页卡切换成对应的正常的第一个或者最后一个
				if (mViewPager.getCurrentItem() == bindersList.size() + 1) {
					mViewPager.setCurrentItem(1, false);
				} else if (mViewPager.getCurrentItem() == 0) {
					mViewPager.setCurrentItem(bindersList.size(), false);
				}
				break;
			case 1:// 正在拖动
				break;
			case 2:// 自动滑向目标页
				break;
			}
		}
	}



	/**
	 * Called by EventBus on the main thread; only picture news events reload the banner, repeating
	 * the banner steps of initData.
	 */
	public void onEventMainThread(IHomepageEvent event) {
		if (event.getNewsType() == IHomepageEvent.eNews.eNewsPic) {
			// Cleared first because queryHomemain fills the list given to it.
			bindersList.clear();
			DBManager.Instance(mContext).getNewsDb().queryHomemain(bindersList);
			if (bindersList.size() > 0) {
				if (handler != null) {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 3000);
				}
				mImageView.setVisibility(View.GONE);
				mRelativeLayout.setVisibility(View.VISIBLE);
			}
			if (bindersList.size() < 6) {
				for (int i = bindersList.size(); i < 6; i++) {
					imageViews[i].setVisibility(View.GONE);
				}
			}
			for (int i = 0; i < bindersList.size() && i < imageViews.length; i++) {
				imageViews[i].setVisibility(View.VISIBLE);
			}
			imagePagerAdapter.notifyDataSetChanged();
			if (bindersList.size() > 0)
				mViewPager.setCurrentItem(1, false);
		}

	}
	
	/**
	 * Message 1 drives the auto-scroll: each time it advances one page and posts itself again
	 * after 3000 ms, so the chain stops only when message 1 is removed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// On the trailing copy it jumps to page 1 without animation; otherwise it animates
				// to the next page, and onPageScrollStateChanged handles landing on a copy.
				if (mViewPager.getCurrentItem() == bindersList.size() + 1) {
					mViewPager.setCurrentItem(1, false);
				} else {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1,
							true);
				}
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		};
	};

	private BusinessAdapter businessAdapter;

	/**
	 * Reloads modules from the database but keeps the "nongjidingyue" items now in the list,
	 * putting them back at the end after the reload.
	 */
	public void refreshMyBusiness() {
		try {
			// Collected before the clear, because the database query replaces the list contents.
			List<BusinessItem> nongjiList = new ArrayList<BusinessItem>();
			for (int i = 0; i < businessList.size(); i++) {
				if (businessList.get(i).module_type.equals("nongjidingyue"))
					nongjiList.add(businessList.get(i));
			}
			businessList.clear();
			DBManager.Instance(mContext).getBusinessDb()
					.qureyBusinessList(businessList, "");
			for (int i = 0; i < businessList.size(); i++) {
				BusinessItem businessItem = (BusinessItem) businessList.get(i);
				njdyId.put(businessItem.module_code, businessItem.module_icon);
			}
			// Re-added after njdyId is refreshed, so their entries are not touched here.
			for (int i = 0; i < nongjiList.size(); i++) {
				businessList.add(nongjiList.get(i));
			}
			businessAdapter.notifyDataSetChanged();
			setGridHeight(topGridView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the "nongjidingyue" items from the "agriculture_business" preference. Old ones are
	 * always removed, and new ones are added only while some module of type "dingyue" is in the
	 * list.
	 */
	public void refreshMySub() {
		try {
			// The preference holds entries like "12,Corn;15,Rice", which become two items with
			// codes 12 and 15.
			String temp = PreferencesUtils
					.getSharePreStr(mContext, "agriculture_business").trim();
			if (temp != null) {
				boolean isContainerDingYue = false;
				Iterator<BusinessItem> dataIterator = businessList.iterator();
				while (dataIterator.hasNext()) {
					BusinessItem aBusinessItem = dataIterator.next();
					// Removing through the iterator avoids a ConcurrentModificationException; the
					// "dingyue" check also runs on the item just removed.
					if (aBusinessItem.module_type.equals("nongjidingyue")) {
						dataIterator.remove();
					}
					if ("dingyue".equals(aBusinessItem.module_type)) {
						isContainerDingYue = true;
					}
				}
				businessAdapter.notifyDataSetChanged();
				setGridHeight(topGridView);
				// Without a "dingyue" module, the list keeps no subscription items.
				if (!isContainerDingYue)
					return;
				if (temp.length() > 0) {
					// Splits entries on ';' and then each entry on ',' into code and name.
					String[] strarray = temp.split(";");
					if (strarray.length == 0)
						return;
					for (int i = 0; i < strarray.length; i++) {
						String[] strarray2 = strarray[i].split(",");
						BusinessItem businessItem = new BusinessItem();
						if (strarray2.length != 0) {
							businessItem.module_code = strarray2[0];
							businessItem.module_name = strarray2[1];
							businessItem.module_type = "nongjidingyue";
						}
						businessList.add(businessItem);
					}
					businessAdapter.notifyDataSetChanged();
					setGridHeight(topGridView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the item at the clicked position from the current businessList and sends its poster
	 * URL, or "" when none is known.
	 */
	private void startAgriculture(int position, Context mContext2) {
		try {		
			BusinessItem businessItem = businessList.get(position);
			Intent intent = new Intent();
			intent.setClass(mContext2, NongYeResource.class);
			intent.putExtra("subname", businessItem.module_name);
			intent.putExtra("subid", businessItem.module_code);
			intent.putExtra("haibao", njdyId.get(businessItem.module_code)==null?"":njdyId.get(businessItem.module_code));
			mContext2.startActivity(intent);	
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Opens the question list with the module name as its title; failures to start are logged.
	 */
	public static void startQuestioner(String module_name, Context mContext2) {
		try {
			Intent intent = new Intent();
			intent.setClass(mContext2, MyQuestionListActivity.class);
			intent.putExtra("title", module_name);
			mContext2.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Opens the expert list with the given title.
	 */
	public static void startNongyeZhuanJia(String title,Context context){		
		Intent intent = new Intent();
		intent.setClass(context, ExpertListActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	/**
	 * Uses ACTION_CALL, which dials straight away and needs the CALL_PHONE permission.
	 */
	public static void startDH(String tel,Context context){
		Intent phoneIntent = new Intent("android.intent.action.CALL", 
				Uri.parse("tel:" + tel)); 
		context.startActivity(phoneIntent); 
	}
	/**
	 * Opens WebviewActivity with the module's URL and title.
	 */
	public static void startBDNW(String title ,String url,Context context) {
		Intent intent = new Intent();
		intent.setClass(context, WebviewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Opens the resource browser with the book code and ksid taken from the module JSON.
	 */
	public static void startKJPX(String bookcode ,String ksid,String title,Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ResourceExplorerActivity.class);
		intent.putExtra("bookcode", bookcode);
		intent.putExtra("ksid", ksid);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the news list filtered by the "texttype" value from the module JSON.
	 */
	public static void startNEWS(String valuse ,String title,Context context) {
		Intent intent = new Intent();
		intent.setClass(context, News.class);
		intent.putExtra("texttype", valuse);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}


	/**
	 * Sets the grid height to every row plus 5 dp gaps, since the grid cannot size itself inside
	 * the scroll view. Nothing happens before businessAdapter exists.
	 */
	public void setGridHeight(GridView gridview) {
		if (businessAdapter != null) {
			int height = 0;
			int i = 0;
			// Rows are the item count divided by three, rounded up; for example 7 items give 3
			// rows.
			if (businessList.size() % 3 == 0) {
				i = businessList.size() / 3;
			} else {
				i = businessList.size() / 3 + 1;
			}
			height += gWidth * i;
			ViewGroup.LayoutParams params0 = gridview.getLayoutParams();
			// Adds one 5 dp gap per row plus one more; with 3 rows, gWidth 360 and density 3.0
			// this gives 1080 + 15 * 4 = 1140 px.
			params0.height = height + dip2px(5)*(i+1);
			gridview.setLayoutParams(params0);
		}
	}
}

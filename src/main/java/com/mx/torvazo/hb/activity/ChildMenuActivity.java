/*
 * Shows one submenu as a grid of entries read from the local database for the module code passed
 * in the intent, with a list of related hot items above or below it. Grid icons are cached on
 * external storage. Missing icons are downloaded on a shared three-thread pool, and the adapter is
 * refreshed when each download finishes. Hot items come back through two callbacks that merge news
 * and resource results and sort them by module index. Subscription entries stored in a preference
 * string are added to the grid only when the grid already has a "dingyue" entry. The subscription
 * entries are rebuilt in onResume.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.adapter.HotAdapter;
import com.mx.torvazo.asynctask.GetHots;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpDownloader;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.model.ResourceItem;
import com.mx.torvazo.serversubscription.NongYeResource;
import com.mx.torvazo.serversubscription.ServerSubscriptionActivity;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.ListViewInScrollView;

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
 * Listens for clicks only so the back button can close the screen; grid taps use their own
 * listener set in initData.
 */
public class ChildMenuActivity extends Activity implements View.OnClickListener {
	private TextView tv_menu_name;
	private GridView data_gridview;

	private ListViewInScrollView lvHot;

	/**
	 * Grid entries in display order; a grid position indexes straight into this list, and
	 * refreshMySub removes and re-appends its "nongjidingyue" entries.
	 */
	private List<BusinessItem> mDataList = new ArrayList<BusinessItem>();
	private BusiAdapter mBusiAdapter;
	/**
	 * Maps a module code to its icon URL, taken from module_icon in the database or from the
	 * server's haibao field; a non-empty value lets getView read the icon from the local cache.
	 */
	private Map<String, String> njdyId = new HashMap<String, String>();
	/**
	 * Static and replaced with a new three-thread pool each time initData runs; every icon
	 * download is queued on it.
	 */
	private static ExecutorService limitedTaskExecutor = null;
	/**
	 * URLs with a download in progress, so the same icon is not queued twice; entries are added
	 * before a task starts and removed in onPostExecute.
	 */
	private List<String> mTaskList = new ArrayList<String>();
	/**
	 * Hot-item settings read from the database; each row of a known type starts one fetch in
	 * initData.
	 */
	private List<BusinessItem> hotList = new ArrayList<BusinessItem>();
	private HotAdapter hotAdapter;
	/**
	 * The merged list the hot adapter shows, rebuilt from resList followed by newsList on every
	 * callback.
	 */
	private ArrayList<ResourceItem> hots = new ArrayList<ResourceItem>();
	/**
	 * Also used as the cell height, because grid cells are square.
	 */
	private int gWidth;// GridView item 宽度

	/**
	 * Never cleared, so each rebuild of hots includes every result received so far from either
	 * source.
	 */
	private ArrayList<ResourceItem> newsList = new ArrayList<ResourceItem>();
	private ArrayList<ResourceItem> resList = new ArrayList<ResourceItem>();

	/**
	 * On failure, the BusinessItem handed back is wrapped with the value 1 (resEvent uses 0), so
	 * the entry is still listed even without fetched content.
	 */
	private AsyEvent newsEvent = new AsyEvent() {

		@Override
		public void onSuccess(Object object) {
			newsList.addAll((ArrayList<ResourceItem>) object);
			// Cleared before refilling; otherwise earlier merged entries would appear twice.
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			// Sorted after every merge because news and resource results can arrive in any order.
			sortList();
			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onFailure(Object object) {
			newsList.add(new ResourceItem((BusinessItem) object, 1));
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();

			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Mirrors newsEvent for resource fetches, feeding resList instead of newsList.
	 */
	private AsyEvent resEvent = new AsyEvent() {

		@Override
		public void onSuccess(Object object) {
			resList.addAll((ArrayList<ResourceItem>) object);
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();

			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(Object object) {
			resList.add(new ResourceItem((BusinessItem) object, 0));
			hots.clear();
			hots.addAll(resList);
			hots.addAll(newsList);
			sortList();
			hotAdapter.setList(hots);
			hotAdapter.notifyDataSetChanged();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData writes to the title view and the grid it looks
		// up.
		setContentView(R.layout.activity_child_menu);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		String module_name = intent.getStringExtra("module_name");
		String module_code = intent.getStringExtra("module_code");
		// Without a module code nothing can be queried, so the activity closes; the return keeps
		// the rest of the setup from running.
		if (module_code == null || module_code.length() == 0) {
			finish();
			return;
		}
		// Three equal columns after a 20 dp margin; for example, a 1080 px screen at density 3
		// gives (1080 - 60) / 3 = 340 px.
		gWidth = (MainTabActivity.gScreenWidth - Utils.dip2px(this, 20f)) / 3;

		int nums = 3;
		limitedTaskExecutor = Executors.newFixedThreadPool(nums);

		tv_menu_name.setText(module_name);

		// Fills mDataList with this module's entries; the loop below then seeds njdyId with their
		// stored icons.
		DBManager.Instance(this).getBusinessDb().qureyBusinessList(mDataList, module_code);
		for (int i = 0; i < mDataList.size(); i++) {
			BusinessItem businessItem = (BusinessItem) mDataList.get(i);
			njdyId.put(businessItem.module_code, businessItem.module_icon);
		}

		// 获取热点信息

		DBManager.Instance(this).getBusinessDb().qureyHotList(hotList, module_code);
		// Only "list_news" and "list_resource" rows start a fetch; rows of any other type are
		// ignored.
		for (int i = 0; i < hotList.size(); i++) {
			BusinessItem item = hotList.get(i);
			if (item.module_type.equals("list_news")) {
				GetHots getHots = new GetHots(this, newsEvent);
				getHots.getNews(item);
			} else if (item.module_type.equals("list_resource")) {
				GetHots getHots = new GetHots(this, resEvent);
				getHots.getRes(item);
			}

		}

		lvHot = (ListViewInScrollView) findViewById(R.id.lv_hot);
		hotAdapter = new HotAdapter(this, hots);

		lvHot.setAdapter(hotAdapter);

		// The list is hidden when no hot settings exist for this module.
		if (hotList == null || hotList.size() == 0) {
			lvHot.setVisibility(View.GONE);
		}

		// 添加我的订阅,做动态数据
		refreshMySub();// 设置我的订阅

		// The adapter is created after refreshMySub, so that call's own refresh is skipped and
		// setGridHeight sizes the grid for the final list.
		mBusiAdapter = new BusiAdapter(this);
		data_gridview.setAdapter(mBusiAdapter);
		// The grid gets a fixed height covering every row, computed from the item count rather
		// than from its own measurement.
		setGridHeight(data_gridview);
		data_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatches on module_type; unknown types do nothing, and malformed module_data
				// JSON is caught and printed, so the tap has no effect.
				try {
					BusinessItem businessItem = (BusinessItem) mDataList.get(position);
					if (businessItem.module_type.equals("zwdh")) {
						FirstActivity.intent2ZWDH(ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("zwdx")) {
						FirstActivity.intent2ZWDX(ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("ylcx")) {
						FirstActivity.intent2YLCX(ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("news")) {
						JSONObject object = new JSONObject(businessItem.module_data);
						String texttype = PreferencesUtils.isNull(object, "texttype");
						FirstActivity.startNEWS(texttype, businessItem.module_name, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("resource")) {
						JSONObject object = new JSONObject(businessItem.module_data);
						String bookcode = PreferencesUtils.isNull(object, "bookcode");
						String ksid = PreferencesUtils.isNull(object, "ksid");
						FirstActivity.startKJPX(bookcode, ksid, businessItem.module_name, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("url")) {
						FirstActivity.startBDNW(businessItem.module_name, businessItem.module_data, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("phone")) {
						FirstActivity.startDH(businessItem.module_data, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("nongyezhuanjia")) {
						FirstActivity.startNongyeZhuanJia(businessItem.module_name, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("dingyue")) {
						// Opens the subscription screen with type "0" and the entry's name as its
						// title.
						Intent intent = new Intent();
						intent.setClass(ChildMenuActivity.this, ServerSubscriptionActivity.class);
						intent.putExtra("type", "0");
						intent.putExtra("title", businessItem.module_name);
						startActivity(intent);
					} else if (businessItem.module_type.equals("nongjidingyue")) {
						// These entries are the subscription items appended by refreshMySub.
						startAgriculture(position);
					} else if (businessItem.module_type.equals("question")) {
						FirstActivity.startQuestioner(businessItem.module_name, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("group")) {
						FirstActivity.intent2ChildMenu(businessItem, ChildMenuActivity.this);
					} else if (businessItem.module_type.equals("post")) {
						JSONObject object = new JSONObject(businessItem.module_data);
						String url = PreferencesUtils.isNull(object, "url");
						String data = PreferencesUtils.isNull(object, "data");
						FirstActivity.startWebPost(businessItem.module_name, url, data, ChildMenuActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			private void startAgriculture(int position) {
				try {
					BusinessItem businessItem = (BusinessItem) mDataList.get(position);
					Intent intent = new Intent();
					intent.setClass(ChildMenuActivity.this, NongYeResource.class);
					intent.putExtra("subname", businessItem.module_name);
					intent.putExtra("subid", businessItem.module_code);
					// Sends an empty string rather than null when no icon URL is known for the
					// code.
					intent.putExtra("haibao", njdyId.get(businessItem.module_code) == null ? "" : njdyId.get(businessItem.module_code));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Sorts hots in ascending order by module_index read as an integer, so "3" comes before "10".
	 * If lhs fails to parse, both values stay 0 and the pair counts as equal. If only rhs fails,
	 * it counts as 0.
	 */
	public void sortList() {
		Collections.sort(hots, new Comparator<ResourceItem>() {
			@Override
			public int compare(ResourceItem lhs, ResourceItem rhs) {
				int index1 = 0;
				int index2 = 0;
				try {
					index1 = Integer.valueOf(lhs.getItem().module_index);
					index2 = Integer.valueOf(rhs.getItem().module_index);
				} catch (Exception e) {

				}
				return index1 - index2;
			}
		});
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
		data_gridview = (GridView) findViewById(R.id.data_gridview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}

	}

	/**
	 * Also runs right after onCreate. Since refreshMySub first removes the entries it adds,
	 * running it twice leaves no duplicates, and the grid follows the current preference after
	 * returning from another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshMySub();// 设置我的订阅
	}

	/**
	 * Looks up an icon for a module code using credentials saved in preferences. On result "0" it
	 * takes the haibao URL of the first classify, stores it in njdyId, and then either queues a
	 * download or refreshes the grid if the file is already cached.
	 */
	private void getKsImageById(String id) {

		String username = PreferencesUtils.getSharePreStr(getApplicationContext(), "USER_NAME");
		String token = PreferencesUtils.getSharePreStr(getApplicationContext(), "EncodeStr");
		String truename = PreferencesUtils.getSharePreStr(getApplicationContext(), "TRUENAME");
		String unitcode = PreferencesUtils.getSharePreStr(getApplicationContext(), "UNITCODE");

		((MyApplication) getApplication()).getNetInterFace().getKsImageById(id, token, username, truename, unitcode, new HttpGetNetData.HttpGetInterFace() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = PreferencesUtils.isNull(jsonObject, "result");
					// Any result other than "0", or a missing one, leaves the icon unchanged.
					if (ret == null || !ret.equals("0")) {
						return;
					}

					String subclassifys = PreferencesUtils.isNull(jsonObject, "classifys");
					JSONArray jsonArray2 = new JSONArray(subclassifys);

					if (jsonArray2.length() == 0) {
						return;
					}
					jsonObject = jsonArray2.getJSONObject(0);
					String haibao = PreferencesUtils.isNull(jsonObject, "haibao");
					// Stored before the file check so the next getView for this code finds the
					// path and reads the local cache instead of asking the server again.
					njdyId.put(id, haibao);
					// The URL is encoded twice to form the file name, for example "/" becomes
					// "%2F" and then "%252F"; this must match the name built in AsyncTaskTest and
					// in getView.
					String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb/subpic" + "/" + URLEncoder.encode(URLEncoder.encode(haibao, "UTF-8"), "UTF-8");

					boolean bool = Tools.fileIsExists(localPath);
					if (!bool) {
						if (isLoading(haibao).length() == 0) {

							mTaskList.add(haibao);
							AsyncTaskTest asyncTaskTest = new AsyncTaskTest(haibao);
							asyncTaskTest.executeOnExecutor(limitedTaskExecutor, haibao);

						}

					} else {
						if (mBusiAdapter != null) {

							mBusiAdapter.notifyDataSetChanged();
							setGridHeight(data_gridview);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Linear search that returns the matching queued URL, or "" when none is queued; callers test
	 * the length.
	 */
	private String isLoading(String path) {
		for (int i = 0; i < mTaskList.size(); i++) {
			if (path.equals(mTaskList.get(i))) {
				return mTaskList.get(i);
			}
		}
		return "";
	}

	/**
	 * Downloads one icon URL into the subpic folder on the pool, then refreshes the grid if the
	 * download reports success.
	 */
	class AsyncTaskTest extends AsyncTask<String, String, Integer> {

		private String mFilePatth;
		private String mFileName;
		private String path;

		public AsyncTaskTest(String path) {

			try {
				this.path = path;
				mFilePatth = Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb/subpic";
				File dir = new File(mFilePatth);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Same double encoding as the lookups, so the saved file is found later by name.
				mFileName = URLEncoder.encode(URLEncoder.encode(path, "UTF-8"), "UTF-8");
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
			// Stays -1 if the download throws; onPostExecute treats only 0 as success.
			Integer result = -1;
			try {

				result = new HttpDownloader().downFile(params[0], mFilePatth, mFileName);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Removed whether or not the download worked, so a later getView that finds no file
			// can queue the URL again.
			if (isLoading(path).length() > 0) {
				mTaskList.remove(path);
			}
			// On failure the default icon stays in place.
			if (result != null && result == 0) {

				mBusiAdapter.notifyDataSetChanged();
				setGridHeight(data_gridview);
			}

		}

	}

	class BusiAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public BusiAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated, its badge hidden, and it is sized to a gWidth square;
			// recycled cells reuse the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.first_caption_item, parent, false);
				convertView.findViewById(R.id.badgeView).setVisibility(View.GONE);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int densityDpi = metric.densityDpi;
				// Only a 1080 x 1920 screen reporting 160 dpi gets the larger 30 sp label.
				if (width == 1080 && height == 1920 && densityDpi == 160) {
					// 特殊屏幕放大字号
					holder.nameTextView.setTextSize(30);
				}
				holder.tv_bottom_line = (TextView) convertView.findViewById(R.id.tv_bottom_line);
				holder.tv_right_line = (TextView) convertView.findViewById(R.id.tv_right_line);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(gWidth, gWidth);
				convertView.setLayoutParams(param);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BusinessItem businessItem = (BusinessItem) mDataList.get(position);

			String path = njdyId.get(businessItem.module_code);
			// 设置头像
			holder.imageView.setImageResource(R.drawable.nx_icons00);
			// Because && binds tighter than ||, this branch runs when a non-empty path is known or
			// when the module code is "0"; otherwise the server is asked for the icon.
			if (path != null && path.length() != 0 || "0".equals(businessItem.module_code)) {
				holder.imageView.setTag(path);
				try {
					String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb/subpic" + "/" + URLEncoder.encode(URLEncoder.encode(path, "UTF-8"), "UTF-8");

					// A null bitmap means the icon is not cached yet, so a download is queued if
					// one is not already pending.
					Bitmap bitmap = BitmapDecoder.decodeFile(localPath);
					if (bitmap == null) {

						holder.imageView.setImageResource(R.drawable.nx_icons00);
						if (isLoading(path).length() == 0) {
							mTaskList.add(path);
							AsyncTaskTest asyncTaskTest = new AsyncTaskTest(path);
							asyncTaskTest.executeOnExecutor(limitedTaskExecutor, path);
						}

					} else {
						holder.imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				getKsImageById(businessItem.module_code);
			}

			holder.nameTextView.setText(businessItem.module_name);

			// Divider lines and the icon take 3/5 of the cell; with gWidth 340 that is 204 px.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_right_line.getLayoutParams();
			params.height = (gWidth) * 3 / 5;
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.tv_bottom_line.getLayoutParams();
			params2.width = (gWidth) * 3 / 5;
			// The right divider is hidden in the last column (positions 2, 5, 8, and so on) and on
			// the last item.
			if (((position + 1) % 3 == 0) || (position == (mDataList.size() - 1))) {
				holder.tv_right_line.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_right_line.setVisibility(View.VISIBLE);
			}
			int i = mDataList.size();
			// The bottom divider is hidden on the last three positions; with 7 items those are
			// positions 4, 5 and 6.
			if (position == i - 1 || position == i - 2 || position == i - 3) {
				holder.tv_bottom_line.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_bottom_line.setVisibility(View.VISIBLE);
			}
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			params3.height = (gWidth) * 3 / 5;
			params3.width = (gWidth) * 3 / 5;
			holder.imageView.setLayoutParams(params3);
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			TextView nameTextView;
			TextView tv_bottom_line;
			TextView tv_right_line;
		}

	}

	/**
	 * 设置订阅标签
	 */
	private void refreshMySub() {
		try {
			if (mDataList == null) {
				return;
			}

			// The expected format is "code,name" pairs joined by ";".
			String temp = PreferencesUtils.getSharePreStr(getApplicationContext(), "agriculture_business").trim();

			if (null == temp) {
				return;
			}
			boolean isContainerDingYue = false;
			// Removal goes through the iterator, because removing from the list during a for-each
			// loop would throw ConcurrentModificationException.
			for (Iterator<BusinessItem> iterator = mDataList.iterator(); iterator.hasNext();) {
				BusinessItem phoneBook = iterator.next();
				if (phoneBook.module_type.equals("nongjidingyue")) {
					iterator.remove();
				}
				if ("dingyue".equals(phoneBook.module_type)) {
					isContainerDingYue = true;
				}
			}
			if (mBusiAdapter != null) {
				mBusiAdapter.notifyDataSetChanged();
				setGridHeight(data_gridview);
			}
			// Entries are added only when the grid has a "dingyue" entry and the preference is
			// non-empty. For example, "a1,Rice;a2,Corn" appends two items with codes a1 and a2 and
			// names Rice and Corn.
			if ((isContainerDingYue) && (temp.length() > 0)) {
				String[] strarray = temp.split(";");
				if (strarray.length != 0) {
					for (int i = 0; i < strarray.length; i++) {
						String[] keyAndname = strarray[i].split(",");
						BusinessItem businessItem = new BusinessItem();
						if (keyAndname.length != 0) {
							businessItem.module_code = keyAndname[0];
							businessItem.module_name = keyAndname[1];
							businessItem.module_type = "nongjidingyue";
						}
						mDataList.add(businessItem);
					}
					if (mBusiAdapter != null) {
						mBusiAdapter.notifyDataSetChanged();
						setGridHeight(data_gridview);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are the item count divided by 3, rounded up, with 5 dp of spacing above each row and
	 * one more below the last. For example, 7 items with gWidth 340 at density 3 give 3 rows: 1020
	 * + 15 * 4 = 1080 px. This does nothing until the adapter exists.
	 */
	public void setGridHeight(GridView gridview) {
		if (mBusiAdapter != null) {
			int totalHeight = 0;
			int row = 0;
			if (mDataList.size() % 3 == 0) {
				row = mDataList.size() / 3;
			} else {
				row = mDataList.size() / 3 + 1;
			}

			totalHeight = gWidth * row;
			// 最后再加上分割线的总高度
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			params.height = totalHeight + dip2px(5) * (row + 1);
			gridview.setLayoutParams(params);
		}
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel; 5 dp at density 2.75 gives 13.75 +
	 * 0.5, which becomes 14.
	 */
	public int dip2px(int dipValue) {
		float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}

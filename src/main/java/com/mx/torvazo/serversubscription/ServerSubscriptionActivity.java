/*
 * Shows a two-pane subscription browser: the left list holds categories (listPare), and the right
 * list shows the entries that subMap stores under the selected key selectPareID. onCreate first
 * fills the panes from a cached category JSON in InfoDb through jsonData2. It then requests a
 * fresh list with getServerList, which clears the state, parses the reply again and rewrites the
 * cache. When type is "0", getMySub loads the user's subscriptions into listMySub, which appears
 * as a synthetic "mysub" category. Tapping an entry or its status icon calls saveCourse or
 * delMySub; both update the item flags, listMySub and a "subId,subName;" string kept in shared
 * preferences under "agriculture_business".
 */
package com.mx.torvazo.serversubscription;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.InfoDb;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.SetLocationActivity;
import com.mx.torvazo.http.HttpDownloader;
import com.mx.torvazo.model.ServerSubscriptionItem;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务号订阅
 *
 */
public class ServerSubscriptionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; each onCreate replaces it with a new fixed pool
	 * of three threads, and AsyncTaskTest downloads run on it.
	 */
	private static ExecutorService limitedTaskExecutor = null;
	private TextView titleTextView;
	private String userCode = "";
	private String userName = "";
	private String schoolId = "";
	private String token = "";
	private InfoDb infoDb;
	/**
	 * Rows of the left pane; when type is "0", jsonData2 puts the "mysub" row at index 0, and the
	 * left click listener relies on that position.
	 */
	private List<ServerSubscriptionItem> listPare = new ArrayList<ServerSubscriptionItem>();
	/**
	 * The same list object is stored in subMap under "mysub", so adding to or removing from it
	 * changes what the right pane shows for that category.
	 */
	private List<ServerSubscriptionItem> listMySub = new ArrayList<ServerSubscriptionItem>();

	/**
	 * Maps a category id to its entries; each row in listPare gets a key here when jsonData2 runs.
	 */
	private Map<String, List<ServerSubscriptionItem>> subMap = new HashMap<String, List<ServerSubscriptionItem>>();

	MyAdpterPare myAdpterPare = new MyAdpterPare();
	MyAdpterSub myAdpterSub = new MyAdpterSub();

	/**
	 * Key used by both adapters to read subMap; while it is "" no key matches, so the right pane
	 * has zero rows.
	 */
	private String selectPareID = "";
	/**
	 * "0" is subscription mode, with the "mysub" category; "1" is browse mode, where a tap opens
	 * ServerItemSubscriptionActivity and the status icon shows an arrow.
	 */
	private String type = "0";
	private String subId = "", subName = "";
	public DisplayImageOptions options;
	private ListView pubListView;
	private ListView subListView;
	private String serverlistJson = "";

	/**
	 * URLs whose download is in progress; getKsImageById checks this list before starting a task,
	 * and onPostExecute removes the URL, so one URL never has two downloads at once.
	 */
	private List<String> mTaskList = new ArrayList<String>();
	HttpDownloader downloader = new HttpDownloader();
	private String nongye_type = "001";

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

	/**
	 * Scans the list and returns the matching URL itself, or "" when none matches; callers test
	 * the length, so an empty imageUrl always reads as not loading.
	 */
	private String isLoading(String imageUrl) {
		for (int i = 0; i < mTaskList.size(); i++) {
			if (imageUrl.equals(mTaskList.get(i))) {
				return mTaskList.get(i);
			}
		}
		return "";
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Setup is wrapped as a whole: if any step throws, for example when getExtras returns null
		// because the intent has no extras, the trace is printed and the remaining steps are
		// skipped.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_amis_serversubscription);
			// Cache database; below, the key "serverlist" is read, and getServerList writes it
			// after each successful reply.
			infoDb = new InfoDb(this, "nongyeserverlist", null, 1);
			type = getIntent().getExtras().getString("type", "0");
			nongye_type = getIntent().getExtras().getString("nongye_type", "001");
			titleTextView = (TextView) findViewById(R.id.content_info);
			findViewById(R.id.back).setOnClickListener(this);
			// The login values come from shared preferences; userCode and token go into every
			// request this screen makes.
			userCode = PreferencesUtils.getSharePreStr(ServerSubscriptionActivity.this, "USER_NAME");
			userName = PreferencesUtils.getSharePreStr(ServerSubscriptionActivity.this, "TRUENAME");
			schoolId = PreferencesUtils.getSharePreStr(ServerSubscriptionActivity.this, "UNITCODE");
			token = PreferencesUtils.getSharePreStr(ServerSubscriptionActivity.this, "EncodeStr");


			// ImageLoader uses these options in MyAdpterSub for entries that carry a haibao URL.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.nx_icons00) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.nx_icons00)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.nx_icons00) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory() // 设置下载的图片是否缓存在内存中
					.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
					.displayer(new RoundedBitmapDisplayer(8)) // 设置成圆角图片
					.build();// 创建配置过得DisplayImageOption对象


			pubListView = (ListView) findViewById(R.id.listview_left);
			subListView = (ListView) findViewById(R.id.listview_right);
			pubListView.setAdapter(myAdpterPare);
			subListView.setAdapter(myAdpterSub);
			// Tapping the category that is already selected does nothing; the "mysub" check also
			// blocks a tap on row 0 while "mysub" is selected. Otherwise the new key is stored,
			// the right adapter rereads subMap, and the left adapter recolours its rows.
			pubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					ServerSubscriptionItem serverSubscriptionItemTmp = (ServerSubscriptionItem) listPare.get(arg2);
					if (serverSubscriptionItemTmp.getSubId().equals(selectPareID) ||
							(selectPareID.equals("mysub") && arg2 == 0)) {
						return;
					}
					if (serverSubscriptionItemTmp.getSubId().equals("mysub")) {
						selectPareID = "mysub";
					} else {
						selectPareID = serverSubscriptionItemTmp.getSubId();
					}

					myAdpterSub.notifyDataSetChanged();
					myAdpterPare.notifyDataSetChanged();


				}
			});


			// arg2 indexes the list returned by subMap.get(selectPareID), which is the same list
			// the right adapter shows. In type "0", an entry whose flag is "0" is subscribed at
			// once with empty type, course and book values and userCode as orgid; a subscribed
			// entry opens NongYeResource with its name, id and haibao.
			subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (type.equals("1")) {
						Intent intent = new Intent(ServerSubscriptionActivity.this, ServerItemSubscriptionActivity.class);
						intent.putExtra("channelid", subMap.get(selectPareID).get(arg2).getSubId());
						intent.putExtra("nongye_type", nongye_type);
						startActivity(intent);
					} else {
						ServerSubscriptionItem serverSubscriptionItemTmp = subMap.get(selectPareID).get(arg2);
						if (serverSubscriptionItemTmp.getIsSubscription().equals("0")) {
							saveCourse(serverSubscriptionItemTmp, "", "", "", "", userCode, token);
						} else {
							Intent intent = new Intent();
							intent.setClass(ServerSubscriptionActivity.this, NongYeResource.class);
							intent.putExtra("subname", serverSubscriptionItemTmp.getSubName());
							intent.putExtra("subid", serverSubscriptionItemTmp.getSubId());
							intent.putExtra("haibao", serverSubscriptionItemTmp.getHaibao());
							startActivity(intent);
						}
					}
				}
			});

			// The title extra wins; without it, the default text depends on type.
			String title = this.getIntent().getStringExtra("title");
			if (title == null)
				if (type.equals("0"))
					title = "神农事订阅";
				else
					title = "服务号订阅";

			// getMySub's reply arrives later and fills listMySub; listMySub is the same list
			// jsonData2 puts under "mysub", and its items are matched against server entries by
			// whichever of the two runs later.
			if (type.equals("0")) {
				getMySub();
			}
			titleTextView.setText(title);

			// The cached list is shown at once; an empty cache skips the parse, and the network
			// reply replaces the data later.
			serverlistJson = infoDb.read("serverlist");
			if (serverlistJson.length() > 0) {
				jsonData2(serverlistJson);
			}

			// On success the reply clears listPare and subMap and parses them again, so the cached
			// rows are not duplicated.
			getServerList();

			// At most three image downloads run at the same time.
			limitedTaskExecutor = Executors.newFixedThreadPool(3);

			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each record of the "jsonData" array into an item flagged "1", with the course as its
	 * description, and appends it to listMySub; the list is not cleared first. It then matches
	 * those items against every category entry and saves the subscription string, replacing the
	 * value stored before.
	 */
	private void getMySub() {
		((MyApplication) getApplication()).getNetInterFace().getMySub(userCode, token, new HttpGetNetData.HttpGetInterFace() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {
				try {

					if (result != null && result.length() > 0) {
						JSONObject obj = new JSONObject(result);
						JSONArray jsonsObject = obj.getJSONArray("jsonData");
						String bus = "";
						for (int i = 0; i < jsonsObject.length(); i++) {
							String pareId = PreferencesUtils.isNull(jsonsObject.getJSONObject(i), "team");
							String pareName = PreferencesUtils.isNull(jsonsObject.getJSONObject(i), "teamname");
							String subId = PreferencesUtils.isNull(jsonsObject.getJSONObject(i), "grade");
							String subName = PreferencesUtils.isNull(jsonsObject.getJSONObject(i), "gradename");
							String course = PreferencesUtils.isNull(jsonsObject.getJSONObject(i), "course");
							// Both branches append the same way; for example, records 5/A and 7/B
							// build "5,A;7,B;", the format that delMySub and saveCourse edit.
							if(bus.length()>0){
								bus+= subId + "," + subName + ";";
							}else{
								bus= subId + "," + subName + ";";
							}
							ServerSubscriptionItem serverSubscriptionItem = new ServerSubscriptionItem();
							serverSubscriptionItem.setSubId(subId);
							serverSubscriptionItem.setSubName(subName);
							serverSubscriptionItem.setPareId(pareId);
							serverSubscriptionItem.setPareName(pareName);
							serverSubscriptionItem.setIsSubscription("1");
							serverSubscriptionItem.setSubDesc(course);

							listMySub.add(serverSubscriptionItem);
						}
						// listMySub is skipped by identity, because it is itself a value in subMap
						// under "mysub". A matching server entry takes the user's flag and
						// description, and the user's item gets the entry's haibao so that its
						// image can load.
						for (List<ServerSubscriptionItem> list : subMap.values()) {
							if (list == listMySub) {
								continue;
							}
							for (ServerSubscriptionItem item : list) {
								ServerSubscriptionItem mine = getMySubItem(listMySub, item.getSubId());
								if (mine != null) {
									item.setIsSubscription("1");
									item.setSubDesc(mine.getSubDesc());
									mine.setHaibao(item.getHaibao());
								}
							}
						}
						myAdpterSub.notifyDataSetChanged();

						PreferencesUtils.putSharePre(ServerSubscriptionActivity.this, "agriculture_business", bus);

					}
				} catch (Exception e) {
					// Any parse error shows the network failure toast; an empty or null result
					// does nothing.
					Toast.makeText(ServerSubscriptionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 获取项目列表
	private void getServerList() {

		((MyApplication) getApplication()).getNetInterFace().getRmisList(token, userCode, userName, schoolId, new HttpGetNetData.HttpGetInterFace() {

			// The progress view is shown here and hidden at the start of onResult, before parsing,
			// so it also disappears when parsing throws.
			@Override
			public void onStart() {
				findViewById(R.id.progress).setVisibility(View.VISIBLE);

			}

			@Override
			public void onResult(String result) {
				try {
					findViewById(R.id.progress).setVisibility(View.GONE);
					JSONObject obj = new JSONObject(result);
					String ret = PreferencesUtils.isNull(obj, "result");

					// Only result "0" is accepted. listMySub is not cleared, so jsonData2 puts it
					// back under "mysub" and matches its items again; since jsonData2 catches its
					// own errors, the cache write below runs even if the parse stops early.
					if (ret != null && ret.equals("0")) {
						subMap.clear();
						listPare.clear();
						myAdpterPare.notifyDataSetChanged();
						myAdpterSub.notifyDataSetChanged();
						jsonData2(PreferencesUtils.isNull(obj, "classifys"));
						infoDb.write("serverlist", PreferencesUtils.isNull(obj, "classifys"));
					} else {
						Toast.makeText(ServerSubscriptionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

	}

	/**
	 * Asks the server for one entry's details, reads its haibao URL, and shows the local file if
	 * one exists; otherwise it starts one download per URL. A call is made each time a row without
	 * haibao is bound.
	 */
	private void getKsImageById(final ImageView imageView, String subId) {

		((MyApplication) getApplication()).getNetInterFace().getKsImageById(subId, token, userCode, userName, schoolId, new HttpGetNetData.HttpGetInterFace() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					String ret = PreferencesUtils.isNull(obj, "result");

					if (ret != null && ret.equals("0")) {

						String subclassifys = PreferencesUtils.isNull(obj, "classifys");
						JSONObject object = new JSONObject(subclassifys);

						String imgUrl = PreferencesUtils.isNull(object, "haibao");
						// The file name must match AsyncTaskTest's mFileName: the URL is UTF-8
						// URL-encoded twice, so ":" becomes "%3A" and then "%253A".
						Bitmap bitmap = BitmapDecoder.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb/subpic" + "/"
								+ URLEncoder.encode(URLEncoder.encode(imgUrl, "UTF-8"), "UTF-8"));
						if (bitmap == null) {
							String url = imgUrl;
							// A URL is queued only if no download for it is in progress; otherwise
							// this call leaves the view as it is.
							if (isLoading(url).length() == 0) {
								mTaskList.add(url);
								AsyncTaskTest task = new AsyncTaskTest(url, imageView);
								task.executeOnExecutor(limitedTaskExecutor, url);
							}
						} else {
							imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 解析数据
	private void jsonData2(String result) {

		try {
			// The input is a JSON array of categories, each with classifyId, classifyName and a
			// subClassifys string holding an array of entries; null or empty input leaves the
			// state unchanged.
			if (result != null && result.length() > 0) {
				JSONArray array = new JSONArray(result);

				// The synthetic row is added before the server categories, so it always sits at
				// index 0; its subMap value is listMySub itself, not a copy.
				if (type.equals("0")) {
					ServerSubscriptionItem serverSubscriptionItem = new ServerSubscriptionItem();
					serverSubscriptionItem.setSubId("mysub");
					serverSubscriptionItem.setSubName("已订阅");
					listPare.add(serverSubscriptionItem);
					myAdpterPare.notifyDataSetChanged();
					subMap.put("mysub", listMySub);
				}

				for (int i = 0; i < array.length(); i++) {
					String pareId = PreferencesUtils.isNull(array.getJSONObject(i), "classifyId");
					String pareName = PreferencesUtils.isNull(array.getJSONObject(i), "classifyName");

					ServerSubscriptionItem serverSubscriptionItem = new ServerSubscriptionItem();
					serverSubscriptionItem.setSubId(pareId);
					serverSubscriptionItem.setSubName(pareName);
					listPare.add(serverSubscriptionItem);

					// subClassifys is stored as a string and parsed again here; if one is
					// malformed, the outer catch ends the loop and keeps the categories parsed so
					// far.
					String subclassifys = PreferencesUtils.isNull(array.getJSONObject(i), "subClassifys");
					JSONArray subArray = new JSONArray(subclassifys);
					List<ServerSubscriptionItem> tmpSubList = new ArrayList<ServerSubscriptionItem>();
					for (int j = 0; j < subArray.length(); j++) {
						ServerSubscriptionItem serverSubscriptionItemSub = new ServerSubscriptionItem();
						serverSubscriptionItemSub.setSubId(PreferencesUtils.isNull(subArray.getJSONObject(j), "subId"));
						serverSubscriptionItemSub.setSubName(PreferencesUtils.isNull(subArray.getJSONObject(j), "subName"));
						serverSubscriptionItemSub.setPareId(pareId);
						serverSubscriptionItemSub.setPareName(pareName);
						serverSubscriptionItemSub.setHaibao(PreferencesUtils.isNull(subArray.getJSONObject(j), "haibao"));
						serverSubscriptionItemSub.setSubDesc(PreferencesUtils.isNull(subArray.getJSONObject(j), "subDesc"));
						serverSubscriptionItemSub.setSubType(PreferencesUtils.isNull(subArray.getJSONObject(j), "subType"));

						// The first subscription with the same subId marks this entry as
						// subscribed, replaces its description with the user's course, and gives
						// the user's item this entry's haibao.
						for (int k = 0; k < listMySub.size(); k++) {
							if (listMySub.get(k).getSubId().equals(PreferencesUtils.isNull(subArray.getJSONObject(j), "subId"))) {
								serverSubscriptionItemSub.setIsSubscription("1");
								serverSubscriptionItemSub.setSubDesc(listMySub.get(k).getSubDesc());
								listMySub.get(k).setHaibao(PreferencesUtils.isNull(subArray.getJSONObject(j), "haibao"));

								break;
							}
						}
						tmpSubList.add(serverSubscriptionItemSub);
					}
					// If a classifyId appears twice, the later entry list replaces the earlier
					// one, while listPare keeps both rows.
					subMap.put(pareId, tmpSubList);
				}

				// "mysub" is chosen when the user has subscriptions, otherwise the first row. In
				// type "0" with an empty listMySub, the first row is the "mysub" row anyway, so
				// "mysub" is chosen in both cases; in type "1" the first server category is
				// chosen.
				if (listPare.size() > 0) {
					myAdpterPare.notifyDataSetChanged();
					if (listMySub.size() > 0) {
						selectPareID = "mysub";
					} else {
						selectPareID = listPare.get(0).getSubId();
					}

					// subMap has a value for the chosen key, because every listPare row was given
					// one above.
					if (subMap.get(selectPareID).size() > 0) {
						myAdpterSub.notifyDataSetChanged();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Views of one right-pane row, stored as the row's tag so that recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		ImageView headImageView;
		ImageView statusImageView;
		TextView titleTextView;
		TextView contentTextView;
	}

	/**
	 * Adapter for the left pane, backed by listPare; the item id is the position.
	 */
	private class MyAdpterPare extends BaseAdapter {

		@Override
		public int getCount() {
			return listPare.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listPare.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			View v = arg1;
			try {
				TextView tv ;
				// A recycled row keeps its TextView as the tag, so only a new row is inflated and
				// looked up.
				if (arg1 == null) {
					v = (View) getLayoutInflater().inflate(R.layout.activity_class_item, null);
					tv = (TextView) v.findViewById(R.id.class_name);
					v.setTag(tv);
				} else {
					tv = (TextView) v.getTag();
				}

				v.setBackgroundResource(R.drawable.amis_serverpare_bg);

				// The selected category is found by comparing its subId with selectPareID, and it
				// gets the darker text and background.
				if (selectPareID.equals(listPare.get(arg0).getSubId())) {
					tv.setTextColor(Color.parseColor("#222222"));
					v.setBackgroundColor(Color.parseColor("#CACFD5"));
				} else {
					tv.setTextColor(Color.parseColor("#5b5b5b"));
					v.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
				tv.setText(listPare.get(arg0).getSubName());

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return v;
		}

	}

	/**
	 * Adapter for the right pane, backed by subMap.get(selectPareID); a missing key gives zero
	 * rows, for example before any parse while selectPareID is still "".
	 */
	private class MyAdpterSub extends BaseAdapter {

		@Override
		public int getCount() {
			return subMap.get(selectPareID) == null ? 0 : subMap.get(selectPareID).size();
		}

		@Override
		public Object getItem(int arg0) {
			return subMap.get(selectPareID) == null ? null : (ServerSubscriptionItem) subMap.get(selectPareID).get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			try {
				ServerSubscriptionItem serverSubscriptionItemTmp;
				// A fresh holder is made on every call, but for recycled rows it is replaced by
				// the one stored in the tag.
				ViewHolder viewHolder = new ViewHolder();
				if (arg1 == null) {
					arg1 = getLayoutInflater().inflate(R.layout.amis_server_subscription_item, null);
					viewHolder.headImageView = (ImageView) arg1.findViewById(R.id.user_img);
					viewHolder.statusImageView = (ImageView) arg1.findViewById(R.id.status_img);
					viewHolder.titleTextView = (TextView) arg1.findViewById(R.id.user_nickname);
					viewHolder.contentTextView = (TextView) arg1.findViewById(R.id.introduce);
					arg1.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) arg1.getTag();
				}
				if (subMap.get(selectPareID) == null) {
					serverSubscriptionItemTmp = new ServerSubscriptionItem();
				} else {
					serverSubscriptionItemTmp = (ServerSubscriptionItem) subMap.get(selectPareID).get(arg0);
				}

				// Entries with a haibao URL load through ImageLoader with the rounded options; the
				// others go to getKsImageById, which fills the same ImageView when its reply
				// arrives.
				if (serverSubscriptionItemTmp.getHaibao().length() > 0) {
					ImageLoader.getInstance().displayImage(serverSubscriptionItemTmp.getHaibao(), viewHolder.headImageView, options);
				} else {
					getKsImageById(viewHolder.headImageView, serverSubscriptionItemTmp.getSubId());
				}

				viewHolder.titleTextView.setText(serverSubscriptionItemTmp.getSubName());
				// The icon follows the subscription flag; type "1" then replaces it with an arrow.
				if (serverSubscriptionItemTmp.getIsSubscription().equals("0")) {
					viewHolder.statusImageView.setImageResource(R.drawable.amis_server_subscibed);
				} else {
					viewHolder.statusImageView.setImageResource(R.drawable.amis_server_notsubscibed);
				}
				if (type.equals("1")) {
					viewHolder.statusImageView.setImageResource(R.drawable.arrow);
				}


				// The listener is set again on every bind, so a recycled row acts on the item it
				// currently shows. Its flag decides the action: "0" subscribes, any other value
				// unsubscribes.
				final ServerSubscriptionItem item = serverSubscriptionItemTmp;
				viewHolder.statusImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getIsSubscription().equals("0")) {
							saveCourse(item, "", "", "", "", userCode, token);
						} else {
							delMySub(item);
						}
					}
				});

				// The description line is hidden when it is empty, so rows without a course take
				// less height.
				if (serverSubscriptionItemTmp.getSubDesc().length() > 0) {
					viewHolder.contentTextView.setText(serverSubscriptionItemTmp.getSubDesc());
					viewHolder.contentTextView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.contentTextView.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return arg1;
		}
	}

	/**
	 * Kept as fields because onActivityResult fills them after SetLocationActivity returns;
	 * location and areaid keep their last values across dialogs.
	 */
	TextView editText3 ;
	String location = "";
	String areaid = "";

	/**
	 * Builds a form for subscribing to one entry. The area field opens SetLocationActivity with
	 * request code 100; confirm needs all three fields non-empty and then calls saveCourse with
	 * the two typed values plus location and areaid; cancel just closes the dialog.
	 */
	private void showDialog(final ServerSubscriptionItem serverSubscriptionItem) {

		try {
			View view = (View) this.getLayoutInflater().inflate(R.layout.amis_save_sub_cource, null);
			final Dialog dlg = new Dialog(ServerSubscriptionActivity.this, R.style.alertdialog_theme);
			dlg.setContentView(view);
			dlg.setCancelable(true);
			dlg.setCanceledOnTouchOutside(true);

			final EditText editText1 = (EditText) view.findViewById(R.id.type_edittext);
			final EditText editText2 = (EditText) view.findViewById(R.id.course_edittext);
			editText3 = (TextView) view.findViewById(R.id.area_edittext);
			final TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			final TextView textView2 = (TextView) view.findViewById(R.id.textView2);
			editText3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ServerSubscriptionActivity.this, SetLocationActivity.class);
					startActivityForResult(intent, 100);
				}
			});
			textView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dlg.dismiss();
				}
			});
			textView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String editText1String = editText1.getText().toString().trim();
					String editText2String = editText2.getText().toString().trim();
					String editText3String = editText3.getText().toString().trim();
					// Values are trimmed first, so a field holding only spaces counts as empty and
					// shows the prompt.
					if (editText2String.length() <= 0 || editText1String.length() <= 0 || editText3String.length() <= 0) {
						Toast.makeText(ServerSubscriptionActivity.this, "请输入订阅信息！", Toast.LENGTH_SHORT).show();
					} else {

						saveCourse(serverSubscriptionItem, editText1String, editText2String, location, areaid, userCode, token);
						dlg.dismiss();
					}
				}
			});

			Window w = dlg.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 is handled here; an empty returned areaid keeps the previous value,
		// while location is always replaced.
		if (requestCode == 100) {

			location = data.getExtras().getString("location");
			areaid = data.getExtras().getString("areaid").length() > 0 ? data.getExtras().getString("areaid") : areaid;
			editText3.setText(location);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 取消订阅
	 *
	 * @param serverSubscriptionItem
	 */
	private void delMySub(final ServerSubscriptionItem serverSubscriptionItem) {
		((MyApplication) getApplication()).getNetInterFace().delMySub(serverSubscriptionItem.getSubId(), userCode, new HttpGetNetData.HttpGetInterFace() {
			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {
				try {

					// Success means "ret" is "true". The item passed in may be the "mysub" copy, a
					// different object from the category's entry, so both are reset, and the
					// category entry is found again through its pareId.
					if (result != null && result.length() > 0) {
						JSONObject object = new JSONObject(result);
						if (PreferencesUtils.isNull(object, "ret").equals("true")) {
							if (getMySubItem(listMySub, serverSubscriptionItem.getSubId()) != null) {

								listMySub.remove(getMySubItem(listMySub, serverSubscriptionItem.getSubId()));
							}
							serverSubscriptionItem.setIsSubscription("0");
							ServerSubscriptionItem item = getMySubItem(subMap.get(serverSubscriptionItem.getPareId()), serverSubscriptionItem.getSubId());
							if (item != null) {
								item.setIsSubscription("0");
								item.setSubDesc("");
							}
							myAdpterSub.notifyDataSetChanged();
							// The stored string loses the "id,name;" part of this entry; with
							// "5,A;7,B;", removing 7/B leaves "5,A;". When the part with the
							// semicolon is not found, the form without it is removed.
							String bus = PreferencesUtils.getSharePreStr(ServerSubscriptionActivity.this, "agriculture_business").trim();
							if (bus != null && bus.length() > 0) {
								if (bus.contains(serverSubscriptionItem.getSubId() + "," + serverSubscriptionItem.getSubName() + ";")) {
									bus = bus.replace(serverSubscriptionItem.getSubId() + "," + serverSubscriptionItem.getSubName() + ";", "");
								} else {
									bus = bus.replace(serverSubscriptionItem.getSubId() + "," + serverSubscriptionItem.getSubName(), "");
								}
							}
							PreferencesUtils.putSharePre(ServerSubscriptionActivity.this, "agriculture_business", bus);
						} else {
							Toast.makeText(ServerSubscriptionActivity.this, "操作失败，请重新操作！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ServerSubscriptionActivity.this, "操作失败，请重新操作！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ServerSubscriptionActivity.this, "操作失败，请重新操作！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 订阅
	 *
	 * @param serverSubscriptionItem
	 * @param type
	 * @param course
	 * @param bookcode
	 * @param bookname
	 * @param orgid
	 * @param token
	 */
	private void saveCourse(final ServerSubscriptionItem serverSubscriptionItem, final String type, final String course, final String bookcode, final String bookname,
							final String orgid, final String token) {
		((MyApplication) getApplication()).getNetInterFace().savaMySub(serverSubscriptionItem.getSubId(), serverSubscriptionItem.getSubName(),
				serverSubscriptionItem.getPareId(), serverSubscriptionItem.getPareName(), type, course, bookcode, bookname, orgid, token, new HttpGetNetData.HttpGetInterFace() {
					@Override
					public void onStart() {

					}

					@Override
					public void onResult(String result) {
						try {


							// Success means "ret" is "true". The item takes the course as its
							// description and the flag "1", and the same object is appended to
							// listMySub, so it also appears under "mysub".
							if (result != null && result.length() > 0) {
								JSONObject object = new JSONObject(result);

								if (PreferencesUtils.isNull(object, "ret").equals("true")) {
									serverSubscriptionItem.setSubDesc(course);
									serverSubscriptionItem.setIsSubscription("1");
									myAdpterSub.notifyDataSetChanged();
									listMySub.add(serverSubscriptionItem);
									// "id,name;" is appended to the stored string, the same format
									// getMySub builds; no check is made for an id already in it.
									String bus = PreferencesUtils.getSharePreStr(ServerSubscriptionActivity.this, "agriculture_business").trim();
									if (bus != null) {
										if(bus.length()>0){
											bus+= serverSubscriptionItem.getSubId() + "," + serverSubscriptionItem.getSubName() + ";";
										}else{
											bus= serverSubscriptionItem.getSubId() + "," + serverSubscriptionItem.getSubName() + ";";
										}
									}
									PreferencesUtils.putSharePre(ServerSubscriptionActivity.this, "agriculture_business", bus);
								} else {
									Toast.makeText(ServerSubscriptionActivity.this, "订阅失败，请重新操作！", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ServerSubscriptionActivity.this, "订阅失败，请重新操作！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(ServerSubscriptionActivity.this, "订阅失败，请重新操作！", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Linear search that returns the first item whose subId equals the given id, or null; list
	 * must not be null.
	 */
	private ServerSubscriptionItem getMySubItem(List<ServerSubscriptionItem> list, String subId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSubId().equals(subId)) {
				return list.get(i);
			}
		}
		return null;
	}

	/**
	 * Downloads one image URL into the subpic folder under the double-encoded name, then decodes
	 * it into the ImageView passed in, with rounded corners.
	 */
	class AsyncTaskTest extends AsyncTask<String, String, Integer> {
		private ImageView imageView;
		private String mFilePatth;
		private String mFileName;
		private String path;

		public AsyncTaskTest(String url, ImageView img) {
			try {
				imageView = img;
				this.path = url;
				// The folder is created when the task is built, before doInBackground writes the
				// file.
				mFilePatth = Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb/subpic";
				File file = new File(mFilePatth);
				// 如果目标文件夹不存在，则创建一个文件夹
				if (!file.exists()) {
					file.mkdirs();
				}
				mFileName = URLEncoder.encode(URLEncoder.encode(url, "UTF-8"), "UTF-8");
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
			Integer result;
			try {

				// downFile's code goes straight to onPostExecute, where 0 means success; an
				// exception gives -1.
				result = downloader.downFile(params[0], mFilePatth, mFileName);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The URL leaves the in-progress list whatever the outcome, so a later bind can
			// request it again.
			if (isLoading(path).length() > 0) {
				mTaskList.remove(path);
			}
			if (result == null) {
				return;
			}
			// Only code 0 decodes the file, using the same double-encoded name that getKsImageById
			// checks.
			if (result == 0) {
				try {
					Bitmap bitmap = BitmapDecoder.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/amis_hb/subpic" + "/"
							+ URLEncoder.encode(URLEncoder.encode(path, "UTF-8"), "UTF-8"));
					imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

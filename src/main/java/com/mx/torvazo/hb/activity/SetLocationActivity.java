/*
 * Two-column region picker. The left list shows top-level areas and the right list shows the child
 * areas whose fid equals the selected parent's area_id. It first fills the lists from the local
 * LocationDb, then requests fresh data from the network, replaces the stored rows and rebuilds
 * both lists. Choosing a child returns result code 101 with "location" (its full name) and
 * "areaid", while back returns both as empty strings. When started with from set to
 * "ExpertListActivity", an extra "全部" entry heads the left list and returns "-1" for both values.
 * selectPareID is shared by the click handler, initSubList and the left adapter's highlighting.
 */
package com.mx.torvazo.hb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.mx.torvazo.db.LocationDb;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.LocationItem;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetLocationActivity extends BaseActivity implements View.OnClickListener {
	private ListView pubListView;
	private ListView subListView;
	/**
	 * Top-level areas shown on the left.
	 */
	private List<LocationItem> pareList = new ArrayList<LocationItem>();
	/**
	 * Children of the selected parent, a filtered view of allSubList.
	 */
	private List<LocationItem> subList = new ArrayList<LocationItem>();
	/**
	 * Every child area of every parent.
	 */
	private List<LocationItem> allSubList = new ArrayList<LocationItem>();
	private String selectPareID = "";
	/**
	 * Both adapters read the lists directly, so changing a list and calling notifyDataSetChanged
	 * is enough to refresh.
	 */
	MyAdpterPare myAdpterPare = new MyAdpterPare();
	MyAdpterSub myAdpterSub = new MyAdpterSub();
	LocationDb locationDb;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_amis_serversubscription);
			from = getIntent().getStringExtra("from");
			if ("ExpertListActivity".equals(from)) {
				((TextView) findViewById(R.id.content_info)).setText("区域选择");
			}
			// Must run before initSubList, which filters the lists loaded here.
			initDb();
			findViewById(R.id.back).setOnClickListener(this);
			initSubList();
			pubListView = (ListView) findViewById(R.id.listview_left);
			subListView = (ListView) findViewById(R.id.listview_right);
			pubListView.setAdapter(myAdpterPare);
			subListView.setAdapter(myAdpterSub);

			// Called after both adapters are attached, because its callback notifies them.
			getLocation();
			pubListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// In expert mode position 0 is the inserted "全部" row, which returns
							// "-1" instead of selecting a parent.
							if ("ExpertListActivity".equals(from)
									&& position == 0) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("location", "-1");
								bundle.putSerializable("areaid", "-1");
								intent.putExtras(bundle);
								setResult(101, intent);
								finish();
							} else {
								LocationItem tmp = pareList.get(position);
								// Tapping the parent that is already selected does nothing.
								if (!tmp.area_id.equals(selectPareID)) {
									selectPareID = tmp.area_id;
									subList.clear();
									for (int i = 0; i < allSubList.size(); i++) {
										if (allSubList.get(i).fid
												.equals(selectPareID)) {
											subList.add(allSubList.get(i));
										}
									}
									myAdpterSub.notifyDataSetChanged();
									// The parent adapter is refreshed as well, so the highlight
									// moves to the new selection.
									myAdpterPare.notifyDataSetChanged();
								}
							}
						}
					});
			subListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// The child's fullname and area_id are returned under "location" and
							// "areaid" with result code 101.
							bundle.putString("location",
									subList.get(position).fullname);
							bundle.putSerializable("areaid",
									subList.get(position).area_id);
							intent.putExtras(bundle);
							setResult(101, intent);
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化工具类
	 */
	private void initDb() {
		// Loads stored top-level rows (type "1") into pareList and child rows (type "0") into
		// allSubList, the same type values onResult writes.
		locationDb = new LocationDb(this);
		/**
		 * 初始化查询一级二级数据库
		 */
		locationDb.qurreyLocation(pareList, "1");
		locationDb.qurreyLocation(allSubList, "0");
	}

	/**
	 * Selects the first parent when one exists, otherwise keeps the current selectPareID. It then
	 * appends the matching children without clearing subList, so callers must clear it first. The
	 * "全部" row is inserted after the selection is chosen, so it never becomes the default
	 * selection. onResult clears pareList before calling this, so only one such row exists.
	 */
	private void initSubList() {
		if (pareList.size() > 0) {
			selectPareID = pareList.get(0).area_id;
		}
		for (int i = 0; i < allSubList.size(); i++) {
			LocationItem item = allSubList.get(i);
			if (selectPareID.equals(item.fid)) {
				subList.add(item);
			}
		}
		if ("ExpertListActivity".equals(from)) {
			LocationItem item = new LocationItem();
			item.area_id = "";
			item.area_code = "";
			item.fid = "";
			item.areaname = "全部";
			item.fullname = "全部";
			pareList.add(0, item);
		}
		myAdpterPare.notifyDataSetChanged();
		myAdpterSub.notifyDataSetChanged();
	}

	/**
	 * 得到区域信息
	 */
	private void getLocation() {
		((MyApplication) getApplication()).getNetInterFace().getLocation(
				new HttpGetNetData.HttpGetInterFace() {

					public void onStart() {
						findViewById(R.id.progress)
								.setVisibility(View.VISIBLE);
					}

					// Copies the five string fields read through PreferencesUtils.isNull into a
					// LocationItem. The caller sets type.
					private LocationItem getItem(JSONObject ob) {
						String area_id = PreferencesUtils.isNull(ob, "area_id");
						String area_code = PreferencesUtils.isNull(ob,
								"area_code");
						String fid = PreferencesUtils.isNull(ob, "fid");
						String areaname = PreferencesUtils.isNull(ob,
								"areaname");
						String fullname = PreferencesUtils.isNull(ob,
								"fullname");
						LocationItem item = new LocationItem();
						item.area_id = area_id;
						item.area_code = area_code;
						item.fid = fid;
						item.areaname = areaname;
						item.fullname = fullname;
						return item;
					}

					// Runs only when "ret" is "true". Each element of "jsonData" becomes a parent,
					// and each element of its "children" array becomes a child. New lists are
					// built first, so a parsing exception leaves the database and the displayed
					// lists unchanged.
					public void onResult(String result) {
						try {
							findViewById(R.id.progress).setVisibility(View.GONE);
							JSONObject obj = new JSONObject(result);
							if (PreferencesUtils.isNull(obj, "ret").equals(
									"true")) {
								JSONArray pubArr = obj.getJSONArray("jsonData");
								List<LocationItem> newPare = new ArrayList<LocationItem>();
								List<LocationItem> newSub = new ArrayList<LocationItem>();
								for (int i = 0; i < pubArr.length(); i++) {
									LocationItem item = getItem(pubArr
											.getJSONObject(i));
									item.type = "1";
									newPare.add(item);
									JSONArray subArr = pubArr.getJSONObject(i)
											.getJSONArray("children");
									for (int j = 0; j < subArr.length(); j++) {
										item = getItem(subArr.getJSONObject(j));
										item.type = "0";
										newSub.add(item);
									}
								}
								// Stored rows are deleted and rewritten from the new data, then
								// initSubList reselects the first parent and rebuilds subList.
								locationDb.deletAll();
								allSubList.clear();
								pareList.clear();
								subList.clear();
								pareList.addAll(newPare);
								allSubList.addAll(newSub);
								locationDb.insertLocationList(pareList);
								locationDb.insertLocationList(allSubList);
								myAdpterPare.notifyDataSetChanged();
								initSubList();
							} else {
								Toast.makeText(SetLocationActivity.this, "请检查网络！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void onDestroy() {
		// Releases the database opened in initDb.
		locationDb.closeDb();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns empty location and areaid with code 101 before the key is passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("location", "");
			bundle.putString("areaid", "");
			intent.putExtras(bundle);
			setResult(101, intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		// Compares the clicked view with the back button by identity.
		if (v == findViewById(R.id.back)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("location", "");
			bundle.putString("areaid", "");
			intent.putExtras(bundle);
			setResult(101, intent);
			finish();
		}
	}

	/**
	 * Left list adapter. A row's TextView is cached in its tag so recycled rows skip findViewById.
	 * The row whose area_id equals selectPareID gets the highlight colours.
	 */
	private class MyAdpterPare extends BaseAdapter {

		public int getCount() {
			return pareList.size();
		}

		public Object getItem(int position) {
			return pareList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				TextView textView = new TextView(SetLocationActivity.this);
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.activity_class_item, null);
					textView = (TextView) convertView
							.findViewById(R.id.class_name);
					convertView.setTag(textView);
				} else {
					textView = (TextView) convertView.getTag();
				}
				convertView.setBackgroundResource(R.drawable.amis_serverpare_bg);
				if (selectPareID.equals(pareList.get(position).area_id)) {
					textView.setTextColor(Color.parseColor("#222222"));
					convertView.setBackgroundColor(Color.parseColor("#CACFD5"));
				} else {
					textView.setTextColor(Color.parseColor("#5b5b5b"));
					convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				}
				textView.setText(pareList.get(position).areaname);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Right list adapter. It uses the same row layout and tag caching but no highlight, showing
	 * each child's areaname.
	 */
	private class MyAdpterSub extends BaseAdapter {

		public int getCount() {
			return subList.size();
		}

		public Object getItem(int position) {
			return subList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				TextView textView = new TextView(SetLocationActivity.this);
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.activity_class_item, null);
					textView = (TextView) convertView
							.findViewById(R.id.class_name);
					convertView.setTag(textView);
				} else {
					textView = (TextView) convertView.getTag();
				}
				textView.setText(subList.get(position).areaname);
			} catch (Exception e) {

			}
			return convertView;
		}
	}
}

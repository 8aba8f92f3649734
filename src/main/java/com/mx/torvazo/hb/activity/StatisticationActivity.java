/*
 * Shows a two-column name/count list of statistics fetched for the logged-in user. The "type"
 * extra picks the request: 0 asks for study statistics through getXXTJ, and any other value asks
 * for assistance statistics through getBFTJ. Both use the "EncodeStr" token and "USER_NAME"
 * account from preferences. Each callback shows a progress view on start, parses the JSON reply,
 * and appends rows to mList. mList is the list the SimpleAdapter reads, so the adapter is then
 * notified to redraw.
 */
package com.mx.torvazo.hb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticationActivity extends BaseActivity implements
		OnClickListener {

	ListView listView;
	TextView titleTextView;

	/**
	 * Shared with simpleAdapter by reference; rows must be added to this same list and followed by
	 * notifyDataSetChanged to appear.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	SimpleAdapter simpleAdapter;
	String token, jid;
	/**
	 * Selects which statistic is requested; 0 means the study statistic and anything else the
	 * assistance statistic.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, such as missing intent extras, is caught and ignored. The
		// screen then stays up with whatever was set before the failure.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_statistication);
			findViewById(R.id.back).setOnClickListener(this);
			token = PreferencesUtils
					.getSharePreStr(StatisticationActivity.this, "EncodeStr");
			jid = PreferencesUtils.getSharePreStr(StatisticationActivity.this,
					"USER_NAME");

			listView = (ListView) findViewById(R.id.listview);
			simpleAdapter = new SimpleAdapter(this, mList,
					R.layout.textview_item, new String[] { "name", "count" },
					new int[] { R.id.textview1, R.id.textview2 });
			listView.setAdapter(simpleAdapter);
			titleTextView = (TextView) findViewById(R.id.title);

			// getInt returns 0 for an absent key, so a bundle without "type" falls into the study
			// statistic.
			type = getIntent().getExtras().getInt("type");

			if (type == 0) {
				titleTextView.setText("学习统计");
				getStatistication1();
			} else {
				titleTextView.setText("帮扶统计");
				getStatistication2();
			}

		} catch (Exception e) {
		}

	};

	/**
	 * 学习统计
	 */
	private void getStatistication1() {
		((MyApplication) getApplication()).getNetInterFace().getXXTJ(jid,
				token, new HttpGetNetData.HttpGetInterFace() {

					@Override
					public void onStart() {
						findViewById(R.id.progress).setVisibility(View.VISIBLE);

					}

					@Override
					public void onResult(String result) {
						try {
							// The progress view is hidden before parsing, so it disappears even if
							// the reply turns out to be malformed.
							findViewById(R.id.progress)
									.setVisibility(View.GONE);
							JSONObject jsonObject = new JSONObject(result);
							// Only the string "true" in "ret" counts as success; any other value
							// shows the network error toast.
							if (PreferencesUtils.isNull(jsonObject, "ret")
									.equals("true")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("jsonData");
								// Each array element becomes one row: its "title" goes in the name
								// column and its "pv_count" in the count column.
								for (int i = 0; i < jsonArray.length(); i++) {
									String titleString = PreferencesUtils
											.isNull(
													jsonArray.getJSONObject(i),
													"title");
									String count = PreferencesUtils.isNull(
											jsonArray.getJSONObject(i),
											"pv_count");
									Map<String, String> map = new HashMap<String, String>();
									map.put("name", titleString);
									map.put("count", count);
									mList.add(map);

								}

								if (mList.size() > 0) {
									simpleAdapter.notifyDataSetChanged();
								}
							} else
								Toast.makeText(StatisticationActivity.this,
										"网络出错", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
					}
				});

	}

	/**
	 * 帮扶统计
	 */
	private void getStatistication2() {
		((MyApplication) getApplication()).getNetInterFace().getBFTJ(jid,
				token, new HttpGetNetData.HttpGetInterFace() {

					@Override
					public void onStart() {
						findViewById(R.id.progress).setVisibility(View.VISIBLE);
					}

					@Override
					public void onResult(String result) {
						try {
							findViewById(R.id.progress)
									.setVisibility(View.GONE);
							JSONObject jsonObject = new JSONObject(result);
							if (PreferencesUtils.isNull(jsonObject, "ret")
									.equals("true")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("jsonData");
								// Only the first array element is read; its "group_count" and
								// "msg_count" fill two fixed rows, so an empty array throws and is
								// silently caught.
								String titleString = PreferencesUtils.isNull(
										jsonArray.getJSONObject(0), "group_count");
								String count = PreferencesUtils.isNull(
										jsonArray.getJSONObject(0), "msg_count");

								Map<String, String> map = new HashMap<String, String>();
								map.put("name", "帮扶人数");
								map.put("count", titleString);
								mList.add(map);
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("name", "发送的群消息统计");
								map1.put("count", count);
								mList.add(map1);
								// Two rows were just added, so this test always passes here.
								if (mList.size() > 0) {
									simpleAdapter.notifyDataSetChanged();
								}

							} else
								Toast.makeText(StatisticationActivity.this,
										"网络出错", Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
						}
					}
				});

	}

	class TJItem {
		String name;
		String count;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is compared by identity against the back button found again by id.
		if (v == findViewById(R.id.back)) // 返回
			finish();
	}
}

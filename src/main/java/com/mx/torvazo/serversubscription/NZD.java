/*
 * Shows a full-width picture above a short list of three fixed product rows, each with a title, a
 * price line and a local image. The `type` extra selects the picture: with 0 it shows the layout's
 * own image, and with 1 it shows `zz02`. Tapping the picture on a type-0 screen opens a second
 * instance of this screen with type 1. Back closes the current instance.
 */
package com.mx.torvazo.serversubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NZD extends BaseActivity implements View.OnClickListener {

	ImageView imageView;
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nzd);
		findViewById(R.id.back).setOnClickListener(this);
		// SimpleAdapter pairs the keys and view ids by position: title goes to nick, info to
		// signature, and img to head_photo; img holds a drawable resource id, which SimpleAdapter
		// binds to the ImageView.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.list_chat_child_item, new String[] { "title", "info",
						"img" }, new int[] { R.id.nick, R.id.signature,
						R.id.head_photo });
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		imageView = (ImageView) findViewById(R.id.nzd);
		imageView.getLayoutParams().width = MainTabActivity.gScreenWidth;
		// Height keeps a fixed ratio to the screen width, for example a width of 1080 px gives
		// (int)(1080 × 2.2388…) = 2418 px.
		imageView.getLayoutParams().height = (int) (MainTabActivity.gScreenWidth * 2.238888888888889);
		imageView.setOnClickListener(this);
		type = getIntent().getExtras().getInt("type", 0);
		if (type == 1) {
			imageView.setImageResource(R.drawable.zz02);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.nzd:
			// Only a type-0 screen opens another one, so the chain stops after a single type-1
			// screen, where taps on the picture do nothing.
			if(type == 0){
				Intent intent = new Intent(NZD.this,NZD.class);
				intent.putExtra("type", 1);
				startActivity(intent);				
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Each row must carry all three keys that the adapter reads.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "农药");
		map.put("info", "15元/瓶");
		map.put("img", R.drawable.pic3);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", "化肥");
		map.put("info", "100元/袋");
		map.put("img", R.drawable.pic2);
		list.add(map);
		// The list keeps references, so every row needs its own map; refilling one map would make
		// all rows show the last values.
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", "除草剂");
		map1.put("info", "25元/瓶");
		map1.put("img", R.drawable.pic1);
		list.add(map1);
		return list;
	}

}

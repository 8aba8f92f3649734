/*
 * Photo manager. A recursive walk of the folder from Utils.getVideoDir fills the list of ItemData
 * that the grid's ImageAdapter shares. The list is sorted by path, newest first, before the
 * adapter is built. A tap flips the check flag on one item, and delete removes every checked photo
 * from both the disk and the list, then refreshes the grid.
 */
package com.campus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.conmon.Utils;
import com.campus.hscroll.ItemData;
import com.mx.torvazo.adapter.ImageAdapter;
import com.mx.torvazo.hb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 照片管理: every photo (.jpg) of the app's photo folder in a grid, newest first; a tap checks or unchecks a photo
 * and "删除" deletes the checked ones from the folder.
 */
public class GridViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared with ImageAdapter; each item's check flag is the whole selection state.
	 */
	private final ArrayList<ItemData> photos = new ArrayList<ItemData>();
	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campus_grid_view);
		((TextView) findViewById(R.id.content_info)).setText("照片管理");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.del_imgs_btn).setOnClickListener(this);
		addPhotos(new File(Utils.getVideoDir(this)));
		// file names are times, so the reverse order of the paths puts the newest first
		Collections.sort(photos, new Comparator<ItemData>() {
			@Override
			public int compare(ItemData a, ItemData b) {
				// Compares full paths in reverse, so folder names count before file names:
				// "/d/b/1.jpg" comes before "/d/a/2.jpg".
				return b.getImgPath().compareTo(a.getImgPath());
			}
		});
		mAdapter = new ImageAdapter(this, photos);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemData item = photos.get(position);
				item.setCheck(!item.isCheck());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/** The .jpg files under dir and its folders, hidden ones left out. */
	private void addPhotos(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a folder or cannot be read, and then nothing
		// is added.
		if (files == null)
			return;
		for (File file : files) {
			// Folders whose names start with a dot are not entered.
			if (file.isDirectory() && !file.getName().startsWith(".")) {
				addPhotos(file);
			} else if (file.isFile() && file.getName().endsWith(".jpg")) {
				ItemData item = new ItemData();
				item.setImgPath(file.getPath());
				item.setCheck(false);
				photos.add(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.del_imgs_btn) {
			int deleted = 0;
			for (Iterator<ItemData> it = photos.iterator(); it.hasNext();) {
				ItemData item = it.next();
				// A photo leaves the list only when its file was really deleted; one that failed
				// stays listed and checked.
				if (item.isCheck() && new File(item.getImgPath()).delete()) {
					it.remove();
					deleted++;
				}
			}
			mAdapter.notifyDataSetChanged();
			// A checked photo that could not be deleted counts as nothing deleted, so that case
			// also shows "请选择要删除的照片".
			Toast.makeText(this, deleted == 0 ? "请选择要删除的照片" : "已删除" + deleted + "张照片", Toast.LENGTH_SHORT).show();
		}
	}
}

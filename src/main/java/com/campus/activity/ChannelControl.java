/*
 * Lists the terminal's output channels as a multiple-choice list, with the channels that are
 * already open checked. The list comes from the shared static Constants.mListHanHuaDatas, and the
 * server is asked only when that list is empty. Row positions equal indexes into that list, so the
 * checked positions map straight to output codes when OK builds the answer.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.campus.application.MyApplication;
import com.campus.conmon.Constants;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetNetData;
import com.campus.conmon.HanHuaData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道控制: picks the output channels of the broadcast terminal (Constants.mListHanHuaDatas, asked
 * from the server when still empty) to switch on. Answers result code 3 with "data", the chosen
 * output codes joined by ",".
 */
public class ChannelControl extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code 3, checked by the caller.
	 */
	public static final int RESULT_CHANNEL = 3;

	private ListView mListView;
	private CheckBox mSelectAll;
	/**
	 * Backs the adapter and is rebuilt from Constants.mListHanHuaDatas in the same order, which
	 * keeps row i equal to channel i.
	 */
	private final List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_channelcontrol);
		mListView = (ListView) findViewById(R.id.list);
		mSelectAll = (CheckBox) findViewById(R.id.selectall_imageview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
		mListView.setAdapter(mAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The select-all box follows the rows, checked only when every row is checked.
				mSelectAll.setChecked(mListView.getCheckedItemCount() == mNames.size());
			}
		});
		findViewById(R.id.selectall).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_chenal).setOnClickListener(this);

		// The channel list is static and shared, so once it is filled later visits skip the
		// request.
		if (Constants.mListHanHuaDatas.size() > 0) {
			showChannels();
		} else {
			((MyApplication) getApplication()).getNetInterFace().equipmentOutPutQuery(
					Constants.mListHanHuaDatas, new GetInterFace.HttpInterface() {
						@Override
						public void onStart() {
							showProgress("", "正在获取通道...");
						}

						@Override
						public void onResult(GetNetData.GETDATA_STATE state, String requestType,
								String strResult) {
							// Whatever the state, the list is read again from
							// Constants.mListHanHuaDatas; when it is still empty, the no-message
							// view appears.
							hideProgress();
							showChannels();
						}
					});
		}
	}

	private void showChannels() {
		mNames.clear();
		for (HanHuaData h : Constants.mListHanHuaDatas) {
			mNames.add(h.outputname);
		}
		mAdapter.notifyDataSetChanged();
		// 已开启的通道先选上
		for (int i = 0; i < Constants.mListHanHuaDatas.size(); i++) {
			HanHuaData h = Constants.mListHanHuaDatas.get(i);
			// A channel counts as open only for isOpen "1" or "true" in any letter case; null or
			// any other value leaves it unchecked.
			mListView.setItemChecked(i, "1".equals(h.isOpen) || "true".equalsIgnoreCase(h.isOpen));
		}
		// The size check stops an empty list from showing select-all as checked, since 0 checked
		// rows would equal 0 names.
		mSelectAll.setChecked(mNames.size() > 0 && mListView.getCheckedItemCount() == mNames.size());
		findViewById(R.id.layout_nomessage).setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.selectall) {
			// Taps on the "selectall" view flip the box: when it is checked, every row is
			// unchecked, and the other way round.
			boolean all = !mSelectAll.isChecked();
			for (int i = 0; i < mNames.size(); i++)
				mListView.setItemChecked(i, all);
			mSelectAll.setChecked(all);
		} else if (id == R.id.btn_ok) {
			StringBuilder codes = new StringBuilder();
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			// Walks by index into the shared list. For example, rows 0 and 2 checked with output
			// codes "A" and "C" give "A,C".
			for (int i = 0; i < Constants.mListHanHuaDatas.size(); i++) {
				if (checked.get(i)) {
					if (codes.length() > 0)
						codes.append(",");
					codes.append(Constants.mListHanHuaDatas.get(i).outputcode);
				}
			}
			// With nothing chosen the screen stays open and no result is set.
			if (codes.length() == 0) {
				android.widget.Toast.makeText(this, "请选择通道", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("data", codes.toString());
			setResult(RESULT_CHANNEL, intent);
			finish();
		} else if (id == R.id.btn_chenal) {
			// Finishing without setResult returns RESULT_CANCELED to the caller.
			finish();
		}
	}
}

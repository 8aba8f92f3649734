/*
 * Shows task groups and their child tasks in an expandable list where every group row and every
 * child row carries a checkbox, and gathers the ids of the checked tasks. Check state lives only
 * in checkHash, keyed by position strings: "2" for group 2 and "2,0" for its first child. The
 * OnEventClick listeners write that map and call notifyDataSetChanged, then getGroupView and
 * getChildView redraw every checkbox from it. getTaskSelectId reads the same map. Because the keys
 * are positions, a mark stays with a position rather than with a task if the list changes.
 */
package com.campus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.conmon.TaskData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BroadAdapter extends BaseExpandableListAdapter {
	private ArrayList<TaskData> listStructs;
	private LayoutInflater mInflater;
	/**
	 * Maps position keys to Boolean check flags; a missing key counts as unchecked in isCheck.
	 */
	private HashMap<String, Object> checkHash = new HashMap<String, Object>();
	private Context context;

	public BroadAdapter(Context context, ArrayList<TaskData> list) {
		this.context = context;
		this.listStructs = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return listStructs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listStructs.get(groupPosition).mCTList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listStructs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listStructs.get(groupPosition).geTaskItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * A missing key yields null, and unboxing it throws a NullPointerException that is caught
	 * here, so the result stays false.
	 */
	private boolean isCheck(String key) {
		boolean res = false;
		try {
			res = (Boolean) checkHash.get(key);
		} catch (Exception e) {
		}
		return res;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderGrop holder;
		// Inflates and caches the holder in the tag only for a new row; a recycled row reuses its
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.campus_task_group, null);
			holder = new HolderGrop();
			holder.arrowImg = (ImageView) convertView
					.findViewById(R.id.extern_img);
			holder.name = (TextView) convertView.findViewById(R.id.schel_name);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.schel_time);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.group_check);

			convertView.setTag(holder);
		} else
			holder = (HolderGrop) convertView.getTag();

		try {
			if (isExpanded) {
				holder.arrowImg.setImageResource(R.drawable.open_expand);
			} else {
				holder.arrowImg.setImageResource(R.drawable.close_expand);
			}
			TaskData itemData = listStructs.get(groupPosition);
			holder.name.setText(itemData.mTnameString);
			holder.timeTextView.setText(itemData.mStartTimeString + "~"
					+ itemData.mEndTimeString);
			// The group checkbox reflects only the group key, never its children's keys.
			if (isCheck(String.valueOf(groupPosition))) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// A new listener is set on each bind because a recycled row may now stand for another
			// group; -1 marks a group checkbox.
			holder.checkBox.setOnClickListener(new OnEventClick(groupPosition,
					-1));
		} catch (Exception e) {
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.campus_task_item_view, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.task_name);
			holder.content = (TextView) convertView.findViewById(R.id.task_pub);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.group_child_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			TaskData taskItem = listStructs.get(groupPosition);
			String strContentFirst = taskItem
					.getContentTaskTime(childPosition)
					+ " "
					+ taskItem.getAddPserson(childPosition);
			holder.name.setText(taskItem.getContentTaskName(childPosition));
			holder.content.setText(strContentFirst);
			// A checked group forces every child to show checked. Otherwise the child's own key
			// decides, e.g. group 1 unchecked and "1,3" true shows child 3 checked.
			if (isCheck(String.valueOf(groupPosition))) {
				holder.checkBox.setChecked(true);
			} else {
				if (isCheck(String.valueOf(groupPosition) + ","
						+ String.valueOf(childPosition))) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			}
			holder.checkBox.setOnClickListener(new OnEventClick(groupPosition,
					childPosition));
		} catch (Exception e) {
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	private void callPhone(String iphoneNum) {
		try {
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + iphoneNum));
			context.startActivity(phoneIntent);
		} catch (Exception e) {
		}
	}

	private class Holder {
		TextView name;
		TextView content;
		CheckBox checkBox;
	}

	private class HolderGrop {
		TextView name;
		TextView timeTextView;
		ImageView arrowImg;
		CheckBox checkBox;
	}

	public class OnEventClick implements View.OnClickListener {
		private int groupPos;
		private int childPos;

		public OnEventClick(int grouppos, int childpos) {
			groupPos = grouppos;
			childPos = childpos;
		}

		/**
		 * Despite the name, writes the given value, true or false, to the key of every child in
		 * the group.
		 */
		private void setChildNoChecked(int gpos, boolean value) {
			try {
				int countSize = listStructs.get(gpos).mCTList.size();
				for (int i = 0; i < countSize; i++) {
					String key = String.valueOf(gpos) + "," + String.valueOf(i);
					checkHash.put(key, value);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View v) {
			try {
				CheckBox checkBox = (CheckBox) v;
				// A group click copies the new checkbox state to the group key and to all its
				// child keys.
				if (childPos == -1) {
					if (checkBox.isChecked()) {
						checkHash.put(String.valueOf(groupPos), true);
						setChildNoChecked(groupPos, true);
					} else {
						checkHash.put(String.valueOf(groupPos), false);
						setChildNoChecked(groupPos, false);
					}
				} else {
					// Unchecking a child also clears its group key, so the group and its other
					// children stop showing as checked by the group. Checking every child one by
					// one never sets the group key.
					String key = String.valueOf(groupPos) + ","
							+ String.valueOf(childPos);
					if (checkBox.isChecked()) {
						checkHash.put(key, true);
					} else {
						checkHash.put(key, false);
						checkHash.put(String.valueOf(groupPos), false);
					}
				}
				// Redraws all rows so children pick up a group toggle.
				notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds a string with a comma before each id: ids 7 and 9 give ",7,9", and no checks give "".
	 * A checked group adds every child's id regardless of the child keys. Any exception discards
	 * the partial result and returns "".
	 */
	public String getTaskSelectId() {
		String res = "";
		try {
			for (int i = 0; i < listStructs.size(); i++) {
				if (isCheck(String.valueOf(i))) {
					for (int j = 0; j < listStructs.get(i).mCTList.size(); j++) {
						res += "," + listStructs.get(i).geTaskItem(j).mId;
					}
				} else {
					for (int j = 0; j < listStructs.get(i).mCTList.size(); j++) {
						String key = String.valueOf(i) + ","
								+ String.valueOf(j);
						if (isCheck(key)) {
							res += "," + listStructs.get(i).geTaskItem(j).mId;
						}
					}
				}
			}
		} catch (Exception e) {
			res = "";
		}
		return res;
	}
}

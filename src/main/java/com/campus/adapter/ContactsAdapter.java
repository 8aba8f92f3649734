/*
 * Shows contact groups and their members in an expandable list, where each member row has a name,
 * a phone number and two icons. One OnEventClick per icon remembers the row's positions and
 * branches on the clicked view's id. The call icon dials the member's phone. The message icon
 * opens ChatActivity with the member's user code. Group headers show the group name with its
 * member count on a fixed orange background.
 */
package com.campus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.conmon.ContacPserson;
import com.campus.conmon.ContactStruct;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.ChatActivity;

import java.util.ArrayList;

public class ContactsAdapter extends BaseExpandableListAdapter {
	private ArrayList<ContactStruct> listStructs;
	private LayoutInflater mInflater;
	private Context context;

	public ContactsAdapter(Context context, ArrayList<ContactStruct> list) {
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
		// The size of each group's person list drives how many child rows the list asks for.
		return listStructs.get(groupPosition).getListPerson().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listStructs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listStructs.get(groupPosition).getListPerson()
				.get(childPosition);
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		// Inflates a fresh header on every call; convertView is not reused here.
		v = mInflater.inflate(R.layout.campus_list_group_item, null);
		TextView textView = (TextView) v.findViewById(R.id.group_name);
		String group_name = ((ContactStruct) getGroup(groupPosition))
				.getGroupName();
		// A null or empty group name leaves the layout's default text; otherwise the count is
		// appended, e.g. "Teachers(12)".
		if (group_name != null && group_name.length() > 0) {
			textView.setText(group_name + "("
					+ getChildrenCount(groupPosition) + ")");
		}
		textView.setBackgroundColor(Color.rgb(240, 134, 41));
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder;
		// Child rows are recycled, with the holder kept in the view tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.campus_list_child_item,
					null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.campus_name);
			holder.phoneNum = (TextView) convertView
					.findViewById(R.id.campus_telnum);
			holder.imgMsg = (ImageView) convertView
					.findViewById(R.id.campus_message_image);
			holder.imgCall = (ImageView) convertView
					.findViewById(R.id.campus_tel_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ContacPserson contacPserson = (ContacPserson) getChild(groupPosition,
				childPosition);
		holder.name.setText(contacPserson.getUserName());
		holder.phoneNum.setText(contacPserson.getUserPhone());
		// Both icons get a new listener on each bind so a recycled row points at its current group
		// and child.
		holder.imgCall
				.setOnClickListener(new OnEventClick(groupPosition, childPosition));
		holder.imgMsg.setOnClickListener(new OnEventClick(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Uses the CALL action, which places the call directly and needs the CALL_PHONE permission.
	 * Any failure, such as a SecurityException or no activity to handle the intent, is swallowed.
	 */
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
		TextView phoneNum;
		ImageView imgMsg, imgCall;
	}
	
	public class OnEventClick implements View.OnClickListener{
		private int groupPos;
		private int childPos;
		public OnEventClick(int grouppos,int childpos){
			groupPos = grouppos;
			childPos = childpos;
		}
		@Override
		public void onClick(View v) {
			// The person is looked up by position at click time, so it reflects the list as it is
			// when tapped.
			switch (v.getId()) {
			case R.id.campus_tel_image:
				ContacPserson contacPserson = (ContacPserson) getChild(groupPos,childPos);
				callPhone(contacPserson.getUserPhone());
				break;
			case R.id.campus_message_image:
				ContacPserson contacPserson1 = (ContacPserson) getChild(groupPos,childPos);
				String id = contacPserson1.getUserCode();
				Intent intent = new Intent();
		
				// The user code travels under the extra key "ID".
				intent.putExtra("ID", id);
				intent.setClass(context, ChatActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}

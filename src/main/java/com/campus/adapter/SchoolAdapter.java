/*
 * Lists SchoolData entries by name, and every row shows the same fixed school drawable. Row views
 * are inflated once and reused through a Holder kept in the view's tag.
 */
package com.campus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.conmon.SchoolData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<SchoolData> lists;

	public SchoolAdapter(Context context,
			ArrayList<SchoolData> list) {

		mContext = context;
		lists = list;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.campus_camera_item,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.task_img);
			
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.task_name);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Any exception while binding is caught and ignored, so the row keeps whatever a recycled
		// view last showed.
		try {
			SchoolData resDataStruction = lists.get(position);
			// The image is set on every bind and is the same for all rows, so only the name
			// varies.
			holder.imageView.setImageResource(R.drawable.campus_school);
			holder.nameTxt.setText(resDataStruction.getName());
		} catch (Exception e) {

		}
		return convertView;
	}

	/**
	 * Caches the views found at inflation so recycled rows skip the findViewById lookups.
	 */
	public class Holder {
		ImageView imageView;
		TextView nameTxt;
		TextView desText;
	}

	public class OnClickEvent implements View.OnClickListener {

		private int mpos;

		public OnClickEvent(int pos) {

			mpos = pos;
		}

		@Override
		public void onClick(View v) {

		}

	}
}

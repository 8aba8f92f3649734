/*
 * Lists resource directories, one row each with a name, a line built from the item count and
 * update time, and an icon chosen by type. Tapping a row opens ResListActivity with that
 * directory's id and name.
 */
package com.campus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.activity.ResListActivity;
import com.campus.conmon.ResDataStruction;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class DataAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<ResDataStruction> lists;

	public DataAdapter(Context context, ArrayList<ResDataStruction> l){
		this.mContext = context;
		this.lists = l;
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
		// This holder is used only when a new row is inflated; a recycled row replaces it with the
		// one stored in its tag.
		Holder holder = new Holder();
		if(convertView ==null){
			convertView = View.inflate(mContext, R.layout.campus_dir_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.dir_item_imgview);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.dir_item_txt);
			holder.desText = (TextView) convertView.findViewById(R.id.dir_item_time_txt);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		ResDataStruction resDataStruction = lists.get(position);
		holder.nameTxt.setText(resDataStruction.resname);
		// Joins the fields with fixed Chinese labels, e.g. content "12" and timelength "3天" give
		// "12项目,3天更新".
		holder.desText.setText(resDataStruction.content + "项目,"
						+ resDataStruction.timelength + "更新");
		// The row listener is replaced on each bind so a recycled row opens its current position.
		convertView.setOnClickListener(new OnClickEvent(position));

		// The icon depends on resType, which must not be null since equals is called on it.
		if (resDataStruction.resType.equals("icon0"))
			holder.imageView
					.setImageResource(R.drawable.campus_knowlege);
		else if (resDataStruction.resType.equals("icon0"))
			holder.imageView.setImageResource(R.drawable.campus_safe);
		else
			holder.imageView.setImageResource(R.drawable.campus_ring);
		return convertView;
	}

	public class Holder {
		ImageView imageView;
		TextView nameTxt;
		TextView desText;
	}
	
	public class OnClickEvent implements View.OnClickListener{
		private int mpos;
		public OnClickEvent(int pos){
			mpos = pos;
		}
		@Override
		public void onClick(View v) {
			// Reads the entry at tap time, so the id and title come from the list as it then
			// stands.
			ResDataStruction resDataStruction = lists
					.get(mpos);
			Intent intent = new Intent(mContext,
					ResListActivity.class);
			intent.putExtra(ResListActivity.RES_CODE,
					resDataStruction.resid);
			intent.putExtra(ResListActivity.RES_TITLE,
					resDataStruction.resname);
			mContext.startActivity(intent);
		}
	}
}

/*
 * Binds a list of SafeTrainStruct items to rows that show a title and a description, with an
 * orange "[执行中]" prefix when the item's run type is "2". Each row has two buttons, and each
 * button's click listener keeps the row position. One button opens SafeTrainStartActivity with the
 * item and its index. The other opens WebviewActivity with a details URL built from values in
 * shared preferences. The adapter keeps the caller's list by reference, so edits to that list
 * appear after the adapter is notified of a data change.
 */
package com.campus.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.campus.activity.SafeTrainStartActivity;
import com.campus.activity.SafefyTrainActivity;
import com.campus.activity.WebviewActivity;
import com.campus.conmon.PreferencesUtils;
import com.campus.conmon.SafeTrainStruct;
import com.mx.torvazo.hb.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SafeListDataAdapter extends BaseAdapter {

	public static String RES_BROADCAST = "res_broadcast";
	Context mContext;
	private ArrayList<SafeTrainStruct> lists;

	public SafeListDataAdapter(Context context,
			ArrayList<SafeTrainStruct> list) {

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
		// The fresh Holder is only used when a view is inflated; a recycled view replaces it with
		// the holder stored in its tag.
		Holder holder = new Holder();
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.campus_safe_list_item,
					null);

			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.dir_item_txt);
			holder.desText = (TextView) convertView
					.findViewById(R.id.dir_item_time_txt);
			holder.btnApply = (Button) convertView
					.findViewById(R.id.apply_btn);
			holder.btnAudition = (Button) convertView
					.findViewById(R.id.audition_btn);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}
		SafeTrainStruct resDataStruction = lists.get(position);

		// The run type is compared as a string, so a null run type throws a NullPointerException
		// here.
		if(resDataStruction.getYaRunType().equals("2"))
		{
			holder.nameTxt.setText(Html.fromHtml("<font color=\"#F98a14\">[执行中]</font>"+resDataStruction.getYaTitle()));
		}else
		{
			holder.nameTxt.setText(resDataStruction.getYaTitle());
		}

		holder.desText.setText(resDataStruction.getYaMuDi());

		// Listeners are replaced on every bind, so a recycled row's buttons act on its current
		// position rather than the one it was first built for.
		holder.btnApply.setOnClickListener(new OnClickEvent(position));
		holder.btnAudition.setOnClickListener(new OnClickEvent(position));
		return convertView;
	}

	public class Holder {

		TextView nameTxt;
		TextView desText;
		Button btnApply;
		Button btnAudition;
	}
	public class OnClickEvent implements View.OnClickListener {
		private int mpos;
		public OnClickEvent(int pos) {
			mpos = pos;
		}
		@Override
		public void onClick(View v) {
			// The item is read from the list when the click happens, using the stored index, not
			// when the row was bound.
			SafeTrainStruct safeTrainStruct = lists.get(mpos);
			switch (v.getId()) {
			case R.id.apply_btn:
				try {
					Intent intent = new Intent(mContext, SafeTrainStartActivity.class);
					// Putting the struct as an extra requires SafeTrainStruct to be Serializable
					// or Parcelable.
					intent.putExtra("safetraincoderkey",safeTrainStruct);
					intent.putExtra(SafefyTrainActivity.SAFE_IDX, mpos);
					mContext.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.audition_btn:
				try
				{
					Intent intent = new Intent(mContext, WebviewActivity.class);
					intent.putExtra("title","预案详情");

					// the real name is URL-encoded twice before being put into the query
					String str = "http://www.campusplan.example/yuanWebInterface/yaAllView.action?action=pcView&listvo.yaCode="+safeTrainStruct.getYaCode();
					str+="&userCode="+PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
					// The %s is filled by String.format only after every other parameter has been
					// appended.
					str+="&userName=%s";
					str+="&yaOrgCode="+PreferencesUtils.getSharePreStr(mContext, "SCHOOLID");
					// Double encoding turns "a b" into "a+b" on the first pass and "a%2Bb" on the
					// second.
					str= String.format(str, (URLEncoder.encode(URLEncoder.encode(PreferencesUtils.getSharePreStr(mContext,"TRUENAME"),"UTF-8"),"UTF-8")));
					intent.putExtra("url",str);
					mContext.startActivity(intent);
				}catch(Exception e)
				{

				}
				break;
			}
		}

	}
}

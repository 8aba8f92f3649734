/*
 * Lists CameraData names, drawing the row at the selected position in the orangetxt color and
 * every other row in white. The selected position is whatever setSelPos last stored, and it starts
 * at 0. setSelPos does not redraw, so the caller must refresh the list before the change appears.
 */
package com.campus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.conmon.CameraData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<CameraData> lists;

	public VideoAdapter(Context context,
			ArrayList<CameraData> list) {

		mContext = context;
		lists = list;
	}
/**
 * A default of 0 highlights the first row before setSelPos is ever called.
 */
private int selpos = 0;
    public void setSelPos(int selPos)
    {
        try {
            selpos = selPos;
        }catch(Exception e){

        }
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

			convertView = View.inflate(mContext, R.layout.campus_video_camera_item,
					null);
		
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.camera_name);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			// Errors while binding are caught and ignored, leaving the recycled view's previous
			// name and color.
			CameraData resDataStruction = lists.get(position);
            holder.nameTxt.setText(resDataStruction.getName());
            // Both branches set a color, so a recycled row never keeps a highlight it had at
            // another position.
            if(position==selpos)
            {
                holder.nameTxt.setTextColor(mContext.getResources().getColor(R.color.orangetxt));
            }else
            {
                holder.nameTxt.setTextColor(mContext.getResources().getColor(R.color.white));
            }
		} catch (Exception e) {

		}
		return convertView;
	}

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

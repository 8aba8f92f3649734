/*
 * Shows UserSelData rows with an id, a name and roles, plus a radio button. Clicking a row or its
 * radio moves the selection. The click unchecks the item recorded in userIdx, checks the clicked
 * item, redraws the list and passes the item's id to the SetUserId callback.
 */
package com.campus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.campus.conmon.UserSelData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class UserSelAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<UserSelData> lists;
    private SetUserId setUserId;
	public UserSelAdapter(Context context,
			ArrayList<UserSelData> list,SetUserId setUserId) {
		mContext = context;
		lists = list;
        this.setUserId = setUserId;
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

    /**
     * Stays -1 until the first click. Items already checked when the list is passed in are not
     * tracked: if item 2 starts checked and item 0 is clicked, both stay checked.
     */
    private int userIdx = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.campus_users_item,
					null);

			holder.userId = (TextView) convertView.findViewById(R.id.user_id);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.user_name);
            holder.roles = (TextView) convertView
                    .findViewById(R.id.user_roles);
            holder.radio = (RadioButton)convertView.findViewById(R.id.user_radio_sel);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Binding errors are swallowed, so a failed row keeps what its recycled view last showed.
		try {
			UserSelData resDataStruction = lists.get(position);
			holder.userId.setText(resDataStruction.getId());
			holder.nameTxt.setText(resDataStruction.getName());
            holder.roles.setText(resDataStruction.getRoles());
            if(resDataStruction.isCheck())
            {
                holder.radio.setChecked(true);
            }else
            {
                holder.radio.setChecked(false);
            }
            // The whole row and the radio share the same handling, so tapping either selects the
            // user.
            convertView.setOnClickListener(new OnClickEvent(position));
            holder.radio.setOnClickListener(new OnClickEvent(position));
		} catch (Exception e) {

		}
		return convertView;
	}

	public class Holder {

        RadioButton radio;
		TextView userId;
		TextView nameTxt;
        TextView roles;
	}

	public class OnClickEvent implements View.OnClickListener {

		private int mpos;

		public OnClickEvent(int pos) {

			mpos = pos;
		}

		@Override
		public void onClick(View v) {
            try
            {
                // Clicking the already selected row unchecks it, then checks it again, so it stays
                // selected.
                if(userIdx!=-1)
                {
                UserSelData userSelData = lists.get(userIdx);
                userSelData.setCheck(false);
                }

                UserSelData userSelDatas = lists.get(mpos);
                userSelDatas.setCheck(true);
                userIdx = mpos;
                notifyDataSetChanged();
                // The callback runs last, after the check state and redraw are done; any exception
                // it throws is swallowed by the catch below.
                setUserId.setUid(lists.get(mpos).getId());
            }catch (Exception e)
            {

            }

		}
	}

    public interface SetUserId
    {
        void setUid(String id);
    }

}

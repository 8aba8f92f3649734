/*
 * Lists the resources of one directory and lets the user audition, collect or pick each one. Every
 * clickable part of a row gets an OnClickEvent that branches on the view id. Audition goes to one
 * AudioPlayer shared by all rows. Collect posts through the application's network interface and
 * toasts the server's message. Pick sends a RES_BROADCAST broadcast carrying the resource's fields
 * and then finishes the hosting Activity. stopPlay stops the shared player and ignores errors.
 */
package com.campus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ResDirActivity;
import com.campus.activity.ResListActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.ResDataStruction;
import com.campus.conmon.Utils;
import com.campus.player.AudioPlayer;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResListDataAdapter extends BaseAdapter {
	/**
	 * Action of the broadcast sent when a resource is picked.
	 */
	public static String RES_BROADCAST = "res_broadcast";
	Context mContext;
	private ArrayList<ResDataStruction> lists;
	/**
	 * Created once in the constructor and shared by every row, so audition calls all go through
	 * it.
	 */
	private AudioPlayer player;
	
	public void stopPlay(){
		try{
			player.stop();
		}catch(Exception e){
		}
	}

	public ResListDataAdapter(Context context, ArrayList<ResDataStruction> l) {
		this.mContext = context;
		this.lists = l;
		this.player = new AudioPlayer(context, null);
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.campus_list_item,
					null);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.dir_item_txt);
			holder.desText = (TextView) convertView
					.findViewById(R.id.dir_item_time_txt);
			holder.btnApply = (ImageView) convertView
					.findViewById(R.id.apply_btn);
			holder.btnAudition = (ImageView) convertView
					.findViewById(R.id.audition_btn);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.player_layout);
			holder.colectLayout = (RelativeLayout) convertView.findViewById(R.id.collect_layout);
			holder.applyLayout = (RelativeLayout) convertView.findViewById(R.id.apply_layout);
			holder.colectTxt = (TextView)convertView.findViewById(R.id.collect_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			ResDataStruction resDataStruction = lists.get(position);
			holder.nameTxt.setText(resDataStruction.resname);
			holder.desText.setText(resDataStruction.content);
			// Resources of type "GB001" hide the player area, so they offer no audition; every
			// other type shows it.
			if(resDataStruction.resType.equals("GB001")){
				holder.layout.setVisibility(View.GONE);
			}else{
				holder.layout.setVisibility(View.VISIBLE);
			}
			// Listeners on all five clickable views are rebuilt on each bind so a recycled row
			// acts on its current position.
			holder.btnApply.setOnClickListener(new OnClickEvent(position));
			holder.btnAudition.setOnClickListener(new OnClickEvent(position));
			holder.layout.setOnClickListener(new OnClickEvent(position));

			holder.applyLayout.setOnClickListener(new OnClickEvent(position));
			holder.colectLayout.setOnClickListener(new OnClickEvent(position));
			// The static ResDirActivity.showResList flag decides whether picking is allowed. The
			// apply area is always visible, but when disabled it gets the greyed background and,
			// being disabled, delivers no clicks.
			if(ResDirActivity.showResList){
				holder.applyLayout.setVisibility(View.VISIBLE);
				holder.applyLayout.setEnabled(true);
				holder.applyLayout.setBackgroundResource(R.drawable.campus_reslist_control_btn);
			}else{
				holder.applyLayout.setVisibility(View.VISIBLE);
				holder.applyLayout.setEnabled(false);
				holder.applyLayout.setBackgroundResource(R.drawable.campus_reslist_c_dis);	
			}
			ResListActivity.reid.equals("shoucang");
		} catch (Exception e) {
		}
		return convertView;
	}

	public class Holder {
		RelativeLayout layout,colectLayout,applyLayout;
		ImageView btnApply;
		ImageView btnAudition;
		TextView nameTxt;
		TextView desText, colectTxt;
	}

	public class OnClickEvent implements View.OnClickListener {
		private int mpos;
		/**
		 * Created in onStart and dismissed in onResult of the same request.
		 */
		private CashProgress progress;

		public OnClickEvent(int pos) {
			mpos = pos;
		}

		/**
		 * Sends the resource id with the fixed argument "3". The reply is read as JSON, and the
		 * "msg" value of its "Success" object is toasted.
		 */
		private void collectionRes() {
			try {
				ResDataStruction resInfo = lists.get(mpos);
				((MyApplication) mContext.getApplicationContext())
						.getNetInterFace().collectRes(
								resInfo.resid,
								"3",
								new HttpGetNetData.HttpGetInterFace() {
									@Override
									public void onStart() {
										progress = new CashProgress(mContext);
										progress.showProgress("数据提交中...");
									}

									@Override
									public void onResult(String result) {
										try {
											// Closes the progress dialog before parsing, so it
											// disappears even when the reply is not valid JSON and
											// the toast is skipped.
											if (progress != null) {
												progress.chanelProgress();
												progress = null;
											}
											JSONObject dataObject = new JSONObject(
													result)
													.getJSONObject("Success");
											String msg = Utils.isNull(
													dataObject, "msg");
											Toast.makeText(mContext, msg,
													Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
										}
									}
								});
			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A tap on the player area passes the audition button inside it, so the player gets
			// the same view as a direct tap on that button.
			case R.id.player_layout:
				ResDataStruction resDataStruction1 = lists
						.get(mpos);
				player.startPlayTaskAduio(resDataStruction1.respath, v.findViewById(R.id.audition_btn), mpos);
				break;
			case R.id.audition_btn:
				ResDataStruction resDataStruction = lists
						.get(mpos);
				player.startPlayTaskAduio(resDataStruction.respath, v, mpos);
				break;
			case R.id.collect_layout:
				collectionRes();
				break;
			// The button and its surrounding layout share the same pick action.
			case R.id.apply_btn:
			case R.id.apply_layout:
				try {
					ResDataStruction resDataStruction2 = lists
							.get(mpos);
					Intent broadIntent = new Intent(RES_BROADCAST);
					broadIntent.putExtra("id", resDataStruction2.resid);
					broadIntent.putExtra("content",resDataStruction2.content);
					broadIntent.putExtra("type", resDataStruction2.resType);
					// A null path or time length is sent as "", so those extras are never null;
					// the other fields are sent as they are.
					broadIntent.putExtra("patch", resDataStruction2.respath == null ? "" : resDataStruction2.respath);
					broadIntent.putExtra("timelen", resDataStruction2.timelength == null ? "":resDataStruction2.timelength);
					broadIntent.putExtra("title", resDataStruction2.resname);
					// After broadcasting, the context is cast to Activity and finished; a context
					// that is not an Activity throws here and the exception is printed.
					mContext.sendBroadcast(broadIntent);
					((Activity) mContext).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Lists the members passed in "rouster_list" and lets the user tick those to remove from the
 * cluster passed in "cluster". A tick flips the member's sel flag and calls onFresh, which updates
 * mDelRousters and rebuilds the comma-joined nickname line. The confirm button closes the screen
 * and starts DelCluster with the ticked members. The del outcome is posted as an IClusterEvent, a
 * type ClusterCardActivity handles.
 */
package com.mx.torvazo.group;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.asynctask.DelCluster;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyRouster;

import java.util.ArrayList;
import java.util.List;

public class ClusterDeleteActivity extends BaseActivity {
	
	@ViewInject(R.id.listview) ListView mListView;
	@ViewInject(R.id.content) TextView mContentTextView;

	
	/**
	 * Replaced in onCreate by the intent list, which the adapter reads directly for counts and
	 * rows.
	 */
	private List<StudyRouster> mList = new ArrayList<StudyRouster>();
	private DeleteAdapter mAdapter;
	private ImageAsy mAsy;
	private String mContent = "";
	/**
	 * Members ticked for removal, in the order they were ticked.
	 */
	private List<StudyRouster> mDelRousters = new ArrayList<StudyRouster>();
	private StudyCluster mCluster;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cluster_delete);
		ViewUtils.inject(this);
		mList = (List<StudyRouster>) getIntent().getSerializableExtra("rouster_list");
		mCluster =  (StudyCluster) getIntent().getSerializableExtra("cluster");
		mAsy = new ImageAsy(this,R.drawable.head_boy);
		mAdapter = new DeleteAdapter(this);
		mListView.setAdapter(mAdapter);
		
	}
	
	
	@OnClick(R.id.provider_back)
	public void backonClick(View v)
	{
		this.finish();
	}
	
	
	@OnClick(2131492925)
	public void okonClick(View v)
	{
		// The screen closes before the task starts. DelCluster still receives the ticked list, and
		// nothing is sent when no cluster was passed.
		this.finish();
		if(mCluster!=null)
		{
			new DelCluster(this, IClusterEvent.eClusterStatus.del).asyExcue(mCluster, mDelRousters, true);
		}
	}
	
	
	/**
	 * Called after r's flag was flipped: a ticked member is added and an unticked one removed,
	 * then the text is rebuilt. With A and B ticked the text reads "A,B," with a trailing comma.
	 */
	public void onFresh(StudyRouster r)
	{
		if(r.getSel())
		{
			mDelRousters.add(r);
		}
		else {
			mDelRousters.remove(r);
		}
		mContent = "";
		for(int i=0;i<mDelRousters.size();i++)
		{
			mContent = mContent + mDelRousters.get(i).getNickName()+",";
		}
		mContentTextView.setText(mContent);
	}
	
	
	
	private class DeleteAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		private Context mContext;

		public DeleteAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}


		@Override
		public int getCount() {
			return mList.size();
		}


		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}


		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the holder in its tag; a new row inflates cluster_child_item
			// and caches its views in the tag.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.cluster_child_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.content = (TextView) convertView.findViewById(R.id.signature);
				holder.photo = (ImageView) convertView.findViewById(R.id.head_photo);
				holder.image = (ImageView) convertView.findViewById(R.id.check_image);
				convertView.setTag(holder);
			}		
			final StudyRouster rouster = mList.get(position);
			holder.name.setText(rouster.getNickName());
			holder.content.setText(rouster.getSignature());
			if(rouster.getSel())
			{
				holder.image.setImageResource(R.drawable.selected);
			}
			else 
			{
				holder.image.setImageResource(R.drawable.login_check_no);
			}
			
			// The listener is set again on every bind, so it acts on the member now in this row;
			// notifyDataSetChanged redraws the tick icon.
			holder.image.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					rouster.setSel(!rouster.getSel());
					onFresh(rouster);
					notifyDataSetChanged();
				}
			});
			
			mAsy.showImage(rouster.getHeadUrl(), holder.photo);
			return convertView;
		}
		
		
	}

}

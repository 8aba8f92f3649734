/*
 * Shows the clusters of one cluster type, read from the local database, and reloads them from the
 * server through GetCluster. onCreate reads the type from the intent and fills mList from
 * DBManager. It then starts GetCluster, passing true when no local rows exist and false otherwise.
 * When an IClusterEvent or IDelCluster is posted on EventBus, freshData re-reads the database into
 * the same mList that the adapter and the item-click listener index into. Pull-to-refresh waits
 * two seconds through the handler before running GetCluster again.
 */
package com.mx.torvazo.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.Interceptor.IDelCluster;
import com.mx.torvazo.asynctask.GetCluster;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.view.RTPullListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClusterActivity extends BaseActivity {
	@ViewInject(R.id.listview) ListView mListView;
	@ViewInject(R.id.refresh) RTPullListView mRefreshableView;
	@ViewInject(R.id.warn) RelativeLayout mRelativeLayout;
	
	private GroupAdapter mAdapter;
	private List<StudyCluster> mList = new ArrayList<StudyCluster>();
	private ImageAsy mAsy;
	/**
	 * cluster_type chooses which clusters are queried and is passed on to GetCluster and to the
	 * search and create screens; myJid is compared with each cluster's manager.
	 */
	private String myJid, cluster_type; private TextView cluster_typeTextView;;
	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {
		
		@Override
		public void onRefresh(RTPullListView view) {
			// Posts message 1 with a 2000 ms delay; handleMessage does not look at the message and
			// always reruns GetCluster.
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	};
	
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Uses the same false argument as the onCreate call made when local data already
			// exists.
			new GetCluster(ClusterActivity.this, IClusterEvent.eClusterStatus.update, cluster_type).asyExcue(false);
		};
		
	};
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group);
		cluster_typeTextView = (TextView) findViewById(R.id.title);
		// The launching intent must carry an extras bundle; if the key is missing, the type
		// defaults to "001".
		cluster_type = getIntent().getExtras().getString("cluster_type", "001");
		// Each of the three known types sets its own fixed title string; any other value keeps the
		// layout's title text.
		if (cluster_type.equals("001")) {
			cluster_typeTextView.setText("\u519c\u6280\u5e2e\u6276\u7fa4");
				
		}else if (cluster_type.equals("002")) {
			cluster_typeTextView.setText("\u519c\u53cb\u4e92\u52a9\u7fa4");
				
		}else if (cluster_type.equals("0")) {
			cluster_typeTextView.setText("\u7fa4\u7ec4");
				
		}
		// Injection has to come before the injected list, refresh view and warn layout are used
		// below.
		ViewUtils.inject(this);
		// Registering lets both onEventMainThread methods receive events; it is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		mRefreshableView.setRefreshListener(refreshLister);
		mAdapter = new GroupAdapter(ClusterActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClicklistener);
		mAsy = new ImageAsy(ClusterActivity.this, R.drawable.cluster_head);
		myJid = PreferencesUtils.getSharePreStr(ClusterActivity.this, "account_username").trim();
		getDbList();
		// The argument to asyExcue depends on whether the database already held clusters for this
		// type.
		if (mList.size() == 0) {
			new GetCluster(ClusterActivity.this, IClusterEvent.eClusterStatus.update, cluster_type).asyExcue(true);
		}else {
			new GetCluster(ClusterActivity.this, IClusterEvent.eClusterStatus.update, cluster_type).asyExcue(false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Clears and refills mList in place, because the adapter reads mList directly and only sees
	 * new rows after notifyDataSetChanged.
	 */
	public void getDbList() {
		mList.clear();
		DBManager.Instance(this).getClusterDb().queryClusterList(mList, cluster_type);
	}
	
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			// arg2 is the clicked position, used as an index into mList; the whole StudyCluster is
			// also passed as a Serializable extra.
			intent.putExtra("ID", mList.get(arg2).getId());
			intent.putExtra("NAME", mList.get(arg2).getName());
			intent.putExtra("cluster", (Serializable) mList.get(arg2));
			intent.setClass(ClusterActivity.this, NotificationChatActivity.class);
			startActivity(intent);
		}
	};
	
	@OnClick(R.id.back)
	public void backonClick(View v) {
		finish();
	}
	
	@OnClick(R.id.photo)
	public void photoonClick(View v) {
		
	}
	
	/**
	 * 查找群组
	 */
	@OnClick(R.id.search)
	public void searchonClick(View v) {
		Intent intent = new Intent();
		intent.setClass(ClusterActivity.this, SearchClusterActivity.class);
		intent.putExtra("cluster_type", cluster_type);
		startActivity(intent);
	}
	
	@OnClick(R.id.add)
	public void addonClick(View v) {
		Intent intent = new Intent();
		intent.setClass(ClusterActivity.this, ClusterCardActivity.class);
		// ClusterCardActivity receives type 0 together with the current cluster type.
		intent.putExtra("type", 0);
		intent.putExtra("cluster_type", cluster_type);
		startActivity(intent);
	}
	
	/**
	 * Both event types are handled the same way, and the event contents are not read.
	 */
	public void onEventMainThread(IClusterEvent event) {
		freshData();
	}
	
	public void onEventMainThread(IDelCluster event) {
		freshData();
	}
	
	public void freshData() {
		// Ends the pull-to-refresh state whichever path started the reload.
		mRefreshableView.finishRefresh();
		getDbList();
		mAdapter.notifyDataSetChanged();
		// The warn layout is shown only when no clusters remain for this type.
		if (mList.size() == 0) {
			mRelativeLayout.setVisibility(View.VISIBLE);
		}else {
			mRelativeLayout.setVisibility(View.GONE);
		}
	}
	
	private class GroupAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public GroupAdapter(Context context){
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
			// Recycled rows reuse the holder stored as the view tag on first inflate, which avoids
			// repeated findViewById calls.
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder)convertView.getTag();
				
			}else{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_chat_child_item, null);
				holder.name = (TextView)convertView.findViewById(R.id.nick);
				holder.content = (TextView)convertView.findViewById(R.id.signature);
				holder.photo = (ImageView)convertView.findViewById(R.id.head_photo);
				holder.image = (ImageView)convertView.findViewById(R.id.can_edit);
				convertView.setTag(holder);
			}
			StudyCluster temp= mList.get(position);
			holder.name.setText(temp.getName());
			holder.content.setText(temp.getRemark());
			// The edit marker is visible only when the logged-in account equals the cluster's
			// manager.
			if (myJid.equals(temp.getManager())) {
				holder.image.setVisibility(View.VISIBLE);
			}else {
				holder.image.setVisibility(View.GONE);
			}
			// Resets the image to the default head before loading, so a recycled row does not keep
			// the previous cluster's picture while mAsy loads this one.
			holder.photo.setImageDrawable(getResources().getDrawable(R.drawable.cluster_head));
			mAsy.showImage(temp.getHeadPhoto(), holder.photo);
			return convertView;
		}
		
	}
}

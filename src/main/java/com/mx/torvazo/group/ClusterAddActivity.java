/*
 * Lets the user pick contacts from the local roster to add to a cluster. onCreate loads groups and
 * their members from the database, leaving out the user's own account. sort then removes contacts
 * already listed in the intent's rouster_list and drops groups left empty. The resulting
 * listGroups feeds both the expandable adapter and the PopWindowCluster search popup. Selections
 * go through onFresh, which copies the selected flag onto matching entries and keeps mAddRousters
 * and the comma-joined nickname text in step. On OK, if a cluster was passed in, AddCluster is
 * started and the screen closes on a successful add event; otherwise the selection is returned
 * with result code 99.
 */
package com.mx.torvazo.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.asynctask.AddCluster;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClusterAddActivity extends BaseActivity implements PopWindowCluster.LocalSearchEvent {
	@ViewInject(R.id.expand_listview)ExpandableListView mExpandableListView;
	@ViewInject(R.id.content) TextView mContentTextView;
	
	private ClusterExpandableAdapter mAdapter;
	private List<String> mList = new ArrayList<String>();
	private List<StudyGroup> listGroups = new ArrayList<StudyGroup>();
	private String login;
	private List<StudyRouster> mAddRousters = new ArrayList<StudyRouster>();
	/**
	 * Members already in the cluster, taken from the rouster_list extra; it may be null, which
	 * bIsExist treats as no members.
	 */
	private List<StudyRouster> mRousters;
	/**
	 * When non-null, OK sends the selection through AddCluster; when null, the selection is handed
	 * back to the caller.
	 */
	private StudyCluster mCluster;
	private String mContent = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cluster_add);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		login = PreferencesUtils.getSharePreStr(this, "account_username").trim();
		mRousters = (List<StudyRouster>) getIntent().getSerializableExtra("rouster_list");
		mCluster = (StudyCluster) getIntent().getSerializableExtra("cluster");
		mContentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Order matters: loadData fills listGroups, sort prunes it, and only then are the adapter
		// and popup built on that same list.
		loadData();
		sort();
		mAdapter = new ClusterExpandableAdapter(this, listGroups);
		mExpandableListView.setAdapter(mAdapter);
		mExpandableListView.setGroupIndicator(null);
		popWindowCluster = new PopWindowCluster(this, listGroups, this);
	}
	
	
	/**
	 * 加载本地数据库数据
	 */
	public void loadData(){
		
		List<StudyGroup> groupList = new ArrayList<StudyGroup>();
		DBManager.Instance(this).getRousterDb().queryGroup(groupList);
		for (int i = 0; i < groupList.size(); i++) {
			// Copies each group and each member into new objects instead of keeping the objects
			// returned by the query.
			StudyGroup g = new StudyGroup();
			g.setType(groupList.get(i).getType());
			g.setCode(groupList.get(i).getCode());
			g.setVer(groupList.get(i).getVer());
			g.setName(groupList.get(i).getName());
			g.setId(groupList.get(i).getId());
			List<StudyRouster> rousterList = new ArrayList<StudyRouster>();
			DBManager.Instance(this).getRousterDb().queryRousterByGroupId(g.getId(), rousterList, 0);
			for (int j = 0; j < rousterList.size(); j++) {
				StudyRouster rouster = new StudyRouster();
				rouster.setBDAY(rousterList.get(j).getBDAY());
				rouster.setFn(rousterList.get(j).getFn());
				rouster.setGroupId(rousterList.get(j).getGroupId());
				rouster.setHeadImage(rousterList.get(j).getHeadImage());
				rouster.setJid(rousterList.get(j).getJid());
				rouster.setLocal(rousterList.get(j).getLocal());
				rouster.setORGNAME(rousterList.get(j).getORGNAME());
				rouster.setName(rousterList.get(j).getName());
				rouster.setNickName(rousterList.get(j).getNickName());
				rouster.setNote(rousterList.get(j).getNote());
				rouster.setSex(rousterList.get(j).getSex());
				rouster.setROLE(rousterList.get(j).getROLE());
				rouster.setSignature(rousterList.get(j).getSignature());
				rouster.setHeadUrl(rousterList.get(j).getHeadUrl());
				rouster.setType(rousterList.get(j).getType());
				rouster.setLevel(rousterList.get(j).getLevel());
				// The logged-in account is left out of every group, so the user cannot select
				// themselves.
				if (!rouster.getJid().equals(login)) {
					g.addRouster(rouster);	
				}
			}
			// Every group is passed on even when it has no members; sort removes empty groups
			// later.
			addRousterGroup(g); //添加群组数据到List中
		}
	}
	
	/**
	 * 删除已添加到群中的成员
	 */
	public void sort(){
		for (int i = 0; i < listGroups.size(); i++) {
			StudyGroup g = listGroups.get(i);
			deleData(g);
			// A group left without members is removed, and i-- makes the next step revisit the
			// same index, which now holds the following group.
			if (g.getRousterList().size() == 0) {
				listGroups.remove(g);
				i--;
			}
		}
	}
	
	public void deleData(StudyGroup g){
		List<StudyRouster> rousters = g.getRousterList();
		for (int j = 0; j < rousters.size(); j++) {
			StudyRouster rouster = rousters.get(j);
			if (bIsExist(rouster)) { //判断是否存在
				// Removal shifts later entries down, so the method calls itself to rescan the list
				// from index 0.
				rousters.remove(rouster);
				deleData(g);
			}
		}
	}
	
	/**
	 * 判断本地数据库数据是否存在于已有的群
	 */
	private boolean bIsExist(StudyRouster target) {
		// A null or empty member list means no contact counts as existing, so nothing is pruned.
		if(mRousters == null || mRousters.size() == 0) return false;
		boolean isExist = false;
		for(int i = 0; i < mRousters.size(); i++) {
			StudyRouster temp = (StudyRouster)mRousters.get(i);
			// Contacts are matched by jid only.
			if(temp.getJid().equals(target.getJid())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/**
	 * 新增分组
	 */
	public void addRousterGroup(StudyGroup Group){
		// A group whose id is already listed is ignored, so for duplicate ids the first group
		// wins.
		int size = listGroups.size();
		for (int i = 0; i < size; i++) {
			StudyGroup g = listGroups.get(i);
			if (g.getId().equals(Group.getId())) {
				return;
			}
		}
		// The group with id "psub" is never shown, "wdhy" goes first and the others are appended
		// in order; for example, ids a, wdhy, b give wdhy, a, b.
		if (!Group.getId().equals("psub")) {
			if (Group.getId().equals("wdhy")) {
				listGroups.add(0, Group);
			}else {
				listGroups.add(Group);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@OnClick(R.id.back)
	public void backonClick(View v) {
		finish();
	}
	
	@OnClick(R.id.ok)
	public void okonClick(View v) {
		if (mCluster != null) {
			new AddCluster(ClusterAddActivity.this, IClusterEvent.eClusterStatus.add).asyExcue(mCluster, mAddRousters);
		}else {
			Intent intent = new Intent();
			intent.putExtra("rouster_list", (Serializable)mAddRousters);
			// Returns result code 99, with the selected list under the rouster_list extra.
			setResult(99, intent);
			finish();
		}
	}
	
	public void onEventMainThread(IClusterEvent event) {
		// Only a successful add event closes the screen; failures and other event types leave it
		// open.
		if (event.getType() == IClusterEvent.eClusterStatus.add && event.getResult()) {
			finish();
		}
	}
	
	/**
	 * The same jid can appear in several groups, so the selected flag is copied onto every match.
	 */
	public void onFresh(StudyRouster rouster) {
		for (int i = 0; i < listGroups.size(); i++) {
			StudyGroup g = listGroups.get(i);
			for (int j = 0; j < g.getRousterList().size(); j++) {
				if (g.getRousterList().get(j).getJid().equals(rouster.getJid())) {
					g.getRousterList().get(j).setSel(rouster.getSel());
				}
			}
		}
		
		if (rouster.getSel()) {
			mAddRousters.add(rouster);
		}else {
			// List.remove(Object) matches by StudyRouster's equals.
			mAddRousters.remove(rouster);
		}
		
		// Rebuilds the text from scratch on each change; for nicknames A and B it becomes "A,B,"
		// with a trailing comma.
		mContent = "";
		for(int i = 0; i < mAddRousters.size(); i++) {
			mContent = mContent + mAddRousters.get(i).getNickName() + ",";
		}
		
		mContentTextView.setText(mContent);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 本地搜索
	 */
	private PopWindowCluster popWindowCluster;
	@OnClick(R.id.search)
	public void searchonClick(View v) {
		// The popup is anchored at the top-left of the title view.
		popWindowCluster.showAtLocation(findViewById(R.id.title), Gravity.TOP | Gravity.LEFT, 0, 0);
	}
	/**
	 * 本地搜索窗口实现情况
	 */
	@Override
	public void onReslut(StudyRouster rouster) {
		// Selections made in the search popup reach onFresh in the same way as other selections.
		onFresh(rouster);
		mAdapter.notifyDataSetChanged();
	}
}

/*
 * Searches for groups of one type by keyword over the network and lists them, each marked as
 * joined or offering a join button. The search runs through SearchCluster with this activity as
 * its callback, and the results arrive in onReslut. Whether a result is joined is decided by
 * comparing ids with mDbList, the groups of this type held in the local database. A join runs
 * AddCluster, and onEventMainThread reloads mDbList and redraws when an IClusterEvent comes in.
 * Tapping a row opens ClusterCardActivity with the user's role in that group. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.mx.torvazo.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IClusterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.AddCluster;
import com.mx.torvazo.asynctask.SearchCluster;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明：	群组查询
 * 
 *
 */
public class SearchClusterActivity extends BaseActivity implements
		SearchCluster.SearchMemberEvent {

	@ViewInject(R.id.content)
	EditText mContentEditText;// 查询内容
	@ViewInject(R.id.listview)
	ListView mListView;// 列表
	@ViewInject(R.id.linear_prompt)
	LinearLayout mLinearLayout;// 提示布局
	@ViewInject(R.id.content_info)
	TextView mTitleTextView;// 标题
	@ViewInject(R.id.button_search)
	Button mSearchButton;// 查询按钮

	/**
	 * Search results shown by the adapter; emptied before each search and replaced in onReslut.
	 */
	private List<StudyCluster> mList = new ArrayList<StudyCluster>();// 查询结果列表
	/**
	 * Groups of cluster_type from the local database; isExistList compares against it.
	 */
	private List<StudyCluster> mDbList = new ArrayList<StudyCluster>();
	private String login;
	private GroupAdapter mAdapter;// 适配器
	private StudyCluster addCluster;
	private ImageAsy mAsy;// 异步图片
	/**
	 * Group type from the "cluster_type" extra, default "001"; it is passed to the search, the
	 * database query and the group card.
	 */
	private String cluster_type;// 群类型


	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_rouster);
		this.cluster_type = this.getIntent().getExtras().getString("cluster_type", "001");
		// Must come after setContentView and before init, which uses the injected views.
		ViewUtils.inject(this);
		// Needed for onEventMainThread to receive IClusterEvent posts.
		EventBus.getDefault().register(this);

		login = PreferencesUtils.getSharePreStr(this, "account_username")
				.trim();
		init();
		mAdapter = new GroupAdapter(this);

		mListView.setAdapter(mAdapter);

		// 异步图片
		mAsy = new ImageAsy(this, R.drawable.head_boy);

	}

	/**
	 * 初始化 标题
	 */
	private void init() {
		this.mTitleTextView.setText(R.string.search_group);
		mContentEditText.addTextChangedListener(tbxSearch_TextChanged);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregistered so that events no longer reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 类 说 明：	适配器
	 * 
	 *
	 */
	private class GroupAdapter extends BaseAdapter {

		private LayoutInflater mInflater;// 布局

		public GroupAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_search_item,
						null);
				convertView.setBackgroundColor(0xfff4f4f4);
				holder = new ViewHolder();
				holder.photo = (ImageView) convertView
						.findViewById(R.id.head_photo);
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.content = (TextView) convertView
						.findViewById(R.id.signature);
				holder.button = (Button) convertView
						.findViewById(R.id.add_rouster_button);
				holder.already = (TextView) convertView
						.findViewById(R.id.add_rouster_already);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StudyCluster cluster = mList.get(position);

			holder.name.setText(getString(R.string.group_name) + ":"
					+ cluster.getName());
			holder.content.setText(getString(R.string.group_number) + ":"
					+ cluster.getGroupCode());

			// Both the button and the label get their visibility set on every bind, so a recycled
			// row never keeps the state of the group it showed before.
			if (isExistList(cluster)) {
				holder.button.setVisibility(View.GONE);
				holder.already.setVisibility(View.VISIBLE);
				holder.already.setText(R.string.joined_in);
			} else {
				holder.button.setVisibility(View.VISIBLE);
				holder.already.setVisibility(View.GONE);
				holder.button.setText(R.string.join_group);
				// A new listener is bound on each bind with the current position, so a recycled
				// row joins the group it now shows.
				holder.button.setOnClickListener(new AddOnClickListener(
						position));
			}

			mAsy.showImage(cluster.getHeadPhoto(), holder.photo);

			// A tap on the row itself opens the group card.
			convertView.setOnClickListener(new OnItemClickListener(position));
			return convertView;
		}
	}

	/**
	 * 类 说 明：	加入群的单击事件
	 *
	 */
	private class AddOnClickListener implements View.OnClickListener {

		private int pos;

		public AddOnClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// The join request carries only the current user's own roster entry.
			List<StudyRouster> ls = new ArrayList<StudyRouster>();
			StudyRouster rouster = KernerHouse.instance().getMyInfo(
					SearchClusterActivity.this);
			ls.add(rouster);
			new AddCluster(SearchClusterActivity.this,
					IClusterEvent.eClusterStatus.add).asyExcue(
					mList.get(pos), ls);
		}

	}

	public void getDbList() {
		// Emptied first so the query fills a clean list.
		mDbList.clear();
		DBManager.Instance(this).getClusterDb()
				.queryClusterList(mDbList, this.cluster_type);
	}

	/**
	 * EventBus calls this on the main thread. An add event that fails only shows a message; a
	 * successful add, or any other event type, reloads the joined groups and redraws the rows.
	 */
	public void onEventMainThread(IClusterEvent event) {
		if (event.getType() == IClusterEvent.eClusterStatus.add) {
			if (event.getResult()) {
				getDbList();
				mAdapter.notifyDataSetChanged();
			} else {
				PreferencesUtils.showMsg(SearchClusterActivity.this,
						getString(R.string.join_in_failed));
			}
		} else {
			getDbList();
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 类 说 明：	群组的单击事件，进入群组详细内容
	 * 
	 *
	 */
	private class OnItemClickListener implements View.OnClickListener {

		private int pos;

		public OnItemClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			String login = PreferencesUtils.getSharePreStr(SearchClusterActivity.this,
					"account_username").trim();
			Intent intent = new Intent();
			intent.setClass(SearchClusterActivity.this,
					ClusterCardActivity.class);
			// Type 1 when the stored account name equals the group's manager, 2 for another
			// member, 3 when the group is not in the local list.
			if (isExistList(mList.get(pos))) {
				if (mList.get(pos).getManager().equals(login)) {
					intent.putExtra("type", 1);// 本人是群主
				} else {
					intent.putExtra("type", 2);// 本人是群员
				}
			} else {
				intent.putExtra("type", 3); // 3代表 没有加入此群
			}
			// The group is passed as a Serializable, so StudyCluster must implement it.
			intent.putExtra("cluster", (Serializable) mList.get(pos));
			intent.putExtra("cluster_type", SearchClusterActivity.this.cluster_type);
			startActivity(intent);

		}
	}

	// 设置回退事件
	@OnClick(R.id.back_button)
	public void backonClick(View v) {
		this.finish();
	}

	// 查询
	@OnClick(R.id.button_search)
	public void searchonClick(View v) {
		String content = mContentEditText.getText().toString(); // 获取输入框内容
		// Empty input shows a message, no network shows an error, and otherwise the old results
		// are dropped and a new search starts.
		if (content.length() == 0) {
			PreferencesUtils.showMsg(this,
					getString(R.string.account_not_null));
		} else if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, getString(R.string.net_error));
		} else {
			mList.clear();
			SearchCluster search = new SearchCluster(this, content,
					this.cluster_type);
			// This activity is the SearchMemberEvent, so the results come back to onReslut.
			search.asyExcue(this);
		}
	}

	/**
	 * 类 说 明 监听输入框变化事件
	 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// 用户改变内容
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Empty text hides the search button and shows the prompt; any text shows the button
			// and leaves the prompt as it is until results arrive.
			if (s.toString().length() == 0) {
				mSearchButton.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mSearchButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private boolean isExistList(StudyCluster s) {
		// With no joined groups loaded, every result counts as not joined.
		if (mDbList == null || mDbList.size() == 0)
			return false;
		for (int i = 0; i < mDbList.size(); i++) {
			// Groups are matched by id only.
			if (s.getId().equals(mDbList.get(i).getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onReslut(List<StudyCluster> ls) {
		// Reloads the joined groups of this type before drawing the results.
		DBManager.Instance(this).getClusterDb()
				.queryClusterList(mDbList, this.cluster_type);
		mList = ls;
		// The prompt layout is shown only when the search returned nothing.
		if (mList.size() > 0) {
			mLinearLayout.setVisibility(View.GONE);
		} else {
			mLinearLayout.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();

	}

}

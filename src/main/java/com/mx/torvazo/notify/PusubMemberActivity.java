/*
 * Shows the members of one pubsub node, identified by the "ID" intent extra, with the "NAME" extra
 * in the title. onCreate builds display options, initialises the ImageLoader singleton and starts
 * GetPubsubMember. That task shows a progress dialog, fills its own list on a worker thread, then
 * on the UI thread copies the list into mList, refreshes the adapter and shows a message if
 * nothing was found. MemberListAdapter renders each StudyRouster as name, account and avatar.
 */
package com.mx.torvazo.notify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PusubMemberActivity extends Activity implements View.OnClickListener {
	public DisplayImageOptions options;
	/** 成员列表 */
	private List<StudyRouster> mList = new ArrayList<StudyRouster>();
	private MemberListAdapter mAdapter;
	private ListView mListView;// 成员列表
	private String mJid;
	private String mName;
	private TextView mTitleTextView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second);
		// 配置 ImageLoader
		options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.head_boy)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_boy)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head_boy)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory().cacheOnDisc()// 设置下载的图片缓存在内存和磁盘中
				.displayer(new RoundedBitmapDisplayer(8)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(PusubMemberActivity.this));
		// getStringExtra returns null when an extra is absent, and that null becomes the task's
		// argument.
		mJid = getIntent().getStringExtra("ID");
		mName = getIntent().getStringExtra("NAME");

		mListView = (ListView) findViewById(R.id.listview);
		mTitleTextView = (TextView) findViewById(R.id.txt_title);
		findViewById(R.id.search).setVisibility(View.GONE);
		mTitleTextView.setText(mName + "成员列表");
		findViewById(R.id.back).setOnClickListener(this);
		mAdapter = new MemberListAdapter(this);
		mListView.setAdapter(mAdapter);
		
		// mJid reaches doInBackground as params[0].
		new GetPubsubMember().execute(mJid);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	public class GetPubsubMember extends AsyncTask<String, Void, Integer> {

		private ProgressDialog mProgressDialog;
		/**
		 * A per-task list written only on the worker thread. mList is changed only in
		 * onPostExecute, so the adapter never sees a list that is being filled.
		 */
		private List<StudyRouster> mResult = new ArrayList<StudyRouster>();

		@Override
		protected Integer doInBackground(String... params) {
			// getPubsubList fills mResult on the worker thread; mList is updated and the adapter
			// notified in onPostExecute. The returned Integer is not used.
			return StudyConnectionAdapter.instance().getRosterAbility()
					.getPubsubList(params[0], mResult);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			cancleProgressDialog();
			// Contents are replaced, not appended, so running the task again shows only the latest
			// results.
			mList.clear();
			mList.addAll(mResult);
			mAdapter.notifyDataSetChanged();
			if (mList.size() == 0) {
				PreferencesUtils.showMsg(PusubMemberActivity.this,"未找到相关成员");
			}
		}

		/**
		 * Created lazily on first use. Touching outside does not cancel it, so the dialog stays
		 * until onPostExecute dismisses it.
		 */
		private void showProgressDialog() {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(PusubMemberActivity.this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("正在查找...");
			}
			mProgressDialog.setCanceledOnTouchOutside(false);
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
		}

		/**
		 * Clearing the reference after dismissing means the next showProgressDialog builds a fresh
		 * dialog.
		 */
		private void cancleProgressDialog() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * Reads mList directly, so any change to mList must be followed by notifyDataSetChanged.
	 */
	private class MemberListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MemberListAdapter(Context context) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_chat_child_item,
						null);
				// The background is set once at inflation, and recycled rows keep it.
				convertView.setBackgroundColor(0xFFF4F4F4);
				holder = new ViewHolder();

				holder.head = (ImageView) convertView
						.findViewById(R.id.head_photo);
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.signature = (TextView) convertView
						.findViewById(R.id.signature);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StudyRouster entity = mList.get(position);
			// A null entry leaves the recycled row's earlier text and image in place.
			if (entity != null) {
				holder.name.setText("姓名:"+entity.getNickName());
				holder.signature.setText("帐号:"+entity.getJid());
				// The avatar loads asynchronously through the shared ImageLoader, keyed by the
				// member's head URL.
				ImageLoader.getInstance().displayImage(entity.getHeadUrl(),
						holder.head);
			}

			return convertView;
		}
	}

	public final class ViewHolder {
		public ImageView head;
		public TextView name;
		public TextView signature;
		public Button addButton;
	}

}

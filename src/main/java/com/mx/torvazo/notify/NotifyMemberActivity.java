/*
 * Lists the members of a group whose id comes from the ID extra, with a title built from the NAME
 * extra. onCreate sets up the ImageLoader singleton and round-cornered avatar options. It then
 * binds an adapter over mList and starts GetPubsubMember. That task shows a progress dialog and
 * fills its own list off the UI thread through the roster ability's getPubsubList. Back on the UI
 * thread, it appends the results to mList and refreshes the adapter, and shows a notice if the
 * list is still empty. Each row shows the nickname, the account jid and an avatar, loaded from its
 * URL or, when the URL is empty, set by Utils.setHeadPhoto.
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
import com.mx.torvazo.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NotifyMemberActivity extends Activity implements View.OnClickListener {
	private ListView mListView;

	private MemberListAdapter mAdapter;

	private List<StudyRouster> mList = new ArrayList<StudyRouster>();
	public DisplayImageOptions options;

	private String mJid;

	private TextView mTitleTextView;

	private String mName;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_notify_member);

		// The head_boy placeholder is used while loading, for an empty URI and on failure; avatars
		// are drawn with an 8-pixel corner radius.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_boy).showImageForEmptyUri(R.drawable.head_boy).showImageOnFail(R.drawable.head_boy).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8)).build();
		// The singleton is initialised here, before the adapter's displayImage calls.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		mJid = getIntent().getStringExtra("ID");
		mName = getIntent().getStringExtra("NAME");

		mListView = (ListView) findViewById(R.id.listview);
		mTitleTextView = (TextView) findViewById(R.id.content_info);
		mTitleTextView.setText(mName + "成员列表");
		findViewById(R.id.back).setOnClickListener(this);

		mAdapter = new MemberListAdapter(this);
		mListView.setAdapter(mAdapter);

		// 获取列表
		new GetPubsubMember().execute(mJid);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		}

	}

	public class GetPubsubMember extends AsyncTask<String, Void, Integer> {
		private ProgressDialog mProgressDialog;

		private List<StudyRouster> mResult = new ArrayList<StudyRouster>();

		@Override
		protected Integer doInBackground(String... params) {
			// Fills a task-local list from the background thread. It is copied into mList on the
			// UI thread in onPostExecute, right before the adapter is notified.
			return StudyConnectionAdapter.instance().getRosterAbility().getPubsubList(params[0], mResult);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			cancleProgressDialog();

			// Appends without clearing mList, which starts empty.
			mList.addAll(mResult);
			mAdapter.notifyDataSetChanged();

			if (mList.size() == 0) {
				PreferencesUtils.showMsg(NotifyMemberActivity.this, "未找到相关成员");
			}

		}

		private void showProgressDialog() {
			// The dialog is created lazily; cancleProgressDialog sets it back to null, so the next
			// show builds a new one.
			if (null == mProgressDialog) {
				mProgressDialog = new ProgressDialog(NotifyMemberActivity.this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("正在查找...");
			}
			mProgressDialog.setCanceledOnTouchOutside(false);// 当点击其它地方时不消失
			if (null != mProgressDialog) {
				mProgressDialog.show();
			}
		}

		private void cancleProgressDialog() {
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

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
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new rows are inflated and given a holder; recycled rows reuse the holder stored
			// in their tag.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.list_chat_child_item, null);
				convertView.setBackgroundColor(0XFFF4F4F4);
				holder = new ViewHolder();

				holder.head = (ImageView) convertView.findViewById(R.id.head_photo);
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.signature = (TextView) convertView.findViewById(R.id.signature);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StudyRouster cu = mList.get(position);

			if (cu != null) {
				holder.name.setText(cu.getNickName());
				holder.signature.setText("帐号:" + cu.getJid());

				// getHeadUrl is expected to be non-null here, since its length is read directly.
				if (cu.getHeadUrl().length() > 0) {
					ImageLoader.getInstance().displayImage(cu.getHeadUrl(), holder.head, options);
				} else {
					Utils.setHeadPhoto(NotifyMemberActivity.this, cu, holder.head);
				}
			}
			return convertView;

		}

	}

	/**
	 * Caches a row's child views in its tag, so getView can skip findViewById on recycled rows.
	 */
	public final class ViewHolder {
		public ImageView head;
		public TextView signature;
		public TextView name;
		public Button addButton;
	}

}

/*
 * Lists the subscribed service entries of group "psub" held in the local roster database,
 * optionally narrowed to the public type passed in the intent. Each tapped row opens its card, and
 * the add button opens the subscription screen with the same type. Pull-to-refresh asks the
 * connection adapter to update contacts; the list is only reloaded when an IRosterEvent of type 2
 * arrives through EventBus, which also stops the refresh indicator. When offline, or when the
 * update call returns false, a delayed handler message stops the indicator instead. mList is
 * shared by the adapter and the click listener, so a row position always indexes the same entry
 * both use.
 */
package com.mx.torvazo.hb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotifyCardActivity;
import com.mx.torvazo.serversubscription.ServerSubscriptionActivity;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.RTPullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactPubsubActivity extends BaseActivity{
	public PubsubListAdapter mAdapter;
	/**
	 * Filled in place by the DBManager queries and read directly by the adapter and item click
	 * listener; it must only be cleared and refilled on the main thread, as onEventMainThread
	 * does, while the adapter is attached.
	 */
	private List<StudyRouster> mList = new ArrayList<StudyRouster>();
	@ViewInject(R.id.listview)
	ListView listview;
	@ViewInject(R.id.refresh_contact)
	RTPullListView mRefreshableView;
	/**
	 * Type code: "0" means all "psub" entries, while any other value is passed to the public-type
	 * query as the filter; the initial "001" is always overwritten in onCreate.
	 */
	private String Nongye_Type = "001";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rouster_pubsub);
		ViewUtils.inject(this);
		// When the intent carries no "nongye_type", the fallback "0001" matches none of the title
		// branches below, so the layout's own title stays, and it is used as the filter for the
		// typed query.
		Nongye_Type = getIntent().getExtras().getString("nongye_type","0001");
		TextView tv = (TextView)findViewById(R.id.title);
		if(Nongye_Type.equals("001")){
			tv.setText("农技服务号");
		}else if(Nongye_Type.equals("002")){
			tv.setText("农资服务号");
		}else if(Nongye_Type.equals("003")){
			tv.setText("农贸服务号");
		}else if(Nongye_Type.equals("0")){
			tv.setText("服务号");
		}
		
		mRefreshableView.setRefreshListener(refreshLister);

		listview.setOnItemClickListener(itemClicklistener);
		mAdapter = new PubsubListAdapter(this);
		listview.setAdapter(mAdapter);
		findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ContactPubsubActivity.this, ServerSubscriptionActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("nongye_type", Nongye_Type);
				startActivity(intent);
			}
		});
		// The same query pair is repeated in onEventMainThread, so a refresh reloads exactly the
		// selection made here.
		if(Nongye_Type.equals("0")){
			DBManager.Instance(ContactPubsubActivity.this).getRousterDb()
					.queryRousterByGroupId("psub", mList, 0);
		}else{
			DBManager.Instance(ContactPubsubActivity.this).getRousterDb()
			.queryRousterByGroupIdAndPublictype(Nongye_Type, "psub", mList, 0);
		}
		
		// Registered after the first load and unregistered in onDestroy, so roster events only
		// reach a live activity.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	@OnClick(R.id.back_btn)
	public void testButtonClick(View v) {
		finish();
	}
	
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the clicked position, used directly as an index into mList. The whole entry
			// travels as an intent extra, so StudyRouster must be Serializable or Parcelable.
			StudyRouster rouster = mList.get(arg2);
			Intent intent = new Intent();
			intent.setClass(ContactPubsubActivity.this, NotifyCardActivity.class);
			intent.putExtra("rouster", rouster);
			startActivity(intent);
		}
	};
	
	/**
	 * Reads rows straight from the outer mList; getItem and getItemId return fixed values, so
	 * callers here work by position only.
	 */
	public class PubsubListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		
		public PubsubListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the child lookups below
			// only run for newly inflated rows.
			if (contentView != null) {
				holder = (ViewHolder) contentView.getTag();
			} else {
				holder = new ViewHolder();
				contentView = mInflater.inflate(R.layout.list_chat_child_item, null);
				holder.name = (TextView)contentView.findViewById(R.id.nick);
				holder.signture = (TextView)contentView.findViewById(R.id.signature);
				holder.headImg = (ImageView) contentView.findViewById(R.id.head_photo);
				holder.canEdit = (ImageView)contentView.findViewById(R.id.can_edit);
				contentView.setTag(holder);
			}
			StudyRouster rouster = mList.get(position);
			if(rouster != null){
				holder.name.setText(rouster.getNickName());
				holder.signture.setText(rouster.getSignature());
				byte[] headImage = rouster.getHeadImage();
				// Stored avatar bytes win when they decode to a bitmap; otherwise a bundled
				// drawable is chosen by type, then role or sex. Example: type 0 with role "1" gets
				// head_subscribe and a hidden edit badge; a nonzero type with sex "Y" gets
				// head_boy.
				if (headImage != null && headImage.length > 0&&(Utils.Bytes2Bimap(headImage)!= null)) {
					holder.headImg.setImageBitmap(ImageTools.toRoundCorner(Utils.Bytes2Bimap(headImage), 8, 0));
					// The edit badge is shown only for role "2"; every other path here sets it
					// explicitly, because a recycled row may still show it.
					if(rouster.getROLE().equals("2"))
						holder.canEdit.setVisibility(View.VISIBLE);
					else
						holder.canEdit.setVisibility(View.GONE);
				} else {
					if(rouster.getType()==0){
						if(rouster.getROLE().equals("2")){
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_notify);
							holder.headImg.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
							holder.canEdit.setVisibility(View.VISIBLE);
						}else if(rouster.getROLE().equals("1")){
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_subscribe);
							holder.headImg.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
							holder.canEdit.setVisibility(View.GONE);
						}else{
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_subscribe);
							holder.headImg.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
							holder.canEdit.setVisibility(View.GONE);
						}
					}else{
						// Sex "Y" picks head_boy; any other value, including an empty one, picks
						// head_girl.
						if(rouster.getSex().equals("Y")){
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_boy);
							holder.headImg.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
						}else{
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_girl);
							holder.headImg.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
						}
						holder.canEdit.setVisibility(View.GONE);
					}
				}
			}
			return contentView;
		}

	}
	public final class ViewHolder {
		TextView name;
		TextView signture;
		ImageView headImg;
		public ImageView canEdit;
	}
	/**
	 * EventBus calls this on the main thread because of the onEventMainThread name. Only type 2 is
	 * handled; it stops the pull indicator, then clears and reloads mList before notifying the
	 * adapter, so rows never index a half-filled list.
	 */
	public void onEventMainThread(IRosterEvent e) {
		if(e.getType() == 2)
		{
			mRefreshableView.finishRefresh();
			mList.clear();
			if(Nongye_Type.equals("0")){
				DBManager.Instance(ContactPubsubActivity.this).getRousterDb()
						.queryRousterByGroupId("psub", mList, 0);
			}else{
				DBManager.Instance(ContactPubsubActivity.this).getRousterDb()
						.queryRousterByGroupIdAndPublictype(Nongye_Type,
								"psub", mList, 0);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Any message stops the refresh indicator; it is used as a delayed fallback when no roster
	 * event will arrive.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		};
	};

	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {
		@Override
		public void onRefresh(RTPullListView view) {
			// If offline, the indicator is stopped 2000 ms later. If online and updateContanct(0)
			// returns true, it keeps spinning until the type-2 roster event ends it.
			if(!StudyApplication.mIsNetConnect){
				handler.sendEmptyMessageDelayed(1, 2000);
			}else{
			boolean ret = StudyConnectionAdapter.instance().getRosterAbility().updateContanct(0);
			if (!ret) {
				handler.sendEmptyMessageDelayed(1, 2000);
			}
			}
		}
	};
}

/*
 * Builds a grouped contact list screen as a plain View whose inflated root is handed out by
 * getView, with the groups and contacts read from the shared KernerHouse roster. Roster events
 * come in through the two onUiChange overloads, which switch between the loading spinner and the
 * list and redraw the adapter. Tapping a contact opens a card activity. A long press opens a
 * dialog that starts DelRousterAsyn or AddRousterAsyn. Pull-to-refresh asks the roster ability to
 * reload, and a delayed Handler message ends the refresh animation when that reload cannot start.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent.RousterOperate;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.adapter.MyExpandableAdapter;
import com.mx.torvazo.asynctask.AddRousterAsyn;
import com.mx.torvazo.asynctask.DelRousterAsyn;
import com.mx.torvazo.control.ThirdActivityControl;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotifyCardActivity;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.view.IphoneTreeView;
import com.mx.torvazo.view.MyPopUpWindow;
import com.mx.torvazo.view.RTPullListView;
import com.mx.torvazo.view.RTPullListView.RefreshListener;

/**
 * 第三级主界面
 */
public class ThirdActivity extends View implements OnClickListener {

	/**
	 * The inflated layout root that holds every widget; callers add this to their hierarchy, not
	 * the ThirdActivity itself.
	 */
	private View mView;
	private MyPopUpWindow mPopupWindow;
	private RTPullListView mRefreshableView;
	private IphoneTreeView eListView;
	private MyExpandableAdapter adapter;
	private ImageView mAddRousterButton;
	private ThirdActivityControl mActivityControl;
	private LayoutInflater mInflater;
	private Context mContext;
	private RelativeLayout title;
	private ImageView search;

	public ThirdActivity(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.activity_third, null);
		mRefreshableView = (RTPullListView) mView
				.findViewById(R.id.refresh_contact);
		mRefreshableView.setRefreshListener(refreshLister);
		// The refresh container stays hidden while the shared roster has no groups; a type 1
		// roster event in onUiChange shows it again.
		if (KernerHouse.instance().getRousterGroup().size() == 0) {
			mRefreshableView.setVisibility(View.GONE);
		} else {
			mRefreshableView.setVisibility(View.VISIBLE);
		}
		eListView = (IphoneTreeView) mView.findViewById(R.id.expand_listview);
		// The header is inflated with the list as parent but not attached, so it takes the list's
		// layout params without being added twice.
		eListView.setHeaderView(mInflater.inflate(
				R.layout.list_chat_group_director, eListView, false));
		adapter = new MyExpandableAdapter(mView.getContext(), eListView);
		eListView.setAdapter(adapter);

		eListView
				.setOnChildClickListener(new onChildClickListenerImpl());
		eListView.setOnGroupClickListener(new onGroupClickListenerImpl());
		eListView
				.setOnGroupExpandListener(new onGroupExpandListenerImpl());
		eListView
				.setOnGroupCollapseListener(new onGroupCollapseListenerImpl());
		// Long presses go to QuickWayListener, which reads the group and child positions from tags
		// on the row view instead of from the position argument.
		eListView.setOnItemLongClickListener(new QuickWayListener());
		// Passing null removes the default expand arrow from the group rows.
		eListView.setGroupIndicator(null);

		mAddRousterButton = (ImageView) mView
				.findViewById(R.id.button_add);
		mView.findViewById(R.id.button_update).setOnClickListener(this);
		mAddRousterButton.setOnClickListener(this);
		// The control is given this view, and removeEvent delegates to it.
		mActivityControl = new ThirdActivityControl(this);

		title = (RelativeLayout) mView.findViewById(R.id.title);
		search = (ImageView) mView.findViewById(R.id.search);

		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mPopupWindow = new MyPopUpWindow(mContext, 1);
				// A y offset of minus the title height moves the popup up so its top lines up with
				// the top of the title bar, drawing it over the title.
				mPopupWindow.showAsDropDown(title, 0, -title.getHeight());

			}

		});

	}

	/**
	 * 获得主界面
	 */
	public View getView() {
		return mView;
	}

	/**
	 * 移除事件监听器
	 */
	public void removeEvent() {
		mActivityControl.removeEvent();
	}

	/**
	 * 刷新列表
	 * 
	 * @param event
	 */
	public void onUiChange(IRosterEvent event) {
		// Type 0 marks a load in progress, so the spinner is shown and the list hidden. Type 1
		// marks a finished load: the refresh animation stops, the list comes back and is redrawn.
		// Any other type only redraws.
		if (event.getType() == 0) {
			mView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
			eListView.setVisibility(View.GONE);
		} else if (event.getType() == 1) {
			mRefreshableView.setVisibility(View.VISIBLE);
			mRefreshableView.finishRefresh();
			mView.findViewById(R.id.progress).setVisibility(View.GONE);
			eListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only addFriend operations redraw the list; other operations are ignored here.
	 */
	public void onUiChange(IRousterAddEvent event) {
		RousterOperate operate = event.getRousterOperate();
		if (operate == RousterOperate.addFriend) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加联系人点击
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		if (v == mAddRousterButton) {
			Intent intent = new Intent();
			intent.setClass(mContext, SearchRousterActivity.class);
			mContext.startActivity(intent);
		} else if (v.getId() == R.id.button_update) {

		}
	}

	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			return false;
		}
	};

	/**
	 * Expects every row view to carry its group index under tag R.id.nick and its child index
	 * under R.id.signature, with a child index of -1 marking a group header row; a missing tag
	 * throws on unboxing.
	 */
	private class QuickWayListener implements OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			int groupPos = (Integer) view.getTag(R.id.nick);
			int childPos = (Integer) view.getTag(R.id.signature);
			// Group header rows fall through to return true, so the long press is consumed and
			// nothing else happens.
			if (childPos != -1) {
				StudyRouster rouster = (StudyRouster) ((StudyGroup) KernerHouse.instance()
						.getRousterGroup().get(groupPos)).getRousterList().get(
						childPos);
				StudyGroup group = (StudyGroup) KernerHouse.instance().getRousterGroup()
						.get(groupPos);
				// In the group with id "wdhy", every contact except the logged-in account (matched
				// against the trimmed stored username) gets the delete dialog (type 0). In other
				// groups, contacts of type 0 are passed over and the rest get the add dialog (type
				// 1).
				if (group.getId().equals("wdhy")) {
					String login = PreferencesUtils
							.getSharePreStr(mContext,
									"account_username").trim();
					if (!rouster.getJid().equals(login)) {

						showDialog(rouster, 0);
					} else {
						return false;
					}
				} else {
					if (rouster.getType() == 0) {
						return false;
					}
					showDialog(rouster, 1);
				}

			}
			return true;

		}

	}

	/**
	 * A type of 0 labels the action with delete_rouster and runs DelRousterAsyn; any other value
	 * uses add_rouster and AddRousterAsyn. Tapping outside the dialog or textView2 closes it
	 * without doing anything.
	 */
	public void showDialog(final StudyRouster rouster, final int type) {

		String menuString;
		if (type == 0) {
			menuString = getResources().getString(R.string.delete_rouster);
		} else {
			menuString = getResources().getString(R.string.add_rouster);
		}
		String[] ss = { menuString, "取消" };

		View view = mInflater.inflate(R.layout.item_long_click, null);
		final Dialog dlg = new Dialog(mContext,
				R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);

		TextView textViewTitle = (TextView) view.findViewById(R.id.title);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);

		textViewTitle.setText(rouster.getNickName());

		textView1.setText(menuString);
		textView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
		textView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 0) {

					new DelRousterAsyn(rouster, mContext)
							.execute("");

				} else {
					// When offline, an add only shows net_error and returns before dismiss, so the
					// dialog stays open. Deletion makes no network check.
					if (!StudyApplication.mIsNetConnect) {
						PreferencesUtils.showMsg(mContext,
								getResources()
										.getString(
												R.string.net_error));

						return;

					}

					new AddRousterAsyn(rouster, mContext).execute("");

				}
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();

		WindowManager.LayoutParams lp = w.getAttributes();

		lp.width = WindowManager.LayoutParams.FILL_PARENT;

		dlg.show();

	}

	/**
	 * Contacts of type 0 open NotifyCardActivity and all others open RousterCardActivity, each
	 * with the contact passed as the "rouster" extra. The cast means mContext must be an Activity.
	 */
	private class onChildClickListenerImpl implements OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			StudyRouster rouster = (StudyRouster) ((StudyGroup) KernerHouse.instance().getRousterGroup()
					.get(groupPosition)).getRousterList().get(childPosition);
			Intent intent = new Intent();

			if (rouster.getType() == 0) {
				intent.setClass((Activity) mContext,
						NotifyCardActivity.class);
				intent.putExtra("rouster", rouster);
				mContext.startActivity(intent);

			} else {
				intent.setClass((Activity) mContext,
						RousterCardActivity.class);
				intent.putExtra("rouster", rouster);
				mContext.startActivity(intent);
			}

			return false;
		}
	}

	private class onGroupClickListenerImpl implements OnGroupClickListener {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning false keeps the default expand and collapse behaviour, which fires the two
			// listeners below.
			return false;
		}
	}

	private class onGroupExpandListenerImpl implements OnGroupExpandListener {
		@Override
		public void onGroupExpand(int groupPosition) {
			// The adapter gets 1 on expand and 0 on collapse for the same group position.
			adapter.onHeadViewClick(groupPosition, 1);
		}
	}

	private class onGroupCollapseListenerImpl implements
			OnGroupCollapseListener {
		@Override
		public void onGroupCollapse(int groupPosition) {
			adapter.onHeadViewClick(groupPosition, 0);
		}
	}

	private RefreshListener refreshLister = new RefreshListener() {

		@Override
		public void onRefresh(RTPullListView view) {
			// When offline, or when updateContanct(2) returns false, the refresh animation is
			// stopped after 2000 ms. Otherwise it stops when a type 1 roster event reaches
			// onUiChange.
			if (!StudyApplication.mIsNetConnect) {
				handler.sendEmptyMessageDelayed(1, 2000);
			} else {

				boolean b = StudyConnectionAdapter.instance().getRosterAbility()
						.updateContanct(2);
				if (!b) {
					handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		}
	};
	/**
	 * Built without an explicit Looper, so it is bound to the constructing thread, which must have
	 * one. It ignores msg.what and always ends the refresh.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshableView.finishRefresh();
		}
	};
}

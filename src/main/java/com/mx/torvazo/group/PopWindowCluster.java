/*
 * Full-screen translucent popup that searches members across a set of groups as the user types,
 * and lets each result be ticked or unticked. Each change to the text starts a background thread
 * that scans every group's roster for a JID or nickname containing the text. Matches are
 * deduplicated by JID and posted through a Handler, which swaps them into the list on the main
 * thread. Each tick toggles the member's selection flag and reports that member through
 * LocalSearchEvent. A tap anywhere other than the search box hides the keyboard and dismisses the
 * popup.
 */
package com.mx.torvazo.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ImageTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明：群组查询
 * 
 *
 */
public class PopWindowCluster extends PopupWindow implements View.OnClickListener {

	/**
	 * Rows shown by the adapter; emptied when the text is cleared and replaced as a whole when a
	 * search result arrives.
	 */
	private List<StudyRouster> mList = new ArrayList<StudyRouster>();
	private GroupMemberAdapter mAdapter;// 适配器
	private Context mContext;

	private ListView mListView;// 列表
	private ImageAsy mAsy;// 异步图片
	public InputMethodManager imm;// 输入键盘控制
	private LayoutInflater mInflater;// 布局

	public EditText mContenEditText;// 查找输入
	private View popupWindowView;
	/**
	 * True while a search thread runs; startSearch starts no new thread while it is set, so a
	 * keystroke made during a search starts no search of its own.
	 */
	private boolean bIsRuning;// 线程是否在执行

	/**
	 * 事件接口
	 */
	public interface LocalSearchEvent {
		// onReslut()为接口方法，参数为被点击选择的群成员对象
		void onReslut(StudyRouster rouster);
	}

	private Thread mThread;
	private List<StudyGroup> mGroups;
	private LocalSearchEvent mEvent;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param listGroups
	 *            查找范围内的群组列表
	 * @param event
	 *            调用方接口实现LocalSearchEvent，成员选择状态改变时回调
	 */
	@SuppressWarnings("deprecation")
	public PopWindowCluster(Context context, List<StudyGroup> listGroups,
			LocalSearchEvent event) {
		super(context);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		popupWindowView = mInflater.inflate(R.layout.activity_popupwindow, null);
		this.mListView = (ListView) popupWindowView.findViewById(R.id.poplistview);
		// 图片异步加载
		this.mAsy = new ImageAsy(mContext, R.drawable.head_boy);
		// 输入框
		mContenEditText = (EditText) popupWindowView.findViewById(R.id.search_edit);
		mContenEditText.setOnClickListener(this);
		mContenEditText.addTextChangedListener(tbxSearch_TextChanged);
		this.imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard as the popup is built.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 设置弹出窗体的View
		this.setContentView(popupWindowView);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// FILL_PARENT in both directions with the 0xB0000000 background makes the popup a
		// translucent black layer over the whole screen.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setAnimationStyle(R.style.AnimTop2);
		// Taps on the root view go to onClick's default branch and close the popup.
		popupWindowView.setOnClickListener(this);
		mAdapter = new GroupMemberAdapter(mContext);
		mListView.setAdapter(mAdapter);
		this.mGroups = listGroups;
		this.mEvent = event;

	}

	private class GroupMemberAdapter extends BaseAdapter {
		private LayoutInflater mInflater;// 布局

		public GroupMemberAdapter(Context context) {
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
			// Every id is 0; nothing in this list relies on stable ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so only new rows are
			// inflated and looked up.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.cluster_child_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.nick);
				holder.content = (TextView) convertView
						.findViewById(R.id.signature);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.head_photo);
				holder.image = (ImageView) convertView
						.findViewById(R.id.check_image);
				convertView.setTag(holder);
			}
			// 获取用户对象
			final StudyRouster rouster = mList.get(position);

			holder.name.setText(rouster.getNickName());
			holder.content.setText(rouster.getSignature());
			// 判断是否为已选择的
			if (rouster.getSel()) {
				holder.image.setImageResource(R.drawable.selected);
			} else {
				holder.image.setImageResource(R.drawable.login_check_no);
			}
			// 设置性别头像
			if (rouster.getSex().equals("Y")) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.head_boy);
				holder.photo.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8,
						0));
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.head_girl);
				holder.photo.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8,
						0));
			}
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the flag on the shared StudyRouster object, redraws the list so the
					// tick icon follows it, and then tells the caller which member changed.
					rouster.setSel(!rouster.getSel());
					notifyDataSetChanged();
					mEvent.onReslut(rouster);
				}
			});

			// Loads the member's head photo from its URL into the same view as the gender avatar.
			mAsy.showImage(rouster.getHeadUrl(), holder.photo);
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {

		// A tap in the search box only breaks, so the popup stays open while typing.
		switch (v.getId()) {
		case R.id.search_edit:
			break;
		default:
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
			this.dismiss();
			break;
		}

	}

	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// 用户改变内容
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Empty text clears the results at once without starting a search.
			if ((s == null) || (s.toString().length() == 0)) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
				return;
			}
			// Text of only spaces neither searches nor clears, so the previous results stay on
			// screen.
			if (s.toString().trim().length() != 0) {
				startSearch(s.toString().trim());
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
	/**
	 * The Handler is created on the thread that builds the popup, so handleMessage runs there,
	 * where the list and adapter can be touched.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			List<StudyRouster> ls = (List<StudyRouster>) message.getData()
					.getSerializable("list");
			// Takes the worker's list as the new data set.
			mList = ls;
			mAdapter.notifyDataSetChanged();
		}

	};

	private void startSearch(final String content) {
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				bIsRuning = true;
				List<StudyRouster> ls = new ArrayList<StudyRouster>();
				// Matching is a case-sensitive substring test, so "li" matches the nickname
				// "Julia" but not "Li".
				for (int i = 0; i < mGroups.size(); i++) {
					StudyGroup g = mGroups.get(i);
					List<StudyRouster> rousterList = g.getRousterList();
					for (int j = 0; j < rousterList.size(); j++) {
						StudyRouster rouster = rousterList.get(j);
						if (rouster.getJid().contains(content)
								|| rouster.getNickName().contains(content)) {
							addList(rouster, ls);
						}
					}
				}
				Message msg = new Message();
				// The handler does not read what; it only reads the "list" entry of the bundle.
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) ls);
				msg.setData(bundle);
				handler.sendMessage(msg);
				bIsRuning = false;
			}
		});
		// A Thread object is created on every call, but it is started only when no search is
		// flagged as running.
		if (!bIsRuning) {
			mThread.start();
		}

	}

	// 添加，按Jid去重
	private void addList(StudyRouster r, List<StudyRouster> ls) {
		// Linear scan over the results collected so far; only the first member with a given JID is
		// kept, so someone in two groups appears once.
		for (int i = 0; i < ls.size(); i++) {
			if (ls.get(i).getJid().equals(r.getJid()))
				return;
		}
		ls.add(r);
	}

}

/*
 * Shows a full-screen popup with a search box over a roster list from the caller, listing entries
 * whose jid or nickname contains the typed text. Each text change clears the results and, for
 * non-blank input, scans the source list on a worker thread. Matches are posted through a Handler
 * to the UI thread, deduplicated by jid into the shared result list and shown by the inner
 * adapter. Long-pressing a result opens a dialog whose first option hands that entry to the
 * caller's callback.
 */
package com.mx.torvazo.group;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchWindows extends PopupWindow implements View.OnClickListener
{
	
	/**
	 * Callback given the roster entry picked through the first option of the long-press dialog.
	 */
	public interface LocalSearchEvent
	{
		void onReslut(StudyRouster r);
	}
	private boolean bIsRuning;
	/**
	 * The passed list becomes the search source, read later from worker threads, and the keyboard
	 * is toggled as soon as the window is built.
	 */
	public SearchWindows(Context context,List<StudyRouster> listGroups,LocalSearchEvent event)
	{
		super(context);
		
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		popupWindowView = mInflater.inflate(R.layout.activity_popupwindow, null);
		
		login = PreferencesUtils.getSharePreStr(mContext, "account_username").trim();
		
		mListView = (ListView)popupWindowView.findViewById(R.id.poplistview);
		mListView.setOnItemLongClickListener(itemLongClickListener);
		mAsy = new ImageAsy(mContext, R.drawable.head_boy);
		
		mContenEditText = (EditText) popupWindowView.findViewById(R.id.search_edit);
		mContenEditText.setOnClickListener(this);
		mContenEditText.addTextChangedListener(tbxSearch_TextChanged);
	    imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		setContentView(popupWindowView);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setFocusable(true);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.AnimTop2);
		popupWindowView.setOnClickListener(this);
		mAdapter = new GroupMemberAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mGroups = listGroups;
		
		mEvent = event;
	}
	/**
	 * Registered on the search box and on the popup's root view: taps on the box return early so
	 * the window stays open, and any other tap hides the keyboard first, then dismisses.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.search_edit)
		{
			return;
		}
		
		imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(),0);
		dismiss();
	}
	
	/**
	 * Swaps the search source for later searches only; results already shown stay until the text
	 * changes.
	 */
	public void setList(List<StudyRouster> listGroups)
	{
		mGroups = listGroups;
	}
	
	private GroupMemberAdapter mAdapter;
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	public EditText mContenEditText;
	public InputMethodManager imm;
    private Dialog dlg;
	private String login;
	private View popupWindowView;
	private ImageAsy mAsy;
	/**
	 * mList holds the current matches, filled on the UI thread from search results and read by the
	 * adapter and the long-press handler.
	 */
	private List<StudyRouster> mGroups,mList = new ArrayList<StudyRouster>();
	
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		// Old matches are removed and the list refreshed before any new search, so blank text
		// leaves an empty list; otherwise the trimmed text is searched, e.g. " ab " searches for
		// "ab".
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			mList.clear();
			
			mAdapter.notifyDataSetChanged();
			
			if (s.toString().trim().length() == 0)
			{
				return;
			}
			startSearch(s.toString().trim());
		}

		public void afterTextChanged(Editable s) {}
	  
	};
	
	private Thread mThread;
	private LocalSearchEvent mEvent;
	private void startSearch(final String content)
	{
		// A new thread is built on every call but started only while no earlier search has its
		// flag set, so a keystroke during a running scan gets no search of its own.
		mThread = new Thread(new Runnable() 
		{	
			   @Override
			   public void run()
			   {
					bIsRuning = true;					
					final List<StudyRouster> found = new ArrayList<StudyRouster>();
					for (int i=0;i<mGroups.size();i++)
					{
						StudyRouster r = mGroups.get(i);
						
						// String.contains is case-sensitive: searching "li" matches nickname
						// "lily" but not "Lily".
						if (r.getJid().contains(content) || r.getNickName().contains(content))
						{
							found.add(r);
						}
					}
					
					// mList is changed and the adapter notified only on the UI thread.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							for (StudyRouster f : found)
							{
								addList(f);
							}
							mAdapter.notifyDataSetChanged();
						}
					});
					
					// Cleared right after posting, so the flag can be false before the posted
					// results reach the list.
					bIsRuning = false;
				}
		});
		
		if (!bIsRuning)
		{
			mThread.start();
		}	
	}
	
	
	/**
	 * Linear scan by jid keeps the result list free of duplicates; an entry whose jid is already
	 * listed is skipped even if its other fields differ.
	 */
	private void addList(StudyRouster r)
	{
		for (int i=0; i<mList.size(); i++){
			if (mList.get(i).getJid().equals(r.getJid()))
			{
				return;
			}
		}
		
		mList.add(r);
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the window, and posted Runnables run there.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);		
			mAdapter.notifyDataSetChanged();
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			final StudyRouster r = mList.get(position);
			
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_long_click, null);

			dlg = new Dialog(mContext, R.style.alertdialog_theme);
			dlg.setContentView(convertView);
			dlg.setCancelable(true);
			dlg.setCanceledOnTouchOutside(true);
			
			TextView texttitle = (TextView) convertView
					.findViewById(R.id.title);
			TextView textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			TextView textView2 = (TextView) convertView
					.findViewById(R.id.textView2);

			texttitle.setText(r.getNickName());
			textView1.setText(R.string.del_btn);

			textView2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});

			// The first option closes the dialog, then passes the long-pressed entry to the
			// caller; the second only closes it.
			textView1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dlg.dismiss();
					
					mEvent.onReslut(r);
				}

			});

			Window dlgWindow = dlg.getWindow();
			dlgWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
			dlg.show();
			
			// Returning true consumes the long press so no ordinary item click follows.
			return true;
		}
	};
	
	private class GroupMemberAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		
	    public GroupMemberAdapter(Context context)
	    {
	    	mInflater = LayoutInflater.from(context);
	    }
		public int getCount() 
		{
			return mList.size();
		}
	
		public Object getItem(int position) 
		{
			return mList.get(position);
		}
	
		public long getItemId(int position) 
		{
			return 0;
		}
	
		/**
		 * Rows are recycled: a new row is inflated and its ViewHolder stored as the tag only when
		 * no view is passed in, otherwise the stored tag is reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			
			if (convertView==null)
			{
				convertView = mInflater.inflate(R.layout.list_chat_child_item, null);
				convertView.setBackgroundColor(0xfff4f4f4);
				holder = new ViewHolder();
				
				holder.photo = (ImageView) convertView.findViewById(R.id.head_photo);
				holder.name  = (TextView) convertView.findViewById(R.id.nick);
				holder.content  = (TextView) convertView.findViewById(R.id.signature);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			StudyRouster item = mList.get(position);
			holder.name.setText(item.getNickName());
			holder.content.setText(item.getSignature());
			mAsy.showImage(item.getHeadUrl(), holder.photo);		
			return convertView;
		}
	}
}

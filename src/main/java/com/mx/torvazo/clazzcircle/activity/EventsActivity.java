/*
 * Shows a paged list of events: onCreate builds the list with a "load more" footer and requests
 * the first page, and each footer tap requests the next page from the current offset. Results
 * arrive through the shared asyEvent callback, which appends rows to vShowList, advances the
 * offset, shows or hides the footer and switches between the list and the empty-state layout.
 * Tapping a row opens EventsReplyActivity with that row's model passed as a serializable extra.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.clazzcircle.adapter.EventsAdapter;
import com.mx.torvazo.clazzcircle.asyctask.EventsAsyc;
import com.mx.torvazo.clazzcircle.model.EventsModel;
import com.mx.torvazo.hb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout back;
	private TextView mTitleTextView;
	
	private ListView lvVideoShow;
	private EventsAdapter vShowAdapter;
	/**
	 * Handed to the adapter by reference in init, so appending here and then calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private List<EventsModel> vShowList = new ArrayList<EventsModel>();
	private View footView;
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;
	
	/**
	 * Offset sent with every page request; it moves only in onSuccess, and only when a non-empty
	 * batch arrives.
	 */
	private int start=0;
	private String pageCount="10";
	
	//无数据时显示布局
	private RelativeLayout noMessageLayout;
	private TextView tvNoTop;
	private TextView tvNoBottom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_list_view);
		init();
	}
	/**
	 * 一般布局初始化
	 */
	private void init(){
		mTitleTextView = (TextView) findViewById(R.id.title_textview);
		mTitleTextView.setText("活动");
		
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		lvVideoShow=(ListView) findViewById(R.id.common_list);
		// The footer doubles as the load-more button; its click reaches onClick below.
		footView=LayoutInflater.from(this).inflate(R.layout.list_foot_addmore, null);
		pBarAddMore=(ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore=(TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);
		
		lvVideoShow.addFooterView(footView);
		
		int wid=getWindowManager().getDefaultDisplay().getWidth();
		vShowAdapter=new EventsAdapter(this,wid);
		lvVideoShow.setAdapter(vShowAdapter);
		
		vShowAdapter.setList(vShowList);
		
		lvVideoShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(EventsActivity.this,EventsReplyActivity.class);
				Bundle bundle=new Bundle();
				// position indexes vShowList directly, and the model must be Serializable for this
				// cast to succeed.
				bundle.putSerializable("videoShow", (Serializable) vShowList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		//-------------------------无数据布局--------------------------
		noMessageLayout=(RelativeLayout) findViewById(R.id.layout_nomessage);
		tvNoTop=(TextView) findViewById(R.id.tv_nomessage_des);
		tvNoBottom=(TextView) findViewById(R.id.tv_nomessage);
		
		// First page request; the callback fills the list and then picks between the list and the
		// empty-state view.
		new EventsAsyc(this, asyEvent, (MyApplication) getApplication()).loadActivityList(pageCount, start+"");
	}
	
	/**
	 * Hides the list and shows the empty-state texts when no rows have been loaded, otherwise does
	 * the reverse; runs after each successful load.
	 */
	private void setNoShow(){
		if(vShowList==null||vShowList.size()==0){
			lvVideoShow.setVisibility(View.GONE);
			tvNoTop.setText("这里还没有任何活动信息！");
			tvNoBottom.setText("及时关注！积极参与！意外惊喜等着您！");
			noMessageLayout.setVisibility(View.VISIBLE);
		}else{
			lvVideoShow.setVisibility(View.VISIBLE);
			noMessageLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;

		}
		// Checked outside the switch because the footer is matched by reference, not by id.
		if(v==footView){
			new EventsAsyc(this, asyEvent, (MyApplication) getApplication()).loadActivityList(pageCount, start+"");
		}
	}
	
	private AsyEvent asyEvent=new AsyEvent() {
		/**
		 * 加载数据
		 */
		@Override
		public void onSuccess(final Object object) {
			ArrayList<EventsModel> tmpVideoShowList=(ArrayList<EventsModel>) object;
			if(tmpVideoShowList!=null&&tmpVideoShowList.size()>0){
				vShowList.addAll(tmpVideoShowList);
				// Example: a first batch of 10 moves start from 0 to 11 and reveals the footer; a
				// later batch of 10 moves it from 11 to 21.
				if(start==0){
					footView.setVisibility(View.VISIBLE);
					start=start+tmpVideoShowList.size()+1;
				}else{
					start=start+tmpVideoShowList.size();
				}
				vShowAdapter.notifyDataSetChanged();
			}else{
				// An empty batch at offset 0 means nothing exists, otherwise the end was reached;
				// in both cases the footer is hidden, so no further request can be made.
				if(start==0){
					Toast.makeText(EventsActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(EventsActivity.this, "无更多信息！", Toast.LENGTH_SHORT).show();
				}
				footView.setVisibility(View.GONE);
			}
			pBarAddMore.setVisibility(View.GONE);
			tvAddMore.setVisibility(View.VISIBLE);
			setNoShow();
		}
		/**
		 * 显示一个进度条
		 */
		@Override
		public void onStart() {
			pBarAddMore.setVisibility(View.VISIBLE);
			tvAddMore.setVisibility(View.GONE);
		}
		/**
		 * 失败后显示相关信息
		 */
		@Override
		public void onFailure(Object object) {
			// Only a failure whose value prints as "500" hides the footer; after any other failure
			// it stays visible for another tap.
			if("500".equals(object.toString())){
				footView.setVisibility(View.GONE);
			}
			pBarAddMore.setVisibility(View.GONE);
			tvAddMore.setVisibility(View.VISIBLE);
		}
	};
}

/*
 * Shows a full-screen popup that searches a remote list of service accounts by title, pages
 * through the results and lets the user subscribe or unsubscribe each one. The search button and
 * the load-more footer both call getServerList, whose callback parses the JSON reply, appends
 * entries to dataList and refreshes MyAdpter. Each entry's subscription flag ("1" or "0") comes
 * from studyRousters, which is read once from the local database at construction; after that, add
 * and delete requests change only the item's flag. The list stays empty until the search button is
 * pressed, and page is advanced only after a successful reply.
 */
package com.mx.torvazo.serversubscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.ServerNumber;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerNumberSearch extends PopupWindow implements OnClickListener{
	private View popupWindowView;
	private LayoutInflater mInflater;
	private ListView mListView;
	private View loadMoreView;
	private ProgressBar progressBar;
	private ProgressBar loadMoreProgressBar;
	private Button loadMoreButton;
	/**
	 * Last page that loaded successfully; the search button resets it to 1 and load-more asks for
	 * page + 1.
	 */
	private int page=1;  //当前加载页
	/**
	 * Shared by the network callbacks, which clear or append to it, and by MyAdpter, which reads
	 * it directly; it holds every page loaded so far for the current search.
	 */
	private List<ServerNumber> dataList=new ArrayList<ServerNumber>();
	MyAdpter myAdpter=new MyAdpter();
	private DisplayImageOptions options; // DisplayImageOptions是用于设在ImageLoader
	/**
	 * Local subscription snapshot; isSubscription matches result codes against the jid of these
	 * entries.
	 */
	private List<StudyRouster> studyRousters =new ArrayList<StudyRouster>();
	private String jid;
	private String token;
	public EditText mContenEditText;
	//当前服务类别
	private String nongyetype="001";
	//调用此Activity 
	private ServerItemSubscriptionActivity mActivity;
	//当前频道id
	private String channelid;
	public InputMethodManager imm;
	/**
	 * Total result count reported by the server, compared with dataList.size() to decide whether
	 * the load-more footer is shown.
	 */
	private int datasize;
    @SuppressWarnings("deprecation")
	public ServerNumberSearch(String type,ServerItemSubscriptionActivity Activity,String parentid) {
	 super(Activity);
	 mActivity=Activity;
	 channelid=parentid;
	 nongyetype=type;
	 initPopUpWindow();
	}
    //初始化PopupWindow 的控件
    private void initPopUpWindow(){
    	mInflater=LayoutInflater.from(mActivity);
		popupWindowView=mInflater.inflate(R.layout.resource_popupwindow, null);
		mListView=(ListView) popupWindowView.findViewById(R.id.poplistview);
		// The footer is added before setAdapter on the next lines, which ListView requires on
		// older Android versions for footers to appear.
		loadMoreView=mActivity.getLayoutInflater().inflate(R.layout.loadmore_resource, null);
		mListView.addFooterView(loadMoreView);
		jid= PreferencesUtils.getSharePreStr(mActivity,"account_username");
  		token=PreferencesUtils.getSharePreStr(mActivity,"EncodeStr");
		loadMoreProgressBar=(ProgressBar) loadMoreView.findViewById(R.id.progressbar);
		// GONE plus a negative top padding keeps the footer from taking space until a reply shows
		// that more results remain.
		loadMoreView.setPadding(0, -300, 0, 0);
		 progressBar=(ProgressBar) popupWindowView.findViewById(R.id.progress);
		 loadMoreView.setVisibility(View.GONE);
		 options = new DisplayImageOptions.Builder()
		 	.showStubImage(R.drawable.nx_headpic92)//设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.nx_headpic92) //设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.nx_headpic92) //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory() //设置下载的图片是否缓存在内存中
			.cacheOnDisc() //设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(8)) // 设置圆角图片
			.build();
		 // Fills studyRousters synchronously with the entries of group "psub"; this must run
		 // before any result is parsed, because isSubscription scans this list.
		 DBManager.Instance(mActivity).getRousterDb().queryRousterByGroupId("psub",studyRousters,0);
		 mListView.setAdapter(myAdpter);
		 popupWindowView.findViewById(R.id.search_btn).setOnClickListener(this);
		 mContenEditText=(EditText) popupWindowView.findViewById(R.id.search_edit);
		 mContenEditText.setOnClickListener(this);
		 loadMoreButton=(Button) loadMoreView.findViewById(R.id.loadMoreButton);
		 loadMoreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The next page is requested, and the page counter advances only once that
					// request succeeds. The current search text is sent again, so the next page
					// belongs to the same query.
					getServerList(page + 1,channelid,mContenEditText.getText().toString().trim());	
				}
			});
		 imm=(InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Adjusts the soft keyboard as the popup opens, so the user can type in the search field.
		 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		setContentView(popupWindowView);
	    // A background drawable (translucent black) is set together with focusable, so the popup
	    // gets key input and touches outside its content.
	    ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.AnimTop2);	
		// A tap on the backdrop reaches the default branch of onClick, which hides the keyboard
		// and dismisses the popup.
		popupWindowView.setOnClickListener(this);
		
    }
	/**
	 * The page argument shadows the field: page 1 swaps the list for the central spinner, and
	 * later pages swap only the footer button for its spinner. The field is set only when the
	 * reply has ret "true", so a failed load-more can be retried for the same page.
	 */
	public void getServerList(final int page,String channelid,String title) {
		((MyApplication) (mActivity.getApplication())).getNetInterFace()
    	.getServerList(nongyetype,channelid,""+page,title,jid,new HttpGetInterFace() {
			@Override
			public void onStart() {
				if(page==1){
					progressBar.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}else{
					loadMoreProgressBar.setVisibility(View.VISIBLE);
					loadMoreButton.setVisibility(View.GONE);
				}
			}
			@Override
			public void onResult(String result) {
				try {
					// Spinners are restored before parsing, so a reply that fails to parse still
					// leaves the list or button visible; the exception is then swallowed by the
					// catch below.
					if(page==1){
						progressBar.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}else{
						loadMoreProgressBar.setVisibility(View.GONE);
						loadMoreButton.setVisibility(View.VISIBLE);
					}
					JSONObject jsonObject=new JSONObject(result);
					String ret=jsonObject.getString("ret");
					if(ret!=null&&ret.equals("true")){
						 ServerNumberSearch.this.page = page;
						 datasize = Integer.valueOf(jsonObject.getInt("count"));
						//新的搜索从第一页开始，清除之前的结果
						if(page==1){
							// Notifying right after clearing makes the list drop old rows even if
							// the new first page is empty, since the later notify runs only when
							// dataList is non-empty.
							dataList.clear();
							myAdpter.notifyDataSetChanged();
						}
						JSONArray jsonArray=jsonObject.getJSONArray("list");
						for(int i=0;i<jsonArray.length();i++){
							// Each field goes through PreferencesUtils.isNull rather than
							// getString, so a key missing from one entry is passed to that helper
							// instead of throwing here.
							String code=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"code");
							String name=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"name");
							String role=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"role");
							String orgid=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"orgid");
							String area=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"area");
							String channelid=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"channelid");
							String channelname=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"channelname");
							String parentchannelid=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"parentchannelid");
							String parentchannelname=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"parentchannelname");
							String manager=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"manager");
							String jianpin=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"jianpin");
							String spelling=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"spelling");
							String headphoto=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"headphoto");
							String type=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"type");
							String orgname=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"orgname");
							String createpersion=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"createpersion");
							String valid=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"valid");
							String createtime=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"createtime");
							String updatetime=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"updatetime");
							String remark=PreferencesUtils.isNull(jsonArray.getJSONObject(i),"remark");
							ServerNumber serverNumber =new ServerNumber();
							serverNumber.setCode(code);
							serverNumber.setName(name);
							serverNumber.setRole(role);
							serverNumber.setOrgid(orgid);
							serverNumber.setArea(area);
							serverNumber.setChannelid(channelid);
							serverNumber.setChannelname(channelname);
							serverNumber.setParentchannelid(parentchannelid);
							serverNumber.setParentchannelname(parentchannelname);
							serverNumber.setManager(manager);
							serverNumber.setJianpin(jianpin);
							serverNumber.setSpelling(spelling);
							serverNumber.setHeadphoto(headphoto);
							serverNumber.setType(type);
							serverNumber.setOrgname(orgname);
							serverNumber.setCreatepersion(createpersion);
							serverNumber.setValid(valid);
							serverNumber.setCreatetime(createtime);
							serverNumber.setUpdatetime(updatetime);
							serverNumber.setRemark(remark);
							// The flag is computed when the entry is parsed, so a row shows
							// whatever studyRousters held at construction until add or delete
							// changes it.
							serverNumber.setIssubscription(isSubscription(code));
							dataList.add(serverNumber);
						}
						//如果全部加载完毕，那么底部隐藏掉；
						if(dataList.size()==datasize){
							loadMoreView.setVisibility(View.GONE);
							loadMoreView.setPadding(0, -300, 0, 0);
						}else{
							loadMoreView.setVisibility(View.VISIBLE);
							loadMoreView.setPadding(0, 0, 0, 0);
						}
						if(dataList.size()>0){
							myAdpter.notifyDataSetChanged();
						}
					}else {
						// Any ret other than "true", including a missing key, shows a network
						// failure toast and leaves dataList and page unchanged.
						Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
			}
		});
	}	
	
	/**
	 * Linear scan over the snapshot, returning the string flags "1" or "0" that the adapter and
	 * click handlers compare against.
	 */
	private String isSubscription(String jid) {
		for(int i=0;i<studyRousters.size();i++){
			if(studyRousters.get(i).getJid().equals(jid)){
				return "1";
			}
		}
		return "0";
	}
	/**
	 * Sends the user's jid, token and the entry's code. On ret "true" it flips the same object's
	 * flag to "1" and redraws, so the row's icon and click behaviour change without reloading. A
	 * null reply does nothing.
	 */
	public void addServerNumber(final ServerNumber serverNumber) {
		((MyApplication) (mActivity.getApplication())).getNetInterFace()
    	.addServerNumber(jid,token,serverNumber.getCode(),new HttpGetInterFace() {
			@Override
			public void onStart() {}
			@Override
			public void onResult(String result) {
				try {
					if(result!=null){
						JSONObject jsonObject=new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject,"ret");
						if(ret.equals("true")){
							serverNumber.setIssubscription("1");
							myAdpter.notifyDataSetChanged();
						}else{
							Toast.makeText(mActivity, "订阅失败，请重新操作！", Toast.LENGTH_SHORT).show();
						}
						}
				} catch (Exception e) {}
			}
		});
	}
	
	/**
	 * Mirror of addServerNumber: a successful reply sets the flag to "0" and redraws the list, and
	 * any other ret shows a toast.
	 */
	public void delServerNumber(final ServerNumber serverNumber) {
		((MyApplication) (mActivity.getApplication())).getNetInterFace()
    	.delServerNumber(jid,token,serverNumber.getCode(),new HttpGetInterFace() {
			@Override
			public void onStart() {}
			@Override
			public void onResult(String result) {
				try {
					if(result!=null){
						JSONObject jsonObject=new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject,"ret");
						if(ret.equals("true")){
							serverNumber.setIssubscription("0");
							myAdpter.notifyDataSetChanged();
						}else{
							Toast.makeText(mActivity, "操作失败，请重新操作！", Toast.LENGTH_SHORT).show();
						}
						}
				} catch (Exception e) {}
			}
		});
	}
	
	
	/**
	 * Taps on the search field are matched and ignored so they don't fall to the default branch
	 * and close the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit:
			break;
		case R.id.search_btn:
			// Resetting page first makes the reply clear the previous results before adding the
			// new first page.
			page=1;
			getServerList(page,channelid,mContenEditText.getText().toString().trim());
			break;
		default:
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
			dismiss();
			break;
		}
	}
	
	/**
	 * Adapter over dataList with no copy, so every change to that list must be followed by
	 * notifyDataSetChanged, as the callbacks do.
	 */
	private class MyAdpter extends BaseAdapter{
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is filled only when a row is inflated; a recycled row reuses the
			// holder stored in its tag.
			ViewHolder viewHolder=new ViewHolder();
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.amis_server_subscription_item, null);
				viewHolder.headImageView=(ImageView) convertView.findViewById(R.id.user_img);
				viewHolder.statusImageView=(ImageView) convertView.findViewById(R.id.status_img);
				viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.user_nickname);
				viewHolder.contentTextView=(TextView) convertView.findViewById(R.id.introduce);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			final ServerNumber serverNumber = dataList.get(position);
			//加载头像
			ImageLoader.getInstance().displayImage(serverNumber.getHeadphoto(),viewHolder.headImageView, options);
			
			viewHolder.titleTextView.setText(serverNumber.getName());
			viewHolder.contentTextView.setText(serverNumber.getRemark());
			//根据订阅状态获取图片
			if(serverNumber.getIssubscription().equals("0")){
				
				viewHolder.statusImageView.setImageResource(R.drawable.amis_server_subscibed);
			}else {
				
				viewHolder.statusImageView.setImageResource(R.drawable.amis_server_notsubscibed);
			}
			// Listeners are set again on every bind so they capture the entry now shown in a
			// recycled row. Tapping a subscribed row opens ServerNumberCard with the entry as an
			// extra; tapping any other row sends a subscribe request.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(serverNumber.getIssubscription().equals("1")){
						Intent intent=new Intent(mActivity, ServerNumberCard.class);
						intent.putExtra("serverNumber", serverNumber);
						mActivity.startActivity(intent);
					}else{
						addServerNumber(serverNumber);
					}
					
				}
			});
			// The status icon toggles: "0" subscribes, and any other flag unsubscribes.
			viewHolder.statusImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(serverNumber.getIssubscription().equals("0")){
						addServerNumber(serverNumber);
					}else {
						delServerNumber(serverNumber);
					}
					
				}
			});
			return convertView;
		}
	}
	/**
	 * Caches the row's child views in the row tag to avoid repeated findViewById calls.
	 */
	private class ViewHolder{
		public  ImageView headImageView;
		public  ImageView statusImageView;
		public  TextView titleTextView;
		public  TextView contentTextView;
	}
	
}

/*
 * Shows the paged list of comments for one resource and lets the user post a new one. onCreate
 * reads the resource id from the intent extras and the user's identity from preferences, builds
 * the list with a collapsible "load more" footer, and requests page 1. Each response is parsed and
 * appended to listData, the footer is shown or hidden by comparing listData with the server's
 * total, and the adapter is notified. Posting a comment sends the edit box text and, on success,
 * inserts a local item at the top of the list without reloading. The fields page, count and
 * listData are shared by the loading callbacks, the footer button and the adapter.
 */
package com.campus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.RousterCardActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.ResourceReplyItem;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceReply extends BaseActivity implements View.OnClickListener {

	/**
	 * The adapter reads listData directly, so every change to listData must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private MyAdpter myAdpter = new MyAdpter();
	private ListView myListView;
	public DisplayImageOptions options;

	/**
	 * Holds every page loaded so far in server order, plus any comments posted from this screen,
	 * which are inserted at index 0.
	 */
	private List<ResourceReplyItem> listData = new ArrayList<ResourceReplyItem>();
	private EditText replyEditText;
	private Button replyButton;
	private ProgressBar progressBar;
	private ProgressBar reply_progressBar;
	/**
	 * Filled in onCreate from preferences together with the three fields below, and sent with
	 * every request.
	 */
	private String token = "";

	private String resid = "";
	private String schoolid = "";
	private String usercode = "";
	private String username = "";
	// 默认显示20条，从第一页开始
	private int page = 1;
	// 资源回复列表底部加载更多
	private View loadMoreView;
	private Button loadMoreButton;
	private ProgressBar loadMoreProgressBar;
	/**
	 * Total number of comments reported in "allCount"; for example, with allCount 45 the footer
	 * stays visible after pages 1 and 2 (20 and 40 items) and hides after page 3 (45 items).
	 */
	private int count = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Any exception during setup is dropped here, and the remaining steps, including the first
		// request, do not run.
		try{
		setContentView(R.layout.activity_resource_reply);
		findViewById(R.id.left_back_layout).setOnClickListener(this);
		myListView = (ListView) findViewById(R.id.list);
		// 加载更多
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore_resource, null);
		loadMoreProgressBar = (ProgressBar) loadMoreView.findViewById(R.id.progressbar);
		// Hiding the footer and giving it a negative top padding collapses its space until a
		// response shows that more pages remain.
		loadMoreView.setVisibility(View.GONE);
		loadMoreView.setPadding(0, -100, 0, 0);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		myListView.addFooterView(loadMoreView);
		myListView.setAdapter(myAdpter);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		// setBackground needs API 16, which is why onCreate carries the NewApi suppression.
		loadMoreButton.setBackground(this.getResources().getDrawable(R.drawable.notify_reply_loadmore));
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载更多
				page++;
				// page is raised before the request, and the callbacks read it to choose between
				// the full-screen spinner and the footer spinner.
				getResourceReplyList();

			}
		});
		Bundle reply_Value = this.getIntent().getExtras();
		// A missing "resid" extra leaves an empty resource id.
		resid = reply_Value.getString("resid", "");
		schoolid = PreferencesUtils.getSharePreStr(this, "UNITCODE");
		token = PreferencesUtils.getSharePreStr(this, "EncodeStr");
		username = PreferencesUtils.getSharePreStr(this, "TRUENAME");
		usercode = PreferencesUtils.getSharePreStr(this, "USER_NAME");

		replyEditText = (EditText) findViewById(R.id.reply_text);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		reply_progressBar = (ProgressBar) findViewById(R.id.reply_progressbar);
		replyButton = (Button) findViewById(R.id.reply_btn);
		replyButton.setOnClickListener(this);
		getResourceReplyList();
		}catch (Exception e) {
		}
	}

	/**
	 * Plain adapter over listData; the item id is simply the position.
	 */
	public class MyAdpter extends BaseAdapter {
		@Override
		public int getCount() {
			return listData.size();
		}
		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// A fresh holder is made on every call, but for a recycled row it is replaced by
				// the one stored in the row's tag.
				ViewHolder viewHolder = new ViewHolder();
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.notify_reply_item, null);
					viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.user_img);
					viewHolder.toMessageImageView = (ImageView) convertView.findViewById(R.id.to_message);
					viewHolder.toPhoneImageView = (ImageView) convertView.findViewById(R.id.to_phone);
					viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.replydate);
					viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.user_nickname);
					viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.reply_content);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final ResourceReplyItem resourceReplyItem = listData.get(position);
				viewHolder.contentTextView.setText(resourceReplyItem.getPjDesc());
				viewHolder.nameTextView.setText(resourceReplyItem.getPjUserName());
				// The date is parsed and reformatted with the same pattern; a string that does not
				// parse throws, and the catch below leaves the row only partly bound.
				if (resourceReplyItem.getPjDate().length() > 0) {
					viewHolder.dateTextView.setVisibility(View.VISIBLE);
					SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = dfs.parse(resourceReplyItem.getPjDate());
					viewHolder.dateTextView.setText(dfs.format(date));
				} else {
					viewHolder.dateTextView.setVisibility(View.GONE);
				}
				// The phone icon is hidden on every row.
				viewHolder.toPhoneImageView.setVisibility(View.GONE);
				// The listener is set again on each bind, so a recycled row opens the card for its
				// current item, not its previous one.
				viewHolder.toMessageImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(ResourceReply.this, RousterCardActivity.class);
						// If the user code matches no known contact, a minimal StudyRouster is
						// built from the comment's code, name and picture so the card can still
						// open.
						StudyRouster rouster = KernerHouse.instance().findRousterByJid(resourceReplyItem.getPjUserCode());
						if (rouster == null) {
							rouster = new StudyRouster();
							rouster.setJid(resourceReplyItem.getPjUserCode());
							rouster.setNickName(resourceReplyItem.getPjUserName());
							rouster.setHeadUrl(resourceReplyItem.getPjUserPic());
						}
						intent.putExtra("rouster", rouster);
						startActivity(intent);
					}
				});
				ImageLoader.getInstance().displayImage(resourceReplyItem.getPjUserPic(), viewHolder.headImageView, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		public ImageView headImageView;
		public TextView nameTextView;
		public TextView dateTextView;
		public TextView contentTextView;
		public ImageView toMessageImageView;
		public ImageView toPhoneImageView;
	}

	/**
	 * 获取资源评论
	 */
	private void getResourceReplyList() {
		((MyApplication) getApplication()).getNetInterFace().getResourceDescList(token, resid, page + "", usercode, username, "20", schoolid,
				new HttpGetNetData.HttpGetInterFace() {
					@Override
					public void onStart() {
						// The first page uses the full-screen spinner and hides the list, while
						// later pages swap the footer button for its spinner.
						if (page == 1) {
							progressBar.setVisibility(View.VISIBLE);
							myListView.setVisibility(View.GONE);
						} else {
							loadMoreProgressBar.setVisibility(View.VISIBLE);
							loadMoreButton.setVisibility(View.GONE);
						}
					}

					@Override
					public void onResult(String result) {
						try {
							if (page == 1) {
								progressBar.setVisibility(View.GONE);
								myListView.setVisibility(View.VISIBLE);
							} else {
								loadMoreProgressBar.setVisibility(View.GONE);
								loadMoreButton.setVisibility(View.VISIBLE);
							}
							JSONObject jsonObject = new JSONObject(result);
							String ret = PreferencesUtils.isNull(jsonObject, "result");
							// Only a result of "0" is processed; any other value leaves the list
							// unchanged, with the spinners already reset.
							if (ret.equals("0")) {
								String replyCount  = PreferencesUtils.isNull(jsonObject, "allCount");
								// If allCount is missing or empty, count keeps its previous value.
								if(replyCount != null && replyCount.length() > 0)
									count = Integer.valueOf(replyCount);
								String list = PreferencesUtils.isNull(jsonObject, "PingJia");
								JSONArray jsonArray = new JSONArray(list);
								for (int i = 0; i < jsonArray.length(); i++) {
									String pjId = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjId");
									String pjSchoolCode = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjSchoolCode");
									String pjUserCode = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjUserCode");
									String pjUserName = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjUserName");
									String pjUserPic = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjUserPic");
									String rmsCode = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "rmsCode");
									String pjType = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjType");
									String pjTitle = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjTitle");
									String pjStrDate = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjStrDate");
									String pjDate = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjDate");
									String pjNumber = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjNumber");
									String pjDesc = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "pjDesc");

									ResourceReplyItem replyItem = new ResourceReplyItem();
									replyItem.setPjId(pjId);
									replyItem.setPjSchoolCode(pjSchoolCode);
									replyItem.setPjUserCode(pjUserCode);
									// Names and texts are URL-decoded twice, so a stored "%2541"
									// becomes "%41" and then "A".
									replyItem.setPjUserName(URLDecoder.decode(URLDecoder.decode(pjUserName,"UTF-8"),"UTF-8"));
									replyItem.setPjUserPic(pjUserPic);
									replyItem.setRmsCode(rmsCode);
									replyItem.setPjType(pjType);
									replyItem.setPjTitle(pjTitle);
									replyItem.setPjStrDate(pjStrDate);
									replyItem.setPjDate(pjDate);
									replyItem.setPjNumber(pjNumber);
									replyItem.setPjDesc(URLDecoder.decode(URLDecoder.decode(pjDesc,"UTF-8"),"UTF-8"));
									listData.add(replyItem);
								}
								// The test is exact equality, so comments added locally also count
								// toward listData's size.
								if (listData.size() == count) {
									loadMoreView.setVisibility(View.GONE);
									loadMoreView.setPadding(0, -100, 0, 0);
								} else {
									loadMoreView.setVisibility(View.VISIBLE);
									loadMoreView.setPadding(0, 0, 0, 0);
								}
								// The adapter is not notified when the list is still empty.
								if (listData.size() > 0) {
									myAdpter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 添加资源评论
	 */
	private void addResReply(String resdesc) {
		((MyApplication) getApplication()).getNetInterFace().addResourceComment(token, resid, usercode, username, schoolid, resdesc,
				new HttpGetNetData.HttpGetInterFace() {
					@Override
					public void onStart() {
						reply_progressBar.setVisibility(View.VISIBLE);
						replyButton.setVisibility(View.GONE);
					}

					@Override
					public void onResult(String result) {
						try {
							reply_progressBar.setVisibility(View.GONE);
							replyButton.setVisibility(View.VISIBLE);
							// Success needs a response whose "Success" field holds a nested JSON
							// string with "type" equal to "0"; every other outcome shows the
							// failure toast.
							if (result != null && result.length() > 0) {
								JSONObject sjsonParamas = new JSONObject(result);
								String success = PreferencesUtils.isNull(sjsonParamas, "Success");
								if (success != null && success.length() > 0) {
									JSONObject successParams = new JSONObject(success);
									String type = PreferencesUtils.isNull(successParams, "type");
									if (type != null && type.equals("0")) {
										// The inserted item is built from the user's own profile,
										// the current time and the edit box text at callback time,
										// which may differ from the text that was sent.
										StudyRouster myInfo = KernerHouse.instance().getMyInfo(ResourceReply.this);
										if (myInfo != null) {
											ResourceReplyItem replyList = new ResourceReplyItem();
											replyList.setPjUserName(myInfo.getNickName());
											replyList.setPjUserCode(myInfo.getJid());
											replyList.setPjUserPic(myInfo.getHeadUrl());
											replyList.setPjDesc(replyEditText.getText().toString());
											SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											replyList.setPjDate(dfs.format(new Date()));
											listData.add(0, replyList);
											myAdpter.notifyDataSetChanged();
										}
										// The success toast and the clearing of the edit box
										// happen even when no profile was found and no item was
										// inserted.
										Toast.makeText(ResourceReply.this, "评论成功!", Toast.LENGTH_SHORT).show();
										replyEditText.setText("");
									} else {
										Toast.makeText(ResourceReply.this, "评论失败!", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(ResourceReply.this, "评论失败!", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ResourceReply.this, "评论失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// The back row closes the screen, and the reply button sends the edit box text as is,
		// without checking for empty input.
		switch (v.getId()) {
		case R.id.left_back_layout:
			finish();
			break;
		case R.id.reply_btn:
			addResReply(replyEditText.getText().toString());
			break;
		}
	}

}

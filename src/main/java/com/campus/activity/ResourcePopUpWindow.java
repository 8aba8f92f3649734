/*
 * Shows a full-screen popup over the resource explorer that searches a remote resource catalogue
 * and lists the results page by page. Tapping the search button requests page 1, and the footer
 * button requests each following page. Both go through getListData, which posts a JSON request and
 * adds the parsed ResourceItem rows to mList, the list the adapter reads from. Tapping a row
 * closes the popup and opens WebviewActivity for that resource. The page counter and the server's
 * total count (datasize) together decide whether the load-more footer is visible.
 */
package com.campus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.progress.CashProgress;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.ResourceItem;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePopUpWindow extends PopupWindow implements View.OnClickListener {
	private ResourceExplorerActivity mActivity;
	private List<ResourceItem> mList;
	private LayoutInflater mInflater;
	private View loadMoreView;
	private View popupWindowView;
	private ListView mListView;
	private Button loadMoreButton;
	/**
	 * Next page number the footer button will request; it starts at 2 because every search loads
	 * page 1 itself.
	 */
	private int page;
	private MyAdapter mAdapter;
	private DisplayImageOptions options;
	/**
	 * Total result count the server reported for the current search; it is set only when page 1
	 * arrives and is compared with mList's size to show or hide the footer.
	 */
	private int datasize;
	public EditText mContenEditText;
	public InputMethodManager imm;
	/**
	 * Sent with every request as bookCode and ksId.
	 */
	private String anfang,ksid;

	/**
	 * Stores the host activity and the two codes, then builds the window; no request is made until
	 * the user searches.
	 */
	public ResourcePopUpWindow(ResourceExplorerActivity Activity,String an,String ksID) {
		super(Activity);
		mList = new ArrayList<ResourceItem>();
		page = 2;
		anfang = "";
		ksid = "";
		mActivity = Activity;
		anfang = an;
		ksid = ksID;
		initPopUpWindow();
	}

	private void initPopUpWindow() {
		// 装载弹出窗体
		mAdapter = new MyAdapter();
		mInflater = LayoutInflater.from(mActivity);
		popupWindowView = mInflater.inflate(R.layout.resource_popupwindow, null);
		mListView = (ListView) popupWindowView.findViewById(R.id.poplistview);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		loadMoreView = mActivity.getLayoutInflater().inflate(R.layout.loadmore_resource, null);
		mListView.addFooterView(loadMoreView);// 底部按钮
		// Negative top padding together with GONE keeps the footer collapsed until a result page
		// shows there is more to load.
		loadMoreView.setPadding(0, -300, 0, 0);
		loadMoreView.setVisibility(View.GONE);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.resource).showImageForEmptyUri(R.drawable.resource)
				.showImageOnFail(R.drawable.resource).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(8)).build();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClicklistener);

		popupWindowView.findViewById(R.id.search_btn).setOnClickListener(this);
		mContenEditText = (EditText) popupWindowView.findViewById(R.id.search_edit);
		mContenEditText.setOnClickListener(this);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// page++ passes the current value and then advances it, so successive taps request
				// pages 2, 3, 4 and so on.
				getListData(mContenEditText.getText().toString(), page++);
			}
		});

		imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 设置弹出窗体的View
		this.setContentView(popupWindowView);

		// 设置半透明背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// 获取焦点
		this.setFocusable(true);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimTop2);
		// Clicks on the root view reach the last branch of onClick, so tapping the dimmed area
		// around the content closes the popup.
		popupWindowView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The edit box shares this listener, so this empty branch keeps a tap on it from reaching
		// the dismiss branch.
		if (v.getId() == R.id.search_edit) {
		} else if (v.getId() == R.id.search_btn) {
			// A new search reloads page 1 and resets the counter, so the next load-more continues
			// this search from page 2.
			page = 2;
			getListData(mContenEditText.getText().toString(), 1);
		} else {
			// 隐藏键盘
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
			this.dismiss();
		}
	}

	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ResourcePopUpWindow.this.dismiss();// 隐藏资源库
			ResourceItem item = mList.get(position);
			if (item != null) {
				String resString = item.getUrl();
				Intent intent = new Intent(mActivity, WebviewActivity.class);
				// WebviewActivity reads these extras; the url and pic values already carry the
				// server base prefix added in onResult.
				intent.putExtra("title", "资源浏览");
				intent.putExtra("pic", item.getImageUrl());
				intent.putExtra("resid", item.getResIdl());
				intent.putExtra("restitle", item.getTitle());
				intent.putExtra("url", resString);
				mActivity.startActivity(intent);
			}
		}
	};

	/**
	 * Reads mList directly, so every change to mList must be followed by notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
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
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// A fresh holder is created on every call but is replaced by the tag when a recycled
			// view is passed in.
			ViewHolder viewHolder = new ViewHolder();
			ResourceItem resourceItem = mList.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.resource_item, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.message = (TextView) convertView.findViewById(R.id.content);
				viewHolder.headPhoto = (ImageView) convertView.findViewById(R.id.user_img);
				viewHolder.count1 = (TextView) convertView.findViewById(R.id.favority_count);
				viewHolder.count2 = (TextView) convertView.findViewById(R.id.share_count);
				viewHolder.count3 = (TextView) convertView.findViewById(R.id.support_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Two loaders target the same ImageView, this one and BitmapUtils below. Both round
			// the corners with radius 8 and fall back to R.drawable.resource, so the image shown
			// is whichever callback sets it last.
			ImageLoader.getInstance().displayImage(resourceItem.getImageUrl(), viewHolder.headPhoto, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The bundled drawable is decoded and rounded so that failed rows look the
					// same as loaded ones.
					Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.resource);// 默认图片
					((ImageView) view).setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						((ImageView) view).setImageBitmap(ImageTools.toRoundCorner(loadedImage, 8, 1));
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.resource);// 默认图片
						((ImageView) view).setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

			// 加载网路图片裁剪成圆角
			BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
			bitmapUtils.display(viewHolder.headPhoto, resourceItem.getImageUrl(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					((ImageView) container).setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.resource);// 默认图片
					((ImageView) container).setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
				}
			});

			viewHolder.title.setText(resourceItem.getTitle());
			viewHolder.message.setText(resourceItem.getResDesc());
			// Appending "" turns each count into text; passing an int to setText would be read as
			// a string resource id.
			viewHolder.count1.setText(resourceItem.getFavorityCount() + "");
			viewHolder.count2.setText(resourceItem.getShareCount() + "");
			viewHolder.count3.setText(resourceItem.getSupportCount() + "");
			return convertView;
		}
	}

	/**
	 * The page parameter shadows the field, so the callback below sees the page number this
	 * request was made for.
	 */
	private void getListData(String resName, final int page) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serviceCode", "resSearch_book");
			// A null search name leaves the key out of the request.
			if (resName != null)
				jsonObject.put("resName", resName);
			jsonObject.put("token", PreferencesUtils.getSharePreStr(mActivity, "EncodeStr"));
			jsonObject.put("page", page);
			// Ten results are requested per page.
			jsonObject.put("pageCount", 10);
			jsonObject.put("bookCode", anfang);
			jsonObject.put("ksId", ksid);
			jsonObject.put("userCode", PreferencesUtils.getSharePreStr(mActivity, "USER_NAME"));
			// The name is URL-encoded twice; for example, "a b" becomes "a+b" and then "a%2Bb".
			jsonObject.put("userName", URLEncoder.encode(URLEncoder.encode(PreferencesUtils.getSharePreStr(mActivity, "TRUENAME"))));
			jsonObject.put("schoolId", PreferencesUtils.getSharePreStr(mActivity, "UNITCODE"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON request is sent as one form field named data.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add(new BasicNameValuePair("data", jsonObject.toString()));
		((MyApplication) mActivity.getApplication()).getNetInterFace().getResListForData("http://resources.example/rms/iphoneInterface/iphoneServlet.do", nameValuePair, new HttpGetNetData.HttpGetInterFace() {
			// The progress dialog is created in onStart and closed in onResult.
			CashProgress mProgress;

			@Override
			public void onStart() {
				mProgress = new CashProgress(mActivity);
				mProgress.showProgress("正在加载...");
			}

			@Override
			public void onResult(String result) {
				// The dialog is closed before parsing, so it also goes away when the result is not
				// "0" or parsing throws.
				if (mProgress != null) {
					mProgress.chanelProgress();
					mProgress = null;
				}
				ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

				mListView.setLayoutParams(layoutParams);
				try {
					JSONObject jObject = new JSONObject(result);
					String ret = PreferencesUtils.isNull(jObject, "result");
					// Only a result of "0" is processed; any other value leaves the list and
					// footer as they were.
					if (ret != null && ret.equals("0")) {
						// Page 1 clears the previous search's rows and records the total count,
						// while later pages append to the list.
						if (page == 1) {
							mList.clear();
							mAdapter.notifyDataSetChanged();
							// A non-numeric allCount makes Integer.valueOf throw
							// NumberFormatException, which the JSONException handler does not
							// catch.
							datasize = Integer.valueOf(PreferencesUtils.isNull(jObject, "allCount"));
						}
						JSONArray jsonArray = jObject.getJSONArray("resources");
						for (int i = 0; i < jsonArray.length(); i++) {
							ResourceItem item = new ResourceItem();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String title = PreferencesUtils.isNull(jsonObject, "resName");
							String message = PreferencesUtils.isNull(jsonObject, "resDesc");
							String url = PreferencesUtils.isNull(jsonObject, "resUrl");
							String imageUrl = PreferencesUtils.isNull(jsonObject, "resImg");
							String favorityCount = PreferencesUtils.isNull(jsonObject, "resCollection");
							String shareCount = PreferencesUtils.isNull(jsonObject, "resRelay");
							String supportCount = PreferencesUtils.isNull(jsonObject, "resPraise");
							String resId = PreferencesUtils.isNull(jsonObject, "resId");
							item.setTitle(title);
							item.setResDesc(message);
							// The server returns relative paths, so the base address is put in
							// front of them here.
							item.setUrl("http://resources.example/rms" + url);
							item.setImageUrl("http://resources.example/rms" + imageUrl);
							// Each count must be a numeric string, because Integer.valueOf throws
							// on anything else, including null.
							item.setFavority(Integer.valueOf(favorityCount));
							item.setShareCount(Integer.valueOf(shareCount));
							item.setSupportCount(Integer.valueOf(supportCount));
							item.setResId(resId);
							mList.add(item);
						}
						// With allCount 23 and pages of 10, after page 3 mList holds 23 rows,
						// which equals datasize, so the footer is collapsed and the completion
						// toast is shown.
						if (mList.size() == datasize && datasize != 0) {
							loadMoreView.setPadding(0, -300, 0, 0);
							loadMoreView.setVisibility(View.GONE);
							Toast.makeText(mActivity, "数据加载完毕!", Toast.LENGTH_SHORT).show();
						}
						if (mList.size() > 0) {
							mAdapter.notifyDataSetChanged();
							// After page 1 of that same search, 10 does not equal 23, so the
							// footer is shown again with zero padding.
							if (mList.size() != datasize) {
								loadMoreView.setVisibility(View.VISIBLE);
								loadMoreView.setPadding(0, 0, 0, 0);
							}
						} else if (datasize == 0) {
							Toast.makeText(mActivity, "未搜索到相应数据!", Toast.LENGTH_SHORT).show();
							loadMoreView.setPadding(0, -300, 0, 0);
							loadMoreView.setVisibility(View.GONE);
						}
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	public class ViewHolder {
		public ImageView headPhoto;
		public TextView title;
		public TextView count1;
		public TextView count2;
		public TextView count3;
		public TextView message;
	}
}

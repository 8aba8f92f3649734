/*
 * Binds a list of ResourceItem rows to list_hot_item views, grouping consecutive rows by their
 * BusinessItem module. getView shows a module header (icon and name) only on the first row of a
 * run sharing one module_index. It also fills a content area with title, description and a rounded
 * thumbnail loaded through Universal Image Loader, and wires two click handlers. Tapping the
 * content opens WebviewActivity with the item's fields as extras; tapping the enter label opens
 * the module's listing, either News or ResourceExplorerActivity, using values parsed from
 * module_data. The list is held by reference and swapped with setList.
 */
package com.mx.torvazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.campus.activity.ResourceExplorerActivity;
import com.campus.activity.WebviewActivity;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.model.ResourceItem;
import com.mx.torvazo.news.News;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Map;

public class HotAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResourceItem> list = new ArrayList<ResourceItem>();
	/**
	 * Used for row thumbnails: one default drawable stands in while loading, for an empty URI and
	 * on failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Same pattern for the module header icons, with a different default drawable.
	 */
	private DisplayImageOptions iconOptions;

	public HotAdapter(Context context, ArrayList<ResourceItem> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.andr_newsdef_sma)
				.showImageForEmptyUri(R.drawable.andr_newsdef_sma)
				.showImageOnFail(R.drawable.andr_newsdef_sma)
				.cacheInMemory().cacheOnDisc().build();
		iconOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nx_icons00)
				.showImageForEmptyUri(R.drawable.nx_icons00)
				.showImageOnFail(R.drawable.nx_icons00).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Replaces the backing list by reference without redrawing; call notifyDataSetChanged
	 * afterwards so that getCount and getView see the new rows.
	 */
	public void setList(ArrayList<ResourceItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ResourceItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When convertView is recycled, this fresh holder is dropped and the one stored in the
		// view's tag is used instead.
		ViewHolder viewHolder = new ViewHolder();
		final ResourceItem item = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_hot_item, null);
			viewHolder.llTop = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			viewHolder.rlContent = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvEnter = (TextView) convertView
					.findViewById(R.id.tv_enter);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.headPhoto = (ImageView) convertView
					.findViewById(R.id.user_img);
			viewHolder.typeName = (TextView) convertView.findViewById(R.id.type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ResourceItem lastItem = null;
		try {
			// For position 0, get(-1) throws and the catch leaves lastItem null, so the first row
			// always shows its module header.
			lastItem = list.get(position - 1);
		} catch (Exception e) {
		}
		final BusinessItem businessItem = item.getItem();
		// Only the first item of each module shows the module header
		if (lastItem != null
				&& item.getItem().module_index.equals(lastItem.getItem().module_index)) {
			viewHolder.llTop.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(businessItem.module_icon,
					viewHolder.icon, iconOptions);
			viewHolder.tvName.setText(businessItem.module_name);
			viewHolder.llTop.setVisibility(View.VISIBLE);
		}
		// A row whose url, title and description are all null carries only its module header, so
		// the content area is hidden; any one of them being non-null shows it.
		if (item.getUrl() == null && item.getTitle() == null
				&& item.getResDesc() == null){
			viewHolder.rlContent.setVisibility(View.GONE);
		}else{
			viewHolder.rlContent.setVisibility(View.VISIBLE);
			viewHolder.title.setText(item.getTitle());
			viewHolder.typeName.setText(item.getResDesc());

			// The size suffix is appended to the raw image URL, so "a/b.jpg" is requested as
			// "a/b.jpg_160x120"; the listener then replaces the shown image with a rounded copy.
			ImageLoader.getInstance().displayImage(item.getImageUrl() + "_160x120",
					viewHolder.headPhoto, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// On failure the bundled resource drawable replaces the stub, rounded
							// with radius 8.
							Bitmap bm = BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.resource);
							((ImageView) view).setImageBitmap(ImageTools
									.toRoundCorner(bm, 8, 1));
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// A loaded bitmap is rounded with radius 4; a null one falls back to
							// the same drawable and radius as onLoadingFailed.
							if (loadedImage != null) {
								((ImageView) view).setImageBitmap(ImageTools
										.toRoundCorner(loadedImage, 4, 1));
							}else{
								Bitmap bm = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.resource);
								((ImageView) view).setImageBitmap(ImageTools
										.toRoundCorner(bm, 8, 1));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}

		// The listener is set on every bind because recycled views move between positions; it
		// captures this row's item. Type 1 items open as news with their id, and every other type
		// gets the resource-browsing title. Both pass the same url, image and identity extras.
		viewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String resString = item.getUrl();
				Intent intent = new Intent(context, WebviewActivity.class);
				if (item.getType() == 1) {
					intent.putExtra("title", "详 情");
					intent.putExtra("FromFlag", "News");
					intent.putExtra("newsid", item.getResIdl());
				} else {
					intent.putExtra("title", "资源浏览");
				}
				intent.putExtra("url", resString);
				intent.putExtra("from", 0);
				intent.putExtra("pic", item.getImageUrl());
				intent.putExtra("resid", item.getResIdl());
				intent.putExtra("restitle", item.getTitle());
				intent.putExtra("shouCangType", "2");
                intent.putExtra("subId", item.getSubId());
                intent.putExtra("dataJson", item.getDataJson());
				context.startActivity(intent);

			}
		});

		viewHolder.tvEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The module's JSON settings supply the extras for the listing screen; the branch
				// below uses the tapped row's item type, not a module field.
				Map<String, String> map = Tools.getMapForJson(businessItem.module_data);
				if (item.getType() == 1) {
					Intent intent = new Intent();
					intent.setClass(context, News.class);
					intent.putExtra("texttype", map.get("texttype"));
					intent.putExtra("title", map.get("mod_name"));
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, ResourceExplorerActivity.class);
					intent.putExtra("bookcode", map.get("bookcode"));
					intent.putExtra("ksid", map.get("ksid"));
					intent.putExtra("title", map.get("mod_name"));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView message;
		TextView typeName;
		TextView tvName;
		TextView tvEnter;
		ImageView headPhoto;
		ImageView icon;
		LinearLayout llTop;
		RelativeLayout rlContent;
	}

}

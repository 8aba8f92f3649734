/*
 * Feeds a list of EventsModel items into list rows, each showing a banner image sized from the
 * window width, an optional title, join and view counts, and a status text. The status text is
 * coloured by whether the item's current time falls inside its start–end window. The constructor
 * fixes the row image width once, and setList swaps in the data. getView binds either a new row or
 * a recycled one, keeping its views in a ViewHolder stored in the row's tag.
 */
package com.mx.torvazo.clazzcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.clazzcircle.model.EventsModel;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends BaseAdapter
{

	private Context mContext;
	/**
	 * Starts empty so getCount returns 0 before setList runs; setList then replaces it with the
	 * caller's own list instance.
	 */
	private List<EventsModel> mList = new ArrayList<EventsModel>();
	private LayoutInflater mInflater;
	/**
	 * Image width for every row, fixed at construction; a later change in window width is not
	 * picked up.
	 */
	private int listWidth;

	public DisplayImageOptions options;

	public EventsAdapter(Context context, int windowWidth)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The same default drawable is shown while loading, for an empty URI and on failure;
		// bitmaps are decoded as RGB_565 and cached in memory and on disk.
		this.options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showStubImage(R.drawable.defult_bg_img)
				.showImageForEmptyUri(R.drawable.defult_bg_img).showImageOnFail(R.drawable.defult_bg_img).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Example: with windowWidth 1080 and Utils.dip2px(mContext, 70) returning 210, listWidth
		// is 870.
		this.listWidth = windowWidth - Utils.dip2px(mContext, 70);
	}

	public void setList(List<EventsModel> list)
	{
		this.mList = list;
	}

	@Override
	public int getCount()
	{
		return this.mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder from the
		// tag is reused, so every value below must be set on each call or a previous item's values
		// would remain.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.vshow_list_item, null);
			holder = new ViewHolder();
			holder.ll_root_container = (LinearLayout) convertView.findViewById(R.id.ll_root_container);
			holder.iv_theme_img = (ImageView) convertView.findViewById(R.id.iv_theme_img);
			holder.rl_title_container = (RelativeLayout) convertView.findViewById(R.id.rl_title_container);
			holder.tv_theme_title = (TextView) convertView.findViewById(R.id.tv_theme_title);
			holder.tv_join_num = (TextView) convertView.findViewById(R.id.tv_join_num);
			holder.tv_click_num = (TextView) convertView.findViewById(R.id.tv_click_num);
			holder.tv_theme_time = (TextView) convertView.findViewById(R.id.tv_theme_time);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final EventsModel vShow = this.mList.get(position);

		// The image keeps a 2:1 shape: with listWidth 870 and dip2px(mContext, 2) returning 6,
		// height is (870 - 6) / 2 = 432. The cast requires the image's parent in the layout to be
		// a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_theme_img.getLayoutParams();
		params.width = listWidth;
		params.height = (listWidth - Utils.dip2px(mContext, 2)) / 2;
		holder.iv_theme_img.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(vShow.getActivity_img_url() + "_700x", holder.iv_theme_img, this.options);

		// A null or empty name hides the whole title bar rather than showing blank text; the else
		// branch restores visibility on recycled rows.
		if (vShow.getActivity_name() == null || vShow.getActivity_name().length() == 0)
		{
			holder.rl_title_container.setVisibility(View.GONE);
		} else
		{
			holder.rl_title_container.setVisibility(View.VISIBLE);
			holder.tv_theme_title.setText(vShow.getActivity_name());
		}
		holder.tv_join_num.setText(Utils.formatNumber(vShow.getJoinCount(), 1) + "参与");
		holder.tv_click_num.setText(Utils.formatNumber(vShow.getClick_num(), 1) + "浏览");
		holder.tv_theme_time.setText(vShow.getEnd_flag_desc());
		// Both bounds are inclusive: with start 100, end 200 and now 200 the text turns orange,
		// while now 201 gives black. Both branches set a colour because the row may be recycled.
		if (vShow.getNow() >= vShow.getStart_time() && vShow.getNow() <= vShow.getEnd_time())
		{
			holder.tv_theme_time.setTextColor(Color.rgb(249, 141, 26));
		} else
		{
			holder.tv_theme_time.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	private class ViewHolder
	{

		public LinearLayout ll_root_container;
		public ImageView iv_theme_img;
		public RelativeLayout rl_title_container;
		public TextView tv_theme_title;
		public TextView tv_join_num;
		public TextView tv_click_num;
		public TextView tv_theme_time;
	}

}

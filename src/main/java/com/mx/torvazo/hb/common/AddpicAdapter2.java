/*
 * Fills the same add-picture grid as a plain BaseAdapter that reads the static
 * BitmapUtils.tempSelectBitmap list directly, so it always shows whatever that shared list holds.
 * getView reuses inflated item_addpic rows through a ViewHolder kept in the view tag, draws each
 * selected item from a downsampled bitmap decoded on the calling thread, and ends the grid with an
 * add cell while fewer than max items are chosen. refresh swaps in a new shared list and redraws.
 */
package com.mx.torvazo.hb.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.mx.torvazo.hb.R;

import java.util.List;

public class AddpicAdapter2 extends BaseAdapter {
    public interface onDeleteCallback{
        public void onDelete(int pos);
    }
	private int selectedPosition = -1;// 选中的位置
	private boolean shape;
	
	
	onDeleteCallback deleteCallback;
	
	public void setDeleteCallback(onDeleteCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}
	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	private Context mContext;

	public AddpicAdapter2(Context mContext) {
		this.mContext = mContext;

	}

	// 未选满时多出一格用于"添加"按钮
	@Override
	public int getCount() {
		if (BitmapUtils.tempSelectBitmap.size() == BitmapUtils.max) {
			return BitmapUtils.tempSelectBitmap.size();
		} else {
			return (BitmapUtils.tempSelectBitmap.size() + 1);
		}
	}
	
	public List<LocalMedia> getData() {
		return BitmapUtils.tempSelectBitmap;
	}



	/**
	 * Returns the position itself rather than a media item, and getItemId below returns 0 for
	 * every row.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}




	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		System.out.println("+++convert:pos="+pos +" datas="+BitmapUtils.tempSelectBitmap.size());
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row takes them from the
		// tag set here, so that tag must hold this ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_addpic, null);
			holder.iv_itemaddpic = (ImageView) convertView.findViewById(R.id.iv_itemaddpic);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.tv_video_duration=(TextView) convertView.findViewById(R.id.tv_video_duration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is bound again on each call because a recycled row may now sit at a
		// different position.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (deleteCallback != null) {
					deleteCallback.onDelete(pos);
				}
			}
		});
		// With 5 selected, rows 0 to 4 show items and row 5 is the add cell, whose delete icon and
		// duration label are hidden.
		if (pos == BitmapUtils.tempSelectBitmap.size()) {
			holder.iv_itemaddpic.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.mipmap.ic_add_upload_file));
			if (pos == BitmapUtils.max) {
				holder.iv_itemaddpic.setVisibility(View.GONE);
			}
			holder.iv_delete.setVisibility(View.GONE);
			holder.tv_video_duration.setVisibility(View.GONE);
		} else {
			holder.iv_delete.setVisibility(View.VISIBLE);

	 // pos is below the list size here, since getCount allows at most size plus one rows and the
	 // add cell took pos equal to size.
	 LocalMedia mLocalMedia  = BitmapUtils.tempSelectBitmap.get(pos);

	 int mimeType = mLocalMedia.getMimeType();
	 final String path;
	 if (mLocalMedia.isCut() && !mLocalMedia.isCompressed()) {
		 // 裁剪过
		 path = mLocalMedia.getCutPath();
	 } else if (mLocalMedia.isCompressed() || (mLocalMedia.isCut() && mLocalMedia.isCompressed())) {
		 // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
		 path = mLocalMedia.getCompressPath();
	 } else {
		 // 原图
		 path = mLocalMedia.getPath();
	 }

	int pictureType = PictureMimeType.isPictureType(mLocalMedia.getPictureType());
	 final long duration = mLocalMedia.getDuration();
	 holder.tv_video_duration.setVisibility(pictureType == 2
			 ? View.VISIBLE : View.GONE);
	if (mimeType == PictureMimeType.ofAudio()) {
		 holder.tv_video_duration.setVisibility(View.GONE);
		 Drawable drawable = ContextCompat.getDrawable(mContext,
				 R.drawable.picture_audio);
		 StringUtils.modifyTextViewDrawable(holder.tv_video_duration, drawable, 0);
	 } else {
		 Drawable  drawable = ContextCompat.getDrawable(mContext,
				 R.drawable.video_icon);
		 StringUtils.modifyTextViewDrawable(holder.tv_video_duration, drawable, 0);
	 }
	 holder.tv_video_duration.setText(DateUtils.timeParse(duration));
			RequestOptions apply = new RequestOptions()
					.centerCrop()
					.placeholder(R.color.upload_abbreviation_color)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
	        // BitmapUtils.getBitmap decodes the file synchronously, at most 1000 pixels a side; if
	        // it hits an IOException it returns null and the image view is cleared.
	        holder.iv_itemaddpic.setImageBitmap(BitmapUtils.getBitmap(path));
		}
		return convertView;
	}
	
	/**
	 * Replaces the shared static list reference, not its contents, so every later reader of
	 * BitmapUtils.tempSelectBitmap, AddpicAdapter included, sees the new list; then this adapter
	 * redraws.
	 */
	public void refresh(List<LocalMedia> list) {
		BitmapUtils.tempSelectBitmap = list;
		this.notifyDataSetChanged();
	}

	 /**
	  * Caches the three child views of one row so recycled rows skip findViewById.
	  */
	 class ViewHolder {
		ImageView iv_itemaddpic;
		ImageView iv_delete;
		TextView tv_video_duration;
	}
}

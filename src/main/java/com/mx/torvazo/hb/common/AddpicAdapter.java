/*
 * Binds cells of a picture-picker grid: each selected media item gets a thumbnail, delete icon and
 * duration label, and a trailing cell shows an add icon. The cell count comes from the static
 * BitmapUtils.tempSelectBitmap list, not the list given to the constructor, so the two must stay
 * in step. Delete taps are reported through onDeleteCallback with the cell position, and removing
 * the item is up to the callback owner.
 */
package com.mx.torvazo.hb.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.CommonAdapter;
import com.mx.torvazo.hb.base.ViewHolder;

import java.util.List;

public class AddpicAdapter extends CommonAdapter<LocalMedia> {
    public interface onDeleteCallback{
        public void onDelete(int pos);
    }
	/**
	 * selectedPosition and shape are only stored and returned by their accessors; convert reads
	 * neither of them.
	 */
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

	public AddpicAdapter(Context mContext,List<LocalMedia> mDatas, int mItemLayoutId) {
		super(mContext, mDatas, mItemLayoutId);
		this.mContext = mContext;

	}

	// 未选满时多出一格用于"添加"按钮
	@Override
	public int getCount() {
		// With max 8, 3 selected items give 4 cells, the last being the add cell, while 8 selected
		// give 8 cells and no add cell.
		if (BitmapUtils.tempSelectBitmap.size() == BitmapUtils.max) {
			return BitmapUtils.tempSelectBitmap.size();
		} else {
			return (BitmapUtils.tempSelectBitmap.size() + 1);
		}
	}
	
	public List<LocalMedia> getData() {
		return mDatas;
	}

	@Override
	public LocalMedia getItem(int position) {
		return null;
	}

	@Override
	public void convert(ViewHolder helper, LocalMedia mLocalMedia, int pos) {
		System.out.println("+++convert:pos="+pos);
		ImageView iv_itemaddpic = helper.getView(R.id.iv_itemaddpic);
		ImageView da = helper.getView(R.id.iv_delete);
		final TextView tv_video_duration=helper.getView(R.id.tv_video_duration);
		// The listener is set again on every bind because pos, captured here, differs each time a
		// cell is bound.
		da.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (deleteCallback != null) {
					deleteCallback.onDelete(pos);
				}
			}
		});
		if (pos == BitmapUtils.tempSelectBitmap.size()) {
			iv_itemaddpic.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.mipmap.ic_add_upload_file));
			if (pos == BitmapUtils.max) {
				iv_itemaddpic.setVisibility(View.GONE);
			}
			da.setVisibility(View.GONE);
		} else {
			da.setVisibility(View.VISIBLE);

	 // A null item ends binding right after the delete icon is shown, leaving the image and
	 // duration label untouched.
	 if (mLocalMedia == null) {
		 return;
	 }

	 int mimeType = mLocalMedia.getMimeType();
	 final String path;
	 // Cut but not compressed uses the cut file; any compressed item, cut or not, uses the
	 // compressed file; otherwise the original path is used.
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

	// The label shows only when isPictureType returns 2; audio hides it again below but still gets
	// the audio icon.
	int pictureType = PictureMimeType.isPictureType(mLocalMedia.getPictureType());
	 final long duration = mLocalMedia.getDuration();
	 tv_video_duration.setVisibility(pictureType == 2
			 ? View.VISIBLE : View.GONE);
	if (mimeType == PictureMimeType.ofAudio()) {
		 tv_video_duration.setVisibility(View.GONE);
		 Drawable drawable = ContextCompat.getDrawable(mContext,
				 R.drawable.picture_audio);
		 StringUtils.modifyTextViewDrawable(tv_video_duration, drawable, 0);
	 } else {
		 Drawable  drawable = ContextCompat.getDrawable(mContext,
				 R.drawable.video_icon);
		 StringUtils.modifyTextViewDrawable(tv_video_duration, drawable, 0);
	 }
	 tv_video_duration.setText(DateUtils.timeParse(duration));
			RequestOptions apply = new RequestOptions()
					.centerCrop()
					.placeholder(R.color.upload_abbreviation_color)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			// Glide loads the path asynchronously, center-cropped, showing the placeholder color
			// until it arrives and keeping all cache data on disk.
			Glide.with(mContext)
					.load(path)
					.apply(apply)
					.into(iv_itemaddpic);
		}



	}

}

/*
 * Shows picked media as a grid of thumbnails followed by an "add" cell, which appears while fewer
 * than selectMax items (9 by default) are held. getItemCount reserves one extra position for that
 * cell, getItemViewType splits positions into header, picture, add, footer and load-more regions,
 * and getItem returns null outside the data range so the add cell has no media. convert either
 * draws the add icon or loads the media's final path with Glide, together with a duration label
 * and an audio or video icon.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class GridImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    /**
     * These are the view-type values returned by getItemViewType. The three large ones are
     * returned for header, footer and load-more positions.
     */
    private static final int TYPE_PICTURE = 1772;
    private static final int TYPE_ADD = 1773;
    private static final int TYPE_HEADER_VIEW = 268435729;
    private static final int TYPE_FOOTER_VIEW = 268436275;
    private static final int TYPE_LOAD_MORE_VIEW = 268436002;

    /**
     * The add cell exists only while the data size is below this value. For example, with 9 and
     * nine items, no add cell is shown.
     */
    private int selectMax = 9;
    private Context mContext;

    public GridImageAdapter(Context context) {
        super(R.layout.item_filter_image, new ArrayList<>());
        mContext = context;
        // Both the delete button and the preview image report child clicks. The add cell reuses
        // the preview image id, so taps on it arrive through the same child-click path.
        addChildClickViewIds(R.id.imagebutton_delete_upload_file, R.id.imageview_preview_upload_container);
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalMedia media) {
        System.out.println("+++convert------------ media=" + media);
        //最后一个添加按钮
        if (getItemViewType(holder.getLayoutPosition()) == TYPE_ADD) {
            holder.setImageResource(R.id.imageview_preview_upload_container, R.mipmap.ic_add_upload_file);
            holder.setVisible(R.id.imagebutton_delete_upload_file, false);
        } else {
            holder.setVisible(R.id.imagebutton_delete_upload_file, true);
            // Positions without media, such as the add slot, get null from getItem, so nothing
            // further is drawn for them.
            if (media == null) {
                return;
            }
            int mimeType = media.getMimeType();
            String path = "";
            // The path is chosen in this order: crop-only media uses the cut path, any compressed
            // media uses the compressed path, and everything else uses the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            long duration = media.getDuration();
            // The duration label is hidden unless the picture type maps to video.
            holder.setGone(R.id.textview_video_duration, pictureType != PictureConfig.TYPE_VIDEO);

            //如果是音频先把视频图标变成音频图标
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.setGone(R.id.textview_video_duration, true);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable((TextView) holder.getView(R.id.textview_video_duration), drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable((TextView) holder.getView(R.id.textview_video_duration), drawable, 0);
            }
            //如果是视频或音频
            holder.setText(R.id.textview_video_duration, DateUtils.timeParse(duration));
            RequestOptions mOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.upload_abbreviation_color)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext())
                    .load(path)
                    .apply(mOptions)
                    .into((ImageView) holder.getView(R.id.imageview_preview_upload_container));

        }

    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public LocalMedia getItem(int position) {
        System.out.println("+++getItem------------ pos=" + position);
        //去除添加的Item
        return position >= 0 && position < getData().size() ? super.getItem(position) : null;
    }

    @Override
    public int getItemCount() {
        // Example: with no headers or footers, three items and selectMax 9, this gives 3, and the
        // method returns 4 because of the add cell.
        int itemCount = getHeaderLayoutCount() + getFooterLayoutCount() + getData().size();
        System.out.println("+++getItemCount=" + itemCount);
        return getData().size() < selectMax ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        System.out.println("+++getItemViewType pos=" + position);
        int headerLayoutCount = getHeaderLayoutCount();
        System.out.println("+++getItemViewType=" + headerLayoutCount);
        if (position < headerLayoutCount) {
            //头部类型
            return TYPE_HEADER_VIEW;
        } else {
            // footview
            int footerViewPos = position - headerLayoutCount;
            int defcount = getData().size();
            // dc counts the data items plus the add cell when one is shown. Positions below dc are
            // normal cells, and positions past it are footers and then load-more.
            int dc = getData().size() < selectMax ? defcount + 1 : defcount;
            if (footerViewPos < dc) {
                // 正常类型
                return isShowAddItem(position) ? TYPE_ADD : TYPE_PICTURE;
            } else {
                if ((footerViewPos - dc) < getFooterLayoutCount()) {
                    // 尾部类型
                    return TYPE_FOOTER_VIEW;
                } else {
                    // 加载更多类型
                    return TYPE_LOAD_MORE_VIEW;
                }
            }
        }
    }


    /**
     * 是否显示添加按钮
     */
    private boolean isShowAddItem(int position) {
        int dsize = getData().size();
        int size = 0;
        if (dsize == 0) {
            size = getHeaderLayoutCount();
        } else {
            // The add cell sits right after the data. With one header and three items it is at
            // position 4; with no items it is at the first position after the headers, which is
            // what both branches compute.
            size = dsize + getHeaderLayoutCount();
        }
        return position == size;
    }
}

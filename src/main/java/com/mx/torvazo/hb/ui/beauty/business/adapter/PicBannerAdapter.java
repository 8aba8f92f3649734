/*
 * Backs the goods detail banner. Every page passes its location to Glide for an image view,
 * whether that location points to an image or a video. A tap on a video location opens
 * MediaActivity2 with the location under "location", using the context given at construction or
 * later through setmContext.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDetailBean;
import com.mx.torvazo.hb.ui.media.MediaActivity2;
import com.mx.torvazo.hb.utils.CommonUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Image banner for a goods detail page; video entries reveal a play icon and open the media screen when tapped.
 */
public class PicBannerAdapter extends BannerAdapter<GoodsDetailBean.BannerBean, PicBannerAdapter.BannerViewHolder> {
    /**
     * Used to start MediaActivity2, so it must be a context that can start activities; a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    private Context mContext;

    public void setmContext(Context context) {
        mContext = context;
    }

    public PicBannerAdapter(List<GoodsDetailBean.BannerBean> datas, Context context) {
        super(datas);
        this.mContext=context;
    }

    //通过 LayoutInflater 实例化布局
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The item_text_banner holder finds no video player, so no video ever plays inline in this
        // banner.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_banner, parent, false);
        return new BannerViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, GoodsDetailBean.BannerBean data, int position, int size) {
            // Video locations also go to Glide, and no player is set up for them.
            Glide.with(holder.itemView)
                    .load(data.getLocation())
                    .into(holder.img);
        //添加点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a video shows the play icon and opens the media screen.
                Intent intent=new Intent();
                if(CommonUtils.isVideoFileType(data.getLocation())){
                    holder.iv_play.setVisibility(View.VISIBLE);
                    // Navigation uses the stored mContext rather than the item view's context, so
                    // the context set most recently is the one used.
                    intent.setClass(mContext, MediaActivity2.class);
                    intent.putExtra("location",data.getLocation());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Looks up the play icon, image and title views once for each inflated page.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView img,iv_play;
        TextView title;
        NormalGSYVideoPlayer videoplayer;
        public BannerViewHolder(View view) {
            super(view);
            iv_play=view.findViewById(R.id.iv_play);
            img = view.findViewById(R.id.iv_banner_img);
            title = view.findViewById(R.id.tv_banner_title);
        }
    }
}

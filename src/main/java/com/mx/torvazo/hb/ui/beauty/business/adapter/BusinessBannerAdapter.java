/*
 * Feeds a banner with company media. Each page holds both an image view and a GSY video player,
 * and it shows one of them depending on whether the location is a video file. Video pages are set
 * up with their location but start playing only when the page is tapped. The public player field
 * is overwritten by every holder the adapter creates, so getPlayer returns the player of the most
 * recently created page.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.utils.CommonUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BusinessBannerAdapter extends BannerAdapter<BusinessBean.BannerBean, BusinessBannerAdapter.BannerViewHolder> {
    /**
     * Holds the player of the last holder created, which need not be the page currently displayed.
     */
    public NormalGSYVideoPlayer player;

    public NormalGSYVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The context argument is not stored; inflation and Glide take their context from the parent
     * or the item view.
     */
    public BusinessBannerAdapter(List<BusinessBean.BannerBean> datas,Context context) {
        super(datas);
    }

    public void setmContext(Context context) {
    }

    //通过 LayoutInflater 实例化布局
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler behind the banner adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vedio_banner, parent, false);
        return new BannerViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, BusinessBean.BannerBean data, int position, int size) {
        if (CommonUtils.isVideoFileType(data.getLocation())) {
            holder.img.setVisibility(View.GONE);
            holder.videoplayer.setVisibility(View.VISIBLE);
            // The true flag asks GSY to cache while playing, and the empty string leaves the title
            // blank.
            holder.videoplayer.setUp(data.getLocation(), true, "");
            holder.videoplayer.getBackButton().setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            holder.videoplayer.setVisibility(View.GONE);
            // The play icon is hidden only on image pages; video pages keep the visibility the
            // layout gives it.
            holder.iv_play.setVisibility(View.GONE);
            Glide.with(holder.itemView)
                    .load(data.getLocation())
                    .into(holder.img);
        }
        //添加点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on image pages do nothing, and a video page starts playback inside the
                // banner rather than opening another screen.
                if (CommonUtils.isVideoFileType(data.getLocation())) {
                    holder.videoplayer.startPlayLogic();
                }
            }
        });

    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        ImageView iv_play;
        NormalGSYVideoPlayer videoplayer;

        public BannerViewHolder(View view) {
            super(view);
            iv_play=view.findViewById(R.id.iv_play);
            img = view.findViewById(R.id.iv_banner_img);
            title = view.findViewById(R.id.tv_banner_title);
            videoplayer=view.findViewById(R.id.videoplayer);
            // Each new holder replaces the adapter-level player, which is why that field tracks
            // the latest page.
            player=videoplayer;
        }
    }
}

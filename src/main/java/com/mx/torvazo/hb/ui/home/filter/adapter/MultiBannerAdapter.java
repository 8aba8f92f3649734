/*
 * Feeds a carousel of news items. Each page is a full-size image view built in code and loaded
 * from the item's first image URL. A tap opens the article, special or web screen chosen by the
 * item's pic type, passing the whole item as an extra.
 */
package com.mx.torvazo.hb.ui.home.filter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.ui.web.WebActivity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MultiBannerAdapter extends BannerAdapter<CommonNewsBean, MultiBannerAdapter.BannerViewHolder> {

    private Context mContext;
    /**
     * A single Intent is shared by all pages; each tap overwrites its target class and extra
     * before starting it.
     */
    private Intent intent;

    public MultiBannerAdapter(List<CommonNewsBean> bannerList, Context context) {
        super(bannerList);
        mContext = context;
        intent = new Intent();
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Pages fill the banner, and FIT_XY stretches each image to those bounds whatever its
        // aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setClickable(true);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CommonNewsBean data, int position, int size) {
        Glide.with(holder.itemView).load(data.getImgUrl1()).into(holder.bannerImg);

        // The listener is replaced on every bind, so a recycled page opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pic type picks the target screen: 2 article, 3 special, 4 web; others do nothing
                if (data.getPicType() == 2) {
                    intent.setClass(mContext, ArticleActivity.class);
                } else if (data.getPicType() == 3) {
                    intent.setClass(mContext, SpecialActivity.class);
                } else if (data.getPicType() == 4) {
                    intent.setClass(mContext, WebActivity.class);
                } else {
                    return;
                }
                // The item goes in as an extra, so CommonNewsBean must be Parcelable or
                // Serializable; the key must match what the target screens read.
                intent.putExtra("ixrelio_intent_article_param",data);
                mContext.startActivity(intent);
            }
        });


    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImg;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            bannerImg = imageView;
        }
    }

}

/*
 * Carousel adapter for the image list of a home list row. Each page is a full-size, stretched
 * image view built in code, which Glide fills from the entry's image URL; pages have no click
 * handling.
 */
package com.mx.torvazo.hb.ui.home.filter.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MultiCommonBannerAdapter extends BannerAdapter<HomeArticleBean.NewsListBean.ListBean.ImgUrlsBean,MultiCommonBannerAdapter.BannerViewHolder> {
    public MultiCommonBannerAdapter(List<HomeArticleBean.NewsListBean.ListBean.ImgUrlsBean> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Match-parent size plus FIT_XY makes each picture fill the banner page even when its
        // aspect ratio differs.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setClickable(true);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HomeArticleBean.NewsListBean.ListBean.ImgUrlsBean data, int position, int size) {
        // Called as each page binds; holder.bannerImg is the same view as itemView, set in the
        // holder's constructor.
        Glide.with(holder.itemView).load(data.getImgUrls()).into(holder.bannerImg);
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImg;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            bannerImg = imageView;
        }
    }
}

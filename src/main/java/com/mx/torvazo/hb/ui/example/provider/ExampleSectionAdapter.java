/*
 * Section adapter that binds header rows to a subject title and all other rows by their item type,
 * in one class. Header rows use item_example_section. Types 0, 1, 2 and 6 use the same banner,
 * article, media and text-only layouts and view ids that the four providers bind separately.
 */
package com.mx.torvazo.hb.ui.example.provider;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.ExampleSection;
import com.mx.torvazo.hb.ui.home.filter.adapter.MultiBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class ExampleSectionAdapter extends BaseSectionQuickAdapter<ExampleSection.NewsListBean.ListBean, BaseViewHolder> {

    /**
     * Clicks on ll_example_special inside a row are reported as child clicks. Each addItemType
     * pairs a type number with the layout the providers use for that same type.
     */
    public ExampleSectionAdapter() {
        super(R.layout.item_example_section);
        addChildClickViewIds(R.id.ll_example_special);
        addItemType(0, R.layout.item_main_banner);
        addItemType(2, R.layout.item_main_media);
        addItemType(1, R.layout.item_main_article);
        addItemType(6, R.layout.item_main_noimg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ExampleSection.NewsListBean.ListBean item) {
        switch (item.getItemType()) {
            case 0:
                Banner bBanner = holder.findView(R.id.banner_news);
                RectangleIndicator itemIndicator = holder.findView(R.id.ri_banner_indicator);
                bBanner.setAdapter(new MultiBannerAdapter(item.getBanners(), getContext())).setIndicator(itemIndicator, false);
                break;
            // Types 1, 2 and 6 share this branch because their layouts all hold the title, tag,
            // source and time views.
            default:
                holder.setText(R.id.tv_main_article_title, item.getTitle());
                // Both visibility cases are set explicitly, since a recycled row may keep the gone
                // state of its previous item.
                if (item.getHotTag() == null) {
                    holder.setGone(R.id.tv_main_article_state, true);
                } else {
                    holder.setText(R.id.tv_main_article_state, item.getHotTag());
                    holder.setGone(R.id.tv_main_article_state, false);
                }
                holder.setText(R.id.tv_main_article_source, item.getIsFrom());
                holder.setText(R.id.tv_main_article_time, item.getCreateDate());
                // Only the media layout carries tv_media_duration, so the duration is written just
                // for type 2.
                if (item.getItemType() == 2) {
                    holder.setText(R.id.tv_media_duration, item.getTimeLast());
                }
                // A null URL skips both the view lookup and the Glide load.
                if (item.getImgUrl1() != null) {
                    ShapeableImageView ivPreview = holder.findView(R.id.iv_main_article_preview);
                    Glide.with(getContext()).load(item.getImgUrl1()).into(ivPreview);
                }
                break;
        }
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder holder, ExampleSection.NewsListBean.ListBean item) {
        holder.setText(R.id.tv_main_section_title, item.getSubjectName());
    }
}

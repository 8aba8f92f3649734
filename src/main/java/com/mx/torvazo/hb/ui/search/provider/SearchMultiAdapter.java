/*
 * Maps each search result to one of three RowProvider instances keyed by view type. Every provider
 * binds the same text ids, and fills the picture and duration only when its layout contains those
 * views. getItemType picks the row from the result's own type and whether it has a picture.
 */
package com.mx.torvazo.hb.ui.search.provider;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.SearchBean;

import java.util.List;

/**
 * Search results, drawn with the home feed's rows: article with picture (1), media (2), and text
 * only (6) for articles without a picture and any other type.
 */
public class SearchMultiAdapter extends BaseProviderMultiAdapter<SearchBean.ListBean> {

    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_MEDIA = 2;
    private static final int TYPE_NO_IMG = 6;

    public SearchMultiAdapter() {
        addItemProvider(new RowProvider(TYPE_ARTICLE, R.layout.item_main_article));
        addItemProvider(new RowProvider(TYPE_MEDIA, R.layout.item_main_media));
        addItemProvider(new RowProvider(TYPE_NO_IMG, R.layout.item_main_noimg));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SearchBean.ListBean> data, int position) {
        SearchBean.ListBean item = data.get(position);
        if (item.getItemType() == TYPE_MEDIA) {
            return TYPE_MEDIA;
        }
        // Only null counts as no picture; an empty imgUrl1 still selects the article row.
        if (item.getItemType() == TYPE_ARTICLE && item.getImgUrl1() != null) {
            return TYPE_ARTICLE;
        }
        return TYPE_NO_IMG;
    }

    /**
     * One row layout; the picture and duration are filled only where the layout has them.
     */
    private static class RowProvider extends BaseItemProvider<SearchBean.ListBean> {

        private final int viewType;
        private final int layoutId;

        /**
         * viewType must equal a value that getItemType returns, or that row type has no provider
         * to draw it.
         */
        RowProvider(int viewType, int layoutId) {
            this.viewType = viewType;
            this.layoutId = layoutId;
        }

        @Override
        public int getItemViewType() {
            return viewType;
        }

        @Override
        public int getLayoutId() {
            return layoutId;
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, SearchBean.ListBean item) {
            holder.setText(R.id.tv_main_article_title, item.getTitle());
            holder.setText(R.id.tv_main_article_source, item.getIsFrom());
            holder.setText(R.id.tv_main_article_time, item.getCreateDate());
            // Results carry no hot tag.
            holder.setGone(R.id.tv_main_article_state, true);
            // getViewOrNull returns null when the layout lacks the view, which lets one provider
            // class serve all three layouts.
            ImageView preview = holder.getViewOrNull(R.id.iv_main_article_preview);
            if (preview != null) {
                Glide.with(getContext()).load(item.getImgUrl1()).into(preview);
            }
            if (holder.getViewOrNull(R.id.tv_media_duration) != null) {
                holder.setText(R.id.tv_media_duration, item.getTimeLast());
            }
        }
    }
}

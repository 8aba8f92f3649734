/*
 * Renders rows of item type 2: a section title above a horizontal list of media cards built from
 * the row's child list. A custom LectureViewHolder creates the inner RecyclerView and its
 * HorizontalMediaAdapter once per holder. Recycled rows reuse them, and convert only swaps in the
 * data and the click listener. Clicking a card starts MediaActivity with that card's bean.
 */
package com.mx.torvazo.hb.ui.lecture.provider;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.widgets.NestedRecyclerView;

public class LectureMediaProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lecture_media, parent, false);
        // Replaces the default holder creation so that the inner list is set up once here rather
        // than on every bind.
        return new LectureViewHolder(view);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeArticleBean.NewsListBean.ListBean data) {
        holder.setText(R.id.tv_main_section_title, data.getSubjectName());

        LectureViewHolder viewHolder = (LectureViewHolder) holder;
        // Replacing both the list and the listener on each bind keeps a recycled holder from
        // showing or opening the previous row's cards.
        viewHolder.adapter.setList(data.getChildList());
        viewHolder.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CommonNewsBean bean = (CommonNewsBean) adapter.getData().get(position);
                Intent intent = new Intent(getContext(), MediaActivity.class);
                intent.putExtra("ixrelio_intent_article_param", bean);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType() {
        // Must match the value LectureMultiAdapter returns for rows that are not banners.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lecture_media;
    }


    class LectureViewHolder extends BaseViewHolder {
        TextView title;
        NestedRecyclerView horizontalMedias;
        HorizontalMediaAdapter adapter;

        public LectureViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_main_section_title);
            horizontalMedias = itemView.findViewById(R.id.nrv_horizonatl_media);
            adapter = new HorizontalMediaAdapter();

            // Because this is an inner class, getContext() here is the enclosing provider's
            // context.
            LinearLayoutManager imgManager = new LinearLayoutManager(getContext());
            imgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalMedias.setLayoutManager(imgManager);
            horizontalMedias.setAdapter(adapter);
        }
    }
}

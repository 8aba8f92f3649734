/*
 * Chooses an item provider for each lecture row from its item type. Type 0 goes to
 * LectureBannerProvider, and every other value is mapped to 2, which goes to LectureMediaProvider.
 */
package com.mx.torvazo.hb.ui.lecture.provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.mx.torvazo.hb.model.HomeArticleBean;

import java.util.List;

public class LectureMultiAdapter extends BaseProviderMultiAdapter<HomeArticleBean.NewsListBean.ListBean> {

    public LectureMultiAdapter() {
        addItemProvider(new LectureBannerProvider());
        addItemProvider(new LectureMediaProvider());
    }

    @Override
    protected int getItemType(List<? extends HomeArticleBean.NewsListBean.ListBean> data, int position) {
        if (data.get(position).getItemType() == 0) {
            return 0;
        } else {
            return 2;
        }
    }
}

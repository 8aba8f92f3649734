/*
 * Provides a fixed section footer row for type 8 data. Convert is empty, so the row shows only
 * what the more layout itself contains, and no field of the data is bound.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class SectionMoreItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_section_more;
    }

    @Override
    public int getItemViewType() {
        return 8;
    }
}

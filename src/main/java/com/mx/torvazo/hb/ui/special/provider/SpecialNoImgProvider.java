/*
 * Binds text-only items to item_main_noimg, showing title, source and date and loading no image.
 * View type 6 covers type-1 items without imgUrl1 and any unrecognised type, and SpecialActivity
 * opens ArticleActivity for it.
 */
package com.mx.torvazo.hb.ui.special.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.SpecialsBean;

public class SpecialNoImgProvider extends BaseItemProvider<SpecialsBean.ListBean> {

    @Override
    public void convert(BaseViewHolder helper, SpecialsBean.ListBean item) {
        helper.setText(R.id.tv_main_article_title,item.getTitle()); //设置标题
        helper.setText(R.id.tv_main_article_source,item.getIsFrom());//设置来源信息
        helper.setText(R.id.tv_main_article_time,item.getCreateDate());//设置时间
    }

    @Override
    public int getItemViewType() {
        // Must stay equal to the 6 returned twice in SpecialMultiAdapter.getItemType and matched
        // in SpecialActivity's click switch.
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_noimg;
    }
}

/*
 * Item provider for view type 1 using item_imgtext; its convert is empty, so these rows show only
 * the layout's static content.
 */
package com.mx.torvazo.hb.ui.beauty.business.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;

public class ImgTextProvider extends BaseItemProvider<BusinessBean> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_imgtext;
    }

       @Override
       public void convert(BaseViewHolder holder, BusinessBean businessBean) {

       }
}

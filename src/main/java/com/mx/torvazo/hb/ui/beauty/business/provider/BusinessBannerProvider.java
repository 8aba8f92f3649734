/*
 * Item provider for view type 0, inflating item_main_banner. Its convert looks up the banner and
 * the rectangle indicator views but binds no data to them, so the row shows whatever the layout
 * itself holds.
 */
package com.mx.torvazo.hb.ui.beauty.business.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class BusinessBannerProvider extends BaseItemProvider<BusinessBean> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_banner;
    }

       @Override
       public void convert(BaseViewHolder helper, BusinessBean item) {
           Banner bannerNews=(Banner)helper.findView(R.id.banner_news);
           RectangleIndicator mBannerIndicator=(RectangleIndicator)helper.findView(R.id.ri_banner_indicator);
       }
}

/*
 * Builds the home feed list by registering one item provider per layout and routing each row to a
 * provider through getItemType. The adapter asks getItemType for a position's view type, then
 * hands the row to the provider whose getItemViewType returns that number. Every value returned
 * here must therefore match a registered provider.
 */
package com.mx.torvazo.hb.ui.home.filter.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.home.filter.provider.ArticleItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.BannerItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.CategoryItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.MediaItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.NoImgItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.PictureItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.SectionCommonItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.SectionItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.SectionMediaItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.SectionMoreItemProvider;
import com.mx.torvazo.hb.ui.home.filter.provider.SectionNoImgItemProvider;

import java.util.List;

public class ProviderMultiAdapter extends BaseProviderMultiAdapter<HomeArticleBean.NewsListBean.ListBean> {
    public ProviderMultiAdapter() {
        // Registered view types: banner 0, article 1, media 2, picture 3, section 4, section media
        // 5, no image 6, section no image 7, section more 8, section common 9, category 10. A new
        // row kind needs both a provider here and a case below.
        addItemProvider(new BannerItemProvider());
        addItemProvider(new ArticleItemProvider());
        addItemProvider(new MediaItemProvider());
        addItemProvider(new PictureItemProvider());
        addItemProvider(new SectionItemProvider());
        addItemProvider(new SectionMediaItemProvider());
        addItemProvider(new NoImgItemProvider());
        addItemProvider(new SectionNoImgItemProvider());
        addItemProvider(new SectionMoreItemProvider());
        addItemProvider(new SectionCommonItemProvider());
        addItemProvider(new CategoryItemProvider());
    }

    // Maps the item's data type to a provider view type; articles and media pick
    // section / no-image variants depending on subject name and image presence
    @Override
    protected int getItemType(List<? extends HomeArticleBean.NewsListBean.ListBean> list, int i) {
        switch (list.get(i).getItemType()){
            case 0:
                return 0;
            // Example: type 1 with no subject gives 6 without a first image and 1 with one; with a
            // subject it gives 7 without an image and 4 with one.
            case 1:
                if (list.get(i).getSubjectName()==null) {
                    if (list.get(i).getImgUrl1() == null)
                        return 6;
                    return 1;
                }
                else if (list.get(i).getImgUrl1()==null)
                    return 7;
                return 4;
            case 2:
                if (list.get(i).getSubjectName()==null)
                    return 2;
                return 5;
            case 3:
                return 3;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            // Unknown data types fall back to the no-image layout, which binds only text fields.
            default:return 6;
        }
    }
}

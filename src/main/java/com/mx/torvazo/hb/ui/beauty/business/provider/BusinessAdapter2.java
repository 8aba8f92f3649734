package com.mx.torvazo.hb.ui.beauty.business.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;

import java.util.List;

/**
 * Multi-type adapter picking a provider from each item's count: 0 the banner row, 1 and 2 the
 * company rows.
 */
public class BusinessAdapter2 extends BaseProviderMultiAdapter<BusinessBean> {
    public BusinessAdapter2(){
        addItemProvider(new BusinessBannerProvider());
        addItemProvider(new ImgTextProvider());
        addItemProvider(new ProductMoreProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends BusinessBean> list, int i) {
        // Count 0 maps to type 0, the banner row; any count outside 0-2 falls back to type 1.
        int count= list.get(i).getCount();
        switch (count){
            case 0:return 0;
            case 1:return 1;
            case 2:return 2;
        }
        return 1;
    }
}

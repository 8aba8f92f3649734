/*
 * Chooses a provider for each list item. The constructor registers the image-article, media and
 * no-image providers, and getItemType maps each item's own type to one of their view types. Data
 * type 1 is split by whether imgUrl1 is null, and unknown types fall back to the no-image layout.
 */
package com.mx.torvazo.hb.ui.special.provider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.mx.torvazo.hb.model.SpecialsBean;

import java.util.List;

public class SpecialMultiAdapter extends BaseProviderMultiAdapter<SpecialsBean.ListBean> {

    public SpecialMultiAdapter() {
        super();
        addItemProvider(new SpecialArticleProvider());
        addItemProvider(new SpecialMediaProvider());
        addItemProvider(new SpecialNoImgProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends SpecialsBean.ListBean> data, int position) {
        int type = data.get(position).getItemType();
        switch (type) {
            case 0:
                return 0;
            case 1:
                // Example: a type-1 item with imgUrl1 null becomes view type 6 and is drawn
                // without a thumbnail. Only null counts here, so an empty string still selects the
                // image layout.
                if(data.get(position).getImgUrl1() != null) return 1;
                else return 6;
            case 2:
                return 2;
            default:
                // Any other value, such as 5, is shown as a no-image item.
                return 6;
        }
    }
}

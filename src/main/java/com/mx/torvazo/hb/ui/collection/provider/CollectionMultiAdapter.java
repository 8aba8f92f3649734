/*
 * Registers the row providers and picks one for each entry from the bean's item type, so a single
 * list can mix article, media and text-only rows.
 */
package com.mx.torvazo.hb.ui.collection.provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.mx.torvazo.hb.model.HomeArticleBean;

import java.util.List;

public class CollectionMultiAdapter extends BaseProviderMultiAdapter<HomeArticleBean.NewsListBean.ListBean> {

  public CollectionMultiAdapter() {
    super();
    //注册我们的provider
    addItemProvider(new CollectionArticleProvider());
    addItemProvider(new CollectionMediaProvider());
    addItemProvider(new CollectionNoImgProvider());
  }

  /**
   * Maps the bean's type to a provider view type: 1 with an image stays 1, 1 whose imgUrl1 is null
   * becomes 6, 2 stays 2, 0 stays 0, and any other value becomes 6. For example, a type-1 entry
   * with no image URL renders through the text-only row.
   */
  @Override
  protected int getItemType(List<? extends HomeArticleBean.NewsListBean.ListBean> data, int position) {
    int viewType = data.get(position).getItemType();
    switch (viewType) {
      case 0:
        viewType = 0;
        break;
      case 1:
        if (data.get(position).getImgUrl1() == null) {
          viewType = 6;
        } else {
          viewType = 1;
        }
        break;
      case 2:
        viewType = 2;
        break;
      default: {
        viewType = 6;
        break;
      }
    }
    return viewType;
  }
}

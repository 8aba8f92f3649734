/*
 * Builds the beauty list from two row providers and picks one for each position from the item's
 * own type. Type 0 goes to the banner provider and every other value goes to the media provider.
 */
package com.mx.torvazo.hb.ui.beauty.provider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.mx.torvazo.hb.model.HomeArticleBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BeautyMultiAdapter
    extends BaseProviderMultiAdapter<HomeArticleBean.NewsListBean.ListBean> {

  // In this case, binding data with multiple type layouts are supported
  public BeautyMultiAdapter() {
    super();
    addItemProvider(new BeautyBannerProvider());
    addItemProvider(new BeautyMediaProvider());
  }

  @Override
  protected int getItemType(@NotNull List<? extends
      HomeArticleBean.NewsListBean.ListBean> data, int position) {
    // Only 0 keeps its value; any other type, such as 1 or 5, becomes 2 and is drawn as a media
    // row.
    if (data.get(position).getItemType() == 0) {
      return 0;
    }
    return 2;
  }
}

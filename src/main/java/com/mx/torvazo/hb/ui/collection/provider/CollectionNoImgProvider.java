/*
 * Binds entries of view type 6, which the adapter assigns to image-less or unrecognised entries,
 * into a text-only row with title, source and time.
 */
package com.mx.torvazo.hb.ui.collection.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class CollectionNoImgProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

	@Override
	public void convert(BaseViewHolder helper, HomeArticleBean.NewsListBean.ListBean data) {
		helper.setText(R.id.tv_main_article_title, data.getTitle());
		helper.setText(R.id.tv_main_article_source, data.getIsFrom());
		helper.setText(R.id.tv_main_article_time, data.getCreateDate());
	}

	//根据ItemType判断布局的id实，不同ItemType可以同一个布局
	@Override
	public int getLayoutId() {
		return R.layout.item_main_noimg;
	}

	@Override
	public int getItemViewType() {
		// Must match the 6 used in getItemType and in the activity's click check, which opens
		// these rows as articles.
		return 6;
	}
}

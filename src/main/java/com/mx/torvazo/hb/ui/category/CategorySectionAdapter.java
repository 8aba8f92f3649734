/*
 * Binds category data as a sectioned list. Header rows show a subject name. Item rows use one of
 * three layouts picked by item type: media, article or no-image. Each item row gets a title,
 * source and date. Only media rows get a duration, and a preview image is loaded only when an
 * image URL is present.
 */
package com.mx.torvazo.hb.ui.category;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.CategoryBean;

public class CategorySectionAdapter
    extends
    BaseSectionQuickAdapter<CategoryBean.ListBean, BaseViewHolder> {

  public CategorySectionAdapter() {
    // The section header layout; the view registered next in it reports clicks through the
    // child-click listener.
    super(R.layout.item_example_section);
    addChildClickViewIds(R.id.ll_example_special);
    // Types 1 and 6 are the ones CategoryActivity opens as articles; type 2 opens as media.
    addItemType(2, R.layout.item_main_media);
    addItemType(1, R.layout.item_main_article);
    addItemType(6, R.layout.item_main_noimg);
  }

  @Override
  protected void convert(BaseViewHolder helper, CategoryBean.ListBean item) {
    helper.setText(R.id.tv_main_article_title, item.getTitle());
    helper.setText(R.id.tv_main_article_source, item.getIsFrom());
    helper.setText(R.id.tv_main_article_time, item.getCreateDate());

    // Only the media layout shows a duration, so other types skip this view.
    if (item.getItemType() == 2) {
      helper.setText(R.id.tv_media_duration, item.getTimeLast());
    }

    // Rows with no image URL keep whatever the preview view already shows.
    if (item.getImgUrl1() != null) {
      ShapeableImageView iv_main_article_preview = helper.findView(R.id.iv_main_article_preview);
      Glide.with(getContext())
          .load(item.getImgUrl1())
          .into(iv_main_article_preview);
    }
  }

  @Override
  protected void convertHeader(BaseViewHolder helper, CategoryBean.ListBean item) {
    // Header rows show only the subject name; the click on their section view is handled in the
    // activity.
    helper.setText(R.id.tv_main_section_title, item.getSubjectName());
  }
}

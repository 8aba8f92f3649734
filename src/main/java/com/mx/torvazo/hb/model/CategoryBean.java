/*
 * Category page bean whose rows map the stored row type onto the section adapter's view types and
 * keep header rows apart from article rows.
 */
package com.mx.torvazo.hb.model;

/**
 * A page of a category's articles, grouped in sections: a header row (header true) carries the
 * section's subject, the rows after it its articles.
 */
public class CategoryBean extends PageBean<CategoryBean.ListBean> {

    public static class ListBean extends NewsItemBean {

        /**
         * The section adapter's view type: the header type for header rows, 1 for an article
         * (stored type 1) with a picture, 6 for one without, 2 for every other (media) row.
         */
        @Override
        public int getItemType() {
            if (isHeader()) {
                return HEADER_TYPE;
            }
            // super.getItemType() is NewsItemBean's stored itemType. Stored 1 with imgUrl1 null
            // gives 6, and stored 1 with a picture gives 1. An empty imgUrl1 is not null, so it
            // still gives 1.
            if (super.getItemType() == 1) {
                return getImgUrl1() != null ? 1 : 6;
            }
            return 2;
        }
    }
}

package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a category's articles, grouped in sections: a header row (header true) carries the
 * section's subject, the rows after it its articles.
 */
public class CategoryBean implements Serializable {
    private int totalpage;
    private int count;
    private List<ListBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends CommonNewsBean implements Serializable {
        // 1 article, 2 media
        private int itemType;

        /**
         * The section adapter's view type: the header type for header rows, 1 for an article
         * with a picture, 6 for one without, 2 for every other (media) row.
         */
        @Override
        public int getItemType() {
            if (isHeader()) {
                return HEADER_TYPE;
            }
            if (itemType == 1) {
                return getImgUrl1() != null ? 1 : 6;
            }
            return 2;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}

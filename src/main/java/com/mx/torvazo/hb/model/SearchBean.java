package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search results.
 */
public class SearchBean implements Serializable {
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
        // 1 article, 2 media, 6 article without picture
        private int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}

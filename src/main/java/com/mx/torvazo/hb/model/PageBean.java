/*
 * Generic page holder shared by the list beans. It keeps the server's totals as read and does no
 * paging math itself.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list as the server sends it: {"totalpage", "count", "list"}. A list bean
 * names its row type by extending it, e.g. {@code SearchBean extends PageBean<SearchBean.ListBean>},
 * and Gson reads the rows' type from that superclass.
 */
public class PageBean<T> implements Serializable {
    /**
     * There is no setter, so only JSON reading sets the page total.
     */
    private int totalpage;
    private int count;
    /**
     * Null when the answer has no list; an empty page is an empty list only if the server sends
     * one.
     */
    private List<T> list;

    public int getTotalpage() {
        return totalpage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

/*
 * Pairs a like flag with a list of HomeArticleBean.NewsListBean.ListBean items; the list is stored
 * and returned as given, with no copying.
 */
package com.mx.torvazo.hb.model;

import java.util.List;

public class MediaBean {
    private boolean isLike;
    private List<HomeArticleBean.NewsListBean.ListBean> list;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public List<HomeArticleBean.NewsListBean.ListBean> getList() {
        return list;
    }

    public void setList(List<HomeArticleBean.NewsListBean.ListBean> list) {
        this.list = list;
    }
}

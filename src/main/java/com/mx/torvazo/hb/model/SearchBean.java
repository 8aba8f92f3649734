/*
 * Search page bean whose row class adds nothing to NewsItemBean; it only fixes the row type for
 * Gson.
 */
package com.mx.torvazo.hb.model;

/**
 * A page of search results; a row's itemType is 1 article, 2 media, 6 article without picture.
 */
public class SearchBean extends PageBean<SearchBean.ListBean> {

    public static class ListBean extends NewsItemBean {
    }
}

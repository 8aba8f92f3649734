/*
 * Topic page bean whose empty row class only fixes the row type for Gson.
 */
package com.mx.torvazo.hb.model;

/**
 * A page of a topic's (专题) articles; a row's itemType is 1 article, 2 media.
 */
public class SpecialsBean extends PageBean<SpecialsBean.ListBean> {

    public static class ListBean extends NewsItemBean {
    }
}

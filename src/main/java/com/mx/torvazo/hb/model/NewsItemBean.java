/*
 * Adds a settable itemType to CommonNewsBean and returns it from getItemType.
 */
package com.mx.torvazo.hb.model;

/**
 * A row of a paged article list: a CommonNewsBean with the server's row type "itemType"
 * (1 article, 2 media, ...), which getItemType reports unless a subclass maps it.
 */
public class NewsItemBean extends CommonNewsBean {
    /**
     * Defaults to 0 when the JSON omits it.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

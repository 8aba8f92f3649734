/*
 * Wraps the created order's data object, whose only field is the order string.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

import java.io.Serializable;

/**
 * The created order: str is the signed Alipay order string handed to PayTask.
 */
public class CreateOrderBean implements Serializable {
    /**
     * Null when the answer has no data, so callers check it before reading str.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String str;

        public String getStr() {
            return str;
        }
    }
}

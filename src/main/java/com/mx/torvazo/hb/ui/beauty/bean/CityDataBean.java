/*
 * Carries code, msg and data itself instead of being wrapped in ApiResult; each row pairs a city
 * code id with its name.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The child-city answer ({"code":0,"data":[...]}), read with plain OkHttp for the address pickers.
 */
public class CityDataBean implements Serializable {
    /**
     * 0 means success, as in ApiResult; the bean does not check it.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * codeid and cityName have getters only, so only JSON reading sets them.
         */
        private long codeid;
        private String cityName;

        public long getCodeid() {
            return codeid;
        }

        public String getCityName() {
            return cityName;
        }
    }
}

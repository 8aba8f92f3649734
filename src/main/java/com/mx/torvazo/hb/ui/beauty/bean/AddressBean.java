/*
 * Wraps the address list; each DataBean row is one address with its id, contact, region names,
 * street text and default flag.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses. city, county and town hold the province, city and district
 * names; flag 1 marks the default address.
 */
public class AddressBean implements Serializable {
    /**
     * Null when the answer has no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Address id; it has no setter, so only JSON reading sets it.
         */
        private long addressId;
        private String name;
        /**
         * name and phone have setters, while the region fields and the address text are read-only.
         */
        private String phone;
        private String city;
        private String county;
        private String town;
        private String address;
        /**
         * Defaults to 0 when absent, so an address is not the default unless the server sends 1.
         */
        private int flag;

        public long getAddressId() {
            return addressId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getTown() {
            return town;
        }

        public String getAddress() {
            return address;
        }

        public int getFlag() {
            return flag;
        }
    }
}

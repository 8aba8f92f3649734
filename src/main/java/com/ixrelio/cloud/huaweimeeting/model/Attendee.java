package com.ixrelio.cloud.huaweimeeting.model;

import java.util.List;

/**
 * Attendees of a meeting, one entry per device in it.
 */
public class Attendee {

    private List<DeviceStatusListBean> deviceStatusList;

    public List<DeviceStatusListBean> getDeviceStatusList() {
        return deviceStatusList;
    }

    public void setDeviceStatusList(List<DeviceStatusListBean> deviceStatusList) {
        this.deviceStatusList = deviceStatusList;
    }

    public static class DeviceStatusListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

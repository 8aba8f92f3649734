/*
 * Wraps a nested bean carrying a single device name, which can be read but has no setter here.
 */
package com.ixrelio.cloud.huaweimeeting.model;

/**
 * Attendees of a meeting, one entry per device in it.
 */
public class Attendee {

    public static class DeviceStatusListBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}

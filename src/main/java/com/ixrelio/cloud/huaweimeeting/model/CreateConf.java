/*
 * Plain data holder: meetingNumber can only be read, while password also has a setter and can be
 * overwritten after construction.
 */
package com.ixrelio.cloud.huaweimeeting.model;

/**
 * Answer of create_meeting: the number and password of the new meeting, used to call into it.
 */
public class CreateConf {

    private String meetingNumber;
    private String password;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Holds one contact's ids, name, picture path and mobile number, filled through the five-argument
 * constructor or through setters.
 */
package com.mx.torvazo.hb.model.beans;

/**
 * 联系人信息
 */
public class ContactsBean {
    /**
     * id and contactsId are boxed Longs, so both are null after the no-argument constructor.
     */
    private Long id;
    private Long contactsId;
    private String contactsname;
    private String picpath;
    private String mobile;

    /**
     * Parameter order differs from field order: picpath and mobile come before contactsname, and
     * all three are Strings, so swapped arguments still compile.
     */
    public ContactsBean(Long id, Long contactsId, String picpath, String mobile, String contactsname) {
        this.id = id;
        this.contactsId = contactsId;
        this.picpath = picpath;
        this.mobile = mobile;
        this.contactsname = contactsname;
    }

    public ContactsBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactsname() {
        return this.contactsname;
    }

    public void setContactsname(String contactsname) {
        this.contactsname = contactsname;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getContactsId() {
        return this.contactsId;
    }

    public void setContactsId(Long contactsId) {
        this.contactsId = contactsId;
    }
}

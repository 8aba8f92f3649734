/*
 * Stores one push message with its channel, article and timing data. All fifteen fields can be set
 * at once through the constructor, in declaration order, or one at a time through setters, and
 * getters return them unchanged. The class is Serializable with a fixed serialVersionUID.
 */
package com.mx.torvazo.hb.model.beans;

import java.io.Serializable;

/**
 * 推送消息bean
 */
public class PushMessageBean implements Serializable {
    /**
     * Java serialization compares this value when it reads an object back; changing it makes
     * earlier serialized instances fail with InvalidClassException.
     */
    public static final long serialVersionUID = 17896512354662L;
    /**
     * id and pushMessageId are boxed Longs and may be null, while menuid, pushTime, standardtime
     * and newsid are primitives that start at 0.
     */
    private Long id;
    private Long pushMessageId;//消息id
    private String menutitle;//频道标题
    private long menuid;
    private int menutype;
    private String category;
    private String pushTitle;//推送标题
    private String pushContent;
    /**
     * pushTime and standardtime are separate longs; nothing here relates either one to the other
     * or to publishdate.
     */
    private long pushTime;
    private int newsid;
    private String pushImgurl;//推送消息图标
    private String pushContenturl;

    /**
     * 文章发布时间
     */
    private long standardtime;

    /**
     * 发布时间String
     */
    private String publishdate;

    /**
     * 是否必读
     */
    private String ismust;

    /**
     * Arguments map one to one onto the fields. Neighbouring pairs of the same type, such as
     * pushTitle and pushContent, pushImgurl and pushContenturl, or publishdate and ismust, still
     * compile if swapped, so callers must keep this order.
     */
    public PushMessageBean(Long id, Long pushMessageId, String menutitle,
                           long menuid, int menutype, String category, String pushTitle,
                           String pushContent, long pushTime, int newsid, String pushImgurl,
                           String pushContenturl, long standardtime, String publishdate,
                           String ismust) {
        this.id = id;
        this.pushMessageId = pushMessageId;
        this.menutitle = menutitle;
        this.menuid = menuid;
        this.menutype = menutype;
        this.category = category;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.pushTime = pushTime;
        this.newsid = newsid;
        this.pushImgurl = pushImgurl;
        this.pushContenturl = pushContenturl;
        this.standardtime = standardtime;
        this.publishdate = publishdate;
        this.ismust = ismust;
    }

    /**
     * Leaves every field at its default, null for objects and 0 for numbers, until setters fill it
     * in.
     */
    public PushMessageBean() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPushMessageId() {
        return this.pushMessageId;
    }

    public void setPushMessageId(Long pushMessageId) {
        this.pushMessageId = pushMessageId;
    }

    public String getPushTitle() {
        return this.pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public long getPushTime() {
        return this.pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getMenutitle() {
        return this.menutitle;
    }

    public void setMenutitle(String menutitle) {
        this.menutitle = menutitle;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPushImgurl() {
        return this.pushImgurl;
    }

    public void setPushImgurl(String pushImgurl) {
        this.pushImgurl = pushImgurl;
    }

    public int getNewsid() {
        return this.newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public String getPushContenturl() {
        return this.pushContenturl;
    }

    public void setPushContenturl(String pushContenturl) {
        this.pushContenturl = pushContenturl;
    }

    public long getMenuid() {
        return this.menuid;
    }

    public void setMenuid(long menuid) {
        this.menuid = menuid;
    }

    public int getMenutype() {
        return this.menutype;
    }

    public void setMenutype(int menutype) {
        this.menutype = menutype;
    }

    public long getStandardtime() {
        return standardtime;
    }

    public void setStandardtime(long standardtime) {
        this.standardtime = standardtime;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    /**
     * Returns the stored String as is; no boolean conversion takes place.
     */
    public String getIsmust() {
        return ismust;
    }

    public void setIsmust(String ismust) {
        this.ismust = ismust;
    }
}

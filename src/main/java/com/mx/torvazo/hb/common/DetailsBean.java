/*
 * Serializable holder for one content or news item's details: ids, title and thumbnail,
 * enrollment, sign-in and learning state, news body, and like and comment counts, all through
 * plain getters and setters. It is carried inside MessageEvent.MixedEvent.
 */
package com.mx.torvazo.hb.common;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming fields changes it for previously serialized instances.
 */
public class DetailsBean implements Serializable {

    private int menuType;

    private long menuid;

    private String contentTitle;

    private String thumbnail;

    private long itemId;

    private long standardtime;		//	标准学习时长(单位：秒)

    /**
     * These flags are strings, so callers compare against text values and must allow null when a
     * field was never set.
     */
    private String isenroll;							//	是否已填课 1，0

    private String issign;							//	是否签到 1，0

    private int signNum;	//	签到数

    private String learnState ;						//	学习状态 （1完成，0未完成）

    private String newscontent;						//	新闻内容

    private String title;

    /**
     * id is an int kept apart from the long itemId, and neither setter touches the other field.
     */
    private int id;

    /**
     * likenum and commentCount, like every numeric field here, stay 0 until set.
     */
    private int likenum;

    private int commentCount;
    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public long getMenuid() {
        return menuid;
    }

    public void setMenuid(long menuid) {
        this.menuid = menuid;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getStandardtime() {
        return standardtime;
    }

    public void setStandardtime(long standardtime) {
        this.standardtime = standardtime;
    }

    public String getIsenroll() {
        return isenroll;
    }

    public void setIsenroll(String isenroll) {
        this.isenroll = isenroll;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public String getLearnState() {
        return learnState;
    }

    public void setLearnState(String learnState) {
        this.learnState = learnState;
    }

    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}

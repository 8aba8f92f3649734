/*
 * Shared data bean for news and media rows. Its JSON fields have getters, it is Serializable so a
 * whole entry can go into an Intent, and adapters read its section header flag to split rows into
 * sections. NewsItemBean and the list beans reuse every field.
 */
package com.mx.torvazo.hb.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

/**
 * One article or media entry as the lists send it; passed to the detail screens as extra
 * "ixrelio_intent_article_param". It is a BRVAH section entity: "header" marks a section (topic)
 * head row. The list beans that extend it add their own "itemType" and override getItemType, so
 * no field of that name is declared here.
 */
public class CommonNewsBean implements SectionEntity, Serializable {
    /**
     * Server id, which is 0 when the JSON omits it.
     */
    private long id;
    private String title;
    // address of the article page or of the media file
    private String location;
    private String imgUrl1;
    private String createDate;
    // media duration text
    private String timeLast;
    private String isFrom;
    // banner target: 2 article, 3 topic, 4 web page, others media
    private int picType;
    /**
     * subjectName and subjectId have getters only, so they are filled from JSON; they name the
     * section that a header row starts.
     */
    private String subjectName;
    private long subjectId;
    /**
     * Defaults to false, so rows without a header field are ordinary rows.
     */
    private boolean header;

    /**
     * Explicit no-arg constructor: the bean is built empty and then filled by its setters or by
     * JSON reading.
     */
    public CommonNewsBean() {
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImgUrl1() {
        return imgUrl1;
    }

    public void setImgUrl1(String imgUrl1) {
        this.imgUrl1 = imgUrl1;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTimeLast() {
        return timeLast;
    }

    public void setTimeLast(String timeLast) {
        this.timeLast = timeLast;
    }

    public String getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public int getPicType() {
        return picType;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getSubjectId() {
        return subjectId;
    }
}

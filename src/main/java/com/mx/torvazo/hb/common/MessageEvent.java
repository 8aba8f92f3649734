/*
 * Defines small event objects: a name and value pair, plus nested types that each wrap one payload
 * (a comment, a details item, a push message or a pair of ids) and three empty types whose class
 * alone carries the meaning. The name is fixed at construction, while the value and the payloads
 * can be replaced through setters.
 */
package com.mx.torvazo.hb.common;

import com.mx.torvazo.hb.model.beans.PushMessageBean;

public class MessageEvent {
    /**
     * There is no setter, so the name given to the constructor stays for the object's life.
     */
    String mName;
    String value;

    public MessageEvent(String name, String value) {
        mName = name;
        this.value = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static class CommentEvent {
        private CommentBean.ListBean comment;

        public CommentEvent(CommentBean.ListBean comment) {
            this.comment = comment;
        }

        public CommentBean.ListBean getComment() {
            return comment;
        }

        public void setComment(CommentBean.ListBean comment) {
            this.comment = comment;
        }
    }

    //混合Item
    public static class MixedEvent {
        private DetailsBean details;

        public MixedEvent(DetailsBean details) {
            this.details = details;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }
    }

    public static class JPushEvent {
        private PushMessageBean pushMsg;

        public JPushEvent(PushMessageBean pushMsg) {
            this.pushMsg = pushMsg;
        }

        public PushMessageBean getPushMsg() {
            return pushMsg;
        }

        public void setPushMsg(PushMessageBean pushMsg) {
            this.pushMsg = pushMsg;
        }
    }


    /**
     * Fields are public and also exposed through accessors; both routes reach the same values.
     */
    public static class LearnEvent {
        public int itemId;
        public int filterId;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getFilterId() {
            return filterId;
        }

        public void setFilterId(int filterId) {
            this.filterId = filterId;
        }

        public LearnEvent(int itemId, int filterId) {
            this.itemId = itemId;
            this.filterId = filterId;
        }


    }

    /**
     * These are empty marker types, so receivers can tell them apart only by class.
     */
    public static class LearnStausEvent {

    }

    public static class MenuChangeEvent {

    }

    public static class MessageReadEvent {

    }


}

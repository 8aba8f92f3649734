/*
 * Holds a reason's text, its numeric id and a checked flag as public fields.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

public class ReasonBean {

    public String reason;
    public long reasonId;
    public boolean isCheck;
}

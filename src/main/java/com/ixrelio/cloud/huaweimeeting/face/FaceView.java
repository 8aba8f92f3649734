package com.ixrelio.cloud.huaweimeeting.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base for a view placed over a detected face inside a cell or the speaker view; subclasses keep
 * the position, size and identity, while this class holds only three display flags.
 */
public abstract class FaceView extends RelativeLayout {

    /**
     * All three flags start false and are only changed through their setters; this class never
     * reads them itself.
     */
    private boolean isMoreCells = false;

    private boolean isInSpeaker = false;

    private boolean isFrontCamera = false;

    public FaceView(Context context) {
        super(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 初始化 View
     * @param context the Context
     */
    public abstract void initView(Context context);

    /**
     * 返回 View 的 ParticipantId
     * @return 返回参会人 ID
     */
    public abstract long getParticipantId();

    /**
     * 设置Participant ID
     * @param participantId
     */
    public abstract void setParticipantId(long participantId);

    /**
     * 返回人脸ID
     */
    public abstract long getFaceId();

    /**
     * 设置人脸ID
     * @param faceId
     */
    public abstract void setFaceId(long faceId);

    /**
     * 重置画面内容样式
     */
    public abstract void setContentSize();

    /**
     * 设置View位置参数
     * @param isInSpeaker 是否SpeakerView
     * @param startX  cellView的startX
     * @param startY cellView的Y
     * @param width cellView的宽度
     * @param height cellView的高度
     */
    public abstract void setLayoutPosition(boolean isInSpeaker, int startX, int startY, int width, int height);

    /**
     * End coordinates are expected to be start plus size in the same cell coordinates as
     * setLayoutPosition.
     */
    public abstract int getEndX();

    public abstract int getEndY();

    public abstract int getStartX();

    public abstract int getStartY();

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public abstract int getViewWidth();

    /**
     * 设置名字
     * @param name
     */
    public abstract void setName(String name);

    /**
     * 设置Position
     * @param position
     */
    public abstract void setPosition(String position);

    /**
     * 设置mView的大小
     * @param width
     * @param height
     */
    public abstract void setViewSize(int width, int height);

    /**
     * 设置 CellView 级大小
     * @param width
     * @param height
     */
    public abstract void setCellSize(int width, int height);

    /**
     * 设置mView的位置
     * @param x
     * @param y
     */
    public abstract void setViewPosition(float x, float y);

    public boolean isMoreCells() {
        return isMoreCells;
    }

    public void setMoreCells(boolean moreCells) {
        isMoreCells = moreCells;
    }

    public boolean isInSpeaker() {
        return isInSpeaker;
    }

    public void setInSpeaker(boolean inSpeaker) {
        isInSpeaker = inSpeaker;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }
}

package com.ixrelio.cloud.huaweimeeting.annotation;

/**
 * Contract between the speaker video screen and the annotation (drawing) feature: the mark button,
 * the drawing view's visibility and size, and the drawing session's lifecycle.
 */
public interface SpeakerVideoView {
    /**
     * 显示绘图按钮
     */
    void showMarkButton();

    /**
     * 隐藏绘图按钮
     */
    void hideMarkButton();

    /**
     * 显示绘图view
     */
    void showAnnotation();

    /**
     * 隐藏绘图view
     */
    void hideAnnotation();

    /**
     * 更新绘图view大小
     * @param sourceWidth
     * @param sourceHeight
     * @param width
     * @param height
     */
    void updateAnnotationSize(int sourceWidth, int sourceHeight, int width, int height);

    /**
     * 开始绘图
     */
    void startAnnotation();

    /**
     * 暂停绘图
     */
    void pauseAnnotation();

    /**
     * 继续绘图
     */
    void resumeAnnotation();

    /**
     * 关闭绘图
     */
    void closeAnnotation();

    /**
     * 清除指定参会人在本地的所有线条
     */
    void clearLocalLine(String peerNumber);
}

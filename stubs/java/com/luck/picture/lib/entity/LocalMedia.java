// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: only the members the app calls.
package com.luck.picture.lib.entity;

/** One picked media item. Nothing here crops or compresses, so the cut and compressed states stay unset. */
public class LocalMedia {

    private String path;
    private String uri;
    private String pictureType;
    private int mimeType;
    private long duration;
    private String compressPath;
    private String cutPath;
    private boolean cut;
    private boolean compressed;

    /** Local file path of the media (or its URI text when no file could be made). */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The URI the picker returned, used to open the media in a viewer; null if it came as a path. */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** MIME type, e.g. "image/jpeg" or "video/mp4". */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /** Kind number: 1 image, 2 video, 3 audio (see PictureMimeType). */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /** Duration in milliseconds; 0 for images or when unknown. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }
}

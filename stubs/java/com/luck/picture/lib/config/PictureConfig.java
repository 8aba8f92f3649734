// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: only the members the app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code the app passes to forResult and checks in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;
    /** Selection mode: more than one item may be picked. */
    public static final int MULTIPLE = 2;
    /** Kind number of a video, as returned by PictureMimeType.isPictureType. */
    public static final int TYPE_VIDEO = 2;

    private PictureConfig() {
    }
}

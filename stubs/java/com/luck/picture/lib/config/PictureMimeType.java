// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: only the members the app calls.
package com.luck.picture.lib.config;

/**
 * Media kinds: 0 = images and videos (gallery mode only), 1 = image, 2 = video, 3 = audio.
 * A media's picture type is its MIME type, e.g. "image/jpeg" or "video/mp4".
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofAudio() {
        return 3;
    }

    /** The kind of a MIME type: 2 for video/*, 3 for audio/*, otherwise 1 (image). */
    public static int isPictureType(String pictureType) {
        // Any "video" or "audio" prefix counts here, and null gives 1; the library's isPictureType
        // checks a fixed list of MIME types.
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    /** Same kinds as isPictureType: 1 image (preview), 2 video (play), 3 audio. */
    public static int pictureToVideo(String pictureType) {
        return isPictureType(pictureType);
    }
}

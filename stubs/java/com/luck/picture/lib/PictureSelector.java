// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: only the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks media with the system picker (Intent.ACTION_GET_CONTENT) instead of a gallery screen of its own, and
 * previews with Intent.ACTION_VIEW.
 */
public final class PictureSelector {

    private static final String TAG = "PictureSelector";

    /** Context for reading the picker's answer in the static obtainMultipleResult. */
    private static Context appContext;
    /** The selection handed to the last forResult; the picker's answer is added to it. */
    private static List<LocalMedia> pendingSelection = new ArrayList<>();
    /**
     * The pending selection and limit live in static fields, so obtainMultipleResult answers for
     * the last forResult in the process, whereas PictureSelector 2 reads the selection from the
     * result Intent's extras.
     */
    private static int pendingMax = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = context().getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Starts a selection of the given kind: 0 images and videos, 1 images, 2 videos, 3 audio. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** The system viewer keeps its own look, so the theme is not used. */
    public PictureSelector themeStyle(int themeId) {
        return this;
    }

    /** Opens the item at position in the system viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Shows only this one item, while PictureSelector's own preview lets the user page through
        // the whole list.
        LocalMedia media = medias.get(position);
        String location = media.getUri() != null ? media.getUri() : media.getPath();
        view(toUri(location), media.getPictureType());
    }

    /** Plays a video file or URL in the system player. */
    public void externalPictureVideo(String path) {
        view(toUri(path), "video/*");
    }

    /**
     * Turns the picker's answer (one data URI or a ClipData of several) into media, added after the
     * selection passed to selectionMedia and cut at maxSelectNum; an item already selected is not added twice.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(pendingSelection);
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        for (Uri uri : uris) {
            if (uri == null || result.size() >= pendingMax) {
                continue;
            }
            LocalMedia media = toMedia(uri);
            boolean known = false;
            for (LocalMedia old : result) {
                known |= media.getPath().equals(old.getPath());
            }
            if (!known) {
                result.add(media);
            }
        }
        return result;
    }

    void startForResult(Intent intent, int requestCode, List<LocalMedia> selection, int maxSelectNum) {
        pendingSelection = selection != null ? new ArrayList<>(selection) : new ArrayList<>();
        pendingMax = maxSelectNum > 0 ? maxSelectNum : Integer.MAX_VALUE;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    private void view(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    private static Uri toUri(String location) {
        return location.contains("://") ? Uri.parse(location) : Uri.fromFile(new File(location));
    }

    private static LocalMedia toMedia(Uri uri) {
        ContentResolver resolver = appContext.getContentResolver();
        LocalMedia media = new LocalMedia();
        String path = null;
        String name = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            media.setUri(uri.toString());
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    path = data >= 0 ? cursor.getString(data) : null;
                    name = display >= 0 ? cursor.getString(display) : null;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot query " + uri, e);
            }
        }
        String type = null;
        if (!"file".equals(uri.getScheme())) {
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException e) {
                Log.w(TAG, "no type for " + uri, e);
            }
        }
        if (type == null) {
            type = guessType(path != null ? path : name);
        }
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(resolver, uri, name, type);
        }
        media.setPath(path);
        media.setPictureType(type);
        media.setMimeType(PictureMimeType.isPictureType(type));
        if (media.getMimeType() != 1) {
            media.setDuration(readDuration(uri));
        }
        return media;
    }

    private static String guessType(String name) {
        String type = name != null ? URLConnection.guessContentTypeFromName(name) : null;
        if (type == null && name != null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(name);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type != null ? type : "image/jpeg";
    }

    /** Copies a content URI that has no readable file into the cache, keeping a file extension for uploads. */
    private static String copyToCache(ContentResolver resolver, Uri uri, String name, String type) {
        if (name == null || !name.contains(".")) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext == null) {
                ext = type.substring(type.indexOf('/') + 1).replace("*", "bin");
            }
            name = "media" + System.currentTimeMillis() + "." + ext;
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File target = new File(dir, new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            target.delete();
            return uri.toString();
        }
    }

    private static long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(appContext, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value != null ? Long.parseLong(value) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release only frees native state
            }
        }
    }
}

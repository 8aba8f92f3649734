// Stand-in for OkGo 3 (com.lzy.okgo), written for this project: only the members the app calls.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/** The parameters of a request: plain key/value pairs and files. */
public class HttpParams {

    /** A file to upload, with the name and content type it is sent under. */
    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    public final Map<String, String> urlParamsMap = new LinkedHashMap<>();
    public final Map<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    /** Sets a value; a null value removes the key. */
    public void put(String key, String value) {
        // A null value removes the key here; the library's HttpParams ignores a null value and
        // keeps the earlier one.
        if (value == null) {
            urlParamsMap.remove(key);
        } else {
            urlParamsMap.put(key, value);
        }
    }

    public void putFileWrapperParams(String key, List<FileWrapper> files) {
        List<FileWrapper> list = fileParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParamsMap.put(key, list);
        }
        list.addAll(files);
    }
}

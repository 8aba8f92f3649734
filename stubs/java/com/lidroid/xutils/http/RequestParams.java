// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the members the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Parameters of a request: body parameters (form, or multipart once a File is added) and query parameters. */
public class RequestParams {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<>();
    private final List<Map.Entry<String, String>> queryParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new AbstractMap.SimpleEntry<>(name, file));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    /** Used by HttpUtils: the URL with the query parameters added. */
    public HttpUrl buildUrl(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : queryParams) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /** Used by HttpUtils: a UTF-8 form body, or a multipart form when a File was added. */
    public RequestBody buildBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : bodyParams) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : bodyParams) {
            multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (Map.Entry<String, File> param : fileParams) {
            File file = param.getValue();
            multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
        }
        return multipart.build();
    }
}

// Part of the stand-in back end, written for this project: one request as the endpoints see it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The method, path and params of a request: the query's params, then those of a POST body, urlencoded or
 * multipart (whose file parts are kept in {@link #files}). Other bodies (e.g. JSON) are kept as {@link #body}.
 */
public final class ApiRequest {

    /** One file part of a multipart body. */
    public static final class FilePart {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<FilePart> files = new ArrayList<>();
    public String body = "";

    private ApiRequest(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static ApiRequest read(HttpExchange exchange) throws IOException {
        ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        request.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                request.parseMultipart(bytes, type.substring(at + 9).replace("\"", "").split(";")[0].trim());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            request.parseUrlEncoded(new String(bytes, StandardCharsets.UTF_8));
        } else {
            request.body = new String(bytes, StandardCharsets.UTF_8);
        }
        return request;
    }

    /** The param, or def when it is missing or empty. */
    public String str(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The param, or an ApiError when it is missing or empty. */
    public String required(String name) {
        String value = str(name, null);
        if (value == null) {
            throw new ApiError("缺少参数 " + name);
        }
        return value;
    }

    public long longParam(String name, long def) {
        String value = str(name, null);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数 " + name + " 不是数字：" + value);
        }
    }

    public int intParam(String name, int def) {
        return (int) longParam(name, def);
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] bytes, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < bytes.length && bytes[partStart] == '-' && bytes[partStart + 1] == '-') {
                return;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(bytes, delimiter, partStart);
            if (next < 0) {
                return;
            }
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(bytes, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(bytes, contentStart, contentEnd);
            String name = headerAttribute(headers, "name");
            String fileName = headerAttribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.add(new FilePart(name, fileName, contentType(headers), content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerAttribute(String headers, String attribute) {
        String key = " " + attribute + "=\"";
        int at = headers.indexOf(";" + key);
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 1;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static String contentType(String headers) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) {
                return line.substring(13).trim();
            }
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

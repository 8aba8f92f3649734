// Stand-in for OkGo 3 (com.lzy.okgo), written for this project: the response cache behind CacheMode.
package com.lzy.okgo.cache;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Successful bodies by cache key, in memory and, after OkGo.init(), as files in the app's cache dir. */
public final class ResponseCache {

    /** One stored answer. */
    public static final class Entry {
        public final String body;
        public final String contentType;
        public final String etag;
        public final String lastModified;
        public final long savedAt;

        public Entry(String body, String contentType, String etag, String lastModified, long savedAt) {
            this.body = body;
            this.contentType = contentType;
            this.etag = etag;
            this.lastModified = lastModified;
            this.savedAt = savedAt;
        }
    }

    private static final Map<String, Entry> MEMORY = new HashMap<>();

    private ResponseCache() {
    }

    /** The entry for the key, or null when there is none or it is older than cacheTime ms (-1: never expires). */
    public static synchronized Entry get(String key, long cacheTime) {
        Entry entry = MEMORY.get(key);
        if (entry == null) {
            entry = readFile(key);
            if (entry != null) {
                MEMORY.put(key, entry);
            }
        }
        if (entry != null && cacheTime >= 0 && System.currentTimeMillis() - entry.savedAt > cacheTime) {
            remove(key);
            return null;
        }
        return entry;
    }

    /** Forgets what is held in memory: the cache dir of a new init() is the only store from then on. */
    public static synchronized void clearMemory() {
        MEMORY.clear();
    }

    public static synchronized void put(String key, Entry entry) {
        MEMORY.put(key, entry);
        File file = fileFor(key);
        if (file == null) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("key", key);
        props.setProperty("body", entry.body);
        props.setProperty("savedAt", String.valueOf(entry.savedAt));
        if (entry.contentType != null) {
            props.setProperty("contentType", entry.contentType);
        }
        if (entry.etag != null) {
            props.setProperty("etag", entry.etag);
        }
        if (entry.lastModified != null) {
            props.setProperty("lastModified", entry.lastModified);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static void remove(String key) {
        MEMORY.remove(key);
        File file = fileFor(key);
        if (file != null) {
            file.delete();
        }
    }

    private static Entry readFile(String key) {
        File file = fileFor(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
            if (!key.equals(props.getProperty("key")) || props.getProperty("body") == null) {
                return null;
            }
            return new Entry(props.getProperty("body"), props.getProperty("contentType"),
                    props.getProperty("etag"), props.getProperty("lastModified"),
                    Long.parseLong(props.getProperty("savedAt", "0")));
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private static File fileFor(String key) {
        File dir = OkGo.getInstance().getCacheDir();
        if (dir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

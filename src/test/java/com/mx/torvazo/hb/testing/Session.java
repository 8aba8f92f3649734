/*
 * Reads and edits the back end's shared JSON state object, always under a lock on that object, and
 * hands back deep copies so callers never touch live state. signIn stores one user in the app's
 * preferences, as a log-in would. keep snapshots chosen top-level keys and restores them when
 * closed.
 */
package com.mx.torvazo.hb.testing;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.model.LoginBean;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/** The back end's state as tests use it: a user signed in as the log-in page leaves it, parts kept and put back. */
public final class Session {

    private Session() {
    }

    public static JsonObject state() {
        return Server.get().state();
    }

    /** The back end's user at index, stored as the signed-in user (as a log-in does); a copy of its row. */
    public static JsonObject signIn(int index) {
        JsonObject user;
        JsonObject state = state();
        synchronized (state) {
            // An index outside "users" throws; the copy keeps the bean built below apart from the
            // state.
            user = state.getAsJsonArray("users").get(index).getAsJsonObject().deepCopy();
        }
        JsonObject login = new JsonObject();
        // The row is wrapped as {"user": row} before Gson maps it onto LoginBean.
        login.add("user", user);
        PreferencesUtils.setUserInfo(new Gson().fromJson(login, LoginBean.class));
        return user;
    }

    /** A copy of a value of the state, read under its lock. */
    public static JsonElement read(String key) {
        JsonObject state = state();
        synchronized (state) {
            // A missing key gives Java null, not JsonNull.
            return state.has(key) ? state.get(key).deepCopy() : null;
        }
    }

    /** Keeps the state's top-level keys as they are now and puts them back on close (try-with-resources). */
    public static AutoCloseable keep(String... keys) {
        JsonObject state = state();
        Map<String, JsonElement> saved = new HashMap<>();
        synchronized (state) {
            for (String key : keys) {
                // An absent key is saved as null so that close removes a key the test added in the
                // meantime.
                saved.put(key, state.has(key) ? state.get(key).deepCopy() : null);
            }
        }
        // Restores whole values only for the named keys; other keys, and changes made to them,
        // stay as they are.
        return () -> {
            synchronized (state) {
                for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
                    if (entry.getValue() == null) {
                        state.remove(entry.getKey());
                    } else {
                        state.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        };
    }
}

// Stand-in for AppUpdate (com.vector.update_app), written for this project: only the members the app calls.
package com.vector.update_app;

import org.json.JSONObject;

/** The outcome of UpdateAppManager.checkNewApp; subclasses override what they need. */
public class UpdateCallback {

    /**
     * Turns the check's JSON into a bean. Fields: "update" ("Yes"/"No"), "new_version", "apk_file_url",
     * "update_log", "target_size", "constraint" (boolean).
     */
    protected UpdateAppBean parseJson(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        UpdateAppBean bean = new UpdateAppBean();
        bean.setUpdate(object.optString("update"));
        bean.setNewVersion(object.optString("new_version"));
        bean.setApkFileUrl(object.optString("apk_file_url"));
        bean.setUpdateLog(object.optString("update_log"));
        bean.setTargetSize(object.optString("target_size"));
        bean.setConstraint(object.optBoolean("constraint"));
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    /** No update, or the check failed; error says which. */
    protected void noNewApp(String error) {
    }
}

/*
 * Starts one of the app's own screens from an action string. When the caller is an Activity, its
 * intent extras travel along; any other context gets a new task instead.
 */
package com.ixrelio.cloud.huaweimeeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrelio.cloud.huaweimeeting.ui.IntentConstant;

/**
 * Opens the meeting screens by their implicit action; the manifest gives each one an intent
 * filter with the action and IntentConstant.DEFAULT_CATEGORY. The extras the calling screen was
 * opened with (the log-in's "token") are handed on, since the screens read them from their own
 * intent.
 */
public class ActivityUtil {

    public static void startActivity(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addCategory(IntentConstant.DEFAULT_CATEGORY);
        // Only this app's screens answer these actions.
        intent.setPackage(context.getPackageName());
        // A context that is not an Activity, such as the application, has no task to start into,
        // so FLAG_ACTIVITY_NEW_TASK is required. Such a caller also has no intent whose extras
        // could be copied.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (((Activity) context).getIntent() != null) {
            intent.putExtras(((Activity) context).getIntent());
        }
        context.startActivity(intent);
    }
}

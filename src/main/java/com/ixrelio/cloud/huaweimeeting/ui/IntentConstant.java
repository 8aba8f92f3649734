/*
 * Action and category strings shared between launching code and the screens they open;
 * MeetingActivity uses the three actions to reach the conference list, join and create screens.
 */
package com.ixrelio.cloud.huaweimeeting.ui;

public class IntentConstant {
    public static final String CREATE_CONF_ACTIVITY_ACTION =
            "android.intent.action.ixrelio.create_conferenc_activity";
    public static final String CONF_LIST_ACTIVITY_ACTION =
            "android.intent.action.ixrelio.my_conference_activity";
    public static final String ANONYMOUS_CONF_ACTIVITY_ACTION =
            "android.intent.action.ixrelio.join_conference_activity";
    public static final String DEFAULT_CATEGORY = "android.intent.category.ixrelio";
}

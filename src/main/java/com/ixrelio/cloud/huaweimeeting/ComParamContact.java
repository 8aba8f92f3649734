/*
 * Holds static final constants shared by the meeting code. Being primitives and strings, they are
 * inlined into the classes that read them, so changing one needs those classes compiled again.
 */
package com.ixrelio.cloud.huaweimeeting;

/**
 * Settings of the meeting cloud: the SDK credentials, the private-cloud address and the paging of
 * the room list. The credentials were removed from the source; fill in the values issued for the
 * deployment.
 */
public class ComParamContact {

    public static final String EXT_ID = "YOUR_XYLINK_EXT_ID";
    public static final String CLIENT_ID = "YOUR_XYLINK_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_XYLINK_CLIENT_SECRET";
    public static final String EXT_TOKEN = "YOUR_XYLINK_EXT_TOKEN";

    /**
     * Private-cloud host (without scheme) and port; the SDK gets "host:port", the REST client
     * https://host:port/api/ (see EngineXiaoyu).
     */
    public static final String HTTPS_ADDRESS = "meeting.example";
    /**
     * A string, not a number, since it is joined into "host:port" text.
     */
    public static final String HTTPS_PORT = "443";

    /**
     * Rooms per page of the "my meetings" list.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Room type asked for by the "my meetings" list.
     */
    public static final String CONF_TYPE = "cloudMeetingRoom";
}

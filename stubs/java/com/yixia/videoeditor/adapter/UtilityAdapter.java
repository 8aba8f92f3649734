// Stand-in for the yixia video SDK (com.yixia.videoeditor), written for this project: only the members the app calls.
package com.yixia.videoeditor.adapter;

/** The filter parser lives in the SDK's native library, which this build does not have; both calls do nothing. */
public final class UtilityAdapter {

    private UtilityAdapter() {
    }

    public static void freeFilterParser() {
    }

    public static void initFilterParser() {
    }
}

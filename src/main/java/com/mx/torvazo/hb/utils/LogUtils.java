/*
 * Wraps android.util.Log and System.out, with every call gated by the constant DEBUG. Calls
 * without a tag use the caller's source file name, read from a stack trace, as the tag. Messages
 * are prefixed with the caller's line number and method name. e(Throwable) also requires
 * mDebuggable to be at least LEVEL_ERROR and always logs under mTag.
 */
package com.mx.torvazo.hb.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 5;
    /**
     * A compile-time constant, so with it set to false the compiler can drop the logging bodies
     * entirely.
     */
    private static final boolean DEBUG = true;
    private static String mTag = "applog";
    private static int mDebuggable = LEVEL_ERROR;

    public static void out(String msg) {
        if (DEBUG)
            System.out.println("++++++" + msg);
    }

    public static void d(String tag, String head, String msg) {
        if (DEBUG)
            Log.d(tag, "[" + head + "]" + msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, "[" + getFileLineMethod() + "]" + msg);
    }

    public static void d(String msg) {
        if (DEBUG)
            Log.d(_FILE_(), "[" + getLineMethod() + "]+++" + msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG)
            Log.v(tag, "[" + getFileLineMethod() + "]" + msg);
    }

    public static void v(String msg) {
        if (DEBUG)
            Log.v(_FILE_(), "[" + getLineMethod() + "]" + msg);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i(_FILE_(), "[" + getLineMethod() + "]" + msg);
    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e(_FILE_(), getLineMethod() + msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(tag, getLineMethod() + msg);
    }

    public static void e(Throwable t) {
        if (DEBUG)
            if (mDebuggable >= LEVEL_ERROR) {
                Log.e(mTag, "", t);
            }
    }

    /**
     * Frame 0 is this method, frame 1 is the LogUtils wrapper such as d(tag, msg), and frame 2 is
     * the code that called the wrapper. Calling this directly rather than through a wrapper
     * reports one frame too far up.
     */
    public static String getFileLineMethod() {
        StackTraceElement traceElement = ((new Exception())
                .getStackTrace())[2];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName()).append(" | ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("]");
        return toStringBuffer.toString();
    }

    public static String getLineMethod() {
        StackTraceElement traceElement = ((new Exception())
                .getStackTrace())[2];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName()).append("]");
        return toStringBuffer.toString();
    }

    public static String _FILE_() {
        return (new Exception()).getStackTrace()[2].getFileName();
    }

    /**
     * _FUNC_ and _LINE_ use frame 1, the method that called them directly, unlike the helpers
     * above that skip a wrapper.
     */
    public static String _FUNC_() {
        return (new Exception()).getStackTrace()[1].getMethodName();
    }

    public static int _LINE_() {
        return (new Exception()).getStackTrace()[1].getLineNumber();
    }

    /**
     * Formats the current time in the default time zone with millisecond precision, using a new
     * formatter on each call.
     */
    public static String _TIME_() {
        Date now = new Date();
        SimpleDateFormat dateFormatLTS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String dateStr = dateFormatLTS.format(now);

        return dateStr;
    }
}

/*
 * Wraps Android's Log so every level goes through one static switch: each method forwards the tag
 * and text to the matching Log call only while logging is on, and setLogOption changes that for
 * the whole process.
 */
package com.campus.hknet.util;

import android.util.Log;

public class DebugLog {
	
	/**
	 * Starts on, so messages print until setLogOption(false) is called.
	 */
	private static boolean DEBUG = true;
    
    public static void setLogOption(boolean isPrintLog) {
    	DEBUG = isPrintLog;
    }
    private DebugLog()
    {
        	
    }

    public static void debug(String tag, String desc)
    {
        if (DEBUG)
        {
            Log.d (tag, desc);
        }
    }

    public static void verbose(String tag, String desc)
    {
        if (DEBUG)
        {
            Log.v (tag, desc);
        }
    }

    public static void warn(String tag, String desc)
    {
        if (DEBUG)
        {
            Log.w (tag, desc);
        }
    }

    public static void info(String tag, String desc)
    {
        if (DEBUG)
        {
            Log.i (tag, desc);
        }
    }

    public static void error(String tag, String desc)
    {
        if (DEBUG)
        {
            Log.e (tag, desc);
        }
    }
  
}

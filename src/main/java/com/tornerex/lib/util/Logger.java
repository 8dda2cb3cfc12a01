package com.tornerex.lib.util;

import android.util.Log;

/**
 * Library log: nothing is written until initDebugLog() is called, then every line goes to
 * android.util.Log with its scope in front.
 */
public class Logger
{
    public static enum SCOPE {ALL, EXCEPTION, FRAMEWORK, NETWORK, PROXY};

    private static final String TAG = "Tornerex";

    private static boolean isDebugLog = false;

    public static void initDebugLog()
    {
        // Once switched on, logging cannot be switched off again.
        isDebugLog = true;
    }

    public static void log(SCOPE scope, String msg)
    {
        // Lines logged without a tag use "Tornerex".
        log(scope, TAG, msg);
    }

    public static void log(SCOPE scope, String tag, String msg)
    {
        if (isDebugLog)
        {
            // The scope is prefixed, which also keeps a null msg from reaching Log as null.
            Log.d(tag, "[" + scope + "] " + msg);
        }
    }
}

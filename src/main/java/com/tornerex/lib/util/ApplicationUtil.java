package com.tornerex.lib.util;

import android.content.Context;

/**
 * Holds the application context for library code that has no context of its own.
 */
public class ApplicationUtil
{
    private static Context context;

    public static void init(Context ctx)
    {
        // Keeps the application context, so an Activity passed in is not held on to.
        context = ctx.getApplicationContext();
    }

    public static Context getContext()
    {
        // Null until init has run.
        return context;
    }
}

package com.tornerex.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson in and out; bad JSON reads as null, so callers check the result.
 */
public class GsonUtil
{
    /**
     * Gson is thread-safe, so one shared instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromGson(String json, Class<T> clazz)
    {
        try
        {
            // A null or empty json gives null without an exception.
            return gson.fromJson(json, clazz);
        }
        catch (JsonParseException e)
        {
            Logger.log(Logger.SCOPE.EXCEPTION, "fromGson " + e.getMessage());
            return null;
        }
    }

    public static String toGson(Object obj)
    {
        return gson.toJson(obj);
    }
}

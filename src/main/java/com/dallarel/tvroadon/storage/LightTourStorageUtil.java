/*
 * Keeps LightTourHead lists per key in SharedPreferences as JSON arrays, with a static map caching
 * lists by the same key. Reads try the map first, then parse the stored JSON. saveLightTourToLocal
 * copies the current list and applies the mode to a head with the same id. It then writes the
 * result to both the map and the stored JSON.
 */
package com.dallarel.tvroadon.storage;

import android.text.TextUtils;

import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightTourStorageUtil {

    public static final String TAG = LightTourStorageUtil.class.getSimpleName();

    /**
     * Filled by getLightTourListFromLocal and saveLightTourToLocal; exists reads it but never adds
     * to it.
     */
    private static Map<String, List<LightTourHead>> map = new HashMap<String, List<LightTourHead>>();

    public static final int MODE_IGNORE = 0;
    public static final int MODE_DELETE_BOTH = 1;
    public static final int MODE_CANCEL = 2;

    public static boolean exists(String key, long tourId) {
        boolean ret = false;
        List<LightTourHead> tmpList = map.get(key);
        if (tmpList == null) {
            String json = SharedPreferenceUtil.getJsonStringFromLocal(key);
            if (TextUtils.isEmpty(json)) {
                return false;
            }

            LightTourHead[] resultArray = GsonUtil.fromGson(json, LightTourHead[].class);

            if (null == resultArray) {
                return false;
            }

            // Parsed here only for this check; the result is not cached.
            tmpList = Arrays.asList(resultArray);
        }
        for (LightTourHead head : tmpList) {
            if (tourId == head.id) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static List<LightTourHead> getLightTourListFromLocal(String key) {
        List<LightTourHead> tmpList = map.get(key);
        if (tmpList != null) {
            return tmpList;
        }

        String json = SharedPreferenceUtil.getJsonStringFromLocal(key);

        if (TextUtils.isEmpty(json)) {
            // Empty results are not cached, so the next call reads SharedPreferences again.
            return new ArrayList<LightTourHead>();
        }

        LightTourHead[] resultArray = GsonUtil.fromGson(json, LightTourHead[].class);

        if (null == resultArray) {
            return new ArrayList<LightTourHead>();
        }

        // Arrays.asList gives a fixed-size list, and this same object is returned to callers, so
        // they cannot add to it or remove from it.
        tmpList = Arrays.asList(resultArray);
        map.put(key, tmpList);
        return tmpList;
    }

    public static void saveLightTourToLocal(String key, LightTourHead inputTourHead, int mode) {
        // Copied into an ArrayList because the cached list may be fixed-size.
        List<LightTourHead> tmpList = new ArrayList<LightTourHead>();
        tmpList.addAll(getLightTourListFromLocal(key));


        boolean hasCurrentTour = false;
        LightTourHead tourHead = null;
        for (int i = 0; i < tmpList.size(); i++) {
            tourHead = tmpList.get(i);
            if (tourHead.id == inputTourHead.id) {
                hasCurrentTour = true;
                // With ids [5,7] and input id 7: MODE_IGNORE gives [5,7,7], MODE_DELETE_BOTH gives
                // [5], and MODE_CANCEL, which has no case, leaves [5,7]. Only the first match is
                // handled.
                switch (mode) {
                    case MODE_IGNORE:
                        tmpList.add(inputTourHead);
                        break;
                    case MODE_DELETE_BOTH:
                        tmpList.remove(i);
                        break;
                }

                break;
            }
        }
        // An id not in the list is appended whatever the mode, e.g. id 9 gives [5,7,9].
        if (!hasCurrentTour) {
            tmpList.add(inputTourHead);
        }
        map.put(key, tmpList);
        


        String json = GsonUtil.toGson(tmpList.toArray());
        SharedPreferenceUtil.saveJsonStringToLocal(json, key);
    }
}

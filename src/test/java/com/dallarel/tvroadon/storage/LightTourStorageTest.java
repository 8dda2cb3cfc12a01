/*
 * Exercises the favourites list that LightTourStorageUtil keeps under a preference key. Saving a
 * head whose id is not stored adds it, and saving it again with MODE_DELETE_BOTH removes it. The
 * stored JSON follows each change, and a list that exists only in the preferences is read as well.
 */
package com.dallarel.tvroadon.storage;

import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LightTourStorageTest {

    @Test
    public void addRemoveAndExists() {
        String key = "fav_test";
        LightTourHead a = new LightTourHead(301, "A", "http://pic.example/", "a.png", 0, "Nick");
        LightTourHead b = new LightTourHead(302, "B", "http://pic.example/", "b.png", 0, "Nick");
        assertFalse(LightTourStorageUtil.exists(key, 301));
        LightTourStorageUtil.saveLightTourToLocal(key, a, LightTourStorageUtil.MODE_DELETE_BOTH);
        LightTourStorageUtil.saveLightTourToLocal(key, b, LightTourStorageUtil.MODE_DELETE_BOTH);
        assertTrue(LightTourStorageUtil.exists(key, 301));
        assertEquals(2, LightTourStorageUtil.getLightTourListFromLocal(key).size());
        // Saving 301 a second time toggles it off instead of adding a duplicate, and 302 is
        // untouched.
        LightTourStorageUtil.saveLightTourToLocal(key, a, LightTourStorageUtil.MODE_DELETE_BOTH);
        assertFalse(LightTourStorageUtil.exists(key, 301));
        assertTrue(LightTourStorageUtil.exists(key, 302));
        // The persisted JSON is checked directly to show the removal reached storage, not only the
        // list in memory.
        String json = SharedPreferenceUtil.getJsonStringFromLocal(key);
        assertTrue(json, json.contains("\"id\":302") && !json.contains("\"id\":301"));

        // A list only in the preferences, as after a restart.
        SharedPreferenceUtil.saveJsonStringToLocal("[{\"id\":7,\"title\":\"C\"}]", "fav_test_stored");
        assertTrue(LightTourStorageUtil.exists("fav_test_stored", 7));
        // Only id and title are stored, so the missing fields are tolerated when the list is read.
        assertEquals("C", LightTourStorageUtil.getLightTourListFromLocal("fav_test_stored").get(0).title);
    }
}

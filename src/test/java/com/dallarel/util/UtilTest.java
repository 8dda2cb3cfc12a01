/*
 * Covers small utilities under Robolectric: BitmapUtil.blurBitmap scaling and blurring,
 * AccountConfig moving old account keys and clearing them on logout, and SharedPreferenceUtil
 * defaults for absent keys. It also checks DeviceConfig's kept device id, AppVersionUtil version
 * names from the manifest, and StringUtil date formatting. Preferences persist within the sandbox,
 * so the default checks read a key that the shown tests never write.
 */
package com.dallarel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void blurSoftensASharpEdgeAtTheAskedSize() {
        // The source is black on its left half and white on its right, with a hard edge at x 30.
        Bitmap source = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 30; x < 60; x++)
            for (int y = 0; y < 30; y++)
                source.setPixel(x, y, Color.WHITE);
        // The output is 40 by 20, so the edge at x 30 of 60 maps to x 20 of 40. Pixels 19 and 20
        // must therefore come out grey, with red strictly between 0 and 255.
        Bitmap blurred = ((BitmapDrawable) BitmapUtil.blurBitmap(ctx, source, 10, 5, 40, 20, 1)).getBitmap();
        assertEquals(40, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        for (int x : new int[] {19, 20}) {
            int red = Color.red(blurred.getPixel(x, 10));
            assertTrue("pixel " + x + " is " + red, red > 0 && red < 255);
        }
        // Alpha stays 255 at the corner, so the blur does not fade the borders to transparent.
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
    }

    @Test
    public void oldAccountKeysShiftAndLogoutClears() throws Exception {
        AccountConfig.getUserId(); // the class shifts once when loaded; load it before the old keys exist
        SharedPreferenceUtil.saveKeyValue(AccountConfig.USER_TOKEN, "old-token");
        SharedPreferenceUtil.saveKeyValue("account_id", "42");
        SharedPreferenceUtil.saveKeyValue("account_nick", "Nick");
        // Invoked by reflection because it is private. As the checks below show, it moves the
        // token, id and nickname off the old keys, parses the id to a long and deletes the old
        // entries.
        Method shift = AccountConfig.class.getDeclaredMethod("shiftAccount");
        shift.setAccessible(true);
        shift.invoke(null);
        assertEquals("old-token", AccountConfig.getUserToken());
        assertEquals(42, AccountConfig.getUserIdForLong());
        assertEquals("Nick", AccountConfig.getUserNickname());
        assertNull(SharedPreferenceUtil.getStringValue("account_id"));
        assertNull(SharedPreferenceUtil.getStringValue(AccountConfig.USER_TOKEN));

        AccountConfig.setCurrentTourId(301);
        AccountConfig.saveAvatarUrl("http://pic.example/a.png");
        // Logout resets the token and avatar to empty strings, and the user id and current tour to
        // -1.
        AccountConfig.clearWhenLogoutOrTokenInvalid();
        assertEquals("", AccountConfig.getUserToken());
        assertEquals(-1, AccountConfig.getUserIdForLong());
        assertEquals("", AccountConfig.getAvatarUrl());
        assertEquals(-1, AccountConfig.getCurrentTourId());
    }

    @Test
    public void preferenceDefaults() {
        // Absent keys read as -1 for int and long, false for booleans, null for plain strings but
        // an empty string for stored JSON; the two-argument getIntValue returns the default it is
        // given.
        assertEquals(-1, SharedPreferenceUtil.getIntValue("util_test_none"));
        assertEquals(-1, SharedPreferenceUtil.getLongValue("util_test_none"));
        assertEquals(7, SharedPreferenceUtil.getIntValue("util_test_none", 7));
        assertFalse(SharedPreferenceUtil.getBooleanValue("util_test_none"));
        assertNull(SharedPreferenceUtil.getStringValue("util_test_none"));
        assertEquals("", SharedPreferenceUtil.getJsonStringFromLocal("util_test_none"));
    }

    @Test
    public void deviceIdHas16CharsAndIsKept() {
        // Resetting the static deviceId clears only the copy in memory. The second call must
        // return the same 16 hex characters, so the id is stored and read back.
        DeviceConfig.deviceId = null;
        String id = DeviceConfig.getDeviceUniqueId();
        assertTrue(id, id.matches("[0-9a-f]{16}"));
        DeviceConfig.deviceId = null;
        assertEquals(id, DeviceConfig.getDeviceUniqueId());
    }

    @Test
    public void versionNamesComeFromTheManifest() {
        assertEquals("1.0.5", AppVersionUtil.getVersionName(ctx));
        // The API version name is the version name with m in front, with or without a context.
        assertEquals("m1.0.5", AppVersionUtil.getAPIVersionName(ctx));
        assertEquals("m1.0.5", AppVersionUtil.getAPIVersionName());
        assertEquals(1, AppVersionUtil.getManifestVersion(ctx));
    }

    @Test
    public void dateStringDropsLeadingZeros() {
        // Month and day lose their leading zeros and any time part is dropped; null gives null.
        assertEquals("2015.3.7", StringUtil.formatDateString("2015-03-07 08:09:10"));
        assertEquals("2014.12.31", StringUtil.formatDateString("2014-12-31"));
        assertNull(StringUtil.formatDateString(null));
    }
}

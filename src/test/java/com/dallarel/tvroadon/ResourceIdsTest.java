/*
 * Checks that, for each field in R's nested classes except styleable, the compiled resources
 * resolve the same type and name to the same id.
 */
package com.dallarel.tvroadon;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The compiled resources carry the ids of the hand-kept R.java, which stays the only R. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyWrittenResourceHasItsIdFromR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int written = 0;
        for (Class<?> type : R.class.getClasses()) {
            // styleable fields hold attribute arrays and indexes, not resource ids, so they cannot
            // be compared this way.
            if (type.getSimpleName().equals("styleable"))
                continue;
            for (Field field : type.getFields()) {
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.dallarel.tvroadon");
                // getIdentifier returns 0 for names the resources lack, and such fields are not
                // counted; the total above 150 shows that the loop really matched resources.
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                    written++;
                }
            }
        }
        assertTrue(written > 150);
    }
}

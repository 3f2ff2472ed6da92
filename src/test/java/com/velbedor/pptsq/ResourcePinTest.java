/*
 * Robolectric test that compares every int constant in R's nested classes with the id the packaged
 * resource table gives for the same type and name.
 */
package com.velbedor.pptsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {

    /** Every resource of the packed table that R names has R's number (guards public.xml). */
    @Test
    public void everyPackedResourceHasItsNumberFromR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int pinned = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // Styleable ints are attribute indexes rather than resource ids, and non-int
                // fields are arrays, so both are skipped.
                if (f.getType() != int.class || type == R.styleable.class) {
                    continue;
                }
                int packed = res.getIdentifier(f.getName(), type.getSimpleName(), "com.velbedor.pptsq");
                if (packed != 0) {
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), packed);
                    pinned++;
                }
            }
        }
        // Requiring more matches than R.id alone has fields keeps the loop from passing when few
        // or no names resolve.
        assertTrue(pinned > R.id.class.getDeclaredFields().length);
    }
}

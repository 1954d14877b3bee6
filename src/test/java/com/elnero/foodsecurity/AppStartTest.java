/*
 * Checks under Robolectric that starting the application sets up its static state: the accessor
 * returns the runtime's application, both preference fields are set, and the images and titles
 * lists hold three entries each.
 */
package com.elnero.foodsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsItsServicesWithoutAThrow() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getApplication());
        assertNotNull(MyApplication.sp);
        assertNotNull(MyApplication.sp_im);
        assertEquals(3, MyApplication.images.size());
        assertEquals(3, MyApplication.titles.size());
    }
}

/*
 * Checks under Robolectric, with a plain Application, that the runtime package name equals the
 * expected literal, so a change to the manifest package or applicationId fails here.
 */
package com.chinamobile.ots;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetupSmokeTest {
    @Test
    public void packageName() {
        assertEquals("com.chinamobile.otshomebb", RuntimeEnvironment.getApplication().getPackageName());
    }
}

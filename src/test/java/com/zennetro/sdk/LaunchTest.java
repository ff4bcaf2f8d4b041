/*
 * Checks that launching MMOActivity goes through GameApplication and sets the
 * MMOActivity._MMOActivity static, and that PlatformHelper.jniCall answers queries before any
 * init, giving "0" both for initResult and for a query it does not know.
 */
package com.zennetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.veltarel.config.Dataconfig;

import org.junit.Test;

public class LaunchTest extends SdkTestBase {

    @Test
    public void gameLaunchesThroughGameApplicationAndAnswersQueries() {
        MMOActivity activity = launchGame();
        assertSame(activity, MMOActivity._MMOActivity);
        assertEquals(GameApplication.class, activity.getApplication().getClass());
        assertEquals("1001", Dataconfig.ver);
        assertEquals("1", PlatformHelper.jniCall("useSdk", ""));
        assertEquals("507", PlatformHelper.jniCall("getProgramVersion", ""));
        assertEquals("0", PlatformHelper.jniCall("initResult", ""));
        assertEquals("0", PlatformHelper.jniCall("noSuchQuery", ""));
    }
}

package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppActivityTest extends RobotTestBase {

    @Test
    public void launchStartsRobotsAndAnalyticsAndStopEndsTheSession() {
        MipRobotHelper.clearFoundMipList();
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(2)"));
        assertTrue(FlurryHelper.activeSessionExists());

        app.pause().stop();
        assertFalse(FlurryHelper.activeSessionExists());
    }
}

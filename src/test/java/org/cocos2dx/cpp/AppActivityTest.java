/*
 * Checks that starting the app, as RobotTestBase does, begins robot scanning and an analytics
 * session, that stop ends the session, and that pause and resume keep scanning set up exactly
 * once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class AppActivityTest extends RobotTestBase {

    @Test
    public void launchStartsRobotsAndAnalyticsAndStopEndsTheSession() {
        MipRobotHelper.clearFoundMipList();
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(2)"));
        assertTrue(FlurryHelper.activeSessionExists());

        app.pause().stop();
        assertFalse(FlurryHelper.activeSessionExists());
    }

    @Test
    public void pauseAndResumeLeaveOneFinderReceiver() {
        // Getting exactly one scan-result call after two pause and resume cycles shows that
        // resuming does not register a second receiver beside the first.
        app.pause().resume().pause().resume();
        MipRobotHelper.clearFoundMipList();
        assertEquals(List.of("nativeNotifyScanResult(2)"), nativeCalls());
    }
}

/*
 * Checks FlurryHelper's static calls by reading what the analytics agent logs under its tag, as
 * captured by Robolectric's ShadowLog. RobotTestBase turns event and debug logging on before each
 * test, so each test starts from the same log settings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class FlurryHelperTest extends RobotTestBase {

    /**
     * Collects the messages in the order they were logged, without their level; tests that need
     * the level read ShadowLog directly.
     */
    private static List<String> flurryLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void settingsReachTheAgentAndLoggingFollowsThem() {
        FlurryHelper.setAppVersion("2.1");
        FlurryHelper.setSessionContinueSeconds(7000);
        FlurryHelper.setPulseEnabled(false);
        // The agent version is returned as the decimal text of FlurryAgent.AGENT_VERSION.
        assertEquals(Integer.toString(FlurryAgent.AGENT_VERSION), FlurryHelper.getFlurryAgentVersion());
        assertTrue(flurryLog().containsAll(List.of("version name: 2.1", "continue session millis: 7000", "pulse enabled: false")));

        // After the level is set to ERROR, the next setting is logged at that level, which is read
        // from the newest entry.
        FlurryHelper.setLogLevel(Log.ERROR);
        FlurryHelper.setAppVersion("2.2");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals(Log.ERROR, items.get(items.size() - 1).type);

        // With debug logging off, settings are still accepted but no longer logged.
        FlurryHelper.setDebugLogEnabled(false);
        FlurryHelper.setAppVersion("2.3");
        assertFalse(flurryLog().contains("version name: 2.3"));
    }

    @Test
    public void sessionRunsFromInitToStop() {
        assertTrue(FlurryHelper.activeSessionExists());
        assertNotNull(FlurryHelper.getSessionID());
        // The session is started by AppActivity.onCreate during test setup, so it already exists
        // here.
        assertTrue(ShadowLog.getLogsForTag("FlurryHelper").stream().anyMatch(item -> item.msg.equals("Session Started")));

        FlurryHelper.getInstance().onStop();
        assertFalse(FlurryHelper.activeSessionExists());
        assertNull(FlurryHelper.getSessionID());
    }

    @Test
    public void eventsCarryTheirJsonObjectAsParameters() {
        FlurryHelper.logEvent("plain");
        FlurryHelper.logEvent("level", "{\"n\":3,\"won\":true}");
        // Text that is not JSON still logs the event, with an empty parameter map.
        FlurryHelper.logEvent("broken", "not json");
        FlurryHelper.logEvent("race", true);
        FlurryHelper.endTimeEvent("race", "{\"time\":\"12\"}");
        FlurryHelper.logEvent("boss", "{\"hp\":5}", true);
        List<String> log = flurryLog();
        assertTrue(log.containsAll(List.of("event: plain", "event: broken {}", "event: race timed",
                "end timed event: race {time=12}", "event: boss {hp=5} timed")));
        // JSON objects become maps whose key order is not fixed, so both orders are accepted.
        assertTrue(log.contains("event: level {n=3, won=true}") || log.contains("event: level {won=true, n=3}"));
    }

    @Test
    public void nothingIsRecordedWithEventLoggingDisabled() {
        FlurryHelper.logEvent("race", true);
        // Once event logging is off, neither a new event nor the end of a timed event begun before
        // is recorded.
        FlurryHelper.setEventLoggingEnabled(false);
        FlurryHelper.logEvent("hidden");
        FlurryHelper.endTimeEvent("race", "{}");
        List<String> log = flurryLog();
        assertFalse(log.contains("event: hidden"));
        assertFalse(log.contains("end timed event: race {}"));
    }

    @Test
    public void userSettingsAndGender() {
        FlurryHelper.setUserID("player7");
        FlurryHelper.setAge(11);
        FlurryHelper.setLocation(51.5f, -0.25f);
        FlurryHelper.setGender("M");
        assertTrue(flurryLog().containsAll(List.of("user id: player7", "age: 11", "location: 51.5, -0.25", "gender: 1")));

        // The gender mapping is case-sensitive: "M" logged 1, while "m" logs 0.
        FlurryHelper.setGender("m");
        List<String> log = flurryLog();
        assertEquals("gender: 0", log.get(log.size() - 1));
    }
}

// Stand-in for the Flurry analytics SDK (an outside analytics service, not rebuilt): it keeps
// the session and the settings on this device and writes each call to android.util.Log under the
// tag FlurryAgent instead of sending it anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FlurryAgent {
    /** The stand-in's version, returned as the agent version. */
    public static final int AGENT_VERSION = 1;
    private static final String TAG = "FlurryAgent";

    private static boolean logEnabled = true;
    private static int logLevel = Log.WARN;
    private static boolean logEvents = true;
    private static String sessionId;
    private static final Set<String> timedEvents = new HashSet<String>();

    private FlurryAgent() {
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.println(logLevel, TAG, message);
        }
    }

    public static class Builder {
        private FlurryAgentListener listener;
        private boolean logEnabled;
        private int logLevel = Log.WARN;
        private long continueSessionMillis;
        private boolean pulseEnabled;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            this.continueSessionMillis = millis;
            return this;
        }

        /**
         * The argument is ignored here, unlike the Flurry SDK, where it sets whether uncaught
         * exceptions are reported.
         */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withPulseEnabled(boolean pulseEnabled) {
            this.pulseEnabled = pulseEnabled;
            return this;
        }

        /** Starts the agent and its first session. */
        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
            FlurryAgent.logLevel = logLevel;
            setContinueSessionMillis(continueSessionMillis);
            setPulseEnabled(pulseEnabled);
            sessionId = Long.toString(System.currentTimeMillis());
            log("session started: " + sessionId);
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }

    public static void onEndSession(Context context) {
        log("session ended: " + sessionId);
        sessionId = null;
    }

    public static boolean isSessionActive() {
        return sessionId != null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Returns a fixed 1, unlike the SDK, which reports its own release number.
     */
    public static int getAgentVersion() {
        return AGENT_VERSION;
    }

    public static void setVersionName(String versionName) {
        log("version name: " + versionName);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Only logs the value, unlike the SDK, where it sets how long the app may stay in the
     * background before a new session starts.
     */
    public static void setContinueSessionMillis(long millis) {
        log("continue session millis: " + millis);
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setPulseEnabled(boolean enabled) {
        log("pulse enabled: " + enabled);
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null, false);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        logEvent(eventId, parameters, false);
    }

    public static void logEvent(String eventId, boolean timed) {
        logEvent(eventId, null, timed);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        if (!logEvents) {
            return;
        }
        if (timed) {
            timedEvents.add(eventId);
        }
        log("event: " + eventId + (parameters == null ? "" : " " + parameters) + (timed ? " timed" : ""));
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
        if (logEvents && timedEvents.remove(eventId)) {
            log("end timed event: " + eventId + " " + parameters);
        }
    }

    public static void setUserId(String userId) {
        log("user id: " + userId);
    }

    public static void setAge(int age) {
        log("age: " + age);
    }

    public static void setGender(byte gender) {
        log("gender: " + gender);
    }

    public static void setLocation(float latitude, float longitude) {
        log("location: " + latitude + ", " + longitude);
    }
}

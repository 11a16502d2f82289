/*
 * Bridges game code to the Flurry analytics agent. A lazily created singleton builds the agent
 * once from an activity and registers itself as its listener, while static methods pass settings,
 * user attributes and events straight to FlurryAgent. Event parameters arrive as a JSON object
 * string and are flattened into a string map before logging. init must run before onStop, which
 * ends the session through the stored activity's application context.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryHelper implements FlurryAgentListener {
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static FlurryHelper mInstance;
	private Activity sActivity = null;
	private boolean sInited = false;
	
	public static FlurryHelper getInstance(){
		if (mInstance == null){
			mInstance = new FlurryHelper();
		}
		return mInstance;
	}
	
    public void init(Activity activity) {
        // The activity is replaced on every call, even after setup, so onStop always uses the most
        // recent one, while the sInited guard keeps the agent from being built more than once.
        sActivity = activity;
    	if (!sInited){
    		Log.d("FlurryHelper", "init");
            sInited = true;
            
            // Registering this object as listener makes onSessionStarted log each new session, and
            // a session resumed within 5000 ms of ending is continued rather than started anew.
            new FlurryAgent.Builder()
            .withListener(this)
            .withLogEnabled(true)
            .withLogLevel(Log.INFO)
            .withContinueSessionMillis(5000L)
            .withCaptureUncaughtExceptions(false)
            .withPulseEnabled(true)
            .build(activity.getApplicationContext(), "YOUR_FLURRY_API_KEY");
    	}
    }
    
    /**
     * Needs init to have run first, otherwise sActivity is still null and this call throws.
     */
    public void onStop() {
        FlurryAgent.onEndSession(this.sActivity.getApplicationContext());
    }
	
	   /****************************************************************
     *
     * Interface between caller and wrapper class
     *
     ****************************************************************/

    public static void setAppVersion(String version) {
        FlurryAgent.setVersionName(version);
    }
    
    public static String getFlurryAgentVersion() {
        // The agent reports its version as an integer, returned here as decimal text.
        return Integer.toString(FlurryAgent.getAgentVersion());
    }
    
    public static void setDebugLogEnabled(boolean enabled) {
    	FlurryAgent.setLogEnabled(enabled);
    }

    public static void setLogLevel(int logLevel) {
    	FlurryAgent.setLogLevel(logLevel);
    }
    
    public static void setSessionContinueSeconds(long milliseconds) {
    	FlurryAgent.setContinueSessionMillis(milliseconds);
    }
    
    public static boolean activeSessionExists() {
    	return FlurryAgent.isSessionActive();
    }
    
    public static String getSessionID() {
    	return FlurryAgent.getSessionId();
    }
    
    public static void logEvent(String eventId){
    	FlurryAgent.logEvent(eventId);
    }
    
    public static void logEvent(String eventId, String json_params){
    	// The JSON object string becomes a string map first; unparsable text leaves the event with
    	// no parameters instead of failing the call.
    	FlurryAgent.logEvent(eventId, jsonToMap(json_params));
    }
    
    public static void logEvent(String eventId, boolean timed){
    	FlurryAgent.logEvent(eventId, timed);
    }
    
    public static void logEvent(String eventId, String json_params, boolean timed){
    	FlurryAgent.logEvent(eventId, jsonToMap(json_params), timed);
    }
    
    public static void endTimeEvent(String eventId, String json_params){
    	FlurryAgent.endTimedEvent(eventId, jsonToMap(json_params));
    }

	public static void setUserID(String uid){
		 FlurryAgent.setUserId(uid);
	}

    public static void setAge(int age){
    	FlurryAgent.setAge(age);
    }

    // "M" is male (1), anything else is female (0)
    public static void setGender(String gender){
    	// The match is case-sensitive and throws on a null argument, so "m" or "F" both set 0.
    	if( gender.equals("M") )
    		FlurryAgent.setGender((byte) 1);
    	else
    		FlurryAgent.setGender((byte) 0);
    }

    public static void setLocation(float latitude, float longitude){
    	FlurryAgent.setLocation(latitude, longitude);
    }
    
    public static void setEventLoggingEnabled(boolean enabled){
    	FlurryAgent.setLogEvents(enabled);
    }
    
    public static void setPulseEnabled(boolean enabled){
    	FlurryAgent.setPulseEnabled(enabled);
    }
    
    /*****************************************************************
     * Flurry Listener methods
     *****************************************************************/

    @Override
    public void onSessionStarted() {
        Log.d("FlurryHelper", "Session Started");
    }
    
    /*****************************************************************
     * Helper methods
     *****************************************************************/
    
    
    /**
     * Method to convert json string to Map<String,String>
     * @param json_params JSON object string of event parameters
     * @return map of parameter names to values, empty if parsing fails
     */
    private static Map<String, String> jsonToMap(String json_params) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            // Malformed text throws here before any key is copied, which is why a parse failure
            // yields an empty map rather than a partial one.
            JSONObject jsonRootObject = new JSONObject(json_params);
            //Iterating through all parameters
            @SuppressWarnings("unchecked")
            Iterator<String> iterator = jsonRootObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns non-string values into text, so {"level":3} stores "level"
                // mapped to "3", and a nested object is stored as its JSON text.
                String value = jsonRootObject.optString(key);
                m.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }
}

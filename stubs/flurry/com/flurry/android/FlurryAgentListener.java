// Stand-in for the Flurry analytics SDK's listener (an outside analytics service, not rebuilt).
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}

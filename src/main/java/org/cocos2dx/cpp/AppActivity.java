package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The program's start. It hands itself to the robot and analytics helpers, which the game's
 * native code then calls.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MipRobotHelper.getInstance().init(this);
		FlurryHelper.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MipRobotHelper.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MipRobotHelper.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryHelper.getInstance().onStop();
	}
}

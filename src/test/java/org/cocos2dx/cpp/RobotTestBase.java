package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder;
import com.cyvetro.bluetoothrobotcontrollib.RobotStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, with Bluetooth on, and a fresh set of singletons for each test:
 * Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobotTestBase {
    static final String ADDRESS = "00:11:22:33:44:55";
    ActivityController<AppActivity> app;

    @Before
    public void startApp() throws Exception {
        for (Class<?> singleton : new Class<?>[] {MipRobotHelper.class, MipRobotFinder.class, FlurryHelper.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        FlurryHelper.setEventLoggingEnabled(true);
        FlurryHelper.setDebugLogEnabled(true);
        ShadowMipRobotHelper.calls.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A robot found by the scan for its kind, registered and connected, its first status read. */
    static RobotStandIn connectedRobot(int productId) {
        RobotStandIn robot = new RobotStandIn(ADDRESS, "Robot", productId);
        if (productId == 0x05) {
            MipRobotHelper.scanForMips();
        } else {
            MipRobotHelper.scanForMinions();
        }
        robot.advertise();
        MipRobotHelper.registerToCallbackConnector(ADDRESS);
        MipRobotHelper.connectToMip(ADDRESS);
        idle();
        ShadowMipRobotHelper.calls.clear();
        return robot;
    }

    /** The bytes written to the robot since the last call, as hex text. */
    static List<String> received(RobotStandIn robot) {
        idle();
        List<String> bytes = List.copyOf(robot.received);
        robot.received.clear();
        return bytes;
    }

    /** The native calls since the last clear, and clears them. */
    static List<String> nativeCalls() {
        idle();
        List<String> calls = new ArrayList<String>(ShadowMipRobotHelper.calls);
        ShadowMipRobotHelper.calls.clear();
        return calls;
    }
}

// The example (README's start command): a Robolectric run that plays the game's part and no more.
// It launches the app, switches Bluetooth on, powers one stand-in Minion robot, then finds,
// connects and commands it through MipRobotHelper, printing each result and each native call.
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.cyvetro.bluetoothrobotcontrollib.RobotStandIn;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobotGameExample {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playWithOneMinion() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RobotStandIn robot = new RobotStandIn("00:11:22:33:44:55", "Minion", MinionMipCommandValues.MINIONMIP_BLUETOOTH_PRODUCT_ID);

        MipRobotHelper.scanForMinions();
        robot.advertise();
        idle();
        String found = MipRobotHelper.getMipsFoundList();
        System.out.println("getMipsFoundList: " + found);
        System.out.println("getName: " + MipRobotHelper.getName(found));
        MipRobotHelper.registerToCallbackConnector(found);
        MipRobotHelper.connectToMip(found);
        idle();
        System.out.println("isConnected: " + MipRobotHelper.isConnected(found));

        MipRobotHelper.mipSetChestRGBLedWithColor(found, 255, 0, 0, 10);
        MipRobotHelper.mipDriveForwardForMilliseconds(found, 700, 10);
        MipRobotHelper.playMinionMipSoundWithIndex(found, 0x5c);
        MipRobotHelper.readMipFirmwareVersion(found);
        MipRobotHelper.getMipVolumeLevel(found);
        idle();
        System.out.println("robot received: " + robot.received);

        MipRobotHelper.disconnectToMip(found);
        idle();
        System.out.println("isConnected: " + MipRobotHelper.isConnected(found));
    }
}

/*
 * Drives the firmware commands of a connected robot through MipRobotHelper and checks the native
 * callbacks they cause: chip mode reads and restarts, sending an image to the robot's cache with
 * progress reports, writing it to the chip, stopping a transfer midway, and a missing asset.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvetro.bluetoothrobotcontrollib.RobotStandIn;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class FirmwareUpdateTest extends RobotTestBase {
    static final String A = ADDRESS;
    RobotStandIn robot;

    @Before
    public void connect() {
        // 0x44 takes the scanForMinions path in connectedRobot.
        robot = connectedRobot(0x44);
    }

    @Test
    public void chipModeIsReadAndRestartedIntoTheBootloader() {
        MipRobotHelper.readNuvotonChipStatus(A);
        assertEquals(List.of("nativeMipNuvotonChipStatus(" + A + ", 2)"), nativeCalls());

        // A restart reports the new chip status and the bootloader flag in one step, and a later
        // read keeps returning mode 1.
        MipRobotHelper.restartNuvotonChipToMode(A, 1);
        assertEquals(List.of("nativeMipNuvotonChipStatus(" + A + ", 1)", "nativeMipIsCurrentlyInBootloader(" + A + ", true)"), nativeCalls());
        MipRobotHelper.readNuvotonChipStatus(A);
        assertEquals(List.of("nativeMipNuvotonChipStatus(" + A + ", 1)"), nativeCalls());
    }

    @Test
    public void anImageIsSentCheckedAndWrittenToTheChip() {
        MipRobotHelper.readFirmwareDataStatus(A);
        assertEquals(List.of("nativeMipFirmwareDataStatus(" + A + ", 2)"), nativeCalls());

        // The send reports progress six times, as done and total, starting at 19 and ending at 100
        // of 100; the data status then changes from 2 to 1.
        MipRobotHelper.sendFirmwareDataToCache(A, "firmware.bin");
        List<String> calls = nativeCalls();
        assertEquals(6, calls.size());
        assertEquals("nativeMipFirmwareDidSendToRobot(" + A + ", 19, 100)", calls.get(0));
        assertEquals("nativeMipFirmwareDidSendToRobot(" + A + ", 100, 100)", calls.get(5));

        MipRobotHelper.readFirmwareDataStatus(A);
        MipRobotHelper.writeFirmwareToNuvoton(A);
        assertEquals(List.of("nativeMipFirmwareDataStatus(" + A + ", 1)",
                "nativeMipFirmwareDidWriteToIC(" + A + ", 64, 100)", "nativeMipFirmwareDidWriteToIC(" + A + ", 100, 100)",
                "nativeMipFirmwareCompleteStatus(" + A + ", 1)"), nativeCalls());
    }

    @Test
    public void stopTransferLeavesTheImageIncomplete() {
        MipRobotHelper.sendFirmwareDataToCache(A, "firmware.bin");
        // Running only two main-looper tasks stops the send after its first progress report, so
        // the data status stays at 2 and the write completes with status 2, with no IC progress.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        MipRobotHelper.stopTransfer(A);
        MipRobotHelper.readFirmwareDataStatus(A);
        MipRobotHelper.writeFirmwareToNuvoton(A);
        assertEquals(List.of("nativeMipFirmwareDidSendToRobot(" + A + ", 19, 100)", "nativeMipFirmwareDataStatus(" + A + ", 2)",
                "nativeMipFirmwareCompleteStatus(" + A + ", 2)"), nativeCalls());
    }

    @Test
    public void aMissingAssetSendsNothing() {
        // With an asset that does not exist, neither a native call nor any byte reaches the robot.
        MipRobotHelper.sendFirmwareDataToCache(A, "missing.bin", 1);
        assertEquals(List.of(), nativeCalls());
        assertEquals(List.of(), robot.received);
    }
}

/*
 * Sends MiP commands to a plain connected robot through MipRobotHelper and checks the exact bytes
 * it receives, as hex text with the command code first. It also checks the native callbacks that
 * the robot's replies and unprompted events produce. Each expected byte string below is a worked
 * example of how arguments are encoded.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.cyvetro.bluetoothrobotcontrollib.RobotStandIn;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class RobotCommandsTest extends RobotTestBase {
    static final String A = ADDRESS;
    RobotStandIn robot;

    @Before
    public void connect() {
        robot = connectedRobot(0x05);
    }

    @Test
    public void driveCommandsSendTheirBytes() {
        MipRobotHelper.mipDrive(A, 0.5f, 1f);
        MipRobotHelper.mipDrive(A, -1f, -0.5f);
        MipRobotHelper.mipDrive(A, 0f, 0f);
        // After the speed byte, the time goes in 7 ms units: 700 ms becomes 0x64 = 100, and 70 ms
        // becomes 0x0A = 10.
        MipRobotHelper.mipDriveForwardForMilliseconds(A, 700, 10);
        MipRobotHelper.mipDriveBackwardForMilliseconds(A, 70, 30);
        // 20 cm at -90 sends 00 14 00 00 5A, and -5 cm at 300 sends 01 05 01 01 2C. So a negative
        // distance sets the first byte, a positive angle sets the third, and the angle follows as
        // two bytes, high first (300 = 0x012C).
        MipRobotHelper.mipDriveDistanceByCm(A, 20, -90);
        MipRobotHelper.mipDriveDistanceByCm(A, -5, 300);
        // Degrees go in 5-degree units, followed by the speed: 90 sends 0x12 = 18, and 45 sends 9.
        MipRobotHelper.mipTurnLeftByDegrees(A, 90, 12);
        MipRobotHelper.mipTurnRightByDegrees(A, 45, 24);
        assertEquals(List.of("782050", "783080", "780000", "710A64", "721E0A", "70001400005A", "70010501012C", "73120C", "740918"), received(robot));

        MipRobotHelper.mipFalloverWithStyle(A, 1);
        assertEquals(List.of("0801"), received(robot));
        // The fallover itself is answered by a battery reading and a position of 1, which
        // getMipCurrentPosition then returns.
        assertEquals(List.of("nativeMipDidReceiveBatteryLevelReading(" + A + ", 112)", "nativeMipDidReceivePosition(" + A + ", 1)"), nativeCalls());
        assertEquals(1, MipRobotHelper.getMipCurrentPosition(A));
    }

    @Test
    public void ledsTakeTheirValuesAndOtherHeadValuesFadeIn() {
        MipRobotHelper.mipSetHeadLeds(A, 0, 1, 2, 3);
        // Head values 0–3 are sent as given, while -1 and 9, like 4, are sent as 4.
        MipRobotHelper.mipSetHeadLeds(A, 4, -1, 9, 0);
        MipRobotHelper.mipSetChestRGBLedWithColor(A, 255, 128, 0, 10);
        MipRobotHelper.mipSetChestRGBLedFlashingWithColor(A, 0, 0, 255, 25, 50);
        assertEquals(List.of("8A00010203", "8A04040400", "84FF80000A", "890000FF1932"), received(robot));
    }

    @Test
    public void soundAndVolume() {
        // The last two arguments go out in swapped order: 2 and 10 become 0A 02 after the index.
        MipRobotHelper.mipPlaySound(A, 5, 2, 10);
        MipRobotHelper.mipSetVolumeLevel(A, 3);
        MipRobotHelper.getMipVolumeLevel(A);
        assertEquals(List.of("06050A02", "1503", "16"), received(robot));
        assertEquals(List.of("nativeMipDidReceiveVolumeLevel(" + A + ", 3)"), nativeCalls());
    }

    @Test
    public void irGameDataSendsItsWholeDataAndIrCodesComeBack() {
        // 300 is sent as the two bytes 01 2C, and 200 as 00 C8; the Minion form sends its four
        // data bytes as given.
        MipRobotHelper.mipTransmitIRGameDataWIthGameType(A, 1, 2, 300, 50);
        MipRobotHelper.mipTransmitIRGameDataWIthGameType(A, 1, 2, 200, 50);
        MipRobotHelper.minionTransmitIRGameData(A, 1, 2, 3, 4, 50);
        assertEquals(List.of("8C0102012C2032", "8C010200C82032", "8C010203042032"), received(robot));

        // The 0x03 event carries a count and that many bytes, so 0x12 and 0x34 arrive as [18, 52]
        // with count 2.
        robot.event((byte) 0x03, (byte) 2, (byte) 0x12, (byte) 0x34);
        assertEquals(List.of("nativeMipDidReceiveIRCommand(" + A + ", [18, 52], 2)"), nativeCalls());
    }

    @Test
    public void clapsAreSetReadAndCounted() {
        MipRobotHelper.setMipClapEnable(A, true);
        // The delay goes as two bytes, high first: 800 is 0x0320, which gives "200320". The status
        // reply then reports it back as 800.
        MipRobotHelper.setMipClapDelayTime(A, 800);
        MipRobotHelper.getMipClapStatus(A);
        assertEquals(List.of("1E01", "200320", "1F"), received(robot));
        robot.event((byte) 0x1D, (byte) 3);
        assertEquals(List.of("nativeMipDidReceiveClapDetectionStatusIsEnabled(" + A + ", true, 800)",
                "nativeMipDidReceiveNumOfClaps(" + A + ", 3)"), nativeCalls());
    }

    @Test
    public void otherRobotDetection() {
        MipRobotHelper.setMipOtherMipDetectionModeOn(A, 7, 60);
        MipRobotHelper.getMipOtherMipDetectionModeStatus(A);
        MipRobotHelper.setMipOtherMipDetectionModeOff(A);
        MipRobotHelper.getMipOtherMipDetectionModeStatus(A);
        // The detected value is unsigned, so 200 arrives as 200, not -56.
        robot.event((byte) 0x04, (byte) 200);
        assertEquals(List.of("0E073C", "0F", "0E0000", "0F"), received(robot));
        assertEquals(List.of("nativeMipDidReceiveOtherMipDetectionModeOn(" + A + ", true)",
                "nativeMipDidReceiveOtherMipDetectionModeOn(" + A + ", false)", "nativeMipDidDetectOtherMip(" + A + ", 200)"), nativeCalls());
    }

    @Test
    public void gesturesRadarAndShake() {
        MipRobotHelper.setMipGestureMode(A, (byte) 2);
        MipRobotHelper.getMipGestureMode(A);
        assertEquals(List.of("0C02", "0D"), received(robot));
        // The gesture mode reply gives no native call.
        assertEquals(List.of(), nativeCalls());

        robot.event((byte) 0x0A, (byte) 0x0B);
        robot.event((byte) 0x0C, (byte) 0x02);
        robot.event((byte) 0x1A);
        assertEquals(List.of("nativeMipDidReceiveGesture(" + A + ", 11)", "nativeMipDidReceiveRadarResponse(" + A + ", 2)",
                "nativeMipDidReceiveShake(" + A + ")"), nativeCalls());
    }

    @Test
    public void toyActivationFlagsChangeWithEachSetCall() {
        MipRobotHelper.getMipActivationStatus(A);
        MipRobotHelper.setMipProductActivated(A);
        MipRobotHelper.getMipActivationStatus(A);
        MipRobotHelper.setMipActivationProductUploaded(A);
        // Each set call turns on one flag and the flags add up: the last read shows the first,
        // second and fourth flags true.
        MipRobotHelper.setMipActivationHackerUploaded(A);
        MipRobotHelper.getMipActivationStatus(A);
        String call = "nativeMipRobotDidReceiveToyActivationStatus(" + A;
        assertEquals(List.of(call + ", false, false, false, false)", call + ", true, false, false, false)",
                call + ", true, true, false, true)"), nativeCalls());
    }

    @Test
    public void readingsComeBack() {
        MipRobotHelper.readMipHardwareVersion(A);
        MipRobotHelper.readMipFirmwareVersion(A);
        // The weight byte is read signed: 0xE0 gives -32 with flag true, and 0x10 gives 16 with
        // flag false.
        robot.weight = (byte) 0xE0;
        MipRobotHelper.readMipSensorWeightLevel(A);
        robot.weight = 0x10;
        MipRobotHelper.readMipSensorWeightLevel(A);
        robot.battery = 0x4D;
        robot.moveTo((byte) 3);
        assertEquals(List.of("nativeMipDidReceiveHardwareVersion(" + A + ", 2, 5)",
                "nativeMipDidReceiveFirmwareVersion(" + A + ", 2014-02-27, 7)",
                "nativeMipDidReceiveWeightReading(" + A + ", -32, true)",
                "nativeMipDidReceiveWeightReading(" + A + ", 16, false)",
                "nativeMipDidReceiveBatteryLevelReading(" + A + ", 77)",
                "nativeMipDidReceivePosition(" + A + ", 3)"), nativeCalls());
        assertEquals(3, MipRobotHelper.getMipCurrentPosition(A));
        // An address with no robot gives a position of 2.
        assertEquals(2, MipRobotHelper.getMipCurrentPosition("00:00:00:00:00:01"));
    }
}

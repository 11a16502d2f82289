/*
 * Sends Minion commands through MipRobotHelper to a connected robot and checks the bytes the robot
 * receives, shown as hex text, and the native callbacks its replies produce. It covers the avatar
 * and HP held by MinionMipRobot, and shows that a plain robot at the same address is left alone.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.cyvetro.bluetoothrobotcontrollib.RobotStandIn;

import org.junit.Test;

import java.util.List;

public class MinionRobotTest extends RobotTestBase {
    static final String A = ADDRESS;

    @Test
    public void soundsAndBodycons() {
        RobotStandIn robot = connectedRobot(0x44);
        MipRobotHelper.playMinionMipSoundWithIndex(A, 0x5c);
        // Only the low byte of the index is sent: 0x185 goes out as 85, giving "068500".
        MipRobotHelper.playMinionMipSoundWithIndex(A, 0x185);
        MipRobotHelper.playMinionMipBodycon(A, 3);
        assertEquals(List.of("065C00", "068500", "7603"), received(robot));
    }

    @Test
    public void aPlainRobotAtTheAddressGetsNoMinionCommand() {
        // 0x05 takes the scanForMips path, so the robot at the address is not a Minion; the Minion
        // calls send nothing and HP stays at its default of 100.
        RobotStandIn robot = connectedRobot(0x05);
        MipRobotHelper.playMinionMipBodycon(A, 3);
        MipRobotHelper.getMinionMipIMUDevice(A);
        MipRobotHelper.setMinionMipHP(A, 50);
        assertEquals(List.of(), received(robot));
        assertEquals(100, MipRobotHelper.getMinionMipHP(A));
    }

    @Test
    public void appRgbLedAndWheelTurns() {
        RobotStandIn robot = connectedRobot(0x44);
        MipRobotHelper.getMinionMipAppRGBLed(A);
        robot.event((byte) 0x87, (byte) 0x02);
        // The app LED red byte arrives signed, 0xC8 being -56, and the 0x87 event is decoded as a
        // wheel turn in direction 2.
        assertEquals(List.of("nativeMinionDidGetAppRGBLed(" + A + ", -56, 16, 32)",
                "nativeMinionDidDetectSingleWheelTurn(" + A + ", 2)"), nativeCalls());
    }

    @Test
    public void chipStatusImuAndVoiceFileCrc() {
        connectedRobot(0x44);
        MipRobotHelper.getMinionMip570LdromApromStatus(A);
        MipRobotHelper.getMinionMipIMUDevice(A);
        MipRobotHelper.getMinionMipVoiceFileCRCValue(A);
        // 4660 is 0x1234, so the CRC reply carried 0x12 as its high byte and 0x34 as its low byte;
        // the third status value is false because its byte was not 1.
        assertEquals(List.of("nativeMinionDidReceive570LdromApromStatus(" + A + ", 2, 1, false, 3, 4, 5)",
                "nativeMinionDidReceiveIMUDevice(" + A + ", 2)",
                "nativeMinionDidReceiveVoiceFileCRCValue(" + A + ", 4660)"), nativeCalls());
    }

    @Test
    public void lowPowerWarningLevelTakesTableCodesOnly() {
        RobotStandIn robot = connectedRobot(0x44);
        // 0x51 is a table code and is sent as "9451"; 0x50 is not, so nothing is sent for it. The
        // reply level 81 is 0x51.
        MipRobotHelper.setMinionMipSetLowPowerWarningLevel(A, 0x51);
        MipRobotHelper.setMinionMipSetLowPowerWarningLevel(A, 0x50);
        MipRobotHelper.getMinionMipGetLowPowerWarningLevel(A);
        assertEquals(List.of("9451", "95"), received(robot));
        assertEquals(List.of("nativeMinionDidReceiveLowPowerWarningLevel(" + A + ", 81)"), nativeCalls());
    }

    @Test
    public void resetM051IntoLdromOrAprom() {
        RobotStandIn robot = connectedRobot(0x44);
        MipRobotHelper.resetMinionMipM051(A, 1);
        MipRobotHelper.resetMinionMipM051(A, 2);
        // Only codes 1 and 2 are sent; 3 sends nothing.
        MipRobotHelper.resetMinionMipM051(A, 3);
        assertEquals(List.of("9601", "9602"), received(robot));
    }

    @Test
    public void avatarAndHpAreAdvertisedAndSet() {
        assertEquals(1, MipRobotHelper.getMinionMipAvatarID(A));
        assertEquals(100, MipRobotHelper.getMinionMipHP(A));

        RobotStandIn robot = new RobotStandIn(A, "Stuart", 0x44);
        robot.broadcastData.put((byte) 1, (byte) 4);
        robot.broadcastData.put((byte) 2, (byte) 80);
        MipRobotHelper.scanForMinions();
        robot.advertise();
        assertEquals(4, MipRobotHelper.getMinionMipAvatarID(A));
        // Found but not connected, the robot gives the advertised avatar 4, while HP still reads
        // the default 100.
        assertEquals(100, MipRobotHelper.getMinionMipHP(A));

        MipRobotHelper.registerToCallbackConnector(A);
        MipRobotHelper.connectToMip(A);
        idle();
        // After connecting, HP reads the robot's 80.
        assertEquals(80, MipRobotHelper.getMinionMipHP(A));
        MipRobotHelper.setMinionMipAvatarID(A, 6);
        MipRobotHelper.setMinionMipHP(A, 50);
        idle();
        assertEquals(6, MipRobotHelper.getMinionMipAvatarID(A));
        assertEquals(50, MipRobotHelper.getMinionMipHP(A));

        // After disconnecting and clearing the found list, a new advertisement still gives avatar
        // 6, the value set over the connection.
        MipRobotHelper.disconnectToMip(A);
        MipRobotHelper.clearFoundMipList();
        robot.advertise();
        assertEquals(6, MipRobotHelper.getMinionMipAvatarID(A));
    }

    @Test
    public void avatarOfAFoundPlainRobotIsTheDefault() {
        MipRobotHelper.scanForMips();
        new RobotStandIn(A, "MiP", 0x05).advertise();
        assertEquals(1, MipRobotHelper.getMinionMipAvatarID(A));
    }
}

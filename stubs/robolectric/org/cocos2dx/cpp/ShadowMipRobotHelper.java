// Stand-in for the game's native side (the cocos2d-x C++ game, not rebuilt): a Robolectric shadow
// that takes the place of MipRobotHelper's native methods, recording and printing each call as one
// line "nativeName(arg, arg, ...)", a byte[] as its numbers.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric swaps in these methods only for runs configured with this shadow, and only the
 * native methods defined here; each one records a line and returns, so nothing reaches the game's
 * native code.
 */
@Implements(MipRobotHelper.class)
public class ShadowMipRobotHelper {
    /** Every native call so far, oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    /**
     * Each argument is appended in its string form, so a byte prints as signed, e.g. a position
     * byte 0x80 as -128; nothing in this class empties calls between runs.
     */
    private static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String call = line.append(')').toString();
        System.out.println("native: " + call);
        calls.add(call);
    }

    @Implementation
    protected static void nativeNotifyScanResult(int result) {
        record("nativeNotifyScanResult", result);
    }

    @Implementation
    protected static void nativeMipDidConnectReady(String ble) {
        record("nativeMipDidConnectReady", ble);
    }

    @Implementation
    protected static void nativeMipDidReceiveWeightReading(String ble, byte weight, boolean isLeaningForward) {
        record("nativeMipDidReceiveWeightReading", ble, weight, isLeaningForward);
    }

    @Implementation
    protected static void nativeMipDidReceiveIRCommand(String ble, byte[] irCommand, int length) {
        record("nativeMipDidReceiveIRCommand", ble, Arrays.toString(irCommand), length);
    }

    @Implementation
    protected static void nativeMipDidReceivePosition(String ble, byte position) {
        record("nativeMipDidReceivePosition", ble, position);
    }

    @Implementation
    protected static void nativeMipRobotDidReceiveToyActivationStatus(String ble, boolean mipACTIVATED, boolean uploadedActivation, boolean hackerUartUsed, boolean uploadedHackerUartUsed) {
        record("nativeMipRobotDidReceiveToyActivationStatus", ble, mipACTIVATED, uploadedActivation, hackerUartUsed, uploadedHackerUartUsed);
    }

    @Implementation
    protected static void nativeMipDidDetectOtherMip(String ble, int otherMipId) {
        record("nativeMipDidDetectOtherMip", ble, otherMipId);
    }

    @Implementation
    protected static void nativeMipDidDisconnect(String ble) {
        record("nativeMipDidDisconnect", ble);
    }

    @Implementation
    protected static void nativeMipFirmwareCompleteStatus(String ble, int status) {
        record("nativeMipFirmwareCompleteStatus", ble, status);
    }

    @Implementation
    protected static void nativeMipNuvotonChipStatus(String ble, int status) {
        record("nativeMipNuvotonChipStatus", ble, status);
    }

    @Implementation
    protected static void nativeMipFirmwareDataStatus(String ble, int status) {
        record("nativeMipFirmwareDataStatus", ble, status);
    }

    @Implementation
    protected static void nativeMipFirmwareDidSendToRobot(String ble, int sent, int total) {
        record("nativeMipFirmwareDidSendToRobot", ble, sent, total);
    }

    @Implementation
    protected static void nativeMipFirmwareDidWriteToIC(String ble, int sent, int total) {
        record("nativeMipFirmwareDidWriteToIC", ble, sent, total);
    }

    @Implementation
    protected static void nativeMipDidReceiveHardwareVersion(String ble, int mipHardwareVersion, int mipVoiceFirmwareVersion) {
        record("nativeMipDidReceiveHardwareVersion", ble, mipHardwareVersion, mipVoiceFirmwareVersion);
    }

    @Implementation
    protected static void nativeMipDidReceiveFirmwareVersion(String ble, String firmwareVersionDate, int firmwareVersionId) {
        record("nativeMipDidReceiveFirmwareVersion", ble, firmwareVersionDate, firmwareVersionId);
    }

    @Implementation
    protected static void nativeMipDidReceiveVolumeLevel(String ble, int volume) {
        record("nativeMipDidReceiveVolumeLevel", ble, volume);
    }

    @Implementation
    protected static void nativeMipIsCurrentlyInBootloader(String ble, boolean isBtlr) {
        record("nativeMipIsCurrentlyInBootloader", ble, isBtlr);
    }

    @Implementation
    protected static void nativeMipDidReceiveBatteryLevelReading(String ble, int value) {
        record("nativeMipDidReceiveBatteryLevelReading", ble, value);
    }

    @Implementation
    protected static void nativeMipDidReceiveOtherMipDetectionModeOn(String ble, boolean isDetectOn) {
        record("nativeMipDidReceiveOtherMipDetectionModeOn", ble, isDetectOn);
    }

    @Implementation
    protected static void nativeMipDidReceiveGesture(String ble, byte gesture) {
        record("nativeMipDidReceiveGesture", ble, gesture);
    }

    @Implementation
    protected static void nativeMipDidReceiveClapDetectionStatusIsEnabled(String ble, boolean isEnabled, long delay_time) {
        record("nativeMipDidReceiveClapDetectionStatusIsEnabled", ble, isEnabled, delay_time);
    }

    @Implementation
    protected static void nativeMipDidReceiveNumOfClaps(String ble, int claptimes) {
        record("nativeMipDidReceiveNumOfClaps", ble, claptimes);
    }

    @Implementation
    protected static void nativeMipDidReceiveShake(String ble) {
        record("nativeMipDidReceiveShake", ble);
    }

    @Implementation
    protected static void nativeMipDidReceiveRadarResponse(String ble, int mipId) {
        record("nativeMipDidReceiveRadarResponse", ble, mipId);
    }

    @Implementation
    protected static void nativeMinionDidDetectSingleWheelTurn(String ble, int direction) {
        record("nativeMinionDidDetectSingleWheelTurn", ble, direction);
    }

    @Implementation
    protected static void nativeMinionDidGetAppRGBLed(String ble, int red, int green, int blue) {
        record("nativeMinionDidGetAppRGBLed", ble, red, green, blue);
    }

    @Implementation
    protected static void nativeMinionDidReceive570LdromApromStatus(String ble, int value570Status, int value570ApromStatus, boolean isCountedBack, int voice_file_version, int ldrom_version, int aprom_version) {
        record("nativeMinionDidReceive570LdromApromStatus", ble, value570Status, value570ApromStatus, isCountedBack, voice_file_version, ldrom_version, aprom_version);
    }

    @Implementation
    protected static void nativeMinionDidReceiveIMUDevice(String ble, int device) {
        record("nativeMinionDidReceiveIMUDevice", ble, device);
    }

    @Implementation
    protected static void nativeMinionDidReceiveVoiceFileCRCValue(String ble, int crcValue) {
        record("nativeMinionDidReceiveVoiceFileCRCValue", ble, crcValue);
    }

    @Implementation
    protected static void nativeMinionDidReceiveLowPowerWarningLevel(String ble, int level) {
        record("nativeMinionDidReceiveLowPowerWarningLevel", ble, level);
    }
}

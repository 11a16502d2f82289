package com.cyvetro.bluetoothrobotcontrollib;

/**
 * Protocol constants for the MiP robot: Bluetooth ids, command codes and the byte values used as
 * command parameters or replies. Java bytes are signed, so every code of 0x80 or above needs a
 * (byte) cast and is held as a negative number.
 */
public class MipCommandValues {

    /**
     * Product ID advertised by a plain robot, the first two bytes of its manufacturer data.
     */
    public static final int MIP_BLUETOOTH_PRODUCT_ID = 0x05;

    /**
     * 16-bit UUIDs on the Bluetooth base UUID. The robot notifies on the receive service and is
     * written to on the send service.
     */
    public static final String kMipReceiveDataServiceUUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String kMipReceiveDataNotifyUUID = "0000ffe4-0000-1000-8000-00805f9b34fb";
    public static final String kMipSendDataServiceUUID = "0000ffe5-0000-1000-8000-00805f9b34fb";
    public static final String kMipSendDataWriteUUID = "0000ffe9-0000-1000-8000-00805f9b34fb";
    public static final String kClientCharacteristicConfigUUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Command codes. A reply starts with the code of the request it answers. 0x0C is both the
     * gesture or radar mode command and the radar response the robot sends.
     */
    public static byte kMipPlaySound = 0x06;
    public static byte kMipSetPosition = 0x08;
    public static byte kMipDriveDistance = 0x70;
    public static byte kMipDriveForwardForTime = 0x71;
    public static byte kMipDriveBackwardForTime = 0x72;
    public static byte kMipTurnLeftByAngle = 0x73;
    public static byte kMipTurnRightByAngle = 0x74;
    public static byte kMipDriveContinuous = 0x78;
    public static byte kMipGetStatus = 0x79;
    public static byte kMipGetWeightLevel = (byte)0x81;
    public static byte kMipSetChestRGBLed = (byte)0x84;
    public static byte kMipFlashChestRGBLed = (byte)0x89;
    public static byte kMipSetHeadLed = (byte)0x8a;
    public static byte kMipSetGestureRadarMode = 0x0c;
    public static byte kMipGetGestureRadarMode = 0x0d;
    public static byte kMipReceiveGesture = 0x0a;
    public static byte kMipReceiveRadarResponse = 0x0c;
    public static byte kMipSetOtherMipDetectionMode = 0x0e;
    public static byte kMipGetOtherMipDetectionMode = 0x0f;
    public static byte kMipOtherMipDetected = 0x04;
    public static byte kMipShakeDetected = 0x1a;
    public static byte kMipGetSoftwareVersion = 0x14;
    public static byte kMipGetHardwareInfo = 0x19;
    public static byte kMipSetVolume = 0x15;
    public static byte kMipGetVolume = 0x16;
    public static byte kMipTransmitIRCommand = (byte)0x8c;
    public static byte kMipReceiveIRCommand = 0x03;
    public static byte kMipReceiveClaps = 0x1d;
    public static byte kMipSetClapEnable = 0x1e;
    public static byte kMipGetClapStatus = 0x1f;
    public static byte kMipSetClapDelayTime = 0x20;

    /**
     * Toy activation. The robot keeps four flags in one byte, as the kMipActivation bits below.
     * The set code carries the bits to switch on; the get code answers with the whole byte.
     */
    public static byte kMipGetToyActivationStatus = 0x21;
    public static byte kMipSetToyActivationStatus = 0x22;
    public static byte kMipActivation_Activated = 0x01;
    public static byte kMipActivation_ActivationUploaded = 0x02;
    public static byte kMipActivation_HackerUartUsed = 0x04;
    public static byte kMipActivation_HackerUartUsedUploaded = 0x08;

    /**
     * Firmware update of the Nuvoton chip. The chip status reply carries a
     * BluetoothRobotConstants.nuvotonBootloaderMode value, the data status reply a
     * nuvotonFirmwareStatus and the complete reply a nuvotonFirmwareCompleteStatus. Data start
     * carries the image size (four bytes, high first); each data piece is acknowledged with its
     * code alone; the write progress reply carries the bytes written so far (four bytes, high
     * first).
     */
    public static byte kMipGetNuvotonChipStatus = 0x23;
    public static byte kMipRestartNuvotonChipToMode = 0x24;
    public static byte kMipFirmwareDataStart = 0x25;
    public static byte kMipFirmwareData = 0x26;
    public static byte kMipGetFirmwareDataStatus = 0x27;
    public static byte kMipWriteFirmwareToNuvoton = 0x28;
    public static byte kMipFirmwareWriteProgress = 0x29;
    public static byte kMipFirmwareComplete = 0x2a;

    /**
     * Positions reported in the status reply and sent by the fall over command.
     */
    public static final byte kMipPositionOnBack = 0x00;
    public static final byte kMipPositionFaceDown = 0x01;
    public static final byte kMipPositionUpright = 0x02;
    public static final byte kMipPositionPickedUp = 0x03;
    public static final byte kMipPositionHandStand = 0x04;
    public static final byte kMipPositionFaceDownOnTray = 0x05;
    public static final byte kMipPositionOnBackWithKickstand = 0x06;

    /**
     * Head LED states, one per light, sent as their values.
     */
    public static enum kMipHeadLedValue {
        kMipHeadLed_Off((byte)0x00),
        kMipHeadLed_On((byte)0x01),
        kMipHeadLed_BlinkSlow((byte)0x02),
        kMipHeadLed_BlinkFast((byte)0x03),
        kMipHeadLed_FadeIn((byte)0x04);

        byte value;

        private kMipHeadLedValue(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }
    }
}

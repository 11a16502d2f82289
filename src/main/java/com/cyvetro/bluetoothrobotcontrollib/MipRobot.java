/*
 * Keeps one robot's Bluetooth LE link, turns method calls into command bytes and reads the robot's
 * notifications back into callback calls. connect starts a chain of GATT callbacks: service
 * discovery, then enabling notifications, then marking the robot ready in MipRobotFinder. Commands
 * go through sendRobotCommand into a queue that writeNext drains one write at a time, with
 * onCharacteristicWrite releasing the next. Each notification goes to handleReceivedMipCommand,
 * which first updates the robot's own state (position, chip mode, firmware transfer) and only then
 * calls the interface. A firmware send runs as a handshake: each acknowledgement the robot
 * notifies triggers the next piece.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.UUID;

/**
 * One robot: its Bluetooth connection, the commands it takes and the replies it sends, which go
 * to the callback interface.
 */
public class MipRobot {

    /**
     * Every method is called from inside the GATT callbacks, so on the thread Android delivers
     * Bluetooth events on, not necessarily the main thread.
     */
    public interface MipRobotInterface {
        void mipDeviceReady(MipRobot sender);
        void mipDeviceDisconnected(MipRobot sender);
        void deviceNotMip();
        boolean mipRobotBluetoothDidProcessedReceiveRobotCommand(MipRobot mip, RobotCommand roboCommand);
        void mipRobotDidReceiveHardwareVersion(MipRobot mip, int mipHardwareVersion, int mipVoiceFirmwareVersion);
        void mipRobotDidReceiveSoftwareVersion(MipRobot mip, Date mipFirmwareVersionDate, int mipFirmwareVersionId);
        void mipRobotDidReceiveVolumeLevel(MipRobot mip, int mipVolume);
        void mipRobotDidReceiveIRCommand(MipRobot mip, ArrayList<Byte> irDataArray, int length);
        void mipRobotDidReceiveUserData(MipRobot mip, ArrayList<Byte> uData);
        void mipRobotDidReceiveWeightReading(MipRobot mip, byte value, boolean leaningForward);
        void mipRobotDidReceiveGameMode(MipRobot mip, byte gameMode);
        void mipRobotDidReceiveGestureMode(MipRobot mip, byte gestureMode);
        void mipRobotDidReceiveRadarMode(MipRobot mip, byte radarMode);
        void mipRobotDidReceiveRadarResponse(MipRobot mip, byte radarResponse);
        void mipRobotDidReceiveChestRGBLedFlash(MipRobot mip, int redValue, int greenValue, int blueValue, int fadeInTime, int fadeOutTime);
        void mipRobotDidReceiveChestRGBLedUpdate(MipRobot mip, int redValue, int greenValue, int blueValue, int fadeTime);
        void mipRobotDidReceiveHeadLedUpdate(MipRobot mip, MipCommandValues.kMipHeadLedValue head1LedValue, MipCommandValues.kMipHeadLedValue head2LedValue, MipCommandValues.kMipHeadLedValue head3LedValue, MipCommandValues.kMipHeadLedValue head4LedValue);
        void mipRobotDidReceiveIRRemoteEnabled(MipRobot mip, boolean isEnabled);
        void mipRobotDidReceiveOdometerReading(MipRobot mip, long odometerReading);
        void mipRobotDidReceiveBatteryLevelReading(MipRobot mip, int value);
        void mipRobotDidReceivePosition(MipRobot mip, byte position);
        void mipRobotIsCurrentlyInBootloader(MipRobot mip, boolean isBootloaderMode);
        void mipRobotDidReceiveGesture(MipRobot mip, byte gesture);
        void mipRobotDidReceiveNumberOfClaps(MipRobot mip, int claptimes);
        void mipRobotDidReceiveClapDetectionStatusIsEnabled(MipRobot mip, boolean isEnabled, long microseconds);
        void mipRobotDidReceiveShake(MipRobot mip);
        void mipRobotDidReceiveToyActivationStatus(MipRobot mip, boolean mipACTIVATED, boolean tryUploadIfIsToyActivated, boolean hackerUartUsed, boolean tryUploadIfIsHackerUartUsed);
        void mipRobotFirmwareSent(MipRobot mip, int sent);
        void mipRobotFirmwareToChip(MipRobot mip, int sent);
        void mipRobotNuvotonChipstatus(MipRobot mip, BluetoothRobotConstants.nuvotonBootloaderMode NuvotonChipstatus);
        void mipRobotFirmwareCompleteStatus(MipRobot mip, BluetoothRobotConstants.nuvotonFirmwareCompleteStatus NuvotonFirmwareCompleteStatus);
        void mipRobotFirmwareDataStatus(MipRobot mip, BluetoothRobotConstants.nuvotonFirmwareStatus FirmwareDataStatus);
        void mipRobotDidDetectOtherMip(MipRobot mip, int OtherMipId);
        void mipRobotDidReceiveOtherMipDetectionModeOn(MipRobot mip, boolean detectModeOn);
    }

    /** Firmware goes in pieces that fit one 20-byte write with their command code. */
    private static final int FIRMWARE_PIECE_SIZE = 19;

    /** The advertised product ID. */
    public int mipRobotType;
    /** The position from the robot's last status, one of the kMipPosition values. */
    public byte position = MipCommandValues.kMipPositionUpright;

    /**
     * May stay null; every call to it is guarded, and state updates and firmware transfer still
     * run without it.
     */
    protected MipRobotInterface callbackInterface;
    private final BluetoothDevice bluetoothDevice;
    private String name;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Commands not yet written, oldest first; sendRobotCommand adds at the tail and writeNext
     * takes from the head.
     */
    private final LinkedList<byte[]> pendingWrites = new LinkedList<byte[]>();
    /**
     * True from the start of a characteristic write until onCharacteristicWrite reports it done;
     * while true, new commands only queue.
     */
    private boolean writing;
    /**
     * Assumed APROM until a chip status reply arrives; set to null if the reply holds a byte
     * neither mode matches.
     */
    private BluetoothRobotConstants.nuvotonBootloaderMode nuvotonChipMode = BluetoothRobotConstants.nuvotonBootloaderMode.kNuvotonBootloaderMode_APROM;
    /**
     * The image being sent; null when no transfer is under way, which makes acknowledgements do
     * nothing.
     */
    private byte[] firmwareData;
    /**
     * Count of image bytes the robot has acknowledged, and the offset of the next piece.
     */
    private int firmwareSent;

    public MipRobot(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public void setBluetoothDeviceName(String name) {
        this.name = name;
    }

    public void setCallbackInterface(MipRobotInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }

    /**
     * Opens the connection. The robot is ready, and joins the finder's connected list, once its
     * services are found and its notifications are on.
     */
    public void connect(Context context) {
        // autoConnect is false, so Android tries a direct connection now instead of waiting for
        // the device to appear.
        bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        // The finder list and the disconnected callback are updated later, when
        // onConnectionStateChange reports the new state.
        bluetoothGatt.disconnect();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Services must be known before the characteristics used for writing and notifying
                // can be looked up.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing releases the GATT client; a later connect makes a new one.
                gatt.close();
                // With no characteristic, writeNext sends nothing, so commands given after a
                // disconnect are taken from the queue and dropped.
                writeCharacteristic = null;
                MipRobotFinder.getInstance().mipDisconnected(MipRobot.this);
                if (callbackInterface != null) {
                    callbackInterface.mipDeviceDisconnected(MipRobot.this);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService receiveService = gatt.getService(UUID.fromString(MipCommandValues.kMipReceiveDataServiceUUID));
            BluetoothGattService sendService = gatt.getService(UUID.fromString(MipCommandValues.kMipSendDataServiceUUID));
            // A device lacking either service is closed and reported as not a robot; it never
            // reaches the finder's connected list.
            if (receiveService == null || sendService == null) {
                Log.d("MipRobot", "not a robot: " + bluetoothDevice.getAddress());
                gatt.close();
                if (callbackInterface != null) {
                    callbackInterface.deviceNotMip();
                }
                return;
            }
            writeCharacteristic = sendService.getCharacteristic(UUID.fromString(MipCommandValues.kMipSendDataWriteUUID));
            BluetoothGattCharacteristic notifyCharacteristic = receiveService.getCharacteristic(UUID.fromString(MipCommandValues.kMipReceiveDataNotifyUUID));
            // Android only delivers notifications locally after this, and the robot only sends
            // them once the client configuration descriptor below is written.
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(MipCommandValues.kClientCharacteristicConfigUUID));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Readiness is signalled from onDescriptorWrite, so commands sent before that callback
            // may be dropped because writeCharacteristic can still be null.
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Runs on any write status and for any descriptor; mipConnected ignores a robot
            // already in its list.
            MipRobotFinder.getInstance().mipConnected(MipRobot.this);
            if (callbackInterface != null) {
                callbackInterface.mipDeviceReady(MipRobot.this);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Android runs one GATT operation at a time, so the flag is cleared only here,
            // whatever the status, before the next queued command is written.
            writing = false;
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            RobotCommand command = RobotCommand.fromHexText(characteristic.getValue());
            // The robot's own state and any firmware step are handled before the app sees the raw
            // command.
            handleReceivedMipCommand(command);
            if (callbackInterface != null) {
                callbackInterface.mipRobotBluetoothDidProcessedReceiveRobotCommand(MipRobot.this, command);
            }
        }
    };

    /**
     * Writes the command to the robot. One write is under way at a time; the others wait for it.
     */
    protected void sendRobotCommand(RobotCommand command) {
        // Commands are turned into bytes as they are queued, so later changes to the command
        // object are not sent.
        pendingWrites.add(command.toBytes());
        // When a write is under way, onCharacteristicWrite picks this command up once that write
        // completes.
        if (!writing) {
            writeNext();
        }
    }

    private void writeNext() {
        // poll gives null on an empty queue, which ends the chain until the next command arrives.
        byte[] bytes = pendingWrites.poll();
        // If the characteristic is gone, the command just taken is discarded and writing stays
        // false.
        if (bytes != null && writeCharacteristic != null) {
            writing = true;
            writeCharacteristic.setValue(bytes);
            bluetoothGatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Reacts to one reply or event from the robot.
     */
    protected void handleReceivedMipCommand(RobotCommand command) {
        byte cmd = command.getCmd();
        byte[] data = command.getData();
        // These updates sit before the callback null check so position, chip mode and the firmware
        // transfer stay current even with no interface set.
        if (cmd == MipCommandValues.kMipGetStatus) {
            position = data[1];
        } else if (cmd == MipCommandValues.kMipGetNuvotonChipStatus) {
            nuvotonChipMode = BluetoothRobotConstants.nuvotonBootloaderMode.getParamWithValue(data[0]);
        } else if (cmd == MipCommandValues.kMipFirmwareDataStart || cmd == MipCommandValues.kMipFirmwareData) {
            // The robot answers data start and each data piece with the bare code; only a piece
            // answer counts as bytes acknowledged.
            continueFirmwareTransfer(cmd == MipCommandValues.kMipFirmwareData);
        }

        MipRobotInterface callback = callbackInterface;
        if (callback == null) {
            return;
        }
        if (cmd == MipCommandValues.kMipGetStatus) {
            // Both status bytes are used: the first, unsigned, as battery level, the second as one
            // of the kMipPosition values.
            callback.mipRobotDidReceiveBatteryLevelReading(this, data[0] & 0xff);
            callback.mipRobotDidReceivePosition(this, data[1]);
        } else if (cmd == MipCommandValues.kMipGetWeightLevel) {
            // 0xD3..0xFF is weight held on the front, 0x00..0x2D on the back.
            callback.mipRobotDidReceiveWeightReading(this, data[0], (data[0] & 0xff) >= 0xd3);
        } else if (cmd == MipCommandValues.kMipGetSoftwareVersion) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Calendar months are zero-based, so one is taken from the month byte; the year byte
            // is an offset from 2000.
            calendar.set(2000 + data[0], data[1] - 1, data[2]);
            callback.mipRobotDidReceiveSoftwareVersion(this, calendar.getTime(), data[3]);
        } else if (cmd == MipCommandValues.kMipGetHardwareInfo) {
            // The reply holds the voice chip version first, then the hardware version.
            callback.mipRobotDidReceiveHardwareVersion(this, data[1], data[0]);
        } else if (cmd == MipCommandValues.kMipGetVolume) {
            callback.mipRobotDidReceiveVolumeLevel(this, data[0]);
        } else if (cmd == MipCommandValues.kMipReceiveIRCommand) {
            ArrayList<Byte> irData = new ArrayList<Byte>();
            // data[0] holds the number of IR bytes that follow, so bytes 1..data[0] are copied; a
            // count of 3 copies data[1], data[2], data[3].
            for (int i = 1; i <= data[0]; i++) {
                irData.add(data[i]);
            }
            callback.mipRobotDidReceiveIRCommand(this, irData, data[0]);
        } else if (cmd == MipCommandValues.kMipReceiveClaps) {
            callback.mipRobotDidReceiveNumberOfClaps(this, data[0]);
        } else if (cmd == MipCommandValues.kMipGetClapStatus) {
            // The delay time comes as two bytes, high first: 0x01, 0xF4 gives 500.
            callback.mipRobotDidReceiveClapDetectionStatusIsEnabled(this, data[0] == 1, ((data[1] & 0xff) << 8) | (data[2] & 0xff));
        } else if (cmd == MipCommandValues.kMipGetOtherMipDetectionMode) {
            // The other-robot detection mode reply counts any non-zero byte as on.
            callback.mipRobotDidReceiveOtherMipDetectionModeOn(this, data[0] != 0);
        } else if (cmd == MipCommandValues.kMipOtherMipDetected) {
            callback.mipRobotDidDetectOtherMip(this, data[0] & 0xff);
        } else if (cmd == MipCommandValues.kMipGetGestureRadarMode) {
            callback.mipRobotDidReceiveGestureMode(this, data[0]);
        } else if (cmd == MipCommandValues.kMipReceiveGesture) {
            callback.mipRobotDidReceiveGesture(this, data[0]);
        } else if (cmd == MipCommandValues.kMipReceiveRadarResponse) {
            callback.mipRobotDidReceiveRadarResponse(this, data[0]);
        } else if (cmd == MipCommandValues.kMipShakeDetected) {
            callback.mipRobotDidReceiveShake(this);
        } else if (cmd == MipCommandValues.kMipGetToyActivationStatus) {
            // Each flag is one bit of the same byte: 0x05 gives activated true, uploaded false,
            // UART used true, UART upload false.
            callback.mipRobotDidReceiveToyActivationStatus(this,
                    (data[0] & MipCommandValues.kMipActivation_Activated) != 0,
                    (data[0] & MipCommandValues.kMipActivation_ActivationUploaded) != 0,
                    (data[0] & MipCommandValues.kMipActivation_HackerUartUsed) != 0,
                    (data[0] & MipCommandValues.kMipActivation_HackerUartUsedUploaded) != 0);
        } else if (cmd == MipCommandValues.kMipGetNuvotonChipStatus) {
            // Uses the field set earlier in this method, so the callback gets the mode just
            // reported, or null for an unknown byte.
            callback.mipRobotNuvotonChipstatus(this, nuvotonChipMode);
            // The bootloader callback only fires for LDROM; an APROM reply does not call it with
            // false.
            if (nuvotonChipMode == BluetoothRobotConstants.nuvotonBootloaderMode.kNuvotonBootloaderMode_LDROM) {
                callback.mipRobotIsCurrentlyInBootloader(this, true);
            }
        } else if (cmd == MipCommandValues.kMipGetFirmwareDataStatus) {
            callback.mipRobotFirmwareDataStatus(this, BluetoothRobotConstants.nuvotonFirmwareStatus.getParamWithValue(data[0]));
        } else if (cmd == MipCommandValues.kMipFirmwareWriteProgress) {
            callback.mipRobotFirmwareToChip(this, readInt(data, 0));
        } else if (cmd == MipCommandValues.kMipFirmwareComplete) {
            callback.mipRobotFirmwareCompleteStatus(this, BluetoothRobotConstants.nuvotonFirmwareCompleteStatus.getParamWithValue(data[0]));
        }
    }

    /** Four bytes, high first, as one int. */
    private static int readInt(byte[] data, int offset) {
        // Each byte is masked before shifting so a byte of 0x80 or more is not sign-extended; 00
        // 00 01 2C gives 300.
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    /**
     * Drives while held, sent every 50 ms: vector[1] forward (positive) or backward, vector[0]
     * spinning right (positive) or left, each -1..1 on a speed of 1..32.
     */
    public void mipDrive(float[] vector) {
        // Each axis is clamped to magnitude 1 and scaled to 0..32: 0.5 becomes 16, 1.5 becomes 32.
        int forward = Math.round(Math.min(Math.abs(vector[1]), 1f) * 0x20);
        int spin = Math.round(Math.min(Math.abs(vector[0]), 1f) * 0x20);
        // Forward speed goes as is, backward speed with 0x20 added: 0.5 gives 0x10, -0.5 gives
        // 0x30.
        byte drive = (byte) (forward == 0 ? 0 : (vector[1] > 0 ? forward : 0x20 + forward));
        // Right spin adds 0x40 and left spin 0x60: 0.25 gives 0x48, -0.25 gives 0x68; no spin
        // sends 0.
        byte turn = (byte) (spin == 0 ? 0 : (vector[0] > 0 ? 0x40 + spin : 0x60 + spin));
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipDriveContinuous, drive, turn));
    }

    /** Speed 0..30; the time goes in 7 ms units. */
    public void mipDriveForwardForMilliseconds(int milliseconds, int speed) {
        // Integer division truncates, so 700 ms sends 100 units; one byte carries at most 255
        // units, 1785 ms.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipDriveForwardForTime, (byte) speed, (byte) (milliseconds / 7)));
    }

    public void mipDriveBackwardForMilliseconds(int milliseconds, int speed) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipDriveBackwardForTime, (byte) speed, (byte) (milliseconds / 7)));
    }

    /** A negative distance drives backward, a negative angle turns anticlockwise. */
    public void mipDriveDistanceByCm(int cm, int angle) {
        int degrees = Math.abs(angle);
        // Bytes are direction, distance, turn direction, then the angle high then low: cm -30 and
        // angle 300 send 1, 30, 1, 1, 44.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipDriveDistance, (byte) (cm < 0 ? 1 : 0), (byte) Math.abs(cm),
                (byte) (angle < 0 ? 0 : 1), (byte) (degrees >> 8), (byte) degrees));
    }

    /** Speed 0..24; the angle goes in 5-degree units. */
    public void mipTurnLeftByDegrees(int degrees, int speed) {
        // Integer division truncates the angle: 92 degrees sends 18 units, the same as 90.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipTurnLeftByAngle, (byte) (degrees / 5), (byte) speed));
    }

    public void mipTurnRightByDegrees(int degrees, int speed) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipTurnRightByAngle, (byte) (degrees / 5), (byte) speed));
    }

    public void mipFalloverWithStyle(byte style) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetPosition, style));
    }

    public void setMipHeadLeds(MipCommandValues.kMipHeadLedValue led1, MipCommandValues.kMipHeadLedValue led2,
                               MipCommandValues.kMipHeadLedValue led3, MipCommandValues.kMipHeadLedValue led4) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetHeadLed, led1.getValue(), led2.getValue(), led3.getValue(), led4.getValue()));
    }

    /** The fade-in time goes in 10 ms units. */
    public void setMipChestRGBLedWithColor(byte red, byte green, byte blue, byte fadeIn) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetChestRGBLed, red, green, blue, fadeIn));
    }

    /** The times on and off go in 20 ms units. */
    public void setMipChestRGBLedFlashingWithColor(byte red, byte green, byte blue, byte timeOn, byte timeOff) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipFlashChestRGBLed, red, green, blue, timeOn, timeOff));
    }

    /** 0 (off)..7 (loudest). */
    public void setMipVolumeLevel(byte volume) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetVolume, volume));
    }

    public void getMipVolumeLevel() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetVolume));
    }

    /** A 32-bit IR code: the game type in bits 31..24, the id in 23..16, the data in 15..0. */
    public void mipTransmitIRGameDataWithGameType(byte gameType, byte mipId, short data, byte power) {
        // The 16-bit data splits low byte then high byte: 0x1234 gives data1 0x34 and data2 0x12,
        // with the id and game type filling the upper bytes.
        mipTransmitIRMipCommandOfBitLength((byte) 32, (byte) data, (byte) (data >> 8), mipId, gameType, power);
    }

    /** data1 holds bits 7..0 of the code, data4 bits 31..24; power 1..120. */
    public void mipTransmitIRMipCommandOfBitLength(byte bitLength, byte data1, byte data2, byte data3, byte data4, byte power) {
        // The code goes out high byte first, then the bit length and power.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipTransmitIRCommand, data4, data3, data2, data1, bitLength, power));
    }

    public void mipPlaySound(MipRobotSound sound) {
        // The sound's index, gap and loops go in that order as the three parameter bytes.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipPlaySound, sound.index, sound.gap, sound.loops));
    }

    public void setMipClapEnable(boolean isEnabled) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetClapEnable, (byte) (isEnabled ? 1 : 0)));
    }

    public void getMipClapStatus() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetClapStatus));
    }

    public void setMipClapDelayTime(int milliseconds) {
        // The delay goes as two bytes, high first: 500 ms sends 0x01, 0xF4.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetClapDelayTime, (byte) (milliseconds >> 8), (byte) milliseconds));
    }

    /** The robot's own ID 1..255 and IR power 1..120. */
    public void setMipOtherMipDetectionModeOnUsingMipId(byte mipId, byte power) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetOtherMipDetectionMode, mipId, power));
    }

    public void setMipOtherMipDetectionModeOff() {
        // An id and power of zero are what turn the detection mode off.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetOtherMipDetectionMode, (byte) 0, (byte) 0));
    }

    public void getMipOtherMipDetectionModeStatus() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetOtherMipDetectionMode));
    }

    /** 0x00 gesture and radar off, 0x02 gesture on, 0x04 radar on. */
    public void setMipGestureMode(byte mode) {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetGestureRadarMode, mode));
    }

    public void getMipGestureMode() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetGestureRadarMode));
    }

    public void getMipActivationStatus() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetToyActivationStatus));
    }

    public void setMipActivationProductUploaded() {
        // Each setter sends a single flag bit; the robot's answer to the get code reports all four
        // bits.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetToyActivationStatus, MipCommandValues.kMipActivation_ActivationUploaded));
    }

    public void setMipActivationHackerUploaded() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetToyActivationStatus, MipCommandValues.kMipActivation_HackerUartUsedUploaded));
    }

    public void setMipProductActivated() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipSetToyActivationStatus, MipCommandValues.kMipActivation_Activated));
    }

    public void readMipHardwareVersion() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetHardwareInfo));
    }

    public void readMipFirmwareVersion() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetSoftwareVersion));
    }

    public void readMipSensorWeightLevel() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetWeightLevel));
    }

    /** The chip's mode as the robot last reported it. */
    public BluetoothRobotConstants.nuvotonBootloaderMode readNuvotonChipStatus_im() {
        return nuvotonChipMode;
    }

    /** The robot restarts its chip and reports the new mode. */
    public void restartNuvotonChipToMode(BluetoothRobotConstants.nuvotonBootloaderMode mode) {
        // The new mode only appears in readNuvotonChipStatus_im after the robot's chip status
        // reply is handled.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipRestartNuvotonChipToMode, mode.getValue()));
    }

    /**
     * Sends a firmware image for the robot to hold: its size first, then its pieces, each one
     * after the robot has acknowledged the one before.
     */
    public void sendFirmwareDataToCache_im(byte[] data) {
        // A new call replaces any image being sent and restarts the count at zero.
        firmwareData = data;
        firmwareSent = 0;
        int size = data.length;
        // Only the size goes now; the first piece follows when the robot acknowledges this start
        // command.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipFirmwareDataStart,
                (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size));
    }

    /**
     * Called for both the start and piece acknowledgements; a false argument sends the piece at
     * the current offset without advancing it.
     */
    private void continueFirmwareTransfer(boolean pieceAcknowledged) {
        if (firmwareData == null) {
            return;
        }
        // Example with a 40-byte image: acknowledgements take firmwareSent to 19, 38, then 40, and
        // each new count goes to mipRobotFirmwareSent.
        if (pieceAcknowledged) {
            // The last piece may be shorter than 19, so the count is capped at the image length
            // rather than passing it.
            firmwareSent = Math.min(firmwareSent + FIRMWARE_PIECE_SIZE, firmwareData.length);
            if (callbackInterface != null) {
                callbackInterface.mipRobotFirmwareSent(this, firmwareSent);
            }
        }
        // Pieces go from firmwareSent; with 40 bytes they are bytes 0..18, 19..37, then 38..39.
        if (firmwareSent < firmwareData.length) {
            sendRobotCommand(new RobotCommand(MipCommandValues.kMipFirmwareData,
                    Arrays.copyOfRange(firmwareData, firmwareSent, Math.min(firmwareSent + FIRMWARE_PIECE_SIZE, firmwareData.length))));
        } else {
            // Clearing the image makes further acknowledgements do nothing until the next send.
            firmwareData = null;
        }
    }

    /** Stops a firmware send still under way; the robot keeps what it was sent. */
    public void stopTransfer() {
        // Only stops further pieces; a piece already queued or written still goes out, and its
        // acknowledgement then does nothing.
        firmwareData = null;
    }

    public void readFirmwareDataStatus_im() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipGetFirmwareDataStatus));
    }

    /** The robot writes the image it holds to its chip, reporting progress and the result. */
    public void writeFirmwareToNuvoton() {
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipWriteFirmwareToNuvoton));
    }
}

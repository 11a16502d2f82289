// Stand-in for a robot (a Bluetooth LE device, not rebuilt), built on Robolectric's Bluetooth
// shadows: it advertises its name, product ID and broadcast data to running scans, takes a GATT
// connection with the robot's two services, keeps every command written to it and answers from its
// own state as ../shared/ROBOT-PROTOCOL.md and MipCommandValues say. Its replies and events arrive
// on the main looper, as a real robot's notifications arrive later than the write.
package com.cyvetro.bluetoothrobotcontrollib;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RobotStandIn {
    public final BluetoothDevice device;
    private final String name;
    private final int productId;
    /** Every command written to the robot as hex text, e.g. "8A01020304", oldest first. */
    public final List<String> received = new ArrayList<String>();
    /** Broadcast data that the robot advertises after its product ID, key then value. */
    public final Map<Byte, Byte> broadcastData = new LinkedHashMap<Byte, Byte>();
    /** False for a device that has none of the robot's services. */
    public boolean offersServices = true;

    private byte position = MipCommandValues.kMipPositionUpright;
    public byte battery = 0x70;
    public byte weight = 0;
    private byte activation = 0;
    private byte chipMode = BluetoothRobotConstants.nuvotonBootloaderMode.kNuvotonBootloaderMode_APROM.getValue();
    private byte volume = 7;
    private byte gestureMode = 0;
    private byte detectId = 0;
    private byte detectPower = 0;
    private byte clapEnabled = 0;
    private int clapDelay = 500;
    private byte lowPowerLevel = 0x4d;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int imageSize = -1;

    private BluetoothGatt gatt;
    private BluetoothGattCallback client;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RobotStandIn(String address, String name, int productId) {
        this.name = name;
        this.productId = productId;
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Sends one advertisement to every running scan. */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(name.length() + 1);
        record.write(0x09);
        record.writeBytes(name.getBytes());
        record.write(3 + 2 * broadcastData.size());
        record.write(0xff);
        record.write(productId >> 8);
        record.write(productId);
        for (Map.Entry<Byte, Byte> entry : broadcastData.entrySet()) {
            record.write(entry.getKey());
            record.write(entry.getValue());
        }
        // Signal strength is a fixed -50 and the timestamp 0 for every advertisement, unlike a
        // real device, whose received strength varies with distance.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Results are delivered at once on the caller's thread, whereas a real scan delivers
            // them later from the Bluetooth stack, so tests see them without idling the looper.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        if (offersServices) {
            BluetoothGattService receive = new BluetoothGattService(UUID.fromString(MipCommandValues.kMipReceiveDataServiceUUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notifyCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(MipCommandValues.kMipReceiveDataNotifyUUID),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(MipCommandValues.kClientCharacteristicConfigUUID),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            receive.addCharacteristic(notifyCharacteristic);
            BluetoothGattService send = new BluetoothGattService(UUID.fromString(MipCommandValues.kMipSendDataServiceUUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            send.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(MipCommandValues.kMipSendDataWriteUUID),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadowGatt.addDiscoverableService(receive);
            shadowGatt.addDiscoverableService(send);
            shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        }
        client = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                client.onDescriptorWrite(g, descriptor, status);
                // The robot reports its status by itself once an app listens.
                sendStatus();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                command(characteristic.getValue());
                client.onCharacteristicWrite(g, characteristic, status);
            }
        });
        handler.post(() -> shadowGatt.notifyConnection(device.getAddress()));
    }

    /** Something happens on the robot: it sends these bytes, the code first. */
    public void event(byte... bytes) {
        byte[] value = hex(bytes).getBytes();
        handler.post(() -> {
            notifyCharacteristic.setValue(value);
            client.onCharacteristicChanged(gatt, notifyCharacteristic, value);
        });
    }

    /** The robot falls, is picked up or stands: it sends its status with the new position. */
    public void moveTo(byte newPosition) {
        position = newPosition;
        sendStatus();
    }

    private void sendStatus() {
        event(MipCommandValues.kMipGetStatus, battery, position);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void command(byte[] bytes) {
        received.add(hex(bytes));
        byte cmd = bytes[0];
        if (cmd == MipCommandValues.kMipSetPosition) {
            moveTo(bytes[1]);
        } else if (cmd == MipCommandValues.kMipSetVolume) {
            volume = bytes[1];
        } else if (cmd == MipCommandValues.kMipGetVolume) {
            event(cmd, volume);
        } else if (cmd == MipCommandValues.kMipSetGestureRadarMode) {
            gestureMode = bytes[1];
        } else if (cmd == MipCommandValues.kMipGetGestureRadarMode) {
            event(cmd, gestureMode);
        } else if (cmd == MipCommandValues.kMipSetOtherMipDetectionMode) {
            detectId = bytes[1];
            detectPower = bytes[2];
        } else if (cmd == MipCommandValues.kMipGetOtherMipDetectionMode) {
            event(cmd, detectId, detectPower);
        } else if (cmd == MipCommandValues.kMipSetClapEnable) {
            clapEnabled = bytes[1];
        } else if (cmd == MipCommandValues.kMipSetClapDelayTime) {
            clapDelay = ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff);
        } else if (cmd == MipCommandValues.kMipGetClapStatus) {
            event(cmd, clapEnabled, (byte) (clapDelay >> 8), (byte) clapDelay);
        } else if (cmd == MipCommandValues.kMipGetSoftwareVersion) {
            event(cmd, (byte) 0x0e, (byte) 0x02, (byte) 0x1b, (byte) 0x07);
        } else if (cmd == MipCommandValues.kMipGetHardwareInfo) {
            event(cmd, (byte) 0x05, (byte) 0x02);
        } else if (cmd == MipCommandValues.kMipGetWeightLevel) {
            event(cmd, weight);
        } else if (cmd == MipCommandValues.kMipSetToyActivationStatus) {
            activation |= bytes[1];
        } else if (cmd == MipCommandValues.kMipGetToyActivationStatus) {
            event(cmd, activation);
        } else if (cmd == MipCommandValues.kMipRestartNuvotonChipToMode) {
            chipMode = bytes[1];
            event(MipCommandValues.kMipGetNuvotonChipStatus, chipMode);
        } else if (cmd == MipCommandValues.kMipFirmwareDataStart) {
            imageSize = ((bytes[1] & 0xff) << 24) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 8) | (bytes[4] & 0xff);
            image.reset();
            event(cmd);
        } else if (cmd == MipCommandValues.kMipFirmwareData) {
            image.write(bytes, 1, bytes.length - 1);
            event(cmd);
        } else if (cmd == MipCommandValues.kMipGetFirmwareDataStatus) {
            event(cmd, imageComplete() ? BluetoothRobotConstants.nuvotonFirmwareStatus.kNuvotonFirmwareStatus_Complete.getValue()
                    : BluetoothRobotConstants.nuvotonFirmwareStatus.kNuvotonFirmwareStatus_Incomplete.getValue());
        } else if (cmd == MipCommandValues.kMipWriteFirmwareToNuvoton) {
            writeChip();
        } else if (cmd == MinionMipCommandValues.kMinionGetAppRGBLed) {
            // These Minion replies are fixed too and do not change with any earlier command.
            event(cmd, (byte) 0xc8, (byte) 0x10, (byte) 0x20);
        } else if (cmd == MinionMipCommandValues.kMinionGet570LdromApromStatus) {
            event(cmd, (byte) 0x02, (byte) 0x01, (byte) 0x00, (byte) 0x03, (byte) 0x04, (byte) 0x05);
        } else if (cmd == MinionMipCommandValues.kMinionGetIMUDevice) {
            event(cmd, (byte) 0x02);
        } else if (cmd == MinionMipCommandValues.kMinionGetVoiceFileCRCValue) {
            event(cmd, (byte) 0x12, (byte) 0x34);
        } else if (cmd == MinionMipCommandValues.kMinionSetLowPowerWarningLevel) {
            lowPowerLevel = bytes[1];
        } else if (cmd == MinionMipCommandValues.kMinionGetLowPowerWarningLevel) {
            event(cmd, lowPowerLevel);
        } else if (cmd == MinionMipCommandValues.kMinionSetBroadcastData) {
            broadcastData.put(bytes[1], bytes[2]);
        }
    }

    private boolean imageComplete() {
        return imageSize >= 0 && image.size() == imageSize;
    }

    /** Writes the image to the chip in 64-byte steps, reporting each, then the result. */
    private void writeChip() {
        if (imageComplete()) {
            for (int written = Math.min(64, imageSize); ; written = Math.min(written + 64, imageSize)) {
                event(MipCommandValues.kMipFirmwareWriteProgress, (byte) (written >> 24), (byte) (written >> 16), (byte) (written >> 8), (byte) written);
                if (written == imageSize) {
                    break;
                }
            }
        }
        event(MipCommandValues.kMipFirmwareComplete, imageComplete()
                ? BluetoothRobotConstants.nuvotonFirmwareCompleteStatus.kNuvotonFirmwareCompleteStatus_Success.getValue()
                : BluetoothRobotConstants.nuvotonFirmwareCompleteStatus.kNuvotonFirmwareCompleteStatus_Failed.getValue());
    }
}

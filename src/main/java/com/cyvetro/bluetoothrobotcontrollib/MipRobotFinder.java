/*
 * Scans for Bluetooth LE advertisers whose manufacturer data key matches a chosen product ID,
 * wraps each new device in a robot object and reports events as broadcasts on the app context.
 * setBluetoothAdapter and setApplicationContext must be called before scanning or clearing, since
 * both paths use the adapter or the context. The found list fills from scan results, deduplicated
 * by address, while the connected list is kept by the robots' own GATT callbacks through
 * mipConnected and mipDisconnected. One shared instance holds both lists and the product ID of the
 * current scan.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.util.SparseArray;

import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipRobot;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds robots by the product ID they advertise, keeps the found and the connected ones, and
 * tells the app what happens through broadcasts with the actions below.
 */
public class MipRobotFinder {
    public static final String MipRobotFinder_MipFound = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipFound";
    public static final String MipRobotFinder_MipListCleared = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipListCleared";
    public static final String MipRobotFinder_BluetoothError = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_BluetoothError";
    public static final String MipRobotFinder_BluetoothIsOff = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_BluetoothIsOff";

    /**
     * Created on first getInstance call and shared by every robot, which reports connects and
     * disconnects to it.
     */
    private static MipRobotFinder mInstance;

    private BluetoothAdapter mBluetoothAdapter;
    private Context mContext;
    /**
     * Each robot seen, at most one per Bluetooth address, until clearFoundMipList empties it.
     */
    private final List<MipRobot> mipsFound = new ArrayList<MipRobot>();
    private final List<MipRobot> mipsConnected = new ArrayList<MipRobot>();
    /** The product ID that the running scan keeps. */
    private int scanProductId;

    /**
     * Robots call this from their GATT callbacks, so the first caller creates the instance.
     */
    public static MipRobotFinder getInstance() {
        if (mInstance == null) {
            mInstance = new MipRobotFinder();
        }
        return mInstance;
    }

    public static IntentFilter getMipRobotFinderIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MipRobotFinder_MipFound);
        filter.addAction(MipRobotFinder_MipListCleared);
        filter.addAction(MipRobotFinder_BluetoothError);
        filter.addAction(MipRobotFinder_BluetoothIsOff);
        return filter;
    }

    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        mBluetoothAdapter = bluetoothAdapter;
    }

    public void setApplicationContext(Context context) {
        mContext = context;
    }

    public void scanForMips() {
        scanForProductId(MipCommandValues.MIP_BLUETOOTH_PRODUCT_ID);
    }

    public void scanForMinions() {
        scanForProductId(MinionMipCommandValues.MINIONMIP_BLUETOOTH_PRODUCT_ID);
    }

    private void scanForProductId(int productId) {
        // With Bluetooth off no scan starts and the previous scan product ID is kept.
        if (!mBluetoothAdapter.isEnabled()) {
            sendBroadcast(MipRobotFinder_BluetoothIsOff);
            return;
        }
        // Stopping first means only one scan runs with the shared callback when switching between
        // robot kinds.
        stopScanForMips();
        // Set before starting so the first results are already filtered by the new ID.
        scanProductId = productId;
        mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
    }

    public void stopScanForMips() {
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
    }

    /**
     * Only the found list is emptied; connected robots stay connected and listed.
     */
    public void clearFoundMipList() {
        mipsFound.clear();
        sendBroadcast(MipRobotFinder_MipListCleared);
    }

    /**
     * The live list is returned, so callers see later additions and changes they make affect the
     * finder.
     */
    public List<MipRobot> getMipsFoundList() {
        return mipsFound;
    }

    public List<MipRobot> getMipsConnected() {
        return mipsConnected;
    }

    public MipRobot firstConnectedMip() {
        return mipsConnected.isEmpty() ? null : mipsConnected.get(0);
    }

    /**
     * A robot is only listed once, even if notification setup completes more than once.
     */
    void mipConnected(MipRobot mip) {
        if (!mipsConnected.contains(mip)) {
            mipsConnected.add(mip);
        }
    }

    void mipDisconnected(MipRobot mip) {
        mipsConnected.remove(mip);
    }

    private void sendBroadcast(String action) {
        mContext.sendBroadcast(new Intent(action));
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            if (record == null) {
                return;
            }
            SparseArray<byte[]> manufacturerData = record.getManufacturerSpecificData();
            for (int i = 0; i < manufacturerData.size(); i++) {
                // The robot sends its product ID high byte first; Android reads it little-endian.
                int id = manufacturerData.keyAt(i);
                // The two key bytes are swapped: a robot advertising 0x00 0x05 arrives as key
                // 0x0500 and becomes 5, MIP_BLUETOOTH_PRODUCT_ID.
                int productId = ((id & 0xff) << 8) | ((id >> 8) & 0xff);
                if (productId == scanProductId) {
                    mipFound(result, productId, manufacturerData.valueAt(i));
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.d("MipRobotFinder", "scan failed: " + errorCode);
            sendBroadcast(MipRobotFinder_BluetoothError);
        }
    };

    private void mipFound(ScanResult result, int productId, byte[] broadcastData) {
        String address = result.getDevice().getAddress();
        // A device advertising again is ignored once its address is in the list, so one robot gets
        // one object and one found broadcast.
        for (MipRobot mip : mipsFound) {
            if (mip.getBluetoothDevice().getAddress().equals(address)) {
                return;
            }
        }
        MipRobot mip;
        // Minion robots get their own subclass, which keeps the advertised bytes after the product
        // ID key.
        if (productId == MinionMipCommandValues.MINIONMIP_BLUETOOTH_PRODUCT_ID) {
            MinionMipRobot minion = new MinionMipRobot(result.getDevice());
            minion.setBroadcastData(broadcastData);
            mip = minion;
        } else {
            mip = new MipRobot(result.getDevice());
        }
        mip.mipRobotType = productId;
        // Taken from the advertisement, so the name is null when the advertisement carries none.
        mip.setBluetoothDeviceName(result.getScanRecord().getDeviceName());
        mipsFound.add(mip);
        sendBroadcast(MipRobotFinder_MipFound);
    }
}

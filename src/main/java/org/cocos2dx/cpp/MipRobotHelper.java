/*
 * Bridges native game code and a Bluetooth robot library: static methods take a robot's Bluetooth
 * address, find that robot in MipRobotFinder's found or connected list, and forward the command,
 * narrowing int arguments to the byte, short or enum types the robot API takes. The single
 * instance becomes a robot's callback target once registerToCallbackConnector or a version read
 * installs it. Most callbacks post a Runnable to the activity's UI thread that calls a native
 * method keyed by the robot's address. init must run before anything that uses the activity, and
 * firmwarefilesize links asset loading to firmware progress reports.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants;
import com.cyvetro.bluetoothrobotcontrollib.MipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.MipRobot;
import com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder;
import com.cyvetro.bluetoothrobotcontrollib.MipRobotSound;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipRobot;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both the plain and the minion callback interface, so one object can be set as the
 * listener on either kind of robot.
 */
public class MipRobotHelper implements MipRobot.MipRobotInterface, MinionMipRobot.MinionMipRobotInterface {

	/**
	 * Null until init runs, so openOtherApp, connectToMip, asset loading and every callback that
	 * calls runOnUiThread need init first. Each init call replaces it, even after the one-time
	 * setup has run.
	 */
	private Activity sActivity = null;

	/**
	 * Lazily created by getInstance and then shared by all static entry points and by every robot
	 * that has it installed as its callback interface.
	 */
	private static MipRobotHelper mInstance = null;


	/**
	 * Creates the instance on the first call and returns that same object afterwards, so state set
	 * through init stays visible to the static helpers.
	 */
	public static MipRobotHelper getInstance() {
		if (mInstance == null) {
			mInstance = new MipRobotHelper();
		}
		return mInstance;
	}

	/**
	 * Makes the Bluetooth and finder setup in init happen only once, however often init is called.
	 */
	private boolean sInited = false;

    /**
     * Obtained from the system BluetoothManager during the first init and handed to the finder,
     * which scans with it.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Stores the activity on every call, but only the first call configures the finder and
     * registers the broadcast receiver. The finder needs its adapter and application context
     * before scanForMips or scanForMinions can be useful.
     */
    public void init(Activity activity) {
		sActivity = activity;

		if (!sInited) {
			Log.d("MipRobotHelper", "init");
			sInited = true;


			// The Bluetooth system service hands out the adapter, and this class keeps no other
			// reference to the manager.
			final BluetoothManager bluetoothManager = (BluetoothManager) sActivity.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			// The finder is itself a singleton, so this adapter is what all later scans in this
			// class use.
			MipRobotFinder.getInstance().setBluetoothAdapter(mBluetoothAdapter);
			MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
			mipRobotFinder.setApplicationContext(sActivity.getApplicationContext());
			// Subscribes to the finder's actions so scan events reach mMipFinderBroadcastReceiver
			// and, through it, nativeNotifyScanResult.
			sActivity.registerReceiver(mMipFinderBroadcastReceiver, MipRobotFinder.getMipRobotFinderIntentFilter());
		}
	}
	
	/**
	 * Re-subscribes the receiver to the finder's intent filter; meant to be called from the
	 * activity's resume step.
	 */
	public void onResume(){
		sActivity.registerReceiver(mMipFinderBroadcastReceiver, MipRobotFinder.getMipRobotFinderIntentFilter());
	}
	
	/**
	 * Removes the receiver registered earlier, so no finder broadcasts are handled until the next
	 * registration.
	 */
	public void onPause(){
		sActivity.unregisterReceiver(mMipFinderBroadcastReceiver);
	}
	
	public Activity getActivity() {
		return sActivity;
	}

	/**
	 * Launches another installed app by package name through the current activity.
	 */
	public static void openOtherApp(String bundleName){
		PackageManager manager = getInstance().getActivity().getPackageManager();
		Intent i = manager.getLaunchIntentForPackage(bundleName);
		// getLaunchIntentForPackage yields null when the package is not installed or has no
		// launcher entry; in that case the call does nothing.
		if (i == null) {
		    return;
		}
		getInstance().getActivity().startActivity(i);
	}

    /**
     * Starts a finder scan and returns immediately. Discoveries come back as broadcasts, which the
     * receiver reports to native code as result code 1.
     */
    public static void scanForMips() {
    	Log.d("MipRobotHelper", "scanForMips");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	mipRobotFinder.scanForMips();
    }

    /**
     * Starts a scan and schedules its stop; for example, 5000 stops it five seconds later. Calling
     * it again schedules another stop, and every scheduled stop still runs.
     */
    public static void scanForMipsForDuration(int milliseconds){
    	Log.d("MipRobotHelper", "scanForMipForDuration");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	mipRobotFinder.scanForMips();
    	stopScanForMipsAfter(milliseconds);
    }

    /**
     * Same flow as scanForMips, but runs the finder's minion scan.
     */
    public static void scanForMinions(){
    	Log.d("MipRobotHelper", "scanForMinions");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	mipRobotFinder.scanForMinions();
    }

    /**
     * The scheduled stop goes through stopScanForMips, the same call that ends a MiP scan.
     */
    public static void scanForMinionsForDuration(int milliseconds){
    	Log.d("MipRobotHelper", "scanForMinionsForDuration");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	mipRobotFinder.scanForMinions();
    	stopScanForMipsAfter(milliseconds);
    }

    /**
     * Posts to the main looper, so the timer works whatever thread the caller is on. The Handler
     * is not kept, so a scheduled stop cannot be cancelled later.
     */
    private static void stopScanForMipsAfter(int milliseconds){
    	new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
    		public void run() {
    			stopScanForMips();
    		}
    	}, milliseconds);
    }

    /**
     * Stops the finder's current scan, whether started directly or by one of the timed scans.
     */
    public static void stopScanForMips(){
    	Log.d("MipRobotHelper", "stop scan");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	mipRobotFinder.stopScanForMips();
    }

    /**
     * Empties the finder's found list. The finder's cleared broadcast then reaches native code as
     * result code 2 through the receiver.
     */
    public static void clearFoundMipList(){
    	Log.d("MipRobotHelper", "Clear found list");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	mipRobotFinder.clearFoundMipList();
    }
    
    /**
     * Joins the Bluetooth addresses of every found robot with commas. Two robots at addr1 and
     * addr2 give "addr1,addr2", and an empty list gives "".
     */
    public static String getMipsFoundList(){
    	Log.d("MipRobotHelper", "getMipFoundList");
    	String rtnString = "";
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		rtnString += oneMip.getBluetoothDevice().getAddress();
    		rtnString += ",";
		}
    	
    	// Drops the trailing comma left by the loop. The length check keeps an empty result from
    	// calling substring with an end index of -1.
    	if(rtnString.length() > 0){
    		rtnString = rtnString.substring(0, rtnString.length() - 1);
    	}
        return rtnString; 
    }

    /**
     * Same comma-joined format as getMipsFoundList, built from the connected list.
     */
    public static String getMipsConnected(){
    	Log.d("MipRobotHelper", "getMipsConnected");
    	String rtnString = "";
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> connectedMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : connectedMipList) {
    		rtnString += oneMip.getBluetoothDevice().getAddress();
    		rtnString += ",";
		}
    	
    	if(rtnString.length() > 0){
    		rtnString = rtnString.substring(0, rtnString.length() - 1);
    	}
        return rtnString; 
    }
    
    /**
     * Returns the address of the robot the finder reports as first connected, or "" when the
     * finder returns null.
     */
    public static String getFirstConnectedMip(){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	MipRobot firstConnectedMip = mipRobotFinder.firstConnectedMip();
        
        if (firstConnectedMip != null) {
                return firstConnectedMip.getBluetoothDevice().getAddress();
        }
        return "";
    }
    
    /**
     * Installs the singleton as the callback interface of the first robot with this address,
     * searching the found list before the connected list. After that, that robot's events reach
     * native code. An unknown address changes nothing.
     */
    public static void registerToCallbackConnector(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setCallbackInterface(getInstance());
    			return;
    		}
		}
    	
    	foundMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setCallbackInterface(getInstance());
    			return;
    		}
		}
    }
    
    /**
     * Mirrors registerToCallbackConnector but sets a null callback interface, so the matching
     * robot's events stop reaching this class.
     */
    public static void unregisterToCallbackConnector(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setCallbackInterface(null);
    			return;
    		}
		}
    	
    	foundMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setCallbackInterface(null);
    			return;
    		}
		}
    }
    
    /**
     * Only robots in the found list can be connected. The application context is passed, so the
     * connection does not hold the activity itself.
     */
    public static void connectToMip(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.connect(getInstance().getActivity().getApplicationContext());
    			return;
    		}
		}
    }

    /**
     * Only searches the connected list and acts on the first robot whose address matches.
     */
    public static void disconnectToMip(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> connectedMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : connectedMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.disconnect();
    			return;
    		}
		}
    }
    
    /**
     * True only if the address appears in the finder's connected list. A robot that is found but
     * not connected gives false.
     */
    public static boolean isConnected(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> connectedMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : connectedMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			return true;
    		}
		}
    	return false;
    }
    
    
    /**
     * There is no early return, so every connected robot with this address is renamed, not just
     * the first one.
     */
    public static void setName(String ble, String name){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> connectedMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : connectedMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			Log.d("MipRobotHelper", "setName: " + name);
    			oneMip.setBluetoothDeviceName(name);
    		}
		}
    }
    
    
    /**
     * Both lists are searched, so a name from the connected list overrides one found in the found
     * list. Returns "" if neither list holds the address.
     */
    public static String getName(String ble){
    	Log.d("MipRobotHelper", "getName, ble: " + ble);
    	String name = "";
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			name = oneMip.getName();
    			break;
    		}
		}
    	
    	foundMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			name = oneMip.getName();
    			break;
    		}
		}
		return name;
    }
    
    
    /**
     * Reads the robot's public type field, checking the found list first. Returns 0 when no robot
     * has the address.
     */
    public static int getMipRobotType(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			return oneMip.mipRobotType;
    		}
		}
    	
    	foundMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			return oneMip.mipRobotType;
    		}
		}
		return 0;
    }
    
    
    /**
     * Packs the two floats into the two-element array the robot API takes, x first. Like the other
     * command helpers below, it only reaches connected robots, and every matching robot gets the
     * command.
     */
    public static void mipDrive(String ble, float vectorX, float vectorY){
    	float[] movementVector = new float[]{vectorX, vectorY};
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipDrive(movementVector);
    		}
    	}	
    }
    
    /**
     * Time and speed go through unchanged as ints; the conversions happen inside the robot object.
     */
    public static void mipDriveForwardForMilliseconds(String ble, int milliseconds, int speed){
    	Log.d("MipRobotHelper", "mipDriveForwardForMilliseconds");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipDriveForwardForMilliseconds(milliseconds, speed);
    		}
    	}	
    }

    public static void mipDriveBackwardForMilliseconds(String ble, int milliseconds, int speed){
    	Log.d("MipRobotHelper", "mipDriveBackwardForMilliseconds");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipDriveBackwardForMilliseconds(milliseconds, speed);
    		}
    	}	
    }

    /**
     * Passes distance and angle as plain ints to every connected robot matching the address.
     */
    public static void mipDriveDistanceByCm(String ble, int cm, int angle){
    	Log.d("MipRobotHelper", "mipDriveDistanceByCm");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipDriveDistanceByCm(cm,angle);
    		}
    	}	
    }
    
    /**
     * Left and right turns differ only in which robot method is called; angle and speed are passed
     * as given.
     */
    public static void mipTurnLeftByDegrees(String ble, int angle, int speed){
    	Log.d("MipRobotHelper", "mipTurnLeftByDegrees");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipTurnLeftByDegrees(angle, speed);
    		}
    	}	
    }
    
    public static void mipTurnRightByDegrees(String ble, int angle, int speed){
    	Log.d("MipRobotHelper", "mipTurnRightByDegrees");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipTurnRightByDegrees(angle, speed);
    		}
    	}	
    }

    /**
     * The int style is narrowed to a byte, so only its low 8 bits reach the robot.
     */
    public static void mipFalloverWithStyle(String ble, int style){
    	Log.d("MipRobotHelper", "mipFalloverWithStyle");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipFalloverWithStyle((byte)style);
    		}
    	}	
    }

    /**
     * Each of the four ints is mapped by convertIntToHeadLedValue, so 0 to 3 pick off, on, slow
     * blink or fast blink, and any other value becomes fade-in.
     */
    public static void mipSetHeadLeds(String ble,int Led1,int Led2,int Led3,int Led4){
    	Log.d("MipRobotHelper", "mipSetHeadLeds");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipHeadLeds(convertIntToHeadLedValue(Led1),
    					convertIntToHeadLedValue(Led2), 
    					convertIntToHeadLedValue(Led3), 
    					convertIntToHeadLedValue(Led4));
    		}
    	}	
    }
    

    /**
     * All five values are narrowed to bytes, which keep only the low 8 bits. For example, timeOn
     * 300 arrives as 44 (300 minus 256), and Red 200 arrives as the signed byte -56 with bit
     * pattern 0xC8.
     */
    public static void mipSetChestRGBLedFlashingWithColor(String ble,int Red,int Green,int Blue,int timeOn,int timeOff){
    	Log.d("MipRobotHelper", "mipSetChestRGBLedFlashingWithColor: "+Red+", "+Green+", "+Blue+", "+timeOn+", "+timeOff);
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipChestRGBLedFlashingWithColor((byte)Red,(byte)Green,(byte)Blue,(byte)timeOn,(byte)timeOff);
    		}
    	}	
    }

    /**
     * Same byte narrowing as the flashing variant, with a single fade-in time instead of on and
     * off times.
     */
    public static void mipSetChestRGBLedWithColor(String ble,int Red,int Green,int Blue,int fadeIn){
    	Log.d("MipRobotHelper", "mipSetChestRGBLedWithColor");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipChestRGBLedWithColor((byte)Red,(byte)Green,(byte)Blue,(byte)fadeIn);
    		}
    	}	
    }

    /**
     * Volume is cut to its low 8 bits before it is sent.
     */
    public static void mipSetVolumeLevel(String ble,int volume){
    	Log.d("MipRobotHelper", "mipSetVolumeLevel");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipVolumeLevel((byte)volume);
    		}
    	}	
    }

    /**
     * Data is narrowed to a short, which keeps 16 bits. For example, 70000 arrives as 4464 (70000
     * minus 65536). Game, Id and distance become bytes.
     */
    public static void mipTransmitIRGameDataWIthGameType(String ble,int game,int Id,int Data,int distance){
    	Log.d("MipRobotHelper", "mipTransmitIRGameDataWIthGameType");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipTransmitIRGameDataWithGameType((byte)game,(byte)Id,(short)Data,(byte)distance);
    		}
    	}	
    }

    /**
     * Sends a raw 32-bit IR command made of four bytes in the order Data1, Data2, Id, game; four
     * bytes of 8 bits each give the 32 passed as the bit length. Distance follows as a separate
     * byte.
     */
    public static void minionTransmitIRGameData(String ble,int game,int Id,int Data2,int Data1,int distance){
    	Log.d("MipRobotHelper", "minionTransmitIRGameData");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipTransmitIRMipCommandOfBitLength((byte)32,(byte)Data1,(byte)Data2,(byte)Id,(byte)game,(byte)distance);
    		}
    	}	
    }
    
    /**
     * Builds a sound descriptor from the index, loop count and gap, each cut to one byte, then
     * plays it on each matching connected robot.
     */
    public static void mipPlaySound(String ble,int index,int loop_count,int gap_time){
    	Log.d("MipRobotHelper", "mipPlaySound");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.mipPlaySound(MipRobotSound.create((byte)index, (byte)loop_count, (byte)gap_time));
    		}
    	}	
    }

    /**
     * Enables or disables clap detection on each matching connected robot.
     */
    public static void setMipClapEnable(String ble,boolean isEnabled){
    	Log.d("MipRobotHelper", "setMipClapEnable");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipClapEnable(isEnabled);
    		}
    	}	
    }

    /**
     * Returns nothing to the caller. In this class, robot state reaches native code only through
     * the callback methods below, which run only for robots whose callback interface is this
     * object.
     */
    public static void getMipClapStatus(String ble){
    	Log.d("MipRobotHelper", "getMipClapStatus");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.getMipClapStatus();
    		}
    	}	
    }

    /**
     * The delay is passed as an int without narrowing.
     */
    public static void setMipClapDelayTime(String ble,int msecondTime){
    	Log.d("MipRobotHelper", "setMipClapDelayTime");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipClapDelayTime(msecondTime);
    		}
    	}	
    }

    /**
     * Both mipId and distance are narrowed to bytes before detection mode is turned on.
     */
    public static void setMipOtherMipDetectionModeOn(String ble,int mipId,int distance){
    	Log.d("MipRobotHelper", "setMipOtherMipDetectionModeOn");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipOtherMipDetectionModeOnUsingMipId((byte)mipId,(byte)distance);
    		}
    	}	
    }

    public static void setMipOtherMipDetectionModeOff(String ble){
    	Log.d("MipRobotHelper", "setMipOtherMipDetectionModeOff");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipOtherMipDetectionModeOff();
    		}
    	}	
    }

    public static void getMipOtherMipDetectionModeStatus(String ble){
    	Log.d("MipRobotHelper", "getMipOtherMipDetectionModeStatus");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.getMipOtherMipDetectionModeStatus();
    		}
    	}	
    }

    /**
     * Unlike most setters here, the mode already arrives as a byte and is passed on as is.
     */
    public static void setMipGestureMode(String ble,byte mode){
    	Log.d("MipRobotHelper", "setMipGestureMode");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipGestureMode(mode);
    		}
    	}	
    }

    public static void getMipGestureMode(String ble){
    	Log.d("MipRobotHelper", "getMipGestureMode");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.getMipGestureMode();
    		}
    	}	
    }

    /**
     * The activation status is forwarded to native code only by
     * mipRobotDidReceiveToyActivationStatus.
     */
    public static void getMipActivationStatus(String ble){
    	Log.d("MipRobotHelper", "getMipActivationStatus");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.getMipActivationStatus();
    		}
    	}	
    }

    public static void setMipActivationProductUploaded(String ble){
    	Log.d("MipRobotHelper", "setMipActivationProductUploaded");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipActivationProductUploaded();
    		}
    	}	
    }

    public static void setMipActivationHackerUploaded(String ble){
    	Log.d("MipRobotHelper", "setMipActivationHackerUploaded");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipActivationHackerUploaded();
    		}
    	}	
    }

    public static void setMipProductActivated(String ble){
    	Log.d("MipRobotHelper", "setMipProductActivated");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setMipProductActivated();
    		}
    	}	
    }

    /**
     * Installs the singleton as the callback interface before issuing the read, so the hardware
     * version callback in this class runs without a separate registerToCallbackConnector call.
     */
    public static void readMipHardwareVersion(String ble){
    	Log.d("MipRobotHelper", "readMipHardwareVersion");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.setCallbackInterface(getInstance());
    			oneMip.readMipHardwareVersion();
    		}
    	}	
    }

    /**
     * Same order as readMipHardwareVersion: install the callback first, then read, so
     * mipRobotDidReceiveSoftwareVersion can pass the date and id to native code.
     */
    public static void readMipFirmwareVersion(String ble){
    	Log.d("MipRobotHelper", "readMipFirmwareVersion");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			Log.d("MipRobotHelper", "do read mip firmware version");
    			oneMip.setCallbackInterface(getInstance());
    			oneMip.readMipFirmwareVersion();
    		}
    	}	
    }

    public static void getMipVolumeLevel(String ble){
    	Log.d("MipRobotHelper", "getMipVolumeLevel");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.getMipVolumeLevel();
    		}
    	}	
    }

    /**
     * Weight readings reach native code through mipRobotDidReceiveWeightReading.
     */
    public static void readMipSensorWeightLevel(String ble){
    	Log.d("MipRobotHelper", "readMipSensorWeightLevel");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.readMipSensorWeightLevel();
    		}
    	}	
    }

    /**
     * Returns the robot's cached position field without talking to the robot. If the address is
     * not connected, it falls back to the library's upright constant.
     */
    public static int getMipCurrentPosition(String ble){
    	Log.d("MipRobotHelper", "getCurrentPosition");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			return oneMip.position;
    		}
    	}
    	return MipCommandValues.kMipPositionUpright;
    }

    /**
     * Acts only on connected robots that are minions; a plain robot with the same address is
     * skipped. The two log lines show the int and the byte in binary: index 5 logs "101" and
     * "00000101", while -1 logs thirty-two ones and then "11111111", because b & 0xFF keeps only 8
     * bits.
     */
    public static void playMinionMipSoundWithIndex(String ble,int index){
    	Log.d("MipRobotHelper", "playMinionMipSoundWithIndex: "+ index);
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
    			byte b = (byte) index;
    			Log.d("MinionMipRobot", "playMinionMipSound int bodyconId: "+Integer.toBinaryString(index));
    			Log.d("MinionMipRobot", "playMinionMipSoundByte b: "+ String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
    			((MinionMipRobot) oneMip).playMinionMipSoundWithIndex(b);
    		}
    	}
    }

	/**
	 * Minion-only, like the other minion helpers below; the id is cut to a byte.
	 */
	public static void playMinionMipBodycon(String ble,int bodyconId){
		Log.d("MipRobotHelper", "playMinionMipBodycon");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).playMinionMipBodycon((byte) bodyconId);
			}
		}
	}

	/**
	 * The LED values reach native code through minionRobotDidGetAppRGBLed.
	 */
	public static void getMinionMipAppRGBLed(String ble){
		Log.d("MipRobotHelper", "getMinionMipAppRGBLed");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).getMinionMipAppRGBLed();
			}
		}
	}

	/**
	 * The reply reaches native code through minionRobotDidReceive570LdromApromStatus, which turns
	 * both enum values into ints.
	 */
	public static void getMinionMip570LdromApromStatus(String ble){
		Log.d("MipRobotHelper", "getMinionMip570LdromApromStatus");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).getMinionMip570LdromApromStatus();
			}
		}
	}

	public static void getMinionMipIMUDevice(String ble){
		Log.d("MipRobotHelper", "getMinionMipIMUDevice");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).getMinionMipIMUDevice();
			}
		}
	}


	public static void getMinionMipVoiceFileCRCValue(String ble){
		Log.d("MipRobotHelper", "getMinionMipVoiceFileCRCValue");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).getMinionMipVoiceFileCRCValue();
			}
		}
	}

	/**
	 * The int is cut to a byte and mapped onto the library's low-power warning enum before it is
	 * sent.
	 */
	public static void setMinionMipSetLowPowerWarningLevel(String ble, int value){
		Log.d("MipRobotHelper", "setMinionMipSetLowPowerWarningLevel");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).setMinionMipSetLowPowerWarningLevel(MinionMipCommandValues.kMinionLowPowerWarningLevelValue.getParamWithValue((byte) value));
			}
		}
	}

	public static void getMinionMipGetLowPowerWarningLevel(String ble){
		Log.d("MipRobotHelper", "getMinionMipGetLowPowerWarningLevel");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).getMinionMipGetLowPowerWarningLevel();
			}
		}
	}


	/**
	 * The state is mapped to the reset enum the same way: cut to a byte, then passed to
	 * getParamWithValue.
	 */
	public static void resetMinionMipM051(String ble, int state){
		Log.d("MipRobotHelper", "resetMinionMipM051");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
				((MinionMipRobot) oneMip).resetMinionMipM051(MinionMipCommandValues.kMinionM051ResetValue.getParamWithValue((byte) state));
			}
		}
	}
	
	/**
	 * The avatar id is passed as a full int, with no narrowing.
	 */
	public static void setMinionMipAvatarID(String ble, int aId){
		Log.d("MipRobotHelper", "setMinionMipAvatarID");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
			
				((MinionMipRobot) oneMip).setMinionMipAvatarID(aId);
			}
		}
	}
	
	/**
	 * Checks minions in the found list first, then in the connected list. A non-minion with the
	 * same address does not end the search. Returns 1 when no minion matches.
	 */
	public static int getMinionMipAvatarID(String ble){
		Log.d("MipRobotHelper", "getMinionMipAvatarID");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> foundMipList = mipRobotFinder.getMipsFoundList();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
    			return ((MinionMipRobot) oneMip).getMinionMipAvatarID();
    		}
		}
    	
    	foundMipList = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : foundMipList) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			if(oneMip instanceof MinionMipRobot){
    				return ((MinionMipRobot) oneMip).getMinionMipAvatarID();
    			}
    		}
		}
		return 1;
	}

	public static void setMinionMipHP(String ble, int hp){
		Log.d("MipRobotHelper", "setMinionMipHP");
		MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
		List<MipRobot> mips = mipRobotFinder.getMipsConnected();
		for (MipRobot oneMip : mips) {
			if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
			
				((MinionMipRobot) oneMip).setMinionMipHP(hp);
			}
		}
	}
	
	/**
	 * Only connected minions are checked. If none matches, it returns 100.
	 */
	public static int getMinionMipHP(String ble){
    	Log.d("MipRobotHelper", "setMinionMipHP");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble) && oneMip instanceof MinionMipRobot){
    			return ((MinionMipRobot) oneMip).getMinionMipHP();
    		}
    	}
    	return 100;
    }
	
	/**
	 * The status read runs inside the UI-thread Runnable, and its enum value goes straight to
	 * nativeMipNuvotonChipStatus. oneMip is final so the Runnable can capture it.
	 */
	public static void readNuvotonChipStatus(String ble){
		Log.d("MipRobotHelper", "readNuvotonChipStatus");
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (final MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			getInstance().getActivity().runOnUiThread(new Runnable() {
    				@Override
    				public void run() {  
    					nativeMipNuvotonChipStatus(oneMip.getBluetoothDevice().getAddress(), oneMip.readNuvotonChipStatus_im().getValue());
    				}
    			});
    		}
    	}	
	}
	
	/**
	 * The result of the immediate read is not used here. Native code hears about firmware data
	 * status only through mipRobotFirmwareDataStatus.
	 */
	public static void readFirmwareDataStatus(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.readFirmwareDataStatus_im();
    		}
    	}	
	}

	/**
	 * The mode int is cut to a byte and mapped onto the library's bootloader mode enum.
	 */
	public static void restartNuvotonChipToMode(String ble, int mode){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.restartNuvotonChipToMode(BluetoothRobotConstants.nuvotonBootloaderMode.getParamWithValue((byte) mode));
    		}
    	}	
	}

	public static void stopTransfer(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.stopTransfer();
    		}
    	}	
	}

	/**
	 * Progress of the chip write reaches native code through mipRobotFirmwareToChip, which reports
	 * it against firmwarefilesize.
	 */
	public static void writeFirmwareToNuvoton(String ble){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			oneMip.writeFirmwareToNuvoton();
    		}
    	}
	}

	/**
	 * Written by sendFirmwareDataToCache through the singleton and read as the total by both
	 * firmware progress callbacks. It stays 0 until a firmware asset has been loaded.
	 */
	int firmwarefilesize;
	/**
	 * For each connected robot with the address, it waits one second, reads the whole named asset
	 * into memory, records its size and hands the bytes to the robot. If nothing matches, no asset
	 * is opened.
	 */
	public static void sendFirmwareDataToCache(String ble, final String firmware_filename){
    	MipRobotFinder mipRobotFinder = MipRobotFinder.getInstance();
    	List<MipRobot> mips = mipRobotFinder.getMipsConnected();
    	for (MipRobot oneMip : mips) {
    		if(oneMip.getBluetoothDevice().getAddress().equals(ble)){
    			try {
    				// This pause blocks whichever thread called the method, before each matching
    				// robot's asset read.
    				Thread.sleep(1000);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			InputStream is = null;
    			try {
    				is = getInstance().getActivity().getApplicationContext().getAssets().open(firmware_filename);
    				byte[] filebytearr = new byte[is.available()];
    				is.read(filebytearr);
    				// Progress callbacks use this as the total. For example, a 40960-byte asset
    				// makes a report of 1024 sent read as 1024 of 40960.
    				getInstance().firmwarefilesize = filebytearr.length;
    				Log.d("MinionMipRobotHelper", "Firmware size: "+ filebytearr.length);
    				oneMip.sendFirmwareDataToCache_im(filebytearr);
    			} 
    			catch (IOException e) 
    			{
    				Log.e("MinionMipRobotHelper", e.getMessage());
    			}
    			finally 
    			{
    				// The stream is closed whether the read worked or threw. A failure while
    				// closing is logged, not rethrown.
    				if (is != null) {
    					try { is.close(); } catch (IOException e) { Log.e("MinionMipRobotHelper", e.getMessage()); }
    				}
    			}
    		}

    	}
	}
	
	public static void sendFirmwareDataToCache(String ble, final String firmware_filename, int cnt){
		sendFirmwareDataToCache(ble, firmware_filename);
	}


	public static void sendN570FirmwareDataToCache(String ble, final String firmware_filename, boolean onlySendApromOfFile){

	}

	private static String getObjectHashString(Object obj){
		return Integer.toHexString(System.identityHashCode(obj));
	}

	/**
	 * Maps 0 to off, 1 to on, 2 to slow blink and 3 to fast blink. Every other value, including
	 * negative ones, becomes fade-in; for example, 7 gives fade-in.
	 */
	private static MipCommandValues.kMipHeadLedValue convertIntToHeadLedValue(int val){
		MipCommandValues.kMipHeadLedValue value;
		switch (val) {
	        case 0:
	        	value = MipCommandValues.kMipHeadLedValue.kMipHeadLed_Off;
	        	break;
	        case 1:
	        	value = MipCommandValues.kMipHeadLedValue.kMipHeadLed_On;
	        	break;
	        case 2:
	        	value = MipCommandValues.kMipHeadLedValue.kMipHeadLed_BlinkSlow;
	        	break;
	        case 3:
	        	value = MipCommandValues.kMipHeadLedValue.kMipHeadLed_BlinkFast;
	        	break;
	        default:
	        	value = MipCommandValues.kMipHeadLedValue.kMipHeadLed_FadeIn;
		}

		return value;
	}





    /**
     * Turns finder broadcasts into scan codes for native code: 1 found, 2 list cleared, 3
     * Bluetooth error, 4 Bluetooth off. The paired-found action and unknown actions produce no
     * call.
     */
    private final BroadcastReceiver mMipFinderBroadcastReceiver = new BroadcastReceiver(){
    	 
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The action is read before posting to the UI thread, and the Runnable compares it
            // against the finder's action strings there.
            final String action = intent.getAction();
            Log.d("MipRobotHelper", "BroadcastReceiver: " + action);
            sActivity.runOnUiThread(new Runnable(){
        		  public void run() {
        			    if ("com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipFound".equals(action)) {
        			    	nativeNotifyScanResult(1);
        			    	
        			    } else if ("com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipPairedFound".equals(action)) {
        			    	
        			    } else if("com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipListCleared".equals(action)) {
        			    	nativeNotifyScanResult(2);
        			    	
        			    } else if("com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_BluetoothError".equals(action)) {
        			    	nativeNotifyScanResult(3);
        			    	
        			    } else if("com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_BluetoothIsOff".equals(action)) {
        			    	nativeNotifyScanResult(4);
        			    	
        			    }
        		  }
        	});
        	
        }
    };
	
	/**
	 * Native methods are implemented outside Java and bound through JNI. Apart from
	 * nativeNotifyScanResult, every declaration here takes the robot's Bluetooth address as its
	 * first argument, so native code can tell robots apart.
	 */
	private static native void nativeNotifyScanResult(int result);
	private static native void nativeMipDidConnectReady(String ble);
	private static native void nativeMipDidReceiveWeightReading(String ble,byte weight,boolean isLeaningForward);
	private static native void nativeMipDidReceiveIRCommand(String ble,byte[] irCommand,int length);
	private static native void nativeMipDidReceivePosition(String ble, byte position);
	private static native void nativeMipRobotDidReceiveToyActivationStatus(String ble, boolean mipACTIVATED, boolean uploadedActivation, boolean hackerUartUsed, boolean uploadedHackerUartUsed);
	private static native void nativeMipDidDetectOtherMip(String ble, int otherMipId);


	private static native void nativeMipDidDisconnect(String ble);
	private static native void nativeMipFirmwareCompleteStatus(String ble,int status);
	private static native void nativeMipNuvotonChipStatus(String ble,int status);
	private static native void nativeMipFirmwareDataStatus(String ble,int status);
	
	private static native void nativeMipFirmwareDidSendToRobot(String ble,int sent,int total);
	private static native void nativeMipFirmwareDidWriteToIC(String ble,int sent,int total);
	private static native void nativeMipDidReceiveHardwareVersion(String ble,int mipHardwareVersion, int mipVoiceFirmwareVersion);
	private static native void nativeMipDidReceiveFirmwareVersion(String ble, String firmwareVersionDate, int firmwareVersionId);
	private static native void nativeMipDidReceiveVolumeLevel(String ble, int volume);
	private static native void nativeMipIsCurrentlyInBootloader(String ble, boolean isBtlr);
	
	private static native void nativeMipDidReceiveBatteryLevelReading(String ble, int value);
	
	private static native void nativeMipDidReceiveOtherMipDetectionModeOn(String ble, boolean isDetectOn);
	private static native void nativeMipDidReceiveGesture(String ble, byte gesture);
	private static native void nativeMipDidReceiveClapDetectionStatusIsEnabled(String ble, boolean isEnabled, long delay_time);
	private static native void nativeMipDidReceiveNumOfClaps(String ble, int claptimes);

	private static native void nativeMipDidReceiveShake(String ble);
	private static native void nativeMipDidReceiveRadarResponse(String ble, int mipId);
	
	
	private static native void nativeMinionDidDetectSingleWheelTurn(String ble, int direction);
	private static native void nativeMinionDidGetAppRGBLed(String ble,int red,int green,int blue);
	private static native void nativeMinionDidReceive570LdromApromStatus(String ble,int value570Status,int value570ApromStatus,boolean isCountedBack,int voice_file_version, int ldrom_version, int aprom_version);
	private static native void nativeMinionDidReceiveIMUDevice(String ble,int device);
	private static native void nativeMinionDidReceiveVoiceFileCRCValue(String ble,int crcValue);
	private static native void nativeMinionDidReceiveLowPowerWarningLevel(String ble,int level);

	/**
	 * Posts to the UI thread so the native ready notice runs there, whatever thread the robot
	 * library used to report the connection.
	 */
	@Override
	public void mipDeviceReady(final MipRobot sender) {
		Log.d("MipRobotHelper", "mip device ready");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidConnectReady(sender.getBluetoothDevice().getAddress());
			}
		});
	}

	@Override
	public void mipRobotDidReceiveHardwareVersion(final MipRobot mip, final int mipHardwareVersion,final int mipVoiceFirmwareVersion) {
		Log.d("MipRobotHelper", "mip hardware version");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveHardwareVersion(mip.getBluetoothDevice().getAddress(), mipHardwareVersion,mipVoiceFirmwareVersion);
			}
		});
	}

	/**
	 * Formats the firmware date on the UI thread as a four-digit year, two-digit month and
	 * two-digit day, joined by hyphens and using the default time zone. The string is passed with
	 * the firmware id, so native code never handles a Java Date.
	 */
	@Override
	public void mipRobotDidReceiveSoftwareVersion(final MipRobot mip, final Date mipFirmwareVersionDate,
	                                              final int mipFirmwareVersionId) {
		Log.d("MipRobotHelper", "mip software version");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");
				String strDt = simpleDate.format(mipFirmwareVersionDate);
				nativeMipDidReceiveFirmwareVersion(mip.getBluetoothDevice().getAddress(), strDt, mipFirmwareVersionId);
			}
		});
	}

	@Override
	public void mipRobotDidReceiveVolumeLevel(final MipRobot mip, final int mipVolume) {
		Log.d("MipRobotHelper", "mip receive volume level");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveVolumeLevel(mip.getBluetoothDevice().getAddress(), mipVolume);
			}
		});
	}

	/**
	 * Unboxes the Byte list into a primitive array on the UI thread. The reported length is passed
	 * separately and unchanged, so native code gets both the array size and the length.
	 */
	@Override
	public void mipRobotDidReceiveIRCommand(final MipRobot mip, final ArrayList<Byte> irDataArray,final int length) {
		Log.d("MipRobotHelper", "mip receive IR command");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				byte[] dataAry = new byte[irDataArray.size()];
				for (int i = 0; i < irDataArray.size(); i++) {
					dataAry[i] = irDataArray.get(i);
				}
				nativeMipDidReceiveIRCommand(mip.getBluetoothDevice().getAddress(), dataAry, length);
			}
		});
	}
	
	
	@Override
	public void mipRobotDidReceiveUserData(MipRobot mip, ArrayList<Byte> uData) {
		
	}

	/**
	 * The weight byte and the leaning flag are passed as they are; only the thread changes.
	 */
	@Override
	public void mipRobotDidReceiveWeightReading(final MipRobot mip, final byte value, final boolean leaningForward) {
		Log.d("MipRobotHelper", "mip receive weight");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveWeightReading(mip.getBluetoothDevice().getAddress(), value, leaningForward);
			}
		});
	}

	/**
	 * Reports the disconnect on the UI thread with the address of the robot that dropped.
	 */
	@Override
	public void mipDeviceDisconnected(final MipRobot sender) {
		Log.d("MipRobotHelper", "mip disconnected");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidDisconnect(sender.getBluetoothDevice().getAddress());
			}
		});
	}

	@Override
	public void mipRobotDidReceiveGameMode(MipRobot mip, byte gameMode) {}

	@Override
	public void mipRobotDidReceiveGestureMode(MipRobot mip, byte gestureMode) {}

	@Override
	public void mipRobotDidReceiveRadarMode(MipRobot mip, byte radarMode) {}

	/**
	 * The radar byte is widened to the native int parameter with its sign kept; for example, byte
	 * 0xFF arrives as -1.
	 */
	@Override
	public void mipRobotDidReceiveRadarResponse(final MipRobot mip, final byte radarResponse) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveRadarResponse");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveRadarResponse(mip.getBluetoothDevice().getAddress(), radarResponse);
			}
		});
	}

	@Override
	public void mipRobotDidReceiveChestRGBLedFlash(MipRobot mip, int redValue, int greenValue, int blueValue, int fadeInTime, int fadeOutTime) {
	}

	@Override
	public void mipRobotDidReceiveChestRGBLedUpdate(MipRobot mip, int redValue, int greenValue, int blueValue, int fadeTime) {
	}

	@Override
	public void mipRobotDidReceiveHeadLedUpdate(MipRobot mip, MipCommandValues.kMipHeadLedValue head1LedValue, MipCommandValues.kMipHeadLedValue head2LedValue, MipCommandValues.kMipHeadLedValue head3LedValue, MipCommandValues.kMipHeadLedValue head4LedValue) {
	}

	@Override
	public void mipRobotDidReceiveIRRemoteEnabled(MipRobot mip, boolean isEnabled) {
	}

	@Override
	public void mipRobotDidReceiveOdometerReading(MipRobot mip, long odometerReading) {}

	/**
	 * Forwards the battery value on the UI thread, keyed by the robot's address.
	 */
	@Override
	public void mipRobotDidReceiveBatteryLevelReading(MipRobot mip, final int value) {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveBatteryLevelReading(mip.getBluetoothDevice().getAddress(), value);
			}
		});
	}

	/**
	 * Unlike most callbacks here, this one calls native code directly on whatever thread delivers
	 * the position, without posting to the UI thread.
	 */
	@Override
	public void mipRobotDidReceivePosition(MipRobot mip, byte position) {
		nativeMipDidReceivePosition(mip.getBluetoothDevice().getAddress(), position);
	}

	/**
	 * Tells native code whether the robot reports bootloader mode, which matters to the firmware
	 * helpers above.
	 */
	@Override
	public void mipRobotIsCurrentlyInBootloader(final MipRobot mip,final boolean isBootloaderMode) {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipIsCurrentlyInBootloader(mip.getBluetoothDevice().getAddress(), isBootloaderMode);
			}
		});
	}

	/**
	 * Posts the gesture byte to the UI thread and forwards it unchanged to native code.
	 */
	@Override
	public void mipRobotDidReceiveGesture(final MipRobot mip, final byte gesture) {
		Log.d("MipRobotHelper", "receive Gesture: "+ gesture);
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveGesture(mip.getBluetoothDevice().getAddress(), gesture);
			}
		});
	}


	@Override
	public void mipRobotDidReceiveNumberOfClaps(final MipRobot mip, final int claptimes) {
		Log.d("MipRobotHelper", "receive number of claps: "+ claptimes);
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveNumOfClaps(mip.getBluetoothDevice().getAddress(), claptimes);
			}
		});
	}


	/**
	 * The delay value passes through as a long with the enabled flag; this class does not convert
	 * its unit.
	 */
	@Override
	public void mipRobotDidReceiveClapDetectionStatusIsEnabled(final MipRobot mip,final boolean isEnabled,final long microseconds) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveClapDetectionStatusIsEnabled: "+(isEnabled?"YES":"NO"));
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveClapDetectionStatusIsEnabled(mip.getBluetoothDevice().getAddress(),isEnabled,microseconds);
			}
		});
	}


	@Override
	public void mipRobotDidReceiveShake(final MipRobot mip) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveShake");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveShake(mip.getBluetoothDevice().getAddress());
			}
		});
	}


	/**
	 * Runs on the delivering thread with no UI post, and passes all four flags in the same order
	 * they arrive.
	 */
	@Override
	public void mipRobotDidReceiveToyActivationStatus(MipRobot mip, boolean mipACTIVATED, boolean tryUploadIfIsToyActivated, boolean hackerUartUsed, boolean tryUploadIfIsHackerUartUsed) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveToyActivationStatus");
		nativeMipRobotDidReceiveToyActivationStatus(mip.getBluetoothDevice().getAddress(),mipACTIVATED, tryUploadIfIsToyActivated, hackerUartUsed, tryUploadIfIsHackerUartUsed);
	}


	/**
	 * Returns true for every command without looking at it.
	 */
	@Override
	public boolean mipRobotBluetoothDidProcessedReceiveRobotCommand(MipRobot mip, RobotCommand roboCommand) {
		Log.d("MipRobotHelper", "mipRobotBluetoothDidProcessedReceiveRobotCommand");
		return true;
	}


	@Override
	public void deviceNotMip() {
		Log.d("MipRobotHelper", "deviceNotMip");
		
	}


	/**
	 * Copies firmwarefilesize before posting, so the total in this report is fixed at the moment
	 * the callback ran. For example, sent 2048 with a 40960-byte asset reports 2048 of 40960.
	 */
	@Override
	public void mipRobotFirmwareSent(final MipRobot mip, final int sent) {
		Log.d("MipRobotHelper", "mipRobotFirmwareSent");
		final int t = firmwarefilesize;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipFirmwareDidSendToRobot(mip.getBluetoothDevice().getAddress(), sent,t);
			}
		});
	}


	/**
	 * Same snapshot pattern as mipRobotFirmwareSent, but it feeds nativeMipFirmwareDidWriteToIC
	 * for chip-write progress.
	 */
	@Override
	public void mipRobotFirmwareToChip(final MipRobot mip,final int sent) {
		Log.d("MipRobotHelper", "mipRobotFirmwareToChip");
		final int t = firmwarefilesize;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipFirmwareDidWriteToIC(mip.getBluetoothDevice().getAddress(), sent,t);
			}
		});
	}


	/**
	 * The bootloader enum is turned into its int value so it can cross the native boundary.
	 */
	@Override
	public void mipRobotNuvotonChipstatus(final MipRobot mip,final BluetoothRobotConstants.nuvotonBootloaderMode NuvotonChipstatus) {
		Log.d("MipRobotHelper", "mipRobotNuvotonChipstatus");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipNuvotonChipStatus(mip.getBluetoothDevice().getAddress(),NuvotonChipstatus.getValue());
			}
		});
	}


	/**
	 * The completion enum is turned into its int value on the UI thread before the native call.
	 */
	@Override
	public void mipRobotFirmwareCompleteStatus(final MipRobot mip,final BluetoothRobotConstants.nuvotonFirmwareCompleteStatus NuvotonFirmwareCompleteStatus) {
		Log.d("MipRobotHelper", "mipRobotFirmwareCompleteStatus");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipFirmwareCompleteStatus(mip.getBluetoothDevice().getAddress(),NuvotonFirmwareCompleteStatus.getValue());
			}
		});
	}


	/**
	 * This is the only path in the class that reaches nativeMipFirmwareDataStatus.
	 */
	@Override
	public void mipRobotFirmwareDataStatus(final MipRobot mip,final BluetoothRobotConstants.nuvotonFirmwareStatus FirmwareDataStatus) {
		Log.d("MipRobotHelper", "mipRobotFirmwareDataStatus");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipFirmwareDataStatus(mip.getBluetoothDevice().getAddress(),FirmwareDataStatus.getValue());
			}
		});
	}
	
	/**
	 * Calls native code directly on the delivering thread, passing the other robot's id unchanged.
	 */
	@Override
	public void mipRobotDidDetectOtherMip(MipRobot mip, int OtherMipId) {
		Log.d("MipRobotHelper", "mipRobotDidDetectOtherMip");
		nativeMipDidDetectOtherMip(mip.getBluetoothDevice().getAddress(), OtherMipId);
	}

	@Override
	public void mipRobotDidReceiveOtherMipDetectionModeOn(final MipRobot mip, final boolean detectModeOn) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveOtherMipDetectionModeOn");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMipDidReceiveOtherMipDetectionModeOn(mip.getBluetoothDevice().getAddress(), detectModeOn);
			}
		});
	}

	
	/**
	 * The wheel-turn enum is turned into its int value, and the native call runs on the delivering
	 * thread.
	 */
	@Override
	public void minionRobotDidDetectSingleWheelTurn(MinionMipRobot sender, MinionMipCommandValues.kMinionWheelTurnValue direction) {
		Log.d("MipRobotHelper", "minionRobotDidDetectSingleWheelTurn");
		nativeMinionDidDetectSingleWheelTurn(sender.getBluetoothDevice().getAddress(), direction.getValue());
	}

	/**
	 * Byte colours are widened to int with their sign kept, so a red value with bit pattern 0xC8
	 * arrives in native code as -56, not 200.
	 */
	@Override
	public void minionRobotDidGetAppRGBLed(MinionMipRobot sender, byte red, byte green, byte blue) {
		Log.d("MipRobotHelper", "minionRobotDidGetAppRGBLed");
		nativeMinionDidGetAppRGBLed(sender.getBluetoothDevice().getAddress(), red, green, blue);
	}


	/**
	 * Converts both status enums to ints and passes the flag and three version numbers unchanged,
	 * all on the UI thread.
	 */
	@Override
	public void minionRobotDidReceive570LdromApromStatus(final MinionMipRobot sender, final MinionMipCommandValues.kMinion570StatusValue value570Status, 
			final MinionMipCommandValues.kMinion570ApromStatusValue value570ApromStatus, final boolean isCountedBack,final int voice_file_version, final int ldrom_version, final int aprom_version) {
		Log.d("MipRobotHelper", "minionRobotDidReceive570LdromApromStatus");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMinionDidReceive570LdromApromStatus(sender.getBluetoothDevice().getAddress(), value570Status.getValue(), 
						value570ApromStatus.getValue(), isCountedBack, voice_file_version, ldrom_version, aprom_version);
			}
		});

	}
	
	/**
	 * The IMU device enum crosses to native code as its int value.
	 */
	@Override
	public void minionRobotDidReceiveIMUDevice(final MinionMipRobot sender, final MinionMipCommandValues.kMinionIMUDeviceValue value) {
		Log.d("MipRobotHelper", "minionRobotDidReceiveIMUDevice");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMinionDidReceiveIMUDevice(sender.getBluetoothDevice().getAddress(), value.getValue());
			}
		});
	}

	/**
	 * The CRC value is forwarded unchanged on the UI thread.
	 */
	@Override
	public void minionRobotDidReceiveVoiceFileCRCValue(final MinionMipRobot sender, final int crcValue) {
		Log.d("MipRobotHelper", "minionRobotDidReceiveVoiceFileCRCValue");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMinionDidReceiveVoiceFileCRCValue(sender.getBluetoothDevice().getAddress(), crcValue);
			}
		});
	}

	/**
	 * The warning level enum is turned into an int, the same value type that
	 * setMinionMipSetLowPowerWarningLevel accepts from native code.
	 */
	@Override
	public void minionRobotDidReceiveLowPowerWarningLevel(final MinionMipRobot sender, final MinionMipCommandValues.kMinionLowPowerWarningLevelValue level) {
		Log.d("MipRobotHelper", "minionRobotDidReceiveLowPowerWarningLevel");
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeMinionDidReceiveLowPowerWarningLevel(sender.getBluetoothDevice().getAddress(), level.getValue());
			}
		});
	}


}

/*
 * Tests MipRobotHelper's scan filters, found list, connect, rename and disconnect against
 * RobotStandIn devices in Robolectric's Bluetooth LE shadows, then checks openOtherApp against the
 * package manager shadow. Results are read through MipRobotHelper's getters and the native calls
 * that nativeCalls() returns. A test that advertises starts a scan first, because advertise()
 * reaches only the scan callbacks registered at that moment. Found and connected lists come back
 * as comma-joined address text, and as "" when empty.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.cyvetro.bluetoothrobotcontrollib.RobotStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ScanAndConnectTest extends RobotTestBase {
    /**
     * Second device address, distinct from ADDRESS: it belongs to the plain robot in the scan
     * tests and to lookups that should match nothing elsewhere.
     */
    static final String OTHER = "00:11:22:33:44:66";

    @Test
    public void scanForMinionsKeepsMinionsOnly() {
        // Two devices that differ in name and product ID, 0x44 against 0x05; scanForMinions is
        // expected to keep only the first.
        RobotStandIn minion = new RobotStandIn(ADDRESS, "Kevin", 0x44);
        RobotStandIn plain = new RobotStandIn(OTHER, "MiP", 0x05);
        MipRobotHelper.scanForMinionsForDuration(5000);
        minion.advertise();
        plain.advertise();
        // A repeated advertisement must not add the address twice, so the found list is still the
        // single ADDRESS.
        minion.advertise();

        assertEquals(ADDRESS, MipRobotHelper.getMipsFoundList());
        // The assertion only shows that result code 1 went to the native side at least once during
        // the scan.
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(1)"));
        assertEquals("Kevin", MipRobotHelper.getName(ADDRESS));
        assertEquals(0x44, MipRobotHelper.getMipRobotType(ADDRESS));
        // A device the filter dropped has no stored data, so it gives type 0 and name "" rather
        // than its advertised values.
        assertEquals(0, MipRobotHelper.getMipRobotType(OTHER));
        assertEquals("", MipRobotHelper.getName(OTHER));
    }

    @Test
    public void scanForMipsKeepsPlainRobotsUntilStopped() {
        RobotStandIn minion = new RobotStandIn(ADDRESS, "Kevin", 0x44);
        RobotStandIn plain = new RobotStandIn(OTHER, "MiP", 0x05);
        MipRobotHelper.scanForMipsForDuration(5000);
        minion.advertise();
        plain.advertise();
        assertEquals(OTHER, MipRobotHelper.getMipsFoundList());
        assertEquals(0x05, MipRobotHelper.getMipRobotType(OTHER));

        // Advertisements after stopScanForMips must not reach the found list, so the third robot
        // leaves it unchanged.
        MipRobotHelper.stopScanForMips();
        new RobotStandIn("00:11:22:33:44:77", "MiP2", 0x05).advertise();
        assertEquals(OTHER, MipRobotHelper.getMipsFoundList());
    }

    @Test
    public void bluetoothOffAndFailedScanAreReported() {
        // With the adapter shadow disabled, scanForMips must report code 4 and not code 3; code 3
        // is expected only from the failure callback driven below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MipRobotHelper.scanForMips();
        List<String> calls = nativeCalls();
        assertTrue(calls.contains("nativeNotifyScanResult(4)"));
        assertFalse(calls.contains("nativeNotifyScanResult(3)"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MipRobotHelper.scanForMips();
        // The scan failure is raised by hand on each callback that the scanner shadow holds, since
        // none happens by itself here.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(3)"));
    }

    @Test
    public void listsAreEmptyTextUntilFilledAndClearEmptiesTheFoundList() {
        // Before any scan or connection, each getter gives "" rather than null.
        assertEquals("", MipRobotHelper.getMipsFoundList());
        assertEquals("", MipRobotHelper.getMipsConnected());
        assertEquals("", MipRobotHelper.getFirstConnectedMip());

        MipRobotHelper.scanForMips();
        new RobotStandIn(ADDRESS, "One", 0x05).advertise();
        new RobotStandIn(OTHER, "Two", 0x05).advertise();
        // The found list keeps advertisement order, joined by commas without spaces.
        assertEquals(ADDRESS + "," + OTHER, MipRobotHelper.getMipsFoundList());

        MipRobotHelper.clearFoundMipList();
        assertEquals("", MipRobotHelper.getMipsFoundList());
        // Code 2 may come from the clear or from the earlier scan; the assertion only shows it was
        // reported at some point in this test.
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(2)"));
    }

    @Test
    public void connectNameAndDisconnect() {
        connectedRobot(0x05);
        assertTrue(MipRobotHelper.isConnected(ADDRESS));
        assertEquals(ADDRESS, MipRobotHelper.getMipsConnected());
        // With one robot connected, the connected list and the first connected robot are the same
        // single address.
        assertEquals(ADDRESS, MipRobotHelper.getFirstConnectedMip());

        // setName overrides the advertised name for later getName calls.
        MipRobotHelper.setName(ADDRESS, "Bob");
        assertEquals("Bob", MipRobotHelper.getName(ADDRESS));

        MipRobotHelper.disconnectToMip(ADDRESS);
        // The exact list shows that disconnecting produces one native call, the disconnect notice
        // for this address.
        assertEquals(List.of("nativeMipDidDisconnect(" + ADDRESS + ")"), nativeCalls());
        assertFalse(MipRobotHelper.isConnected(ADDRESS));
        assertEquals("", MipRobotHelper.getFirstConnectedMip());
    }

    @Test
    public void connectReportsReadyOnlyToARegisteredRobot() {
        MipRobotHelper.scanForMips();
        new RobotStandIn(ADDRESS, "Robot", 0x05).advertise();
        // Registering and then unregistering before connectToMip means no connect-ready call is
        // expected; only scan-result calls are filtered out before comparing with an empty list.
        MipRobotHelper.registerToCallbackConnector(ADDRESS);
        MipRobotHelper.unregisterToCallbackConnector(ADDRESS);
        MipRobotHelper.connectToMip(ADDRESS);
        assertEquals(List.of(), nativeCalls().stream().filter(call -> !call.startsWith("nativeNotifyScanResult")).toList());
        assertTrue(MipRobotHelper.isConnected(ADDRESS));

        // Registering after the connection is enough for the disconnect notice to reach the native
        // side.
        MipRobotHelper.registerToCallbackConnector(ADDRESS);
        MipRobotHelper.disconnectToMip(ADDRESS);
        assertEquals(List.of("nativeMipDidDisconnect(" + ADDRESS + ")"), nativeCalls());
    }

    @Test
    public void aDeviceWithoutTheRobotServicesIsNotConnected() {
        RobotStandIn device = new RobotStandIn(ADDRESS, "Speaker", 0x05);
        // With offersServices false the GATT connection exposes no robot services, so connectToMip
        // must neither report ready nor count the device as connected.
        device.offersServices = false;
        MipRobotHelper.scanForMips();
        device.advertise();
        MipRobotHelper.registerToCallbackConnector(ADDRESS);
        MipRobotHelper.connectToMip(ADDRESS);
        assertFalse(nativeCalls().contains("nativeMipDidConnectReady(" + ADDRESS + ")"));
        assertFalse(MipRobotHelper.isConnected(ADDRESS));
    }

    @Test
    public void anAddressThatMatchesNoRobotChangesNothing() {
        connectedRobot(0x05);
        // OTHER was never advertised here, so connect, disconnect and register on it must change
        // nothing: no native call, and ADDRESS stays connected.
        MipRobotHelper.connectToMip(OTHER);
        MipRobotHelper.disconnectToMip(OTHER);
        MipRobotHelper.registerToCallbackConnector(OTHER);
        assertEquals(List.of(), nativeCalls());
        assertTrue(MipRobotHelper.isConnected(ADDRESS));
        assertFalse(MipRobotHelper.isConnected(OTHER));
    }

    @Test
    public void openOtherAppStartsItsLaunchIntentOnly() {
        // The launcher entry registered with the package manager shadow is what makes
        // com.other.game resolvable; com.not.installed has none, so nothing is started for it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.game";
        info.activityInfo.name = "com.other.game.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);

        MipRobotHelper.openOtherApp("com.not.installed");
        assertNull(shadowOf(app.get()).getNextStartedActivity());
        MipRobotHelper.openOtherApp("com.other.game");
        // The started intent names the resolved activity class, so openOtherApp launched that
        // component.
        assertEquals("com.other.game.Main", shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric test of the launcher screen: with Bluetooth on, the scan starts on resume, one
 * device reported twice gives one row, and tapping that row stops the scan and opens TabActivity
 * with the device's address.
 */
package com.sybevan.hellobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherScansListsEachDeviceOnceAndOpensTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // MainActivity must be the activity the package launches.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled, so onResume starts a scan at once instead of asking the user to turn Bluetooth
        // on.
        shadowOf(adapter).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        BluetoothDevice robot = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        callback.onLeScan(robot, -40, new byte[0]);
        callback.onLeScan(robot, -42, new byte[0]);
        // runOnUiThread may post the list update, so the main looper is idled before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.device_list);
        // Two reports of one address, with different signal strengths, still give one row.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", next.getStringExtra(TabActivity.EXTRAS_DEVICE_ADDRESS));
        assertNotEquals(TabActivity.EXTRAS_SCAN, next.getStringExtra(TabActivity.EXTRAS_SCAN));
        // No scan callback is left registered, since the tap stopped the scan.
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
    }
}

/*
 * Robolectric tests for TabActivity, started as if from the device list with a device name, an
 * address and a scan flag. Setup binds a real BluetoothLeService instance through the shadow
 * application and then takes the shadow BluetoothGatt that the activity opened for the address.
 * connect() adds a discoverable service and signals the link, and the tests read back the latest
 * written bytes, toasts, started activities and the finishing state.
 */
package com.sybevan.hellobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
    /**
     * Used both as the intent extra and to look up the remote device, so setup finds the gatt the
     * activity opened.
     */
    static final String ADDRESS = "00:11:22:33:44:55";

    Application app;
    ActivityController<TabActivity> controller;
    TabActivity tab;
    BluetoothGatt gatt;

    @Before
    public void startFromTheDeviceList() {
        // This static flag is set true by one test, so it is reset here and each test starts with
        // it false.
        MainctrlActivity.g_NetID = false;
        app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        // Without this registration, Robolectric's bindService has no binder to hand back for the
        // BluetoothLeService component; with it, the activity gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        Intent intent = new Intent(app, TabActivity.class)
                .putExtra(TabActivity.EXTRAS_DEVICE_NAME, "robot")
                .putExtra(TabActivity.EXTRAS_DEVICE_ADDRESS, ADDRESS)
                .putExtra(TabActivity.EXTRAS_SCAN, "FALSE");
        // setup() drives the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(TabActivity.class, intent).setup();
        tab = controller.get();
        // Runs the queued main-thread work, such as the service connection callback, before the
        // gatt list is read.
        idle();
        // get(0) assumes the activity has already opened exactly one gatt for this address by this
        // point; an empty list would throw here.
        gatt = shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
    }

    /**
     * Executes every task queued on the main looper, so effects posted by clicks or callbacks are
     * visible to the asserts that follow.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The service is added as discoverable before the connection is signalled, so a discovery that
     * runs after connecting can find it. Its one characteristic allows write without response and
     * notify.
     */
    void connect() {
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        idle();
    }

    /**
     * Gives null when nothing has been written yet, otherwise only the most recent write, decoded
     * with the default charset.
     */
    String written() {
        byte[] bytes = shadowOf(gatt).getLatestWrittenBytes();
        return bytes == null ? null : new String(bytes);
    }

    /**
     * Returns null when the click started no activity.
     */
    Intent click(int id) {
        tab.findViewById(id).performClick();
        idle();
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void relaysEveryFrameToTheRobotOnceConnectedAndClosesWhenTheLinkDrops() {
        // A frame sent from a separate NetActivity reaches this gatt, so writes go through the
        // shared service and not through the tab screen itself.
        connect();
        NetActivity net = Robolectric.buildActivity(NetActivity.class).setup().get();
        net.findViewById(R.id.buttonEnter).performClick();
        idle();
        assertArrayEquals("ZW|FF|00#".getBytes(), shadowOf(gatt).getLatestWrittenBytes());

        shadowOf(gatt).notifyDisconnection(ADDRESS);
        idle();
        assertTrue(tab.isFinishing());
    }

    @Test
    public void beforeConnectionTheButtonsOnlyAskForBluetooth() {
        // Each of the six feature buttons is tried; without a link none opens a screen, each shows
        // the hold-Bluetooth toast, and nothing is written.
        for (int id : new int[]{R.id.button_netctrl, R.id.button_mainctrl, R.id.button_music,
                R.id.button_rgb, R.id.button_drawline, R.id.button_linefinder}) {
            assertNull(click(id));
            assertEquals(tab.getString(R.string.holdbluetooth), ShadowToast.getTextOfLatestToast());
        }
        assertNull(written());
    }

    @Test
    public void modeButtonsToggleTheirModeAndBackground() {
        connect();
        View lineFinder = tab.findViewById(R.id.button_linefinder);
        click(R.id.button_linefinder);
        assertEquals("SG|00|09|1|#", written());
        assertEquals(R.drawable.main51, shadowOf(lineFinder.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.greenbox,
                shadowOf(tab.findViewById(R.id.layoutTrackmode).getBackground()).getCreatedFromResId());

        // Another mode is left alone while one runs.
        click(R.id.button_avoid);
        // The last written frame is unchanged, so the avoid click sent nothing while line finding
        // was on.
        assertEquals("SG|00|09|1|#", written());

        click(R.id.button_linefinder);
        // A second click turns the mode off: the flag in the frame drops from 1 to 0 and the
        // background reverts.
        assertEquals("SG|00|09|0|#", written());
        assertEquals(R.drawable.main50, shadowOf(lineFinder.getBackground()).getCreatedFromResId());

        // With the flag set, the follow frame begins with ZW|FF instead of SG|00.
        MainctrlActivity.g_NetID = true;
        click(R.id.button_follow);
        assertEquals("ZW|FF|09|3|#", written());
    }

    @Test
    public void buttonsOpenTheirScreensOnceConnected() {
        connect();
        assertEquals(NetActivity.class.getName(), click(R.id.button_netctrl).getComponent().getClassName());
        assertEquals(MainctrlActivity.class.getName(), click(R.id.button_mainctrl).getComponent().getClassName());
        assertEquals(MusicActivity.class.getName(), click(R.id.button_music).getComponent().getClassName());
        assertEquals(RGBActivity.class.getName(), click(R.id.button_rgb).getComponent().getClassName());
        assertEquals(DrawLineActivity.class.getName(), click(R.id.button_drawline).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(R.id.right_imbt).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), click(R.id.left_imbt).getComponent().getClassName());
        // Opening the device list from the left button leaves this activity running.
        assertFalse(tab.isFinishing());
        // Back from the device list, the Bluetooth button works a second time.
        controller.pause().stop().restart().start().resume();
        assertEquals(MainActivity.class.getName(), click(R.id.left_imbt).getComponent().getClassName());
    }
}

/*
 * Keeps one BluetoothGatt for bound clients: initialize must succeed before connect, connect opens
 * or reuses the connection, and the GATT callback turns connection changes and finished discovery
 * into broadcasts with the three ACTION constants. A connected event also starts service
 * discovery, so ACTION_GATT_SERVICES_DISCOVERED follows ACTION_GATT_CONNECTED when discovery
 * succeeds. Writes, notification settings and service lookups all go through the same
 * mBluetoothGatt, which close and onUnbind release.
 */
package com.sybevan.hellobot;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * Holds the GATT connection to the robot for TabActivity, which binds it: it connects, reports
 * the connection and discovered services as broadcasts, and hands reads and writes to the
 * BluetoothGatt.
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // The logged boolean only says whether discovery started; its outcome arrives
                // later in onServicesDiscovered.
                Log.i(TAG, "Connected, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast, so a listener waiting for
            // ACTION_GATT_SERVICES_DISCOVERED hears nothing and only the status is logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }
    };

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service through the
         * binder that onBind returns.
         */
        BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The system calls onUnbind once every client has unbound, so the GATT connection is
        // released along with the last client.
        close();
        return super.onUnbind(intent);
    }

    /**
     * @return false when the device has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        // When the manager is missing the field keeps its earlier value, null on a fresh service.
        return mBluetoothAdapter != null;
    }

    /**
     * Opens a GATT connection to the device, or reconnects the open one when it has this address.
     * The result arrives as a broadcast.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Same address with a live BluetoothGatt reconnects it instead of opening a second one;
        // after close the field is null, so even the same address takes the connectGatt path.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        // autoConnect false asks for a direct connection now rather than waiting for the device to
        // show up.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            // Clearing the field makes getSupportedGattServices return null and sends the next
            // connect to a fresh connectGatt.
            mBluetoothGatt = null;
        }
    }

    /**
     * Needs the BluetoothGatt from an earlier connect; no result is returned, and the callback
     * above does not override onCharacteristicWrite.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    public BluetoothGattService getSupportedGattServices(UUID uuid) {
        // Null before connect, after close, or when no such service is known; services are filled
        // in by discovery, so call this after ACTION_GATT_SERVICES_DISCOVERED.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getService(uuid);
    }
}

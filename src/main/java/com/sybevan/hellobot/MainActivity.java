/*
 * Lists BLE devices from a scan that runs while this screen is in front: onResume starts it, or
 * first asks the user to turn Bluetooth on, and onPause or a tap stops it. Each device found is
 * appended once to both mDevices and the shown list, so a tapped row's position indexes mDevices.
 * A tap passes the device's name and address on to TabActivity.
 */
package com.sybevan.hellobot;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Start screen: scans for BLE devices, lists each one once, and opens TabActivity for the one
 * tapped.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Request codes that tell the enable-Bluetooth result apart from the location permission
     * request.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_LOCATION = 2;

    private BluetoothAdapter mBluetoothAdapter;
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
    private ArrayAdapter<String> mDeviceNames;
    /**
     * True only while a scan that startLeScan accepted is running, so stopScan never stops a scan
     * it did not start.
     */
    private boolean mScanning = false;

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Both lists are changed only on the main thread, keeping them the same length and
            // order.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // BluetoothDevice equality is by address, so a device reported on every
                    // advertisement still gets one row.
                    if (!mDevices.contains(device)) {
                        mDevices.add(device);
                        mDeviceNames.add(device.getName() + "\n" + device.getAddress());
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(R.string.scan);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mDeviceNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.device_list);
        list.setAdapter(mDeviceNames);
        list.setOnItemClickListener(this);

        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // Location permission is asked for when not yet granted; onResume goes on to scan without
        // waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When Bluetooth is off the user is asked to enable it; onResume runs again on return and,
        // with it now on, starts the scan.
        if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            mScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refusing to turn Bluetooth on closes the screen, as nothing could be scanned.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan whenever another screen or the system comes in front.
        stopScan();
    }

    private void stopScan() {
        if (mScanning) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BluetoothDevice device = mDevices.get(position);
        // Stopped before leaving, so the scan does not keep running behind TabActivity.
        stopScan();
        Intent intent = new Intent(this, TabActivity.class);
        intent.putExtra(TabActivity.EXTRAS_DEVICE_NAME, device.getName());
        intent.putExtra(TabActivity.EXTRAS_DEVICE_ADDRESS, device.getAddress());
        // Any value but "TRUE" keeps TabActivity's connection gate in force.
        intent.putExtra(TabActivity.EXTRAS_SCAN, "FALSE");
        startActivity(intent);
    }
}

/*
 * A bound Android service that holds at most one BluetoothGatt link and turns GATT callbacks into
 * broadcasts. A client binds to it, calls initialize to get the adapter, then calls connect with a
 * device address. Connection changes, service discovery and incoming data then arrive as broadcast
 * actions, with received bytes in the BYTE_DATA extra. After services are discovered, the client
 * calls enableTXNotification so incoming data reaches onCharacteristicChanged, and sends data with
 * writeRXCharacteristic. Connection state is also copied into the static App.mConnectionState.
 */
package com.sollanor.celektron.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sollanor.celektron.application.App;

import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service
{

    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Counts disconnects since the last successful service discovery, which resets it to 0. The
     * fourth disconnect in a row is reported as DEVICE_DISCONNECTED instead of
     * ACTION_GATT_DISCONNECTED.
     */
    private int mConnectionStateIndex = 0;

    /**
     * Writes and notifications both use characteristics inside this one service.
     * enableTXNotification and writeRXCharacteristic look the service up again on every call.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public static final UUID NX_CHAR_UUID = UUID.fromString("00002b06-0000-1000-8000-00805f9b34fb");
    public static final UUID WX_CHAR_UUID = UUID.fromString("00002b06-0000-1000-8000-00805f9b34fb");
    /**
     * This is the Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;


    /**
     * These are plain action strings with no package prefix, so receivers must register for these
     * exact literals.
     */
    private final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    private final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    private final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    private final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    private final static String DEVICE_DOES_NOT_SUPPORT_UART = "DEVICE_DOES_NOT_SUPPORT_UART";
    private final static String DEVICE_DISCONNECTED = "DEVICE_DISCONNECTED";
    private final static String WRITE_ERROR = "WRITE_ERROR";

    // Implements callback methods for GATT events that the app cares about. For
    // example,connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState)
        {

            // This callback runs on a Binder thread. Service discovery starts here, so
            // ACTION_GATT_SERVICES_DISCOVERED follows ACTION_GATT_CONNECTED when discovery
            // succeeds.
            if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                App.mConnectionState = BluetoothProfile.STATE_CONNECTED;
                String intentAction = ACTION_GATT_CONNECTED;
                broadcastUpdate(intentAction);
                Log.w(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                Log.w(TAG, "Attempting to start service discovery:"
                        + mBluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                mConnectionStateIndex += 1;

                App.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                Log.w(TAG, "Disconnected from GATT server.");
                String intentAction;
                // The counter starts at 0, so disconnects 1 to 3 send ACTION_GATT_DISCONNECTED,
                // and the fourth and later send DEVICE_DISCONNECTED until onServicesDiscovered
                // succeeds.
                if (mConnectionStateIndex > 3)
                {
                    intentAction = DEVICE_DISCONNECTED;
                } else
                {
                    intentAction = ACTION_GATT_DISCONNECTED;
                }
                broadcastUpdate(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            // A failed discovery is only logged: no broadcast is sent, and the disconnect counter
            // keeps its value.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                mConnectionStateIndex = 0;
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else
            {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status)
        {
            Log.e("tag", "BluetoothLeService onCharacteristicRead ");
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic)
        {
            Log.e("tag", "BluetoothLeService onCharacteristicChanged ");
            // Notifications from the peripheral arrive here, and this is the path incoming bytes
            // take to the rest of the app.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }

    };

    private void broadcastUpdate(final String action)
    {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action,
                                 final BluetoothGattCharacteristic characteristic)
    {
        final Intent intent = new Intent(action);
        final byte[] data = characteristic.getValue();
        // A null or empty value sends the action with no BYTE_DATA extra, so receivers must check
        // whether the extra is present.
        if (data != null && data.length > 0)
        {
            intent.putExtra("BYTE_DATA", data);
        }
        sendBroadcast(intent);
    }

    /**
     * A client in the same process casts the returned IBinder to this type and calls getService to
     * reach the service's methods directly.
     */
    public class LocalBinder extends Binder
    {
        public BluetoothLeService getService()
        {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public boolean onUnbind(Intent intent)
    {
        // After using a given device, you should make sure that
        // BluetoothGatt.close() is called
        // such that resources are cleaned up properly. In this particular example,
        // close() is
        // invoked when the UI is disconnected from the Service.
        disconnect();
        // Unbinding both disconnects and closes the GATT, so the next connect after rebinding
        // starts a fresh connection.
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize()
    {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null)
        {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null)
            {
                Log.w(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // The adapter is read again on every call, while the manager is fetched only once.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null)
        {
            Log.w(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public boolean connect(final String address)
    {
        if (mBluetoothAdapter == null || address == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null
                && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null)
        {
            Log.w(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // This reuse path runs only when the same address is requested and the previous GATT
            // was not closed. BluetoothGatt.connect only starts the attempt, so true here means
            // connecting, not connected.
            if (mBluetoothGatt.connect())
            {
                App.mConnectionState = BluetoothProfile.STATE_CONNECTING;
                return true;
            } else
            {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        close();
        // The close call above releases any previous GATT first, so only one client object is
        // held. autoConnect false asks for a direct connection attempt instead of waiting in the
        // background for the device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        if (mBluetoothGatt == null)
        {
            return false;
        }
        Log.w(TAG, "Trying to create a new connection.");
        // The address is saved only after connectGatt returns an object; this enables the reuse
        // path on the next call with the same address.
        mBluetoothDeviceAddress = address;
        App.mConnectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    public void disconnect()
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // This only requests a disconnect. The result comes back through onConnectionStateChange,
        // and the GATT object stays open for reuse until close is called.
        mBluetoothGatt.disconnect();

    }

    public void close()
    {
        if (mBluetoothGatt == null)
        {
            return;
        }
        Log.w(TAG, "mBluetoothGatt closed");
        // Clearing the address as well as the GATT means a later connect to the same address
        // creates a new connection instead of reusing the old one.
        mBluetoothDeviceAddress = null;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public void enableTXNotification()
    {
        if (mBluetoothGatt == null)
        {
            Log.w(TAG, "mBluetoothGatt null" + mBluetoothGatt);
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        BluetoothGattService RxService = mBluetoothGatt.getService(SERVICE_UUID);
        if (RxService == null)
        {
            Log.w(TAG, "service not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(NX_CHAR_UUID);
        if (TxChar == null)
        {
            Log.w(TAG, "Nx charateristic not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // Enabling notifications locally only routes them to the callback; the peripheral starts
        // sending them after the CCCD write below. If the descriptor is missing, nothing more is
        // done and no error is broadcast.
        mBluetoothGatt.setCharacteristicNotification(TxChar, true);
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD_UUID);
        if (descriptor != null)
        {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeRXCharacteristic(byte[] value)
    {
        if (mBluetoothGatt == null)
        {
            Log.w(TAG, "mBluetoothGatt null" + mBluetoothGatt);
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        BluetoothGattService RxService = mBluetoothGatt.getService(SERVICE_UUID);
        if (RxService == null)
        {
            Log.w(TAG, "service not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(WX_CHAR_UUID);
        if (RxChar == null)
        {
            Log.w(TAG, "Wx charateristic not found!");
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // setValue must come before writeCharacteristic. A false return means the write was not
        // queued, for example while another GATT operation is still pending, and it is reported as
        // WRITE_ERROR.
        RxChar.setValue(value);

        boolean status = mBluetoothGatt.writeCharacteristic(RxChar);
        if (!status)
        {
            broadcastUpdate(WRITE_ERROR);
        }

        Log.e(TAG, "write TXchar - status=" + status);
    }

    /**
     * Returns null before connect, and may return an empty or partial list until discovery has
     * finished.
     */
    public List<BluetoothGattService> getSupportedGattServices()
    {
        if (mBluetoothGatt == null)
            return null;

        return mBluetoothGatt.getServices();
    }

    public BluetoothGatt getBluetoothGatt()
    {
        return mBluetoothGatt == null ? null : mBluetoothGatt;
    }

}

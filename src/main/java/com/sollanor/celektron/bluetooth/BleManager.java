/*
 * Runs one app-wide BLE central. scan collects devices into scanResults, de-duplicated by MAC, and
 * reports them through the current BleScanCallback. connect keeps a Connection per MAC in the
 * connections map, and that Connection handles connecting, retrying, service discovery and
 * disconnecting. notify, stopNotify and write act only on a Connection that is marked connected
 * after a successful discovery. init must run first, because adapter and context are set there.
 * Scan and GATT events come in on other threads and are reposted to mainHandler, so the shared map
 * and flags change on the main thread as long as the public methods are called there too.
 */
package com.sollanor.celektron.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sollanor.celektron.bluetooth.callback.BleGattCallback;
import com.sollanor.celektron.bluetooth.callback.BleNotifyCallback;
import com.sollanor.celektron.bluetooth.callback.BleScanCallback;
import com.sollanor.celektron.bluetooth.callback.BleWriteCallback;
import com.sollanor.celektron.bluetooth.data.BleDevice;
import com.sollanor.celektron.bluetooth.data.BleScanState;
import com.sollanor.celektron.bluetooth.data.BleWriteState;
import com.sollanor.celektron.bluetooth.exception.OtherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE central over Android's BluetoothAdapter, BluetoothLeScanner and BluetoothGatt: one scan at a
 * time (stopped by cancelScan or after 10 s) and one GATT connection per device address. GATT
 * events are handled and every callback is delivered on the main thread, so the methods here are
 * meant to be called from the main thread too.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902), written to switch a
     * characteristic's notifications on or off on the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Milliseconds; scan posts scanTimeout with this delay.
     */
    private static final long SCAN_TIMEOUT = 10000;
    /**
     * Created eagerly with the class, so getInstance never returns null, but the instance cannot
     * scan or connect until init has run.
     */
    private static final BleManager instance = new BleManager();

    /**
     * Every callback to app code is posted here, so callers always hear back asynchronously, even
     * for failures detected at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by MAC, with at most one Connection per address. An entry leaves the map through
     * Connection.remove when its link ends, or all at once in destroy.
     */
    private final Map<String, Connection> connections = new HashMap<>();
    /**
     * The devices of the current scan only; it is cleared when a scan starts and checked to report
     * each MAC once.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();
    /**
     * Removed again in cancelScan so that an old timeout cannot cut short a later scan. For
     * example, scan at 0 s and cancel at 3 s, then scan again at 5 s: without the removal, the
     * first timeout would stop the second scan at 10 s, only 5 s in.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };
    /**
     * Passed to connectGatt; it is null until init runs.
     */
    private Application context;
    /**
     * Null when the system has no Bluetooth service or init has not run; isBlueEnable then returns
     * false.
     */
    private BluetoothAdapter adapter;
    private boolean logEnabled;
    /**
     * Defaults to 0, meaning one attempt with no retry.
     */
    private int reConnectCount;
    private BleScanState scanState = BleScanState.STATE_IDLE;
    /**
     * Receives results only while scanState is STATE_SCANNING; cancelScan keeps a copy for the
     * final report.
     */
    private BleScanCallback scanCallback;

    /**
     * The same instance is given to startScan and stopScan, which is how the scanner matches the
     * stop to the running scan.
     */
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // onScanResult runs off the main thread; posting it keeps scanResults and scanState
            // main-thread only.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addScanResult(result);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed: " + errorCode);
            // Ends the scan through cancelScan, so onScanFinished still receives whatever was
            // found before the failure.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelScan();
                }
            });
        }
    };

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        context = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager leaves adapter null rather than throwing.
        adapter = manager == null ? null : manager.getAdapter();
    }

    /**
     * Logs scan results and GATT events under the tag "BleManager".
     */
    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * How many times a connection attempt that fails before it is established is retried.
     */
    public BleManager setReConnectCount(int count) {
        reConnectCount = count;
        return this;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Starts a scan. Each device is reported once to onScanning; onScanFinished gets all devices
     * found when cancelScan is called or the 10 s timeout ends the scan. onScanStarted(false)
     * means no scan was started (Bluetooth off or a scan already running).
     */
    public void scan(final BleScanCallback callback) {
        // getBluetoothLeScanner is asked for only while the adapter is on, because it returns null
        // when Bluetooth is off.
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        // A second scan is refused and the running scan keeps its own callback and results.
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanStarted(false);
                }
            });
            return;
        }
        scanCallback = callback;
        scanResults.clear();
        // The state is set before startScan, so results posted right after the start already pass
        // addScanResult's check.
        scanState = BleScanState.STATE_SCANNING;
        scanner.startScan(leScanCallback);
        mainHandler.postDelayed(scanTimeout, SCAN_TIMEOUT);
        // Posted after the scan has started, so onScanStarted(true) runs after scan returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
            }
        });
    }

    private void addScanResult(ScanResult result) {
        // Drops results that were posted before a cancel but run after it.
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        String mac = result.getDevice().getAddress();
        // A linear search by MAC; each device is reported once per scan, however many
        // advertisements it sends.
        for (BleDevice known : scanResults) {
            if (known.getMac().equals(mac)) {
                return;
            }
        }
        ScanRecord record = result.getScanRecord();
        // The name from the advertisement is preferred, falling back to the system's cached device
        // name; both can be null.
        String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : result.getDevice().getName();
        BleDevice bleDevice = new BleDevice(result.getDevice(), name);
        scanResults.add(bleDevice);
        log("found " + mac + " " + name);
        // Each new device goes to both onLeScan and onScanning.
        scanCallback.onLeScan(bleDevice);
        scanCallback.onScanning(bleDevice);
    }

    /**
     * Stops a running scan and reports the devices found to onScanFinished.
     */
    public void cancelScan() {
        // This guard makes cancelScan safe to call repeatedly; the timeout, a scan failure and the
        // caller can all call it.
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        scanState = BleScanState.STATE_IDLE;
        mainHandler.removeCallbacks(scanTimeout);
        // If Bluetooth was turned off during the scan there is no scanner to stop, but
        // onScanFinished is still posted.
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        final BleScanCallback callback = scanCallback;
        // The callback and a copy of the list are captured, so a new scan that clears scanResults
        // before this post runs does not change what is reported.
        final List<BleDevice> found = new ArrayList<>(scanResults);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(found);
            }
        });
    }

    /**
     * Connects to the device and discovers its services; onConnectSuccess follows the service
     * discovery. Returns the new BluetoothGatt, or null when Bluetooth is off.
     */
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        if (!isBlueEnable()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(bleDevice, new OtherException("Bluetooth is not enabled"));
                }
            });
            return null;
        }
        // A previous Connection to the same address is closed and replaced. Its later events
        // cannot remove the new entry, because remove checks identity.
        Connection old = connections.get(bleDevice.getMac());
        if (old != null) {
            old.gatt.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        // Stored before connecting, so the GATT events of this attempt find it in the map.
        connections.put(bleDevice.getMac(), connection);
        // Queued ahead of any state change from the new GATT, since those are posted later, so
        // onStartConnect arrives first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        connection.connect();
        // The BluetoothGatt set by connection.connect(); a retry creates a new one, so this object
        // may not stay current.
        return connection.gatt;
    }

    /**
     * Turns on notifications of a characteristic; changed values go to onCharacteristicChanged.
     * With useCharacteristicDescriptor the device is told too, by writing its Client
     * Characteristic Configuration descriptor, and onNotifySuccess follows that write.
     */
    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, boolean useCharacteristicDescriptor,
                       final BleNotifyCallback callback) {
        // getConnected is null until discovery succeeds; findCharacteristic then returns null, so
        // an unconnected device fails through the callback instead of throwing.
        Connection connection = getConnected(bleDevice);
        BluetoothGattCharacteristic characteristic = findCharacteristic(connection, serviceUuid, notifyUuid);
        // setCharacteristicNotification only enables delivery on the phone side; the device is
        // told through the descriptor below.
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            notifyFailure(callback, "characteristic not available");
            return;
        }
        // Registered before the descriptor write, so values that arrive during the write already
        // reach this callback. It replaces any earlier callback for the same UUID.
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        if (!useCharacteristicDescriptor) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNotifySuccess();
                }
            });
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            notifyFailure(callback, "descriptor not found");
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (connection.gatt.writeDescriptor(descriptor)) {
            // The single pending slot that onDescriptorWrite answers and then clears.
            connection.pendingNotify = callback;
        } else {
            notifyFailure(callback, "descriptor write not started");
        }
    }

    /**
     * Turns notifications of the characteristic off, locally and on the device.
     */
    public void stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        // Does nothing when the device is not connected or the characteristic is not found.
        Connection connection = getConnected(bleDevice);
        BluetoothGattCharacteristic characteristic = findCharacteristic(connection, serviceUuid, notifyUuid);
        if (characteristic == null) {
            return;
        }
        connection.gatt.setCharacteristicNotification(characteristic, false);
        // Removed from the map at once, so onCharacteristicChanged drops values that are still in
        // flight.
        connection.notifyCallbacks.remove(characteristic.getUuid());
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // No callback is registered for this write.
            connection.gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Writes data to the characteristic in one packet; the result goes to the callback.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, final BleWriteCallback callback) {
        Connection connection = getConnected(bleDevice);
        BluetoothGattCharacteristic characteristic = findCharacteristic(connection, serviceUuid, writeUuid);
        // A null data array fails like a missing characteristic, through onWriteFailure.
        if (characteristic == null || data == null) {
            writeFailure(callback, "characteristic or data not available");
            return;
        }
        // The value is set on the characteristic object and sent with its current write type.
        characteristic.setValue(data);
        if (connection.gatt.writeCharacteristic(characteristic)) {
            // Recorded only once the write has started; onCharacteristicWrite answers this
            // callback and hands back pendingData.
            connection.pendingWrite = callback;
            connection.pendingData = data;
        } else {
            writeFailure(callback, "write not started");
        }
    }

    /**
     * Disconnects the device; its callback gets onDisConnected with isActiveDisConnected true.
     */
    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null) {
            // Makes the coming STATE_DISCONNECTED report onDisConnected(true) instead of retrying
            // or reporting onConnectFail.
            connection.activeDisconnect = true;
            // Cleared at once, so isConnected and getConnected refuse the device before the
            // disconnect event arrives.
            connection.connected = false;
            // Asynchronous; the GATT is closed and the entry removed when onConnectionStateChange
            // reports the disconnect.
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        // Each link ends through disconnect, and the entries leave the map later, as their
        // disconnect events arrive.
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.device);
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        Connection connection = connections.get(mac);
        // connected turns true only after a successful service discovery, not on the link-level
        // connect.
        return connection != null && connection.connected;
    }

    /**
     * Stops scanning and closes every connection without further callbacks.
     */
    public void destroy() {
        cancelScan();
        // close is called without disconnect, and the map is cleared, so no onDisConnected follows
        // for these links.
        for (Connection connection : connections.values()) {
            connection.gatt.close();
        }
        connections.clear();
    }

    private Connection getConnected(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private BluetoothGattCharacteristic findCharacteristic(Connection connection, String serviceUuid, String characteristicUuid) {
        // UUID.fromString throws IllegalArgumentException on a malformed UUID string, which
        // reaches the caller of notify, stopNotify or write.
        BluetoothGattService service = connection == null ? null : connection.gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private void notifyFailure(final BleNotifyCallback callback, final String description) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifyFailure(new OtherException(description));
            }
        });
    }

    private void writeFailure(final BleWriteCallback callback, final String description) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(new OtherException(description));
            }
        });
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * One device's GATT link. Binder-thread GATT events are moved to the main thread.
     */
    private class Connection extends BluetoothGattCallback {
        /**
         * The device and callback given to connect, fixed for this Connection.
         */
        final BleDevice device;
        final BleGattCallback callback;
        /**
         * Characteristic UUID to listener, filled by notify and emptied per entry by stopNotify.
         */
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        /**
         * Counts reconnect attempts for this Connection only; a new connect call starts again from
         * 0.
         */
        int retries;
        /**
         * Single slots for the one descriptor write and the one characteristic write being waited
         * on.
         */
        BleNotifyCallback pendingNotify;
        BleWriteCallback pendingWrite;
        byte[] pendingData;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            // autoConnect false makes a direct connection attempt. Each call replaces gatt, and
            // the GATT of a failed attempt is closed first in onConnectionStateChange.
            gatt = device.getDevice().connectGatt(context, false, this);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    log(device.getMac() + " state " + newState + " status " + status);
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Success is reported only after discovery, in onServicesDiscovered.
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // Every disconnected GATT is closed before deciding what to report.
                        g.close();
                        // A link that was established, or one the caller ended, reports
                        // onDisConnected; any other disconnect is a failed attempt.
                        if (connected || activeDisconnect) {
                            connected = false;
                            remove();
                            callback.onDisConnected(activeDisconnect, device, g, status);
                        } else if (retries < reConnectCount) {
                            retries++;
                            connect();
                        } else {
                            // Removed only if this Connection is still the mapped one.
                            remove();
                            callback.onConnectFail(device, new OtherException("connection failed, GATT status " + status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A disconnect requested while discovery was running wins over a successful
                    // discovery.
                    if (status == BluetoothGatt.GATT_SUCCESS && !activeDisconnect) {
                        connected = true;
                        callback.onConnectSuccess(device, g, status);
                    } else {
                        // Failed discovery ends the link. The resulting disconnect event then
                        // retries or fails, because connected is still false.
                        g.disconnect();
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The slot is read and cleared before answering, so each descriptor write is
                    // answered at most once.
                    BleNotifyCallback notifyCallback = pendingNotify;
                    pendingNotify = null;
                    // Writes that nothing waits for, such as those started by stopNotify, end
                    // here.
                    if (notifyCallback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notifyCallback.onNotifySuccess();
                    } else {
                        notifyCallback.onNotifyFailure(new OtherException("descriptor write failed, GATT status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The slot is cleared before answering, as for descriptor writes.
                    BleWriteCallback writeCallback = pendingWrite;
                    pendingWrite = null;
                    if (writeCallback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Both the current and the total packet are given as DATA_WRITE_SINGLE,
                        // because write sends the data in one packet.
                        writeCallback.onWriteSuccess(BleWriteState.DATA_WRITE_SINGLE, BleWriteState.DATA_WRITE_SINGLE, pendingData);
                    } else {
                        writeCallback.onWriteFailure(new OtherException("write failed, GATT status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic characteristic) {
            // Copied on the GATT thread, because the characteristic object can take the next
            // notification's value before the posted runnable runs.
            final byte[] value = characteristic.getValue().clone();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Values for characteristics with no registered listener, including stopped
                    // ones, are dropped.
                    BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
                    if (notifyCallback != null) {
                        notifyCallback.onCharacteristicChanged(value);
                    }
                }
            });
        }

        private void remove() {
            // The identity check keeps a Connection replaced by a newer connect to the same MAC
            // from removing its successor.
            if (connections.get(device.getMac()) == this) {
                connections.remove(device.getMac());
            }
        }
    }
}

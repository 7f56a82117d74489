/*
 * Finds one e-bike over Bluetooth LE by its advertised name, connects to it, pairs, and relays its
 * replies to screens through BleManager. startScan stores the wanted name. The first scan result
 * with that exact name stops the scan and starts a connect. On success, startParing waits 200 ms,
 * subscribes to notifications, waits 300 ms more, then writes the pairing request. Each
 * notification goes through parseRecDate: it either answers a 16-byte challenge, reports a pairing
 * receipt, or hands the packet to EbikeBleProtocol, whose callback sends the result back out as a
 * control update. Listeners sit in eventMap, and every dispatch method delivers only to the entry
 * added last.
 */
package com.sollanor.celektron.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.bluetooth.callback.BleGattCallback;
import com.sollanor.celektron.bluetooth.callback.BleNotifyCallback;
import com.sollanor.celektron.bluetooth.callback.BleScanCallback;
import com.sollanor.celektron.bluetooth.callback.BleWriteCallback;
import com.sollanor.celektron.bluetooth.data.BleDevice;
import com.sollanor.celektron.bluetooth.event.EbikeBleEvent;
import com.sollanor.celektron.bluetooth.exception.BleException;
import com.sollanor.celektron.bluetooth.protocol.EbikeBleProtocol;
import com.sollanor.celektron.constant.BleCst;
import com.sollanor.celektron.util.HexUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EbikeBleManager {
    private static final String TAG = EbikeBleManager.class.getName();
    /**
     * Volatile so the double-checked locking in getDefaultInstance never exposes a partly built
     * instance to another thread.
     */
    private static volatile EbikeBleManager defaultInstance;

    /**
     * Holds the application context, so the long-lived singleton keeps no reference to an
     * Activity.
     */
    private Context mApplicationContext;
    /**
     * Keeps at most one entry per Activity class. Insertion order matters because each dispatch
     * method sends only to the last entry.
     */
    private LinkedHashMap<Activity, EbikeBleEvent> eventMap = new LinkedHashMap<>();

    /**
     * Set in startParing once a connection succeeds. Commands, cipher replies and disconnects all
     * target this device.
     */
    private BleDevice mBleDevice;
    private EbikeBleProtocol bleProtocol;

    /**
     * Advertised name to look for. It is compared for exact equality with each scan result's name.
     */
    private String deviceNo;
    /**
     * Filled when the scan finds a matching name. isConnected() falls back to it when mBleDevice
     * is still null.
     */
    private String macAddress;
    /**
     * Tracks whether mBluetoothStateReceiver is registered, so bind and unbind each happen at most
     * once.
     */
    private boolean isStateBroadcastRegister;

    private EbikeBleManager(Context mApplicationContext) {
        this.mApplicationContext = mApplicationContext;
        init();
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static EbikeBleManager getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (EbikeBleManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EbikeBleManager(context.getApplicationContext());
                }
            }
        }
        return defaultInstance;
    }


    private void init() {
        // Instance field initializers run before the constructor body, so ebikeControlCallback is
        // already set when it is passed to the protocol below.
        BleManager.getInstance().init(App.getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1);
        bleProtocol = new EbikeBleProtocol(mApplicationContext, ebikeControlCallback);
    }

    /**
     * 搜索蓝牙
     */
    public void startScan(String deviceNo) {
        // With Bluetooth off, nothing is scanned and deviceNo keeps its old value. The last
        // listener still gets a false enable flag through isBleEnabled.
        if (isBleEnabled()) {
            this.deviceNo = deviceNo;
            BleManager.getInstance().scan(bleScanCallback);
        }
    }


    public String getMacAddress() {
        return macAddress;
    }


    /**
     * Unlike isBleEnabled, this only reads the adapter state and notifies no listener.
     */
    public boolean getBleEnabled() {
        return BleManager.getInstance().isBlueEnable();
    }

    private boolean isBleEnabled() {
        boolean enabled = BleManager.getInstance().isBlueEnable();
        dispatchBlueEnable(enabled);
        return enabled;
    }

    /**
     * 通过设备号连接
     *
     * @param bleDevice
     */
    private void connectByDeviceNo(BleDevice bleDevice) {
        if (isBleEnabled()) {
            BleManager.getInstance().connect(bleDevice, bleGattCallback);
        }
    }

    protected void registerNotify(BleDevice bleDevice) {
        if (App.user != null &&
                App.user.getChooseVcuNo() != null &&
                !App.user.getChooseVcuNo().startsWith("C1")) {
            App.user.getChooseVcuNo().startsWith("c1");
        }
        // Subscribes to characteristic fe62 of service fe60. Every value it sends arrives in
        // bleNotifyCallback.
        BleManager.getInstance().notify(bleDevice, "0000fe60-0000-1000-8000-00805f9b34fb", "0000fe62-0000-1000-8000-00805f9b34fb", true, bleNotifyCallback);
    }

    protected void unregisterNotify(BleDevice bleDevice) {
        if (App.user != null &&
                App.user.getChooseVcuNo() != null &&
                !App.user.getChooseVcuNo().startsWith("C1")) {
            App.user.getChooseVcuNo().startsWith("c1");
        }
        BleManager.getInstance().stopNotify(bleDevice, "0000fe60-0000-1000-8000-00805f9b34fb", "0000fe62-0000-1000-8000-00805f9b34fb");
    }

    protected void writeCharacteristic(BleDevice bleDevice, byte[] data) {
        if (App.user != null &&
                App.user.getChooseVcuNo() != null &&
                !App.user.getChooseVcuNo().startsWith("C1")) {
            App.user.getChooseVcuNo().startsWith("c1");
        }
        if (null != bleDevice) {
            // Writes go to characteristic fe61 in the same service. A null device is skipped with
            // no callback, so no failure is reported.
            BleManager.getInstance().write(bleDevice, "0000fe60-0000-1000-8000-00805f9b34fb", "0000fe61-0000-1000-8000-00805f9b34fb", data, bleWriteCallback);
        }
    }

    protected void disconnect(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }

    public boolean isConnected(String mac) {
        if (mac == null) {
            return false;
        }
        return BleManager.getInstance().isConnected(mac);
    }

    public boolean isConnected() {
        // True if either the paired device or the scanned MAC is connected. Each overload returns
        // false for null, so this works before pairing too.
        return isConnected(mBleDevice) || isConnected(macAddress);
    }

    public void disConnect() {
        // Without a paired device, every BleManager connection is dropped rather than one specific
        // device.
        if (mBleDevice != null) {
            disconnect(mBleDevice);
        } else {
            BleManager.getInstance().disconnectAllDevice();
        }
    }

    protected boolean isConnected(BleDevice bleDevice) {
        if (bleDevice == null) {
            return false;
        }
        return BleManager.getInstance().isConnected(bleDevice);
    }

    private boolean isAllowToCmd(BleDevice bleDevice) {
        // Checks run in order: location permission first, then a null device, then the live
        // connection. Each failure notifies the last listener and blocks the command. A null or
        // disconnected device both report state 2.
        if (PermissionChecker.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PermissionChecker.PERMISSION_GRANTED) {
            dispatchRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            return false;
        }

        if (bleDevice == null) {
            dispatchConnectState(2);
            return false;
        }

        if (!BleManager.getInstance().isConnected(bleDevice)) {
            dispatchConnectState(2);
            return false;
        }

        return true;
    }

    public void parseRecDate(byte[] bytes) {
        if (bytes == null)
            return;

        // Packets are routed by length. For example, a 3-byte packet goes to parseScooterRespond.
        // A 2-byte packet other than 01 03, such as 01 04, is dropped.
        if (bytes.length == 16) {// 16位的加密数据
            // The reply is computed by the AES pair held by bleProtocol and written straight back.
            // If no device is paired yet, nothing is sent.
            byte[] ciphertext_byte = bleProtocol.getAesPair().getCipherContent(bytes);
            // 发送数据
            if (mBleDevice != null) {
                writeCharacteristic(mBleDevice, ciphertext_byte);
            }
        } else if (bytes.length == 2) {// 蓝牙配对回执 01 03
            byte[] temp = {(byte) 0x01, (byte) 0x03};
            if (Arrays.equals(temp, bytes)) {

                dispatchConnectState(1);

            }
        } else {
            bleProtocol.parseScooterRespond(bytes);
        }
    }

    protected void onDestroy() {
        // Disconnects only when the paired device is still connected, then destroys the shared
        // BleManager. Later calls need init again before use.
        if (isConnected(mBleDevice)) {
            disconnect(mBleDevice);
        }
        BleManager.getInstance().destroy();
    }

    /**
     * 写配对请求
     *
     * @param bleDevice
     */
    private void startParing(BleDevice bleDevice) {
        // Stored before the timers start, so parseRecDate can answer the device's challenge as
        // soon as notifications flow.
        mBleDevice = bleDevice;

        // Notifications are registered 200 ms after connecting, and the pairing request goes out
        // 300 ms after that. This ordering means the 01 03 receipt arrives on an active
        // subscription. Errors are ignored, and the Disposable is not kept, so the sequence cannot
        // be cancelled.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long aLong) throws Exception {
                        Log.e(TAG, "先注册通知");
                        registerNotify(bleDevice);
                        return Observable.timer(300, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.e(TAG, "配对");
                        // 配对请求:0102
                        byte[] cmdBytes = {(byte) 0x01, (byte) 0x02};
                        writeCharacteristic(bleDevice, cmdBytes);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void writeControlCmd(int cmdType, int value) {
        // Sends nothing unless isAllowToCmd passes. The listener learns the reason through its
        // dispatch.
        if (!isAllowToCmd(mBleDevice)) {
            return;
        }
        byte[] cmdBytes = null;
        // Command types 1, 2 and 4 use value. Types 3, 5 and 10 ignore it. Any other type, such as
        // 6, builds and writes nothing.
        switch (cmdType) {

            case 1:
                cmdBytes = bleProtocol.setAlarm(value);
                writeCharacteristic(mBleDevice, cmdBytes);
                break;
            case 2:
                cmdBytes = bleProtocol.setStart(value);
                writeCharacteristic(mBleDevice, cmdBytes);
                break;
            case 3:
                // 座桶锁
                cmdBytes = bleProtocol.setSeat();
                writeCharacteristic(mBleDevice, cmdBytes);
                break;
            case 5:
                cmdBytes = bleProtocol.getRemoteState();
                writeCharacteristic(mBleDevice, cmdBytes);
                break;
            case 4:
                cmdBytes = bleProtocol.setRemoteState(value);
                writeCharacteristic(mBleDevice, cmdBytes);
                break;
            case 10:
                cmdBytes = bleProtocol.getVoltageInfo();
                writeCharacteristic(mBleDevice, cmdBytes);
                break;
        }
    }

    /**
     * ------------------------  分发事件广播 -------------------------------
     */

    private void dispatchControlUpdateEvent(int notifyType, Object obj) {
        // The loop walks to the final entry, so only the most recently added listener receives the
        // update. An empty map delivers nothing.
        if (eventMap.size() > 0) {
            Iterator<Map.Entry<Activity, EbikeBleEvent>> bleEventIterator = eventMap.entrySet().iterator();
            Map.Entry<Activity, EbikeBleEvent> eventEntry = null;
            while (bleEventIterator.hasNext()) {
                eventEntry = bleEventIterator.next();
            }
            eventEntry.getValue().setEbikeControlUpdate(notifyType, obj);
        }
    }

    /**
     * Same last-entry delivery as dispatchControlUpdateEvent. Called on every isBleEnabled check.
     */
    private void dispatchBlueEnable(boolean enabled) {
        if (eventMap.size() > 0) {
            Iterator<Map.Entry<Activity, EbikeBleEvent>> bleEventIterator = eventMap.entrySet().iterator();
            Map.Entry<Activity, EbikeBleEvent> eventEntry = null;
            while (bleEventIterator.hasNext()) {
                eventEntry = bleEventIterator.next();
            }
            eventEntry.getValue().setBlueEnable(enabled);
        }
    }

    /**
     * Same last-entry delivery. The state codes come from the scan, GATT, write and pairing paths
     * in this class.
     */
    private void dispatchConnectState(int state) {
        if (eventMap.size() > 0) {
            Iterator<Map.Entry<Activity, EbikeBleEvent>> bleEventIterator = eventMap.entrySet().iterator();
            Map.Entry<Activity, EbikeBleEvent> eventEntry = null;
            while (bleEventIterator.hasNext()) {
                eventEntry = bleEventIterator.next();
            }
            eventEntry.getValue().updateConnectState(state);
        }
    }

    /**
     * Same last-entry delivery. Only isAllowToCmd calls this, asking for coarse location.
     */
    private void dispatchRequestPermission(String permission) {
        if (eventMap.size() > 0) {
            Iterator<Map.Entry<Activity, EbikeBleEvent>> bleEventIterator = eventMap.entrySet().iterator();
            Map.Entry<Activity, EbikeBleEvent> eventEntry = null;
            while (bleEventIterator.hasNext()) {
                eventEntry = bleEventIterator.next();
            }
            eventEntry.getValue().requestPermission(permission);
        }
    }


    /**
     * ------------------------  注册事件广播 -------------------------------
     */
    public void addBleCallback(Activity activity, EbikeBleEvent event) {
        // Entries are matched by class name. A second instance of an already registered Activity
        // class is not added, and the first instance's event stays in place.
        boolean existing = false;
        for (Map.Entry<Activity, EbikeBleEvent> entry : eventMap.entrySet()) {
            //同类型已注册，不再添加
            if (TextUtils.equals(entry.getKey().getClass().getName(), activity.getClass().getName())) {
                existing = true;
                break;
            }
        }
        if (!existing) {
            eventMap.put(activity, event);
        }
        // The map is never empty after a put, so any call ends with the Bluetooth state receiver
        // registered. The flag stops a second registration.
        if (eventMap.size() > 0) {
            bindBlueToothStateChangeBroadcast();
        }
    }

    public void removeBleCallback(Activity activity) {
        // Removes the entry for the same class even when a different instance is passed. Only the
        // first match is removed.
        for (Iterator<Map.Entry<Activity, EbikeBleEvent>> iterator = eventMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Activity, EbikeBleEvent> entry = iterator.next();
            if (TextUtils.equals(entry.getKey().getClass().getName(), activity.getClass().getName())) {
                //同类型，移除监听
                iterator.remove();
                break;
            }
        }
        // Once the last listener is gone, the Bluetooth state receiver is unregistered.
        if (eventMap.size() <= 0) {
            unbindBlueToothStateChangeBroadcast();
        }
    }

    /**
     * ------------------------  注册回调监听 -------------------------------
     */
    BleScanCallback bleScanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            Log.e("tag", "开始搜索蓝牙");
            dispatchConnectState(9);
        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            Log.e(TAG, "搜索到的蓝牙：" + bleDevice.getMac() + "\n" + bleDevice.getName());
            // A null deviceNo never matches. On a match, scanning is cancelled before connecting,
            // and the MAC is saved for isConnected and the adapter-off handling.
            if (deviceNo != null && TextUtils.equals(deviceNo, bleDevice.getName())) {
                macAddress = bleDevice.getMac();
                BleManager.getInstance().cancelScan();
                connectByDeviceNo(bleDevice);
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            boolean isFound = false;
            // Reports state 6 only when no collected result has exactly the wanted name. A match
            // found during scanning suppresses it.
            for (BleDevice bleDevice : scanResultList) {
                if(TextUtils.equals(deviceNo, bleDevice.getName())){
                    isFound=true;
                    break;
                }
            }
            if (!isFound) {
                Log.e(TAG, "没有搜索到蓝牙");
                dispatchConnectState(6);
            }
        }
    };

    /**
     * Maps connection events to state codes: start 3, failure 4, success 5, disconnection 2.
     * Success also starts pairing.
     */
    BleGattCallback bleGattCallback = new BleGattCallback() {

        @Override
        public void onStartConnect() {
            Log.e(TAG, "onStartConnect:");
            dispatchConnectState(3);
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            Log.e(TAG, "onConnectFail:" + exception.toString());
            dispatchConnectState(4);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            Log.e(TAG, "onConnectSuccess");
            dispatchConnectState(5);
            // Pairing starts on every successful connect, including reconnects, which replaces
            // mBleDevice with this device.
            startParing(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            Log.e(TAG, "onDisConnected");
            dispatchConnectState(2);
        }
    };


    /**
     * Only onCharacteristicChanged acts; success and failure of the subscription are just logged.
     */
    BleNotifyCallback bleNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            Log.e(TAG, "onNotifySuccess");
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            Log.e(TAG, "onNotifyFailure: " + exception.getDescription());
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Log.e(TAG, "收到通知数据: " + HexUtil.bytesToHexString(data));   // 16进制
            // Every notification value, whatever its length, goes through parseRecDate.
            parseRecDate(data);
        }
    };

    BleWriteCallback bleWriteCallback = new BleWriteCallback() {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.e(TAG, "发出的指令onWriteSuccess " + HexUtil.bytesToHexString(justWrite));// 十六进制
        }

        @Override
        public void onWriteFailure(BleException exception) {
            Log.e(TAG, "onWriteFailure " + exception.getDescription());
            // A failed write is reported with the same state 4 as a failed connection.
            dispatchConnectState(4);
        }
    };
    /**
     * EbikeBleProtocol reports parsed replies here, and they are forwarded to the last listener as
     * control updates.
     */
    EbikeBleProtocol.EbikeControlCallback ebikeControlCallback = new EbikeBleProtocol.EbikeControlCallback() {
        @Override
        public void onEbikeControlUpdate(int type, Object obj) {
            dispatchControlUpdateEvent(type, obj);
        }
    };


    /**
     * ------------------------  监听手机蓝牙开关 -------------------------------
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        // Registered only while eventMap has listeners. Only STATE_OFF acts; the other adapter
        // states are just logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e(TAG, "STATE_ON 手机蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG, "STATE_OFF 手机蓝牙关闭");
                        // Runs only if a device was found or paired. It disconnects mBleDevice if
                        // either check shows a connection, reports state 2, and destroys
                        // BleManager.
                        if (!TextUtils.isEmpty(macAddress) || mBleDevice != null) {
                            if (isConnected()) {
                                disconnect(mBleDevice);
                            }
                            dispatchConnectState(2);
                            BleManager.getInstance().destroy();
                        }
                        break;
                }
            }
        }
    };

    /**
     * 注册系统通知
     */
    private void bindBlueToothStateChangeBroadcast() {
        // The flag prevents a double registration. It also stops unbind from unregistering a
        // receiver that was never registered, which would make unregisterReceiver throw
        // IllegalArgumentException.
        if (!isStateBroadcastRegister) {
            mApplicationContext.registerReceiver(mBluetoothStateReceiver, BleCst.getBluetoothFilter());
        }
        isStateBroadcastRegister = true;
    }

    private void unbindBlueToothStateChangeBroadcast() {
        // Skips the unregister when nothing is registered, so repeated removals stay harmless.
        if (isStateBroadcastRegister) {
            mApplicationContext.unregisterReceiver(mBluetoothStateReceiver);
        }
        isStateBroadcastRegister = false;
    }
}

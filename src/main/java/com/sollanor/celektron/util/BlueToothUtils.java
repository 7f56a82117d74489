/*
 * Manages one BLE link to a vehicle. The constructor checks for BLE support and an enabled
 * adapter, then builds the scan callback, the service connection and the LMprotocol helper.
 * startScanBlue collects unique devices for up to 8 seconds. bindService binds BluetoothLeService
 * and connects to the chosen address. The GATT receiver turns service discovery into a delayed
 * pair request and sends incoming bytes to parseRecDate. Replies and scooter states reach the
 * caller through blueToothCallback, which setCallback can replace at any time. Callers pair
 * onResume with onPause, so both receivers are registered only between them, and call onDestroy to
 * disconnect and unbind.
 */
package com.sollanor.celektron.util;

import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.constant.BleCst;
import com.sollanor.celektron.protocol.LMprotocol;
import com.sollanor.celektron.service.BluetoothLeService;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BlueToothUtils {
    private static final String TAG = "BlueToothUtils";
    /**
     * ALARM, START, SEAT and LOCK_STATE select the command in write2RXCharacteristic. REMOTE_STATE
     * and REMOTE_CONTROL select it in writeRemoteCmd.
     */
    public static final int ALARM = 1;
    public static final int START = 2;
    public static final int SEAT = 3;
    public static final int LOCK_STATE = 4;
    public static final int REMOTE_STATE = 5;
    public static final int REMOTE_CONTROL = 6;

    private static BlueToothUtils utils;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from startScanBlue until a stop. It blocks a second scan from starting and tells the
     * stop paths whether anything needs stopping.
     */
    private boolean mScanning;
    /**
     * Handle of the 8-second auto-stop timer, kept so stopScanBlue can cancel it.
     */
    private Disposable mScanTimer;
    /**
     * Devices reported during the current scan, used only to skip repeats. It is cleared when each
     * new scan starts.
     */
    private List<BluetoothDevice> mBlueList;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Address given to bindService. readyToPair connects to it, and onServiceConnected uses it to
     * resume pairing once the bind completes.
     */
    private String pairMac;

    private blueToothCallback callback;
    /**
     * Stays false until initialBlueTooth reaches its end, so recheckBlueToothInit repeats setup
     * until one full run succeeds.
     */
    private boolean isInitBlueToothSuccess;
    private LMprotocol lMprotocol;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Set by bindBroadcast so unbindBroadcast unregisters only a receiver that was registered.
     */
    private boolean isRegister;
    private ServiceConnection mServiceConnection;


    /**
     * Setup runs inside the constructor, so the callback passed here can already get
     * requestBleIntent before the constructor returns.
     */
    public BlueToothUtils(Context mContext, blueToothCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
        initialBlueTooth();
    }

    private void initialBlueTooth() {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(mContext, mContext.getResources().getString(R.string.ble_not_supported));
            Log.e(TAG, "蓝牙资源初始化失败,标记");
            // Keeping the flag false lets a later recheckBlueToothInit try again.
            isInitBlueToothSuccess = false;
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =(BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is available and enabled; otherwise ask the user to enable it.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
           if (callback != null) {
               callback.requestBleIntent();
           }
            // Returning here leaves mBlueList, mLeScanCallback, mServiceConnection and lMprotocol null
            // until a later successful run.
            return;
        }
        mBlueList = new ArrayList<BluetoothDevice>();
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // BluetoothDevice equality compares addresses, so each device reaches
                // getDevicesList once per scan even though the scanner reports it repeatedly.
                if (!mBlueList.contains(device)) {
                    mBlueList.add(device);
                    callback.getDevicesList(device);
                }
            }
        };

        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName componentName,
                                           IBinder service) {
                // The binder is the service's LocalBinder, which gives direct access to the
                // running service object.
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                mBluetoothLeService.initialize();
                // An empty pairMac means no address was requested yet, so the bind only stores the
                // service without connecting.
                if (!StringUtil.isEmpty(pairMac)) {
                    Log.e(TAG, "bindService异步回调连接成功"+ pairMac);
                    readyToPair();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("tag", "mBluetoothLeService disconnect");
                mBluetoothLeService.disconnect();
            }

        };
        // Each status is forwarded through the callback field as it is at call time, so a callback
        // set later with setCallback receives it.
        lMprotocol = new LMprotocol(mContext, new LMprotocol.ScooterCallback() {
            @Override
            public void setAlarm(int status) {
                if (callback != null) {
                    callback.setAlarm(status);
                }
            }

            @Override
            public void setStart(int status) {
                if (callback != null) {
                    callback.setStart(status);
                }
            }

            @Override
            public void setSeat(int status) {
                if (callback != null) {
                    callback.setSeat(status);
                }
            }

            @Override
            public void setRemote(int status) {
                if (callback != null) {
                    callback.setRemote(status);
                }
            }
        });
        isInitBlueToothSuccess = true;
    }

    /**
     * Called by the adapter-state receiver when Bluetooth turns on, so setup skipped while the
     * adapter was off runs then.
     */
    public void recheckBlueToothInit() {
        if (!isInitBlueToothSuccess) {
            initialBlueTooth();
        }
    }

    public boolean getBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public void setCallback(blueToothCallback callback){
        this.callback = callback;
    }

    /**
     * Starts an LE scan only if the adapter is on and no scan is running. If the adapter is off,
     * it asks the caller to enable Bluetooth instead.
     */
    public void startScanBlue(){
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (!mScanning) {
                mScanning = true;
                // Clearing the list lets devices found in an earlier scan be reported again.
                if(mBlueList != null && mBlueList.size() >0){
                    mBlueList.clear();
                }
                callback.updateScanningStatus(mScanning);
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                // The emitted value is mScanning captured at start, which is always true here.
                // After 8 seconds the test fires onScanInterrupt and stopScanBlue. stopScanBlue
                // cancels this timer, so it never acts on a later scan. The test runs on the main
                // thread.
                Observable.just(mScanning).delay(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).takeWhile(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "中断扫描  scanning状态： "+aBoolean );
                        if (aBoolean) {
                            if(callback != null) {
                                callback.onScanInterrupt();
                                stopScanBlue();
                            }
                            return true;
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the handle lets stopScanBlue cancel the pending auto-stop before
                        // it fires.
                        mScanTimer = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Reached only when the test passed without a callback, since the test's
                        // stopScanBlue disposes this timer; it repeats the stop steps of
                        // stopScanBlue on the main thread.
                        if (aBoolean) {
                            mScanning = false;
                            callback.updateScanningStatus(mScanning);
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            DialogUtil.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.requestBleIntent();
            }
        }
    }

    /**
     * Can be called at any time. It always cancels the timer but runs the stop steps and callback
     * only while a scan is active, so repeated calls report once.
     */
    public void stopScanBlue(){
        if (mScanTimer != null) {
            mScanTimer.dispose();
        }
        if (mScanning) {
            mScanning = false;
            callback.updateScanningStatus(mScanning);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            DialogUtil.dismissLoadingDialog();
        }
    }

    /**
     * If the service is already bound it connects at once. Otherwise it binds, and
     * onServiceConnected connects when the bind completes. isBound takes the result bindService
     * returns.
     */
    public void bindService(String address){
        pairMac = address;
        if(isBound){
            Log.e(TAG,"绑定配对服务");
            readyToPair();
        }else {
            Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
            isBound = mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void readyToPair() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.connect(pairMac);
            // Saves the address under the current user's phone number, so each user keeps their
            // own paired device.
            PrefUtil.putJsonString(mContext, App.user.getPhone(), pairMac);
        }else{
            Log.e(TAG,"配对走了else");
        }
    }


    /**
     * Stops the service, then unbinds only if a bind succeeded, clearing isBound so the next
     * bindService binds again.
     */
    public void unbindService() {
        if(mBluetoothLeService != null){
            mBluetoothLeService.stopSelf();
        }
        if (isBound) {
            mContext.unbindService(mServiceConnection);
            isBound = false;
        }
    }

    /**
     * True after a successful bindService until unbindService, and decides whether bindService
     * connects at once or binds first.
     */
    private boolean isBound;
    public void bindBroadcast(){
        // On Android 13 and later the receiver is registered as not exported. Older versions limit
        // senders with the app's receiver permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter(), App.RECEIVER_PERMISSION, null);
        }
        isRegister = true;
    }

    public void unbindBroadcast(){
        // unregisterReceiver throws for a receiver that is not registered, so the flag guards
        // against double unregistering.
        if (isRegister) {
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }
        isRegister = false;
    }

    private boolean isStateBroadcastRegister;
    private void bindBlueToothStateChangeBroadcast() {
        // The flag makes repeated onResume calls register this receiver only once.
        if (!isStateBroadcastRegister) {
            mContext.registerReceiver(mBluetoothStateReceiver, BleCst.getBluetoothFilter());
        }
        isStateBroadcastRegister = true;
    }

    private void unbindBlueToothStateChangeBroadcast() {
        if (isStateBroadcastRegister) {
            mContext.unregisterReceiver(mBluetoothStateReceiver);
        }
        isStateBroadcastRegister = false;
    }

    private void requestPair() {
        if (mBluetoothLeService != null) {
            // Two-byte pair request. The two-byte reply is handled in parseRecDate.
            mBluetoothLeService.writeRXCharacteristic(new byte[]{1, 2});
        }
    }


    /**
     * Sorts replies by length. 16 bytes is a challenge answered through the AES helper. 2 bytes is
     * the pair result: {1,3} reports connected, and any other pair, such as {1,4}, reports not
     * connected. Any other length goes to LMprotocol.
     */
    public void parseRecDate(byte[] rec){

        if(rec == null){return;}
        if(rec.length == 16) {
            Log.i(TAG, "data available length 16");
            // The encrypted answer is written straight back to the device, completing that
            // exchange.
            byte[] bytes = lMprotocol.getAesPair().getCipherContent(rec);
            if (mBluetoothLeService != null) {
                mBluetoothLeService.writeRXCharacteristic(bytes);
            }
        }else if(rec.length == 2){
            byte[] re = new byte[]{1, 3};
            // A pair reply means a device is answering, so any running scan is stopped first.
            if (mScanning) {
                stopScanBlue();
            }
            if(Arrays.equals(re,rec)){
                DialogUtil.dismissLoadingDialog();
                callback.updateBlueToothConnect(true);
            }else{
                DialogUtil.dismissLoadingDialog();
                callback.updateBlueToothConnect(false);
            }
        }else {
            lMprotocol.parseScooterRespond(rec);
        }
    }


    /*
     * 监听蓝牙连接服务广播消息
     */

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Actions are compared as plain strings, and the filter from BleCst decides which of
            // them arrive here.
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                if (mBluetoothLeService != null) {
                    // Closing on disconnect ends this link, so a new connect starts from a fresh
                    // link.
                    mBluetoothLeService.close();
                }
                DialogUtil.dismissLoadingDialog();
                callback.updateBlueToothConnect(false);
                callback.devicesDisconnect();
                if (mScanning) {
                    stopScanBlue();
                }
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG, "*********************发现服务");
                // 特征请求
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // Notifications are enabled before the pair request is sent, so the device's reply
                // can arrive as ACTION_DATA_AVAILABLE.
                mBluetoothLeService.enableTXNotification();

                // Waits 500 ms and then sends the pair request on the main thread. The emitted
                // value is ignored.
                Observable.just(mScanning).delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        requestPair();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                Log.e(TAG, "ACTION_DATA_AVAILABLE");
                // The received bytes travel in the "BYTE_DATA" extra. A null value is dropped by
                // parseRecDate.
                byte[] data = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(data));
               parseRecDate(data);
            }
        }
    };

    /**
     * Sends a command only when the app state is STATE_CONNECTED and the service exists. When not
     * connected it reports devicesDisconnect instead. status is used only for ALARM and START, and
     * any other function value sends nothing.
     */
    public void write2RXCharacteristic(int status, int function){
        // 2 == connected
        if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED && mBluetoothLeService!=null) {
            if (function == ALARM) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setAlarm(status));
            } else if (function == START) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setStart(status));
            }else if (function == SEAT) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setSeat());
            }else if(function == LOCK_STATE){
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.getLockState());
            }
        } else if (App.mConnectionState != BluetoothProfile.STATE_CONNECTED) {
            if (callback != null) {
                callback.devicesDisconnect();
            }
        }

    }

    /**
     * Same connection check as write2RXCharacteristic. status is used only for REMOTE_CONTROL.
     */
    public void writeRemoteCmd(int status, int remoteFun){
        if (App.mConnectionState == BluetoothProfile.STATE_CONNECTED && mBluetoothLeService!=null) {
            if (remoteFun == REMOTE_STATE) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.getRemoteState());
            } else if (remoteFun == REMOTE_CONTROL) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setRemoteState(status));
            }
        } else if (App.mConnectionState != BluetoothProfile.STATE_CONNECTED) {
            if (callback != null) {
                callback.devicesDisconnect();
            }
        }

    }

    /**
     * Registers both receivers. Each call must be matched by onPause to undo it.
     */
    public void onResume(){
        bindBroadcast();
        bindBlueToothStateChangeBroadcast();
    }

    /**
     * Stops any scan before unregistering, so scan results and GATT events stop together.
     */
    public void onPause(){
        stopScanBlue();
        unbindBroadcast();
        unbindBlueToothStateChangeBroadcast();
    }

    /**
     * Stops scanning and drops the current link only when connected, so another vehicle can then
     * be bound.
     */
    public void onChangeDevice() {
        stopScanBlue();
        if(App.mConnectionState == BluetoothProfile.STATE_CONNECTED && mBluetoothLeService != null){
            Log.e("tag","切换车辆断开蓝牙");
            mBluetoothLeService.disconnect();
        }
    }
    /**
     * Runs in order: stop the scan, disconnect, unbind the service, then unregister the GATT
     * receiver.
     */
    public void onDestroy(){
        if(mContext != null) {
            stopScanBlue();
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            unbindService();
            unbindBroadcast();
        }
    }


    /**
     * Caller hooks for scan results, scan state, connection results, requests to enable Bluetooth,
     * and scooter status updates passed on from LMprotocol.
     */
    public interface blueToothCallback{
        void getDevicesList(BluetoothDevice device);

        void onScanInterrupt();

        void updateScanningStatus(boolean scanning);

        void updateBlueToothConnect(boolean isConnect);

        void requestBleIntent();

        void devicesDisconnect();

        void setAlarm(int status);

        void setStart(int status);

        void setSeat(int status);

        void setRemote(int status);
    }


    /**
     * Only STATE_ON acts, by retrying setup. The other states are just logged.
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The ERROR default matches no case, so an intent without the extra does nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("tag", "STATE_OFF 手机蓝牙关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("tag", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("tag", "STATE_ON 手机蓝牙开启");
                        recheckBlueToothInit();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("tag", "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                }
            }
        }
    };
}

package com.sollanor.celektron.bluetooth.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.sollanor.celektron.bluetooth.data.BleDevice;
import com.sollanor.celektron.bluetooth.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {

    /**
     * 开始连接
     */
    public abstract void onStartConnect();

    /**
     * 连接失败
     *
     * @param bleDevice
     * @param exception
     */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /**
     * 连接成功
     *
     * @param bleDevice
     * @param gatt
     * @param status
     */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * 连接中断
     *
     * @param isActiveDisConnected 是否主动断开
     * @param device
     * @param gatt
     * @param status
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}

/*
 * Lists Bluetooth devices, one item_bluetooth_list row each. A row shows the device name, or a
 * localized unknown-device label, and the MAC address inserted into a format string.
 */
package com.sollanor.celektron.adapter;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.util.StringUtil;

import java.util.List;

public class BlueToothListAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
    public BlueToothListAdapter() {
        super(R.layout.item_bluetooth_list);
    }

    /** 更新列表数据
     * @param dataList 数据列表
     */
    public void updateList(List<BluetoothDevice> dataList) {
        // Replaces the whole list rather than appending, so each call must pass the full device
        // set.
        setNewData(dataList);
    }
    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        if (!StringUtil.isEmpty(item.getName())) {
            helper.setText(R.id.deviceName, item.getName());
        } else {
            helper.setText(R.id.deviceName, mContext.getResources().getString(R.string.ble_unknown_devices));
        }
        if (!StringUtil.isEmpty(item.getAddress())) {
            helper.setText(R.id.deviceMac, String.format(mContext.getResources().getString(R.string.ble_devices_mac), item.getAddress()));
            helper.setVisible(R.id.deviceMac, true);
        } else {
            // setGone with false hides the MAC view when the address is empty, the opposite of the
            // visible branch above.
            helper.setGone(R.id.deviceMac, false);
        }
    }
}

/*
 * Shows nearby Bluetooth devices whose addresses were saved for the stored phone number, and
 * returns the address the user picks to the calling activity. initView builds the list and
 * adapter, and initPermission asks for coarse location. loadData creates a BlueToothUtils whose
 * callback adds each matching device to mList and shows or hides the scanning indicator. Scanning
 * restarts in onResume and after the user agrees to turn Bluetooth on; tapping a row or the cancel
 * text stops it. dismissData tears the helper down, and every later use checks mBleUtils for null.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.BlueToothListAdapter;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.util.BlueToothUtils;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BlueToothListActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView mBack;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.scanCancel)
    TextView mCancel;
    @BindView(R.id.loadingImg)
    AVLoadingIndicatorView gifImageView;
    /**
     * Devices shown so far, in the order they were found; the callback only appends, so the list
     * only grows while the activity lives.
     */
    private List<BluetoothDevice> mList;
    /**
     * Phone number read from preferences; it is the key under which the saved MAC addresses are
     * stored.
     */
    private String phone;
    public static final int REQUEST_BLUETOOTH_PERM = 1010;
    private static final int REQUEST_ENABLE_BT = 1011;
    private BlueToothListAdapter mAdapter;
    private boolean isFirst;
    private BlueToothUtils mBleUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, which finds the views in it, and
        // binding must come before initView, which uses recyclerView.
        setContentView(R.layout.activity_bluetooth_list);
        setTranslucentStatus(true);
        ButterKnife.bind(this);
        initView();
        initPermission();
    }

    @Override
    protected void loadData() {
        // Reads the saved phone, then the list of MAC addresses stored under it; each found device
        // is matched against that list.
        phone = PrefUtil.getString(this, "phone", null);
        List<String> storageMac = PrefUtil.getJsonString(this, phone, null);

        mBleUtils = new BlueToothUtils(
                this, new BlueToothUtils.blueToothCallback() {
                    @Override
                    public void getDevicesList(BluetoothDevice devicesList) {
                        // Adds a device only if its address is one of the saved ones and it is not
                        // already listed; BluetoothDevice equality compares addresses, so a device
                        // reported again by the scan is not duplicated.
                        if (mAdapter != null && mList != null && storageMac.contains(devicesList.getAddress())
                                && !mList.contains(devicesList)) {
                            mList.add(devicesList);
                            mAdapter.updateList(mList);
                        }
                    }

                    @Override
                    public void requestBleIntent() {
                        // Asks the system to let the user turn Bluetooth on; the answer comes back
                        // in onActivityResult under REQUEST_ENABLE_BT.
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                    @Override
                    public void updateBlueToothConnect(boolean isConnect) {

                    }

                    @Override
                    public void updateScanningStatus(boolean isScanning) {
                        Log.e("TAG", "isScanning: " + isScanning);
                        // The cancel text and loading animation are visible only while a scan
                        // runs, so cancel is offered only when there is a scan to stop.
                        if (isScanning) {
                            mCancel.setVisibility(View.VISIBLE);
                            gifImageView.setVisibility(View.VISIBLE);
                        } else {
                            mCancel.setVisibility(View.GONE);
                            gifImageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void devicesDisconnect() {

                    }

                    @Override
                    public void setSeat(int flag) {

                    }

                    @Override
                    public void setRemote(int flag) {

                    }

                    @Override
                    public void setStart(int flag) {

                    }

                    @Override
                    public void setAlarm(int flag) {

                    }

                    @Override
                    public void onScanInterrupt() {

                    }

        });
    }

    @Override
    protected void initVariable() {

    }

    @OnClick({R.id.img_back, R.id.scanCancel})
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Returns RESULT_CANCELED with no intent, so the caller receives no address.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.scanCancel:
                // Stopping the scan leaves the devices already found in the list.
                if (mBleUtils != null)
                    mBleUtils.stopScanBlue();
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG", "onResume startBleScan");
        // Each resume restarts the scan, including the first one after creation, provided loadData
        // has already created the helper.
        if (mBleUtils != null) {
            mBleUtils.onResume();
            mBleUtils.startScanBlue();
        }
    }

    @Override
    protected void dismissData() {
        // Releases the helper and clears the reference so that later calls, such as onResume or a
        // row tap, skip it.
        if (mBleUtils != null) mBleUtils.onDestroy();
        mBleUtils = null;
    }

    public void initView() {
        // Keeps an existing list if initView runs again.
        if (mList == null) {mList = new ArrayList<>();}
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BlueToothListAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stops scanning before leaving, so the scan does not keep running after the
                // screen closes.
                if (mBleUtils != null) mBleUtils.stopScanBlue();
                // Reads the device from the adapter's data rather than mList, so the position
                // matches the row that was tapped.
                BluetoothDevice device = (BluetoothDevice) adapter.getData().get(position);
                Intent intent = new Intent();
                // The chosen MAC address goes back to the caller under the extra key macAddress,
                // with RESULT_OK.
                intent.putExtra("macAddress", device.getAddress());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }


    // 检查是否有权限
    private boolean hasBlePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @AfterPermissionGranted(REQUEST_BLUETOOTH_PERM)
    public void initPermission() {
        // With the permission granted, only a missing BLE feature is reported, as a toast, and the
        // activity stays open. Without it, EasyPermissions asks the user, and a grant runs this
        // method again.
        if (hasBlePermission()) {
            if (!getPackageManager().
                    hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                ToastView.ShowText(this, getResources().getString(R.string.ble_not_supported));
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ble),
                    REQUEST_BLUETOOTH_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Asks for confirmation, and on OK has the helper bind its service to the given address;
     * cancelling or touching outside only closes the dialog.
     */
    public void showDialog(final String macAddress) {
        NormalDialog mNormalDialog = new NormalDialog(self, getResources().getString(R.string.ble_dialog_title),
                getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        if (mBleUtils != null) mBleUtils.bindService(macAddress);
                    }
                });
        mNormalDialog.setCancelable(true);
        mNormalDialog.setCanceledOnTouchOutside(true);
        mNormalDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the enable-Bluetooth request: a refusal shows a toast and leaves scanning
        // off, and any other result starts the scan.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_CANCELED) {
                ToastView.ShowText(this, getResources().getString(R.string.ble_not_open));
            } else {
                if (mBleUtils != null) {
                    Log.e("TAG", "onActivityResult: startBleScan");
                    mBleUtils.startScanBlue();
                }
            }
        }
    }
}

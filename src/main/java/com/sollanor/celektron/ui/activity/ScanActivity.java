/*
 * Shows a live camera preview that decodes barcodes and QR codes, and returns the first non-empty
 * text it reads to the launching screen under the extra "codedContent" with RESULT_OK. initView
 * binds the views, sets this activity as the scanner delegate and asks for camera permission.
 * onStart and onPermissionsGranted start the preview and recognition, and onStop and onDestroy
 * release the camera. The flashlight radio button's selected flag is the only record of whether
 * the light should be on, so onStart can switch it back on after the activity returns to the
 * foreground.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫一扫
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    /**
     * 获取相机权限
     */
    public static final int PERMISSION_REQUEST = 1001;
    /**
     * Filled in by ButterKnife.bind in initView and null before that, so no lifecycle method may
     * touch it before initView has run.
     */
    @BindView(R.id.zbarView)
    ZBarView mZBarView;
    @BindView(R.id.mFlashlightRb)
    RadioButton mFlashlight;//闪光灯

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The theme is set before setContentView so that the layout is inflated with the black
        // theme.
        setTheme(R.style.BlackAppTheme);
        setContentView(R.layout.activity_scan);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // hierarchy.
        ButterKnife.bind(this);
        setTranslucentStatus(true);          //设置透明状态栏

        // Registering the delegate first routes decode results, camera errors and brightness
        // changes to the callbacks below.
        mZBarView.setDelegate(this);         //设置监听对象
        //直接是判断权限与申请权限
        initPermission();
    }

    /**
     * 闪光灯及返回按钮
     *
     * @param view
     */
    @OnClick({R.id.img_back, R.id.mFlashlightRb})
    public void handleClicks(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.mFlashlightRb:
                // The selected state is used instead of the checked state, so the toggle is
                // handled entirely here, and onStart reads the same flag to restore the light.
                if (mFlashlight.isSelected()) {
                    mFlashlight.setSelected(false);
                    mZBarView.closeFlashlight();
                } else {
                    mFlashlight.setSelected(true);
                    mZBarView.openFlashlight();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void dismissData() {
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, because onStop shuts the camera down.
        mZBarView.startCamera();          // 打开后置摄像头开始预览，但是并未开始识别
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        if (mFlashlight.isSelected()) {
            mZBarView.openFlashlight();   // 恢复离开前打开的闪光灯
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop so that the preview is released while the
        // activity is still being stopped.
        mZBarView.stopCamera();           // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 200 ms to confirm a read, and is skipped when the device has no
            // vibrator service.
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        //每次扫描结束完毕后，如需继续扫描，必须调用mZBarView.startSpot();否则扫描只会进行一次。
        mZBarView.startSpotDelay(1000); // 延迟1秒钟后开始识别
        if (StringUtil.isEmpty(result)) {
            return;
        }
        Log.e(TAG, "result: " + result);
        // The launching intent is reused as the result, so any extras the caller passed come back
        // together with "codedContent".
        Intent intent = getIntent();
        intent.putExtra("codedContent", result);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // The failure is only logged and the screen stays open with no preview.
        Log.e(TAG, getResources().getString(R.string.camera_open_failed));
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * 获取相机权限检查跳转事件
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * Android6.0以上系统使用的系统权限，申请成功后回调
     */
    @AfterPermissionGranted(PERMISSION_REQUEST)
    public void initPermission() {
        if (!hasPermission()) {
            //请求相机权限
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_scan), PERMISSION_REQUEST, Manifest.permission.CAMERA);//请求相机权限
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The camera is started here as well because onStart may already have run without the
        // permission, which would leave the preview closed.
        mZBarView.startCamera();            // 开启相机
        mZBarView.startSpotAndShowRect();   // 显示扫描框，并开始扫描
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //初始化没有相机权限

    }
}

/*
 * Runs a screen for binding a device by its number, which the user types or fills in by scanning a
 * code. A non-empty number enables submit, which hands off to the bound presenter; this class
 * serves the number, owner id, timestamp, province and city through its view getters. Each resume
 * asks for location and storage permissions, takes one AMap fix and reverse-geocodes it into
 * province and city. Success or failure shows a shared BoundDialog that a two-second RxJava timer
 * dismisses. After success the screen either returns a result or opens the home screen, chosen by
 * the "logined" extra.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.event.FinishEvent;
import com.sollanor.celektron.presenter.BoundPresenter;
import com.sollanor.celektron.presenter.impl.BoundPresenterImpl;
import com.sollanor.celektron.ui.dialog.BoundDialog;
import com.sollanor.celektron.ui.dialog.BoundRuleDialog;
import com.sollanor.celektron.ui.view.BoundView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BoundActivity extends BaseActivity implements BoundView,GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.tv_guide)
    TextView mGuideTv;
    @BindView(R.id.img_introduce)
    ImageView mIntroduceImg;
    @BindView(R.id.et_device_id)
    EditText mDeviceNoEt;
    @BindView(R.id.img_scan)
    ImageView mScanImg;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    /**
     * Null until loadData creates it; bindPresenter returns whatever this holds when it is called.
     */
    private BoundPresenter mBoundPresenterImpl;
    private static final int ACTION_REQUEST_BARCODE = 1000;
    /**
     * Both hold values only from a three-part scan; any edit to the number field resets them to
     * null.
     */
    private String timeStamp;
    private String ownerId;
    private BoundDialog boundDialog;
    private Disposable boundDisposable;
    private Disposable failedDisposable;
    /**
     * Set on any location denial and never cleared, so from then on onResume starts location only
     * once permissions are present.
     */
    private boolean locationDenied = false;
    /**
     * Read from the launch extras; true makes success return a result, false makes it open the
     * home screen.
     */
    private boolean logined = false;
    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_LOCATION_PERM = 102;

    //坐标和地址转换
    private GeocodeSearch geocodeSearch;

    //省份城市
    private String province;
    private String city;

    private static final int ZCODE_OK = 1070;
    /**
     * Within this class this hides the inherited Activity.RESULT_OK, so toReturn sends 1070 and
     * the scan check below compares with the literal instead.
     */
    private static final int RESULT_OK = 1070;

    @Override
    protected void initVariable() {
        // With no extras at all, logined keeps its false default and success leads to toHome.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
             logined = bundle.getBoolean("logined");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound);
        ButterKnife.bind(this);

        // Creates the location client that onResume starts, so it must run before the first
        // resume.
        initMapView();

        // Keeps submit enabled exactly while the field holds any text; a field of only spaces
        // still enables it, though getDeviceNo trims it.
        mDeviceNoEt.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;//变化后的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                // Any change, including setText from a scan, drops the scanned owner id and
                // timestamp.
                ownerId = null;
                timeStamp = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                /*** 得到光标开始和结束位置 */
                selectionStart = mDeviceNoEt.getSelectionStart();
                selectionEnd = mDeviceNoEt.getSelectionEnd();
                // temp is the text from the latest onTextChanged call, which always comes before
                // this one.
                if (temp.length() > 0) {
                    mSubmitBtn.setEnabled(true);
                } else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mBoundPresenterImpl = new BoundPresenterImpl(this);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mBoundPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings dialog, but after a denial
        // only once its permissions have been granted. With once-location set, each start gives a
        // single fix.
        if (!locationDenied || hasLocationPermission()) {
            initLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending two-second dialog timers so they cannot dismiss the dialog or navigate
        // after destruction.
        if (boundDisposable != null) {
            boundDisposable.dispose();
        }
        if (failedDisposable != null) {
            failedDisposable.dispose();
        }
        // Null when the AMapLocationClient constructor in initMapView threw.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }


    @OnClick({R.id.tv_guide, R.id.img_introduce, R.id.img_scan, R.id.btn_submit,R.id.img_back})
    public void onViewClicked(View view) {

        // A click arriving too soon after the previous one is dropped before any action runs.
        if (BtnClickUtil.IsFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_guide:
                toWebView();
                break;
            case R.id.img_introduce:
                showDialog();
                break;
            case R.id.img_scan:
                initCameraPermission();
                break;
            case R.id.btn_submit:
                mBoundPresenterImpl.toBound();
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK
        if (requestCode == ACTION_REQUEST_BARCODE && resultCode == -1) {

            Log.e(TAG, intent.getStringExtra("codedContent"));

            // Scan content is split on commas, e.g. "ABC123,42,987" gives device ABC123, owner 42,
            // timestamp 987.
            String[] strings = intent.getStringExtra("codedContent").split(",");

            // For a link, the number is the text between the last slash and ".aspx":
            // ".../bind/ABC123.aspx" gives ABC123. If ".aspx" is absent, j is -1 and the field is
            // left unchanged.
            if (strings[0].contains("http://www.vendor.example/")) {
                int i = strings[0].lastIndexOf("/");
                int j = strings[0].indexOf(".aspx");
                if (i < j) {
                    mDeviceNoEt.setText(strings[0].substring(i + 1, j));
                }
            } else {
                mDeviceNoEt.setText(strings[0]);
            }

            // Set after the text, since the text watcher clears them. Any count other than three
            // leaves ownerId and timeStamp null.
            if (strings.length == 3) {
                ownerId = strings[1];
                timeStamp = strings[2];
            } else {
                ownerId = null;
                timeStamp = null;
            }
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public String getDeviceNo() {
        // Trimmed, so "  ABC123 " is served as "ABC123".
        return mDeviceNoEt.getText().toString().trim();
    }

    @Override
    public String getOwnerId() {
        // Null unless the latest input came from a three-part scan.
        return ownerId;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getProvince() {
        // Province and city stay null until a reverse-geocode succeeds, and keep the last
        // successful values afterwards.
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void showDialog() {
        BoundRuleDialog ruleDialog = new BoundRuleDialog(self, R.style.MyAlertDialogStyle);
        ruleDialog.setCancelable(true);
        ruleDialog.setCanceledOnTouchOutside(true);
        ruleDialog.show();
    }

    @Override
    public void toNext() {
        // One dialog is created lazily and reused for success and failure, switching its content
        // each time.
        if (boundDialog == null)
            boundDialog = new BoundDialog(BoundActivity.this);
        boundDialog.showSuccess();
        boundDialog.setCanceledOnTouchOutside(false);
        boundDialog.setCancelable(true);
        if (!boundDialog.isShowing())
            boundDialog.show();
        // The emitted flag is isShowing taken now, which is true right after show; after two
        // seconds the observer runs on the main thread.
        Observable.just(boundDialog.isShowing())
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose it; a later success replaces it, so only
                        // the most recent timer is disposed.
                        boundDisposable = d;
                    }
                    @Override
                    public void onNext(Boolean flag) {
                        if (flag) {
                            if (boundDialog != null) {
                                boundDialog.dismiss();
                            }
                        }
                        // Navigation happens whether or not the dialog was dismissed.
                        if (logined){
                            toReturn();
                        }else {
                            toHome();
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

    private void toHome() {
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
        finish();
        // Posted after finish so other screens subscribed to FinishEvent can close as well.
        EventBus.getDefault().post(new FinishEvent());
    }


    private void toReturn() {
        Intent i = new Intent();
        // The caller receives result code 1070 with an empty intent.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.scooter_guide));
        // WebViewActivity receives the guide title text and a fixed id of 1 through these extras.
        bundle.putInt("titleId", 1);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void toScan() {
        Intent scannerIntent = new Intent();
        scannerIntent.setClass(self, ScanActivity.class);
        // The scanned text comes back in onActivityResult under this request code.
        startActivityForResult(scannerIntent, ACTION_REQUEST_BARCODE);
    }

    /**
     * Failure only shows the dialog and dismisses it after two seconds; the user stays on this
     * screen to retry.
     */
    @Override
    public void boundFailed() {
        if (boundDialog == null)
            boundDialog = new BoundDialog(BoundActivity.this);
        boundDialog.showFailed();
        boundDialog.setCanceledOnTouchOutside(false);
        boundDialog.setCancelable(true);
        if (!boundDialog.isShowing())
            boundDialog.show();
        Observable.just(boundDialog.isShowing())
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        failedDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean flag) {
                        if (flag) {
                            if (boundDialog != null) {
                                boundDialog.dismiss();
                            }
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

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only a non-null result with code 1000 updates the fields; any other code keeps the
        // previous province and city.
        if (regeocodeResult != null && i == 1000) {
            province = regeocodeResult.getRegeocodeAddress().getProvince();
            city = regeocodeResult.getRegeocodeAddress().getCity();
            Log.e(TAG,province+city);
        }
    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location or one with a non-zero error code is ignored, leaving province and
            // city as they were.
            if (null != location && location.getErrorCode() == 0) {
                LatLonPoint llp = new LatLonPoint(location.getLatitude(), location.getLongitude());
                // Asks for the address within 100 meters of the fix, with the point given in AMap
                // coordinates.
                RegeocodeQuery query = new RegeocodeQuery(llp, 100, GeocodeSearch.AMAP);
                // Asynchronous; the answer arrives in onRegeocodeSearched through the listener set
                // in initMapView.
                geocodeSearch.getFromLocationAsyn(query);
            }
        }
    };

    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    private void initMapView() {
        // Registers this activity as the reverse-geocode listener before any location fix can
        // trigger a query.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        /**
         * 高德开发平台初始化
         */
        try {
            //初始化定位客户端
            mLocationClient = new AMapLocationClient(self);
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            // A failure here is only printed, so setup may stop partway with the client created
            // but no options set.
            e.printStackTrace();
        }
    }


    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA);
    }

    /**
     * EasyPermissions calls this again once camera permission is granted, so the scanner opens
     * without another tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void initCameraPermission() {
        if (hasCameraPermission()) {
            toScan();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_camera),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }


    private boolean hasLocationPermission() {
        // Location counts as permitted only when all four permissions, including both storage
        // ones, are granted.
        return EasyPermissions.hasPermissions(self, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Called from onResume and again by EasyPermissions after a grant; once-location makes each
     * start deliver a single fix.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERM)
    public void initLocationPermission() {
        if (hasLocationPermission()) {
            //启动定位
            mLocationClient.startLocation();
        } else {
            EasyPermissions.requestPermissions(self, getResources().getString(R.string.permission_locate),
                    REQUEST_LOCATION_PERM, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.
                    ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied and
        // reruns the annotated method when everything was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions open app settings. A location denial is remembered,
        // and later resumes start location only once its permissions have been granted.
        if (requestCode == REQUEST_LOCATION_PERM) {
            locationDenied = true;
        }
        // Opens the app settings dialog so the user can grant from there; onResume checks again on
        // return.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

}

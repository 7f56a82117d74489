/*
 * Builds a 520 by 520 QR image for the scooter passed in the intent, shows it with the scooter's
 * identifier and name, and lets the user save it to the gallery. showQrcode writes the image to a
 * file in the cache directory and decodes it into mQrcodeBitmap, which the save path depends on.
 * Saving goes through EasyPermissions. initPermission saves when the storage permissions are held
 * and otherwise requests them. Because it carries the REQUEST_PERM annotation, it runs again once
 * all of them are granted.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.EbikeInfo;
import com.sollanor.celektron.util.BitmapUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.EncodeUtil;
import com.sollanor.celektron.widget.ToastView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class QRcodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    public static final int REQUEST_PERM = 101;

    @BindView(R.id.barcodeImg)
    ImageView mBarcodeImg;
    @BindView(R.id.tv_nickname)
    TextView mNicknameTv;
    @BindView(R.id.tv_id_code)
    TextView mIdcodeTv;

    /**
     * Starts as an empty EbikeInfo and is replaced by the "scooter" extra whenever the intent has
     * extras.
     */
    private EbikeInfo mEbikeInfo = new EbikeInfo();

    /**
     * Set only when the QR file was written and decoded; while it is null, the save button does
     * nothing.
     */
    private Bitmap mQrcodeBitmap;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mEbikeInfo = (EbikeInfo) bundle.getSerializable("scooter");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);

        showQrcode();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    private void showQrcode(){
        // The image is written to this fixed file name in the cache directory and then read back
        // from it.
        String path = getCacheDir() + File.separator + "qtImage.jpg";

        // The payload joins the identifier, the user id and the current stamp with commas. For
        // example, identifier AB12, user 7 and stamp 123456 give "AB12,7,123456".
        if(EncodeUtil.createQRImage(mEbikeInfo.getIdentifier() + "," + App.user.getId() +
                "," + DateUtil.getCurrentStamp(), 520, 520,
                null, path)){
            // This decoded bitmap is both the one shown on screen and the one later handed to the
            // gallery save.
            mQrcodeBitmap = BitmapFactory.decodeFile(path);
            mBarcodeImg.setImageBitmap(mQrcodeBitmap);
        } else {
            ToastView.ShowText(getApplicationContext(), getResources().getString(R.string.create_qrcode_failed));
        }
        // The identifier is shown whether or not the QR image was created.
        mIdcodeTv.setText(mEbikeInfo.getIdentifier());
        // A null or empty nickname falls back to the model name; for example, a nickname of ""
        // shows the model instead.
        if (mEbikeInfo.getNickName() == null || mEbikeInfo.getNickName().isEmpty()){
            mNicknameTv.setText(mEbikeInfo.getModel());
        } else {
            mNicknameTv.setText(mEbikeInfo.getNickName());
        }
    }

    /**
     * All three buttons share this handler. Back and close both just finish, and save acts only
     * once a bitmap exists.
     */
    @OnClick({R.id.img_back,R.id.btn_save, R.id.btn_colse})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
                case R.id.btn_colse:
                    finish();
                    break;
            case R.id.btn_save:
                if (mQrcodeBitmap != null){
                    initPermission();
                }
                break;
        }
    }

    /**
     * True only when both the read and the write storage permissions are held.
     */
    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if(hasPermission()) {
            if (BitmapUtil.saveImageToGallery(self, mQrcodeBitmap)){
                ToastView.ShowText(self, getResources().getString(R.string.save_success));
            } else {
                ToastView.ShowText(self, getResources().getString(R.string.save_failed));
            }
        } else {
            // If permission is missing, this requests both permissions with a rationale string.
            // When all are granted, the annotation calls this method again and the save happens
            // then.
            EasyPermissions.requestPermissions(self,
                    getResources().getString(R.string.permission_save_img),
                    REQUEST_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Passing the result on to EasyPermissions is what triggers the granted and denied callbacks
     * and the annotated retry of initPermission.
     */
    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                self);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog. A plain denial leaves the screen
        // as it is, and tapping save asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

    /**
     * Nothing is needed here, because the granted case is handled by the annotated rerun of
     * initPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

}

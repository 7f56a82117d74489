/*
 * Shows the signed-in user's profile and lets the user edit it. The presenter created in loadData
 * fetches the profile on every onResume; getUserInfoSuccess stores it and initUser fills the rows.
 * Taps open other screens or dialogs, whose results go to the presenter through toEditUser with a
 * numeric field code. EditUserEvent and AreaEvent messages, received through the EventBus
 * registration made in initView, update the rows. The avatar flow runs from a permission check
 * through camera or gallery, then cropping and upload, and uploadSuccess sends the uploaded
 * address as field code 0.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.application.UILApplication;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.UserInfo;
import com.sollanor.celektron.event.AreaEvent;
import com.sollanor.celektron.event.EditUserEvent;
import com.sollanor.celektron.presenter.UserPresenter;
import com.sollanor.celektron.presenter.impl.UserPresenterImpl;
import com.sollanor.celektron.ui.dialog.IdNumberDialog;
import com.sollanor.celektron.ui.dialog.PhotoDialog;
import com.sollanor.celektron.ui.dialog.WheelDialog;
import com.sollanor.celektron.ui.view.UserView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BitmapUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.ImageCropUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.VisitorUtil;
import com.sollanor.celektron.widget.CustomDatePicker;
import com.sollanor.celektron.widget.ToastView;
import com.sollanor.celektron.widget.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UserActivity extends BaseActivity implements UserView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_logo)
    RoundedImageView mLogoImg;//用户头像
    @BindView(R.id.tv_email)
    TextView mEmailTv;//电子邮件
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;//手机号码
    @BindView(R.id.tv_area)
    TextView mAreaTv;//地区信息
    @BindView(R.id.tv_id_number)
    TextView mIdNumberTv;//身份证件号
    @BindView(R.id.tv_gender)
    TextView mGenderTv;//性别
    @BindView(R.id.tv_age)
    TextView mAgeTv;//年龄
    @BindView(R.id.img_back)
    ImageView mBackImg;//后退

    @BindView(R.id.ly_logo)
    LinearLayout mLogoLayout;//用户头像
    @BindView(R.id.ly_email)
    LinearLayout mEmailLy;//电子邮件
    @BindView(R.id.ly_phone)
    LinearLayout mPhoneLy;//手机号码
    @BindView(R.id.ly_area)
    LinearLayout mAreaLayout;//地区信息
    @BindView(R.id.ly_Id_number)
    LinearLayout mdNumberLayout;//身份证件号
    @BindView(R.id.ly_gender)
    LinearLayout mGenderLayout;//性别
    @BindView(R.id.ly_age)
    LinearLayout mAgeLayout;//年龄

    /**
     * Created in loadData, so it is null before that runs; onResume and bindPresenter both read
     * it.
     */
    private UserPresenter mUserPresenterImpl;
    /**
     * Last profile received from the presenter; it stays null until the first getUserInfoSuccess,
     * which is why the email and phone clicks check it.
     */
    private UserInfo mUserInfo;

    /**
     * Holds the camera output location between cameraPhoto and onActivityResult, because the
     * camera writes its result to this Uri instead of returning it in the result Intent.
     */
    private Uri mTempPhotoUri;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);

        // Registered here and unregistered in dismissData, so events reach this screen only after
        // initView has run.
        EventBus.getDefault().register(self);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {
        mUserPresenterImpl = new UserPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the profile again on every resume, so edits made in screens started from here
        // are shown on return.
        if (mUserPresenterImpl != null)
            mUserPresenterImpl.getUserInfo();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mUserPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    /**
     * Requires mUserInfo to be non-null; getUserInfoSuccess sets it before calling. Logo, phone
     * and email are also copied into App.user when present, while area, ID number, gender and
     * birth update only the views.
     */
    private void initUser() {
        //判断是否上传了图片，没有上传则显示默认头像
        if (mUserInfo.getLogo() != null && !mUserInfo.getLogo().isEmpty()) {
            UILApplication.LoadImage(mUserInfo.getLogo(), mLogoImg);
            App.user.setLogo(mUserInfo.getLogo());
        } else {
            mLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        }
        //设置手机号 前面是提示信息
        if (TextUtils.isEmpty(mUserInfo.getPhone())) {
            mPhoneTv.setText(getResources().getString(R.string.did_not_fill));
        } else {
            mPhoneTv.setText(mUserInfo.getPhone());
            App.user.setPhone(mUserInfo.getPhone());
        }

        if (TextUtils.isEmpty(mUserInfo.getAreaName())) {
            mAreaTv.setText(getResources().getString(R.string.did_not_fill));
            mAreaTv.setTextColor(getResources().getColor(R.color.baseColor));
        } else {
            mAreaTv.setText(mUserInfo.getAreaName());
        }
        //设置邮箱
        if (TextUtils.isEmpty(mUserInfo.getEmail())) {
            mEmailTv.setText(getResources().getString(R.string.did_not_bound));
            mEmailTv.setTextColor(getResources().getColor(R.color.baseColor));
        } else {
            mEmailTv.setText(mUserInfo.getEmail());
            App.user.setEmail(mUserInfo.getEmail());
        }
        // ID number, gender and birthday, shown as after an edit of each
        if (!TextUtils.isEmpty(mUserInfo.getIdCard())) {
            // An empty ID number leaves the row's existing text and color in place; the gender and
            // birth rows below behave the same way.
            mIdNumberTv.setText(mUserInfo.getIdCard());
            mIdNumberTv.setTextColor(getResources().getColor(R.color.text));
        }
        // Only codes 0 and 1 are shown, 0 as male and 1 as female. A null code or any other value
        // leaves the row untouched.
        if (mUserInfo.getSex() != null && (mUserInfo.getSex() == 0 || mUserInfo.getSex() == 1)) {
            mGenderTv.setText(getResources().getString(mUserInfo.getSex() == 0 ? R.string.male : R.string.female));
            mGenderTv.setTextColor(getResources().getColor(R.color.text));
        }
        if (!TextUtils.isEmpty(mUserInfo.getBirth())) {
            // getBirth must be a numeric timestamp string, since Long.parseLong throws on anything
            // else; DateUtil.stampToData turns it into display text.
            mAgeTv.setText(DateUtil.stampToData(Long.parseLong(mUserInfo.getBirth())));
            mAgeTv.setTextColor(getResources().getColor(R.color.text));
        }
    }


    @OnClick({R.id.ly_logo, R.id.ly_email, R.id.ly_phone, R.id.ly_area, R.id.img_back, R.id.ly_Id_number,
            R.id.layout_change_password, R.id.ly_gender, R.id.ly_age, R.id.layout_logout})
    public void onViewClicked(View view) {
        // Drops clicks that BtnClickUtil.IsFastClick flags, so one tap cannot open a screen or
        // dialog twice.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ly_logo:
                // The avatar change always passes the permission check in initPermission before
                // any photo dialog appears.
                initPermission();//请求或设置权限
                break;
            case R.id.ly_email:
                if (mUserInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(UserActivity.this, ChangePhoneActivity.class);
                    // In ChangePhoneActivity, account_type 2 selects email and 1 selects phone.
                    // bound_state is 1 when the profile already has that value and 0 when it is
                    // empty.
                    intent.putExtra("account_type", 2);
                    intent.putExtra("bound_state", !TextUtils.isEmpty(mUserInfo.getEmail()) ? 1 : 0);
                    startActivity(intent);
                }
                break;
            case R.id.ly_phone:
                if (mUserInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(UserActivity.this, ChangePhoneActivity.class);
                    intent.putExtra("account_type", 1);
                    intent.putExtra("bound_state", !TextUtils.isEmpty(mUserInfo.getPhone()) ? 1 : 0);
                    startActivity(intent);
                }
                break;
            case R.id.ly_area:
                startActivity(new Intent(UserActivity.this, AreaActivity.class));
                break;
            case R.id.layout_change_password:
                // Users flagged by getIsTiyan go to VisitorUtil.toLogin instead of the password
                // screen.
                if (App.user.getIsTiyan()) {
                    VisitorUtil.toLogin(UserActivity.this);
                } else {
                    startActivity(new Intent(self, ChangePasswordActivity.class));
                }
                break;
            case R.id.layout_logout:
                startActivity(new Intent(self, CancellationActivity.class));
                break;
            case R.id.ly_Id_number:
                showIdNumberDialog();
                break;
            case R.id.ly_gender:
                showGenderWheelDialog();
                break;
            case R.id.ly_age:
                showAgeDialog();
                break;
            case R.id.img_back:
                // The result code is this class's RESULT_OK constant, 2001, and onBackPressed
                // returns the same code.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Subscribe
    public void onEventMainThread(EditUserEvent event) {
        if (event != null) {
            // Case numbers match the field codes this class passes to toEditUser: 0 logo, 2 ID
            // number, 3 gender, 4 birth. Area (code 5) is handled in onEvent instead, and any
            // other code is ignored.
            switch (event.eventType) {
                case 0:
                    App.user.setLogo(event.data);
                    UILApplication.LoadImage(event.data, mLogoImg);
                    break;
                case 2:
                    App.user.setIdCard(event.data);
                    mIdNumberTv.setText(event.data);
                    mIdNumberTv.setTextColor(getResources().getColor(R.color.text));
                    break;
                case 3:
                    // event.data must be an integer string. A value other than 0 or 1 is still
                    // stored in App.user, but the row text stays as it was.
                    App.user.setSex(Integer.parseInt(event.data));
                    mGenderTv.setTextColor(getResources().getColor(R.color.text));
                    if (App.user.getSex() == 0) {
                        mGenderTv.setText(getResources().getString(R.string.male));
                    } else if (App.user.getSex() == 1) {
                        mGenderTv.setText(getResources().getString(R.string.female));
                    }
                    break;
                case 4:
                    App.user.setBirth(event.data);
                    // Birth is read back from App.user after being stored, so the
                    // numeric-timestamp rule from initUser applies here too.
                    mAgeTv.setText(DateUtil.stampToData(Long.parseLong(App.user.getBirth())));
                    mAgeTv.setTextColor(getResources().getColor(R.color.text));
                    break;
            }
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(self, errorMsg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void uploadSuccess(String url) {
        // Last step of the avatar flow: once the upload started by handleCrop succeeds, the
        // returned address is saved as field code 0.
        mUserPresenterImpl.toEditUser(0, url);
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // A null profile is ignored, and the rows keep their previous content.
        if (userInfo != null) {
            mUserInfo = userInfo;
            initUser();
        }
    }

    @Override
    public void getUserInfoFailed(String errMessage) {
        ToastView.ShowText(this, errMessage);
    }

    @Override
    public void editUserInfoSuccess() {
        ToastView.ShowText(this, getResources().getString(R.string.dialog_bound_success));
    }

    private final int SYS_INTENT_REQUEST = 1001;//请求相册代码
    public static final int REQUEST_PERM = 101;//请求权限的代码
    private static final int REQUEST_CHANGE_AVATAR = 1001;
    /**
     * Hides Activity.RESULT_OK inside this class, so an unqualified RESULT_OK means 2001;
     * onActivityResult compares against Activity.RESULT_OK explicitly.
     */
    private static final int RESULT_OK = 2001;
    private final int CAMERA_INTENT_REQUEST = 1002;//请求相机代码

    private void showPhotoDialog() {
        // Taking a photo goes through cameraPhoto. The album choice uses Crop.pickImage, whose
        // result comes back to onActivityResult under Crop.REQUEST_PICK.
        PhotoDialog photoDialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                Crop.pickImage(self);
            }
        });
        photoDialog.setCancelable(true);
        photoDialog.setCanceledOnTouchOutside(true);

        Window win = photoDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        //从底部弹出的动画
        win.setWindowAnimations(R.style.AnimBottom);
        // Full screen width, wrapped height and bottom gravity turn the dialog into a sheet along
        // the bottom edge; y of -20 offsets it from that edge.
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = this.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        photoDialog.show();
    }

    private void cameraPhoto() {
        // Three checks run in turn, and each failure ends in a toast: external storage must be
        // mounted, some app must handle the capture intent, and ImageCropUtil.createImageFile must
        // return a file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intentPhoto.resolveActivity(getPackageManager()) != null) {
                File photoFile = ImageCropUtil.createImageFile(self);
                //判断是否有此存放目录
                if (photoFile != null) {
                    Uri outputUri;
                    // android 7.0及以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        outputUri = FileProvider.getUriForFile(
                                getApplicationContext(),
                                getPackageName() + ".fileProvider",
                                photoFile);
                    } else {
                        outputUri = Uri.fromFile(photoFile);
                    }
                    intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    // Kept so that onActivityResult can start cropping the captured photo.
                    mTempPhotoUri = outputUri;
                    startActivityForResult(intentPhoto, CAMERA_INTENT_REQUEST);
                } else {
                    ToastView.ShowText(getApplicationContext(), getResources().getString(R.string.take_photo_failed));
                }
            } else {
                ToastView.ShowText(getApplicationContext(), getResources().getString(R.string.take_photo_failed));
            }
        } else {
            ToastView.ShowText(getApplicationContext(), getResources().getString(R.string.check_sdcard));
        }
    }

    private void handleCrop(Intent result) {
        // Reads the crop output Uri and decodes it. The bitmap is rotated by the angle
        // ImageCropUtil reports for that path, written to a file and passed to the presenter for
        // upload. A null at any step shows the pick-failed toast instead.
        final Uri uri = Crop.getOutput(result);
        if (uri != null) {
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(uri, self);
            if (bitmap != null) {
                // uri.getPath() works as a file path here because beginCrop always sets a file Uri
                // as the crop destination.
                int degree = ImageCropUtil.getBitmapFromDegree(uri.getPath());
                bitmap = ImageCropUtil.rotateBitmapByDegree(bitmap, degree);
                File file = BitmapUtil.getFileFromBitmap(bitmap);
                mUserPresenterImpl.toUploadImage(file);
            } else {
                ToastView.ShowText(self, getResources().getString(R.string.pick_photo_failed));
            }
        } else {
            ToastView.ShowText(self, getResources().getString(R.string.pick_photo_failed));
        }
    }

    private void beginCrop(Uri source) {
        // The destination is one fixed file named "cropped" in the cache directory, so each crop
        // overwrites the previous one; asSquare requests a 1:1 crop.
        File cacheDir = new File(getCacheDir(), "cropped");
        Uri destination = Uri.fromFile(cacheDir);
        Crop.of(source, destination).asSquare().start(this);
    }

    private void showIdNumberDialog() {
        // The dialog starts with the row's current text, trimmed. The confirmed value is saved as
        // field code 2 and appears once an EditUserEvent of type 2 arrives.
        IdNumberDialog dialog = new IdNumberDialog(self, mIdNumberTv.getText().toString().trim(), new IdNumberDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(String value) {
                mUserPresenterImpl.toEditUser(2,value);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示选择性别弹窗滑轮
     */
    public void showGenderWheelDialog() {
        // The list puts male first and female second. The int from the wheel is saved as field
        // code 3, and initUser and onEventMainThread show 0 as male and 1 as female.
        List list = Arrays.asList(getResources().getString(R.string.male), getResources().getString(R.string.female));
        WheelDialog genderWheelDialog = new WheelDialog(self, list, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int value) {
                mUserPresenterImpl.toEditUser(3,String.valueOf(value));
            }
        });
        genderWheelDialog.setCancelable(true);
        genderWheelDialog.setCanceledOnTouchOutside(true);

        Window win = genderWheelDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        //从底部弹出的动画
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = this.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        genderWheelDialog.show();
    }

    /**
     * 设置年龄，先获取当前时间
     */
    public void showAgeDialog() {
        String mNowBirthTime ;
        // Uses the same pattern as the picker's range strings so the current time can serve as the
        // upper bound; birth dates from the start of 1900 up to now are allowed.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        //现在时间保存在此处
        mNowBirthTime = formatDate.format(new Date());

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // DateUtil.utcToStamp converts the selected text, and the result is saved as field
                // code 4; that numeric timestamp string is what initUser later parses.
                mUserPresenterImpl.toEditUser(4,String.valueOf(DateUtil.utcToStamp(time)));
            }
        }, "1900-01-01 00:00", mNowBirthTime); // 起始日期和终止日期

        customDatePicker.showSpecificTime(false); // 隐藏时间
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        // Only the date half, the text before the space, is passed as the first selection, so the
        // picker opens on today.
        customDatePicker.show(mNowBirthTime.split(" ")[0]);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles three steps of the avatar flow, each only when the result is Activity.RESULT_OK.
        // A gallery pick and a camera shot both go to beginCrop, and a finished crop goes to
        // handleCrop. The gallery case takes its Uri from the result Intent, the camera case from
        // mTempPhotoUri.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            handleCrop(data);
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == Activity.RESULT_OK) {
            //裁剪
            beginCrop(mTempPhotoUri);
        }
    }

    // 检查权限
    private boolean hasPermission() {
        // All three permissions must be held; if any one is missing, initPermission requests all
        // three again.
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 动态申请权限
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        // Once EasyPermissions finds every permission requested under REQUEST_PERM granted, the
        // annotation makes it call this method again, which then reaches showPhotoDialog. That is
        // why onPermissionsGranted is empty.
        if (hasPermission()) {
            showPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(self,
                    getString(R.string.rationale_photo),
                    REQUEST_PERM,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the annotated initPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog. After an ordinary denial the
        // avatar stays unchanged until the next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

    @Subscribe
    public void onEvent(AreaEvent event) {
        if (event != null) {
            // The area row changes before the server edit: the view text and the "area_id"
            // preference are set first, and only then is field code 5 sent.
            mAreaTv.setText(event.areaName);
            PrefUtil.putInt(UserActivity.this, "area_id", event.areaId);
            mUserPresenterImpl.toEditUser(5,String.valueOf(event.areaId));
        }
    }
}

/*
 * Runs a feedback screen where the user picks a category from a wheel dialog, types a description
 * capped at 100 characters and attaches up to three photos, each uploaded as soon as it is chosen.
 * Photo slots live in mPicList and are shown in a horizontal RecyclerView: a state-0 item is the
 * add slot and a state-1 item holds an uploaded image, while mUrlList keeps the returned URLs in
 * the same order. A tap on a slot arrives as a PicClickEvent over EventBus. The add slot checks
 * permissions and opens a camera/album dialog, and the chosen picture is decoded to a file and
 * handed to the presenter. The presenter is built with this activity as its FeedbackView, and
 * uploadSuccess fills the last slot with the returned URL.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.FeedbackPicAdapter;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.FeedbackPic;
import com.sollanor.celektron.event.PicClickEvent;
import com.sollanor.celektron.presenter.FeedbackPresenter;
import com.sollanor.celektron.presenter.impl.FeedbackPresenterImpl;
import com.sollanor.celektron.ui.dialog.PhotoDialog;
import com.sollanor.celektron.ui.dialog.WheelDialog;
import com.sollanor.celektron.ui.view.FeedbackView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BitmapUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.GetErrorCodeUtil;
import com.sollanor.celektron.util.ImageCropUtil;
import com.sollanor.celektron.util.StringUtil;
import com.sollanor.celektron.widget.ToastView;
import com.soundcloud.android.crop.Crop;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for sending feedback with a type, a description and up to three photos.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tv_feedback_type)
    TextView mFeedbackTypeTv;
    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.recyclerView_pic)
    RecyclerView mRecyclerViewPic;
    @BindView(R.id.photoLimit)
    TextView mPhotoLimit;
    @BindView(R.id.tv_limit)
    TextView mEdLimit;
    /**
     * Output URI handed to the camera in cameraPhoto; the CAMERA_INTENT_REQUEST result is decoded
     * from this URI rather than from the returned intent.
     */
    private Uri mTempPhotoUri;

    /**
     * Category labels for the wheel dialog, filled in initVariable; the wheel position becomes
     * mFeedbackType, so list index and sent type are the same number.
     */
    private List<String> TYPES;
    private static final int REQUEST_PERM = 101; // permission request code
    private final int TAKE_ALBUM_REQUEST = 3;
    private final int SYS_INTENT_REQUEST = 1001;
    private final int CAMERA_INTENT_REQUEST = 1002;
    private final int RC_CHOOSE_PHOTO = 1010;
    private static final int PERMISSION_READ_WRITE = 102;

    private FeedbackPresenter mFeedbackPresenterImpl;
    private FeedbackPicAdapter mAdapter;

    /**
     * Index into TYPES of the chosen category; 0 matches the first label that initView shows by
     * default.
     */
    private int mFeedbackType = 0;
    /**
     * Uploaded image URLs in upload order; its size drives the photo-count text and how many more
     * photos choosePhoto allows (3 minus this size).
     */
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Adapter backing list: image slots first, then one state-0 add slot while fewer than three
     * images are attached.
     */
    private List<FeedbackPic> mPicList = new ArrayList<>();

    /**
     * hasPermission checks these by index 0 to 2, so the order and count here must stay in step
     * with it.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void initVariable() {
        // The first, third and fourth labels come from string resources via
        // GetErrorCodeUtil.getNewResource(), and the second is the literal "APP"; initView reads
        // TYPES.get(0), so this list must exist before then.
        TYPES = Arrays.asList(
                GetErrorCodeUtil.getNewResource().getString(R.string.service),
                "APP",
                GetErrorCodeUtil.getNewResource().getString(R.string.product),
                GetErrorCodeUtil.getNewResource().getString(R.string.other));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Delivers PicClickEvent to onEvent; dismissData unregisters, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);

        mFeedbackTypeTv.setText(TYPES.get(0));

        // Creates the adapter and seeds the list with a single add slot, so one tappable
        // placeholder shows from the start.
        initRecyclerView();

        //Take the photo maximum limit prompt
        mPhotoLimit.setText(String.format(getResources().getString(R.string.feedback_take_photo_limit), mUrlList.size()));
        // The counter starts at 0; the watcher below keeps it in step with the text length.
        mEdLimit.setText(String.format(getResources().getString(R.string.feedback_limit), 0));
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter while typing; an emptied field is left to afterTextChanged,
                // which writes 0.
                if (!StringUtil.isEmpty(s.toString())) {
                    mEdLimit.setText(String.format(getResources().getString(R.string.feedback_limit), s.toString().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the description at 100 characters: pasting 120 characters deletes indexes
                // 100 to 119, then setText replaces the text and the cursor moves to the end.
                // setText fires this watcher again, but the length is then 100, so this branch is
                // skipped on the second pass.
                if (s.toString().length() > 100) {
                    s.delete(100, s.toString().length());
                    mDescriptionEt.setText(s.toString());
                    mDescriptionEt.setSelection(mDescriptionEt.getText().length());
                }
                if (!StringUtil.isEmpty(s.toString())) {
                    mEdLimit.setText(String.format(getResources().getString(R.string.feedback_limit), s.toString().length()));
                } else {
                    mEdLimit.setText(String.format(getResources().getString(R.string.feedback_limit), 0));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // bindPresenter returns this same field, so it holds the instance created here.
        mFeedbackPresenterImpl = new FeedbackPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mFeedbackPresenterImpl;
    }

    @Override
    protected void dismissData() {
        // Ends the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_back, R.id.layout_feedback_type, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Returns without acting when BtnClickUtil.IsFastClick() is true, so a rapid repeat tap
        // does not open a second dialog or send a second submit.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_feedback_type:
                showTypeWheelDialog();
                break;
            case R.id.btn_submit:
                // Submit only calls the presenter; the values it needs are exposed by
                // getFeedbackType, getFeedbackContent and getFeedbackUrl.
                mFeedbackPresenterImpl.toFeedback();
                break;
        }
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
    public Context getCurContext() {
        return self;
    }

    @Override
    public int getFeedbackType() {
        return mFeedbackType;
    }

    @Override
    public String getFeedbackContent() {
        // Trimmed, so text made only of spaces comes back empty.
        return mDescriptionEt.getText().toString().trim();
    }

    @Override
    public String getFeedbackUrl() {
        // Joins with commas and no spaces: ["a", "b", "c"] gives "a,b,c", a single URL comes back
        // alone, and an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mUrlList.size(); i++) {
            if (i == 0) {
                sb.append(mUrlList.get(i));
            } else {
                sb.append(","+mUrlList.get(i));
            }
        }
        return sb.toString();
    }

    @Override
    public void uploadSuccess(String url) {
        // The URL is appended in the same order as the filled slots, so index i of mUrlList
        // matches image slot i of mPicList; removeItem relies on this.
        mUrlList.add(url);
        int size = mPicList.size();
        FeedbackPic mFeedbackPic = mPicList.get(size - 1);
        mFeedbackPic.setImgUrl(url);
        mFeedbackPic.setState(1);
        mPicList.set(size - 1, mFeedbackPic);
        mAdapter.notifyDataSetChanged();
        mPhotoLimit.setText(String.format(getResources().getString(R.string.feedback_take_photo_limit), mUrlList.size()));
        // The last slot is the add slot at this moment. Starting from [add]: the first upload
        // fills slot 0 with size 1 and appends an add slot; the second gives [img, img, add]; the
        // third fills slot 2 with size 3, so no add slot follows and three images is the limit.
        if (size < 3) {
            addDefaultItem();
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(self, errorMsg);
    }

    @Override
    public void toReturn() {
        ToastView.ShowText(self, getResources().getString(R.string.feedback_success));
        finish();
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    public void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        //set a linear layoutmanager can be horizontal scrolling
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPic.setLayoutManager(mLayoutManager);
        mAdapter = new FeedbackPicAdapter(self, mPicList);
        mRecyclerViewPic.setAdapter(mAdapter);

        // Seeds the list with the single add slot the user taps to attach the first photo.
        addDefaultItem();
    }

    /**
     * Appends an empty state-0 slot, which onEvent treats as the add button, and redraws the whole
     * list.
     */
    public void addDefaultItem() {
        FeedbackPic mFeedbackPic = new FeedbackPic();
        mFeedbackPic.setState(0);
        mPicList.add(mFeedbackPic);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(PicClickEvent event) {
        // bus event is null, return
        if (event == null) {
            return;
        }
        // Ignores positions outside mPicList, so an event that refers to a slot already removed
        // does nothing.
        if (mPicList == null || event.getPosition() < 0 ||
                event.getPosition() >= mPicList.size()) {
            return;
        }
        // State 0 starts the add flow and state 1 removes that photo; any other state is ignored.
        if (mPicList.get(event.getPosition()).getState() == 0) {
            addPic();
        } else if (mPicList.get(event.getPosition()).getState() == 1) {
            removeItem(event.getPosition());
        }
    }

    public void addPic() {
        initPermission();
    }

    public void removeItem(int position) {
        // The same index is removed from both lists, which works only while image slots and URLs
        // stay aligned.
        mUrlList.remove(position);
        mPicList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Restores the add slot after removing from a full set: [img, img, img] minus one leaves
        // two state-1 slots, so an add slot is appended. From [img, img, add], removing an image
        // leaves slot 1 as the add slot, so nothing is added.
        if (mPicList.size() == 2 && mPicList.get(1).getState() != 0) {
            addDefaultItem();
        }
        mPhotoLimit.setText(String.format(getResources().getString(R.string.feedback_take_photo_limit), mUrlList.size()));
    }

    /**
     * Select a photo pop-up box albums
     */
    private void showPhotoDialog() {
        // Reached from initPermission only when all three permissions are held; the camera choice
        // goes to cameraPhoto and the album choice to selectFromAlbum.
        PhotoDialog dialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                selectFromAlbum();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Docks the dialog at the bottom at full screen width with its height fitting the content,
        // and applies a y offset of -20 relative to that edge.
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.x = 0;
        params.y = -20;
        int width = getResources().getDisplayMetrics().widthPixels;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
        dialog.show();
    }

    public void showTypeWheelDialog() {
        // Confirming stores the picked index and shows its label; cancelling leaves both
        // unchanged.
        WheelDialog dialog = new WheelDialog(self, TYPES,
                new WheelDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick(int position) {
                        mFeedbackType = position;
                        mFeedbackTypeTv.setText(TYPES.get(position));
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same bottom, full-width placement as the photo dialog.
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.x = 0;
        params.y = -20;
        int width = getResources().getDisplayMetrics().widthPixels;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Resolve Path uri
     * @param path
     * @return
     */
    private Uri getUriFromPath(String path) {
        // Returns null for an empty path or for a file that does not exist.
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        Uri imageUri = null;
        if (file.exists()) {
            // From API 24 a content URI is made through FileProvider with the authority package
            // name plus ".fileProvider", which has to match the provider the app declares; older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        getPackageName() + ".fileProvider",
                        file);
            } else {
                imageUri = Uri.fromFile(file);
            }
        }
        return imageUri;
    }

    private void cameraPhoto() {
        // Check that external storage is available.
        boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mExternalStorageAvailable) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Shows take_photo_failed when no installed app can handle the capture intent.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File imageFile = ImageCropUtil.createImageFile(self);
                if (imageFile != null) {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Kept so the CAMERA_INTENT_REQUEST result can find the picture the camera
                    // wrote.
                    mTempPhotoUri = imageUri;
                    startActivityForResult(cameraIntent, CAMERA_INTENT_REQUEST);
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

    /**
     * Clipping Results
     */
    private void handleCrop(Intent result) {
        // Decodes the crop output, rotates it by the degree ImageCropUtil.getBitmapFromDegree
        // reads for its path, then writes it to a file for upload; a null URI or bitmap shows
        // pick_photo_failed instead.
        Uri uri = Crop.getOutput(result);
        if (uri != null) {
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(uri, self);
            if (bitmap != null) {
                bitmap = ImageCropUtil.rotateBitmapByDegree(bitmap, ImageCropUtil.getBitmapFromDegree(uri.getPath()));
                File file = BitmapUtil.getFileFromBitmap(bitmap);
                mFeedbackPresenterImpl.toUploadImage(file);
            } else {
                ToastView.ShowText(self, getResources().getString(R.string.pick_photo_failed));
            }
        } else {
            ToastView.ShowText(self, getResources().getString(R.string.pick_photo_failed));
        }
    }

    /**
     * Start cropping the image into a square in the cache directory
     * @param source
     */
    private void beginCrop(Uri source) {
        // The destination is always the same "cropped" file in the cache directory, so each crop
        // overwrites the previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * Open Select Photo screen
     */
    private void choosePhoto() {
        File takePhotoDir = null;
        // Limits the picker to the free slots: with one URL already uploaded, 3 - 1 = 2 photos may
        // be chosen.
        int chooseNumber = 3 - mUrlList.size();
        startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(chooseNumber)
                .selectedPhotos(null)
                .pauseOnScroll(false)
                .build(), RC_CHOOSE_PHOTO);
    }

    private void selectFromAlbum() {
        Intent intent = new Intent();
        // Standard pick action on the external images collection; the result returns under
        // TAKE_ALBUM_REQUEST.
        intent.setAction("android.intent.action.PICK");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, TAKE_ALBUM_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch requires RESULT_OK, so a cancelled camera, crop or picker does nothing. The
        // crop request codes come from the Crop library, and the rest are this class's own
        // constants.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            handleCrop(data);
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK) {
            Bitmap bitmap;
            try {
                // The camera wrote the full picture to mTempPhotoUri; any exception while
                // decoding, writing or uploading ends in the take_photo_failed message.
                bitmap = decodePicture(mTempPhotoUri);
                File file = BitmapUtil.getFileFromBitmap(bitmap);
                mFeedbackPresenterImpl.toUploadImage(file);
            } catch (Exception e) {
                e.printStackTrace();
                ToastView.ShowText(self, getResources().getString(R.string.take_photo_failed));
            }
        }

        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            ArrayList<String> mData = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // Returns without uploading when more than three URLs are already held.
            if (mUrlList.size() > 3) {
                return;
            }
            // Paths are emitted on a new thread, but observeOn moves onNext to the main thread, so
            // decoding and each upload call run there, one path after another.
            Observable.fromIterable(mData)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String path) {
                            // A path to a missing file gives null and is skipped with no message.
                            Uri uri = getUriFromPath(path);
                            if (uri != null) {
                                Bitmap bitmap = BitmapUtil.getBitmapFromUri(uri, self);
                                File file = BitmapUtil.getFileFromBitmap(bitmap);
                                mFeedbackPresenterImpl.toUploadImage(file);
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

        // Gallery picks are decoded straight from the returned content URI; any exception shows
        // pick_photo_failed.
        if (requestCode == TAKE_ALBUM_REQUEST && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Bitmap bitmap;
            try {
                bitmap = decodePicture(uri);
                File file = BitmapUtil.getFileFromBitmap(bitmap);
                mFeedbackPresenterImpl.toUploadImage(file);
            } catch (Exception e) {
                e.printStackTrace();
                ToastView.ShowText(self, getResources().getString(R.string.pick_photo_failed));
            }
        }
    }

    /** Decodes the picture at uri and closes its stream. */
    private Bitmap decodePicture(Uri uri) throws IOException {
        // The stream is closed in finally whether decoding succeeds or throws; decodeStream
        // returns null rather than throwing for data it cannot decode.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, null);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Check Auth
     * @return
     */
    private boolean hasPermission() {
        // True only when all three entries are granted; a single denial sends initPermission into
        // a new request.
        return  ContextCompat.checkSelfPermission(this, permissions[0]) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[1]) ==
                        PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[2]) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // Makes the same request as the else branch of initPermission.
        ActivityCompat.requestPermissions(
                this,
                permissions,
                PERMISSION_READ_WRITE);
    }

    /**
     *  verify permission
     */
    public void initPermission() {
        // With every permission held the photo dialog opens at once. Otherwise the system request
        // is made under PERMISSION_READ_WRITE and no dialog opens from here, so the user taps the
        // add slot again after granting.
        if (hasPermission()) {
            // We've already get permission and operate directly
            showPhotoDialog();
        } else {
            // not have permission
            ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    PERMISSION_READ_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The app settings dialog appears only when a permission is permanently denied, because
        // the system prompt will not be shown again in that case.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self)
                    .build()
                    .show();
        }
    }

    /**
     * Convert uri, upload pictures
     * @param uri
     */
    private void uploadFileImg(Uri uri) {
        File file1 = null;
        // Conversion exceptions are printed and swallowed; the upload runs only when both the
        // presenter and the file are present.
        try {
            file1 = UriToFile(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mFeedbackPresenterImpl != null && file1 != null) {
            mFeedbackPresenterImpl.toUploadImage(file1);
        }
    }

    /**
     * uri to file
     * @param uri
     * @return
     */
    private File UriToFile(Uri uri) {
        String path = "";
        int id = 0;
        // For a file URI the decoded path is looked up in the media store by its DATA column. When
        // rows match, the path becomes the last row's DATA value and its id is kept.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(),
                        new String[]{path},
                        null);
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    id = cur.getInt(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cur.moveToNext();
                }
                cur.close();
                if (id != 0) {
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + id);
                    System.out.println("temp uri is :" + uri_temp);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // For a content URI the DATA column of the first row gives the path; any scheme other
            // than file or content returns null.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj,
                    null, null, null);
            path = cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    : null;
            cursor.close();
            return new File(path);
        }
        return null;
    }
}

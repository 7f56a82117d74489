/*
 * Shows a splash advert, either an image or a cached video, for a few seconds and then sends the
 * user on. getAdvert, run from initView, uses the advert and login flag read from the intent in
 * initVariable. It chooses the display by advert type and may start a background video download,
 * asking for storage permission first when it is missing. Every path through it ends in
 * startCountDown. When the countdown completes or skip is tapped, toNext releases the shared video
 * player and opens HomeActivity or LoginActivity. The countdown's Disposable is kept in a field so
 * skipping or teardown can stop it before it calls toNext.
 */
package com.sollanor.celektron.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseActivity;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.Advertisement;
import com.sollanor.celektron.util.DownloadManager;
import com.sollanor.celektron.util.VideoPlayerManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AdvertActivity extends BaseActivity {

    @BindView(R.id.img_advert)
    ImageView mAdvertImg;
    @BindView(R.id.btn_skip)
    Button mSkipBtn;
    @BindView(R.id.player)
    PlayerView mPlayer;
    private final static int PERMISSION_READ_AND_WRITE_EXTERNAL_STORAGE = 1001;
    /**
     * Milliseconds left for the Handler-driven timer; each message handled by mHandler subtracts
     * 1000.
     */
    private long time = 3000;
    /**
     * Subscription of the current startCountDown run; disposing it stops the countdown so its
     * onComplete never calls toNext.
     */
    private Disposable disposable;
    private boolean bIsLogined = false;
    private TimerTask tt;
    private Timer t;
    private String url;
    /**
     * Advert parcelled into the extras under the key "advertisementUrl"; it stays null when the
     * extras are missing, and getAdvert then only runs a two-second countdown.
     */
    private Advertisement advertisement;

    @Override
    protected void initVariable() {
        // Without extras, the advert and the login flag keep their defaults of null and false, so
        // the user reaches LoginActivity after two seconds.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            advertisement = bundle.getParcelable("advertisementUrl");
            bIsLogined = bundle.getBoolean("isLogined");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        getAdvert();
    }

    /**
     * Type 1 shows an image and type 3 plays a cached video; any other type changes no views but
     * still gets a countdown.
     */
    public void getAdvert() {
        if (null != advertisement) {
            if (advertisement.getAdvertType() == 1) {
                mPlayer.setVisibility(View.GONE);
                mAdvertImg.setVisibility(View.VISIBLE);
                // An empty image path shows the bundled background instead of requesting the
                // server.
                if (TextUtils.isEmpty(advertisement.getAdvert())) {
                    mAdvertImg.setImageDrawable(getResources().getDrawable(R.drawable.background));
                } else {
                    // The advert value is appended to a fixed server prefix, and the background
                    // drawable shows until the image has loaded.
                    Glide
                            .with(self)
                            .load("http://app.example:8051/mars/static" + advertisement.getAdvert())
                            .placeholder(R.drawable.background)
                            .into(mAdvertImg);
                }
            } else if (advertisement.getAdvertType() == 3) {
                // The cached file is looked up before any download starts, so this launch can only
                // play what was already on disk.
                String path = getVideoPath();
                if (advertisement.getAdvert() != null) {
                    // There is no cached video yet, so the code downloads it, or asks for storage
                    // permission; granting that permission runs the download from
                    // requestPermission.
                    if (TextUtils.isEmpty(path)) {
                        if (hasPermission()) {
                            DownloadManager.getDefaultInstance(this).downloadFile("http://app.example:8051/mars/static" + advertisement.getAdvert());
                        } else {
                            requestPermission();
                        }
                    } else {
                        // Download again only when the cached video differs from the advertised one
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        // For example, a cached path ending in a1.mp4 matches an advert of
                        // /video/a1.mp4, so nothing is downloaded; a different file name triggers
                        // a new download.
                        if (!advertisement.getAdvert().contains(fileName)) {
                            if (hasPermission()) {
                                DownloadManager.getDefaultInstance(this).downloadFile("http://app.example:8051/mars/static" + advertisement.getAdvert());
                            } else {
                                requestPermission();
                            }
                        }
                    }
                }
                // Without a cached file nothing can play, so the image view gets the background.
                if (TextUtils.isEmpty(path)) {
                    mAdvertImg.setImageDrawable(getResources().getDrawable(R.drawable.background));
                } else {
                    // The player instance comes from the shared VideoPlayerManager, and toNext
                    // releases it through the same manager when leaving.
                    SimpleExoPlayer player = VideoPlayerManager.getDefaultInstance(this).getExoPlayerInstance();
                    mPlayer.setUseController(false);
                    mPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    mPlayer.setPlayer(player);
                    mPlayer.setVisibility(View.VISIBLE);
                    mAdvertImg.setVisibility(View.GONE);
                    VideoPlayerManager.getDefaultInstance(this).readyToPlay();
                }
            }
            // Advert seconds are capped at 5, and values of 0 or less become 2: 8 gives 5, 3 gives
            // 3 and 0 gives 2.
            if (advertisement.getAdvertTime() > 0) {
                startCountDown(advertisement.getAdvertTime() <= 5 ? advertisement.getAdvertTime() : 5);
            } else {
                startCountDown(2);
            }
        } else {
            startCountDown(2);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter is bound, because this screen makes no presenter-driven requests.
        return null;
    }

    @Override
    protected void dismissData() {
        // Stops both the Handler timer and the countdown so that neither can call toNext after
        // teardown.
        clearTimer();
        if (null != disposable) {
            disposable.dispose();
        }
    }

    /**
     * Posts message 1 to mHandler at once and then every second from the Timer's own thread; the
     * Handler runs the work on the thread that created it.
     */
    private void initTimer() {
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        t.schedule(tt, 0, 1000);
    }

    /**
     * Cancels both objects and nulls them; the null checks let it run again when nothing is
     * scheduled.
     */
    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starting from 3000, successive messages bring time to 2000, 1000, 0 and then -1000,
            // so the fourth message, about three seconds after scheduling, leaves the screen.
            time -= 1000;
            if (time < 0) {
                clearTimer();
                toNext();
                finish();
            }
        }
    };

    @OnClick(R.id.btn_skip)
    public void onViewClicked() {
        // Disposing first stops the countdown, so its onComplete cannot call toNext a second time
        // after this click.
        if (null != disposable) {
            disposable.dispose();
        }
        toNext();
    }

    /**
     * Releases the shared video player, then opens HomeActivity only when the user is logged in
     * with a non-empty choice; every other case goes to LoginActivity, and both branches finish
     * this screen.
     */
    void toNext() {
        VideoPlayerManager.getDefaultInstance(this).onDestroy();
        if (bIsLogined) {
            String choose = App.user.getChoose();
            if (null == choose || "".equals(choose)) {
                toGuide();
            } else {
                toHome();
            }
        } else {
            toGuide();
        }
    }

    private void toHome() {
        startActivity(new Intent(self, HomeActivity.class));
        finish();
    }

    private void toGuide() {
        startActivity(new Intent(self, LoginActivity.class));
        finish();
    }

    private boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * EasyPermissions calls this again once request 1001 is granted, and that second pass finds
     * the permission held and starts the download. It reads advertisement, so it must only run
     * while one is set, as it is in getAdvert.
     */
    @AfterPermissionGranted(PERMISSION_READ_AND_WRITE_EXTERNAL_STORAGE)
    public void requestPermission() {
        if (hasPermission()) {
            DownloadManager.getDefaultInstance(this).downloadFile("http://app.example:8051/mars/static" + advertisement.getAdvert());
            return;
        }
        EasyPermissions.requestPermissions(this, getString(R.string.permission_read_and_write), PERMISSION_READ_AND_WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required for @AfterPermissionGranted to fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    /**
     * Emits count, count-1 and so on down to 0, once a second and starting at once, then completes
     * and calls toNext. For count 2 the values are 2, 1 and 0, and completion comes after about
     * two seconds.
     */
    public void startCountDown(final int count) {
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return (int) (count - aLong);
                    }
                }).take(count + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the skip button and dismissData can cancel the countdown.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer value) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        toNext();
                    }
                });
    }

    // Returns the last file found in the cached advert directory, or null if there is none
    public String getVideoPath() {
        // File.listFiles gives no defined order, so "last" is whatever the file system lists last;
        // a missing directory makes listFiles return null, and an empty one leaves filePath null.
        String path = App.getApplication().getCacheDir().getPath() + "/advert/";
        String filePath = null;
        File[] files = new File(path).listFiles();
        if (null == files) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            filePath = files[i].getAbsolutePath();
        }
        return filePath;
    }
}

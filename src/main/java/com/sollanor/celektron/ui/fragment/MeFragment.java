/*
 * Runs the profile tab: it shows the user's avatar and account name, the user's vehicles, how many
 * days of service remain, and a marker for app updates. Its menu entries open other screens.
 * initView sets up the views and a download progress listener. loadData then creates
 * MePresenterImpl and asks it for vehicles, expiry time and version, and the presenter replies
 * through the MeView callbacks below. The vehicle list lives in the shared App.ebikes list, which
 * is changed in place before the adapter is notified. A tapped version check can end in a dialog
 * whose confirmation downloads an APK and hands it to the system installer.
 */
package com.sollanor.celektron.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.ScooterAdapter;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.application.UILApplication;
import com.sollanor.celektron.base.BaseFragment;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.bean.AppVersion;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.event.ScooterListEvent;
import com.sollanor.celektron.okhttp.OkHttpUtils;
import com.sollanor.celektron.okhttp.callback.FileCallBack;
import com.sollanor.celektron.presenter.MePresenter;
import com.sollanor.celektron.presenter.impl.MePresenterImpl;
import com.sollanor.celektron.ui.activity.AboutActivity;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.CollectionActivity;
import com.sollanor.celektron.ui.activity.EbikeInfoActivity;
import com.sollanor.celektron.ui.activity.FeedbackActivity;
import com.sollanor.celektron.ui.activity.IntelligentServiceActivity;
import com.sollanor.celektron.ui.activity.SettingsActivity;
import com.sollanor.celektron.ui.activity.UserActivity;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.dialog.ProgressBarDialog;
import com.sollanor.celektron.ui.view.MeView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.VisitorUtil;
import com.sollanor.celektron.widget.GlideApp;
import com.sollanor.celektron.widget.GlideRoundTransform;
import com.sollanor.celektron.widget.ToastView;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadListener;
import com.sollanor.celektron.widget.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's MeView, the vehicle adapter's click listener and the EasyPermissions
 * callback target.
 */
public class MeFragment extends BaseFragment implements MeView,
		ScooterAdapter.OnItemClickListener
		, EasyPermissions.PermissionCallbacks {
	/**
	 * Request codes for startActivityForResult; onActivityResult pairs each one with a result code
	 * below.
	 */
	private static final int REQUEST_USER = 1001;
	private static final int REQUEST_BOUND = 1002;
	private static final int REQUEST_SCOOTER_MANAGE = 1003;
	private static final int RESULT_USER = 2001;
	/**
	 * Inside this class this constant hides the platform's RESULT_OK, so the bind and vehicle
	 * screens must return 1070 for the list to refresh.
	 */
	private static final int RESULT_OK = 1070;
	@BindView(R.id.ly_user)
	LinearLayout mUserLayout;
	@BindView(R.id.ly_collection)
	LinearLayout mCollectionLayout;
	@BindView(R.id.ly_feedback)
	LinearLayout mFeedbackLayout;
	@BindView(R.id.ly_settings)
	LinearLayout mSettingsLayout;
	@BindView(R.id.ly_about)
	LinearLayout mAboutLayout;
	@BindView(R.id.img_logo)
	RoundedImageView mLogoImg;
	@BindView(R.id.tv_phone)
	TextView mPhoneTv;
	@BindView(R.id.rv_garage)
	RecyclerView mGarageRv;
	@BindView(R.id.tv_update)
	TextView mNeedUpdateTv;
	@BindView(R.id.baoxian)
	ImageView baoxianImg;
	@BindView(R.id.fuwu)
	ImageView fuwuImg;
	@BindView(R.id.fw_endtime)
	TextView mFwEndtime;

	private MePresenter mMePresenterImpl;
	private ScooterAdapter mScooterAdapter;
	private DownloadListener mDownloadListener;
	private AppVersion.AppVesionBean mAppVersion;
	private ProgressBarDialog progressBarDialog;
	/**
	 * Bound to the looper of the thread that constructs the fragment; download completion posts
	 * through it so the dialog is closed and the installer started there.
	 */
	private Handler mHandler = new Handler();
	public static final int PERMISSION_REQUEST = 1101;
	/**
	 * Set true only by the check-version tap and cleared in getAppVersion, so a version reply that
	 * arrives while it is false only updates the marker.
	 */
	private boolean clickCheckVersion = false;
	/**
	 * Last expiry stamp from showExpiredTime, passed as the "time" extra to the service screen; it
	 * stays 0 until the presenter reports one.
	 */
	private long mExpiredTime;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Needed for onEvent to receive ScooterListEvent; dismissData unregisters it.
		EventBus.getDefault().register(this);
		showUser();
		initRecyclerView();
		initPermission();
		GlideApp.with(getContext()).load(R.drawable.wode_bg_baoxian).
				transform(new GlideRoundTransform()).into(baoxianImg);
		GlideApp.with(getContext()).load(R.drawable.wode_bg_zhineng).
				transform(new GlideRoundTransform()).into(fuwuImg);

		progressBarDialog = new ProgressBarDialog(getContext());
		// Passed to the presenter's downLoadUpgrade. onProgress moves each value to the main
		// thread before touching the dialog, while the start and finish callbacks touch it on
		// whatever thread calls them.
		mDownloadListener = new DownloadListener() {

			@Override
			public void onStartDownload() {
				if (progressBarDialog != null) {
					progressBarDialog.setProgress(0);
					progressBarDialog.show();
				}
			}

			@Override
			public void onProgress(int progress) {
				// Wraps one progress value and observes it on the Android main thread, so
				// setProgress runs there whichever thread reported the progress.
				Observable.just(progress).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Observer<Integer>() {
							@Override
							public void onSubscribe(Disposable d) {
							}

							@Override
							public void onNext(Integer value) {
								if (progressBarDialog != null) {
									progressBarDialog.setProgress(value);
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
			public void onFinishDownload() {
				if (progressBarDialog != null) {
					progressBarDialog.dismiss();
				}
			}

			@Override
			public void onFail(String errorInfo) {
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void loadData() {
		// The presenter exists only from here on, so bindPresenter returns null before this runs.
		// The three requests are independent and each reply comes back through its own MeView
		// callback.
		mMePresenterImpl = new MePresenterImpl(this);
		mMePresenterImpl.getEbikes();
		mMePresenterImpl.getExpiredTime();
		mMePresenterImpl.toCheckAppVersion();
	}

	@Override
	protected BasePresenter bindPresenter() {
		return mMePresenterImpl;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads the vehicle list each time a hide/show transaction makes this fragment visible
		// again.
		if (!hidden) {
			mMePresenterImpl.getEbikes();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Visibility hints can arrive before loadData has created the presenter or before the
			// fragment is attached, so both are checked.
			if (mMePresenterImpl != null&&isAdded()) {
				mMePresenterImpl.getEbikes();
			}
		}
	}

	@Override
	protected void dismissData() {
		// Pairs with the register call in initView; leaving it out would keep this fragment
		// subscribed after it is gone.
		EventBus.getDefault().unregister(this);
	}

	@OnClick({R.id.ly_user, R.id.ly_collection, R.id.ly_feedback,
		R.id.ly_check_app_version, R.id.ly_settings, R.id.ly_about,
		R.id.layout_add,R.id.fwCl, R.id.bxCl})
	public void onViewClicked(View view) {
		// Drops the tap entirely when BtnClickUtil reports a fast repeat.
		if (BtnClickUtil.IsFastClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.ly_user:
				// When App.user.getIsTiyan() is true, the user is sent to VisitorUtil.toLogin and
				// the target screen is not opened; settings, about and the service card skip this
				// check.
				if (App.user.getIsTiyan()) {
					VisitorUtil.toLogin(activity);
					return;
				}
				startActivityForResult(new Intent(activity, UserActivity.class),
						REQUEST_USER);
				break;
			case R.id.ly_collection:
				if (App.user.getIsTiyan()) {
					VisitorUtil.toLogin(activity);
					return;
				}
				startActivity(new Intent(activity, CollectionActivity.class));
				break;
			case R.id.ly_feedback:
				if (App.user.getIsTiyan()) {
					VisitorUtil.toLogin(activity);
					return;
				}
				startActivity(new Intent(activity, FeedbackActivity.class));
				break;
			case R.id.ly_check_app_version:
				if (App.user.getIsTiyan()) {
					VisitorUtil.toLogin(activity);
					return;
				}
				if (mMePresenterImpl != null) {
					// The flag is set before the request so the reply shows a toast or dialog
					// instead of only toggling the marker.
					clickCheckVersion = true;
					mMePresenterImpl.toCheckAppVersion();
				}
				break;
			case R.id.ly_settings:
                startActivity(new Intent(activity, SettingsActivity.class));
				break;
			case R.id.ly_about:
				startActivity(new Intent(activity, AboutActivity.class));
				break;
			case R.id.layout_add:
				if (App.user.getIsTiyan()) {
					VisitorUtil.toLogin(activity);
					return;
				}
				toBound();
				break;
			case R.id.fwCl:
				Bundle bundle = new Bundle();
				// Passes mExpiredTime, which is 0 if no expiry has been reported yet.
				bundle.putLong("time", mExpiredTime);
				Intent intent = new Intent();
				intent.setClass(activity, IntelligentServiceActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}

    @Override
    public void onItemClickListener(int position) {
		if (App.user.getIsTiyan()) {
			VisitorUtil.toLogin(activity);
			return;
		}
		Bundle bundle = new Bundle();
		// The position indexes App.ebikes, the same list the adapter displays, so the row and the
		// device number match.
		bundle.putString("deviceNo", App.ebikes.get(position).getDeviceNo());
		Intent intent = new Intent(activity, EbikeInfoActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_SCOOTER_MANAGE);
    }

	private boolean hasPermission() {
		return EasyPermissions.hasPermissions(getContext(),
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * EasyPermissions calls this again once request PERMISSION_REQUEST is granted; by then
	 * hasPermission is true and it does nothing.
	 */
	@AfterPermissionGranted(PERMISSION_REQUEST)
	public void initPermission() {
		if (!hasPermission()) {
			EasyPermissions.requestPermissions(this, getString(R.string.permission_read_write),
				PERMISSION_REQUEST, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the user screen reloads the avatar and name. Returning from the bind or
		// vehicle screen with 1070 reloads the vehicle list, and any other pair is ignored.
		if (requestCode == REQUEST_USER && resultCode == RESULT_USER) {
			showUser();
		} else if (requestCode == REQUEST_BOUND && resultCode == RESULT_OK) {
			mMePresenterImpl.getEbikes();
		} else if (requestCode == REQUEST_SCOOTER_MANAGE && resultCode == RESULT_OK) {
			mMePresenterImpl.getEbikes();
		}
	}

	public void initRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
		mGarageRv.setLayoutManager(layoutManager);

		// getEbikes and clearScooterList change App.ebikes in place and then notify this adapter,
		// so the list object must not be replaced.
		mScooterAdapter = new ScooterAdapter(App.ebikes, activity);
		mScooterAdapter.setOnItemClickListener(this);
		mGarageRv.setAdapter(mScooterAdapter);
	}

	private void showUser() {
		// A null or empty logo falls back to the default avatar drawable.
		if (App.user.getLogo() != null && !App.user.getLogo().isEmpty()) {
			UILApplication.LoadImage(App.user.getLogo(), mLogoImg);
		} else {
			mLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
		}

		// An empty login name falls back to the stored "account_name" preference, or "" if none is
		// stored.
		if (TextUtils.isEmpty(App.user.getLoginName())) {
			mPhoneTv.setText(PrefUtil.getString(getCurContext(), "account_name", ""));
		} else {
			mPhoneTv.setText(App.user.getLoginName());
		}
	}

	@Override
	public Context getCurContext() {
		return activity;
	}

	@Override
	public void hideProgress() {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	public void showProgress() {
		DialogUtil.showLoadingDialog(activity, getResources().getString(R.string.loading));
	}

	@Override
	public void showErrorMsg(String msg) {
		ToastView.ShowText(activity, msg);
	}

	@Override
	public void getAppVersion(AppVersion appVersson) {
		// mAppVersion may be null. isIsNew alone decides the update marker: hidden when true,
		// shown when false.
		mAppVersion = appVersson.getAppVesion();
		if (appVersson.isIsNew()) {
			mNeedUpdateTv.setVisibility(View.GONE);
		} else {
			mNeedUpdateTv.setVisibility(View.VISIBLE);
		}
		if (clickCheckVersion) {
			// A null version bean after a tap means there is nothing to offer, so only the
			// up-to-date toast is shown.
			if (mAppVersion == null) {
				ToastView.ShowText(activity, getResources().getString(R.string.up_to_date));
			} else {
				showUpgradeDialog(mAppVersion.getVersionName(), mAppVersion.getSrcUrl());
			}
			clickCheckVersion = false;
		}
	}

	@Override
	public void getEbikes(List<Ebike> list) {
		// Refills the shared list in place: clear first so stale vehicles do not remain, then add
		// the presenter's list.
		App.ebikes.clear();
		App.ebikes.addAll(list);
		mScooterAdapter.notifyDataSetChanged();
	}

	@Override
	public void clearScooterList() {
		App.ebikes.clear();
		mScooterAdapter.notifyDataSetChanged();
	}

	@Override
	public void showExpiredTime(long expiredTime) {
		mFwEndtime.setVisibility(View.VISIBLE);
		mExpiredTime = expiredTime;
		// Days left is the interval from now to the expiry plus one. An interval of 0 gives 1 day
		// and the remaining-days text; an interval of -1 or less gives 0 or less and the overtime
		// text.
		int expiredDays = DateUtil.getInterval(
			DateUtil.getCurrentTime(),
			DateUtil.stampToUtc(expiredTime)) + 1;
		if (expiredDays > 0) {
			mFwEndtime.setText(String.format(getString(R.string.endtime), String.valueOf(expiredDays)));
		} else {
			mFwEndtime.setText(getString(R.string.overtime));
		}
	}

	@Override
	public String getVesionFileSize() {
		// Returns null before any version reply, or when the reply carried no version bean.
		if (mAppVersion != null) {
			return mAppVersion.getFileSize();
		}
		return null;
	}

	@Override
	public void downloadUpgradeSuccess() {
		// Rebuilds the APK path from the app's external files directory plus app_name and ".apk";
		// the install only finds the file if the download used this same name.
		final File file = new File(activity.getExternalFilesDir(null),
				getResources().getString(R.string.app_name) + ".apk");
		// Posted so that closing the dialog and starting the installer happen on the handler's
		// thread, not on the download callback's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressBarDialog != null)
					progressBarDialog.cancel();

				update(file);

			}
		});
	}

	@Override
	public void lossAuthority() {
		AlertUtil.AlertLogin(activity);
	}

	@Override
	public void unbound() {
		AlertUtil.AlertBound(activity);
	}

	private void showUpgradeDialog(String version, final String url) {
		NormalDialog updateDlg = new NormalDialog(activity,
			String.format(getString(R.string.new_version), version),
			getString(R.string.upgrade_right_now), getString(R.string.dont_update),
			new NormalDialog.OnDialogClickListener() {
				@Override
				public void OnOkTvClick() {
					final String PREFIX = "http://downloads.example:8051/mars/static";
					// The download URL is the fixed prefix, then the server's srcUrl, then a
					// trailing slash.
					mMePresenterImpl.downLoadUpgrade(PREFIX + url + "/",mDownloadListener);
				}
			});

		// Back or an outside tap closes the dialog, which declines the upgrade without any further
		// action.
		updateDlg.setCancelable(true);
		updateDlg.setCanceledOnTouchOutside(true);
		updateDlg.show();
	}

	private void toBound() {
		Intent intent = new Intent(activity, BoundActivity.class);
		Bundle bundle = new Bundle();
		// The bind screen returns through REQUEST_BOUND, and a 1070 result refreshes the vehicles.
		bundle.putBoolean("logined", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_BOUND);
	}

	@Subscribe
	public void onEvent(ScooterListEvent event) {
		// An unbound event first shows the bind alert using the application context. Every
		// non-null event then reloads the vehicles.
		if (event != null) {
			if (event.isUnbound) {
				AlertUtil.AlertBound(App.getApplication());
			}
			mMePresenterImpl.getEbikes();
		}
	}



	/**
	 * Fetches the APK with OkHttpUtils into the external files directory as "chic.apk" and hands
	 * the saved file to down().
	 */
	private void downFile(String strurl) {
		OkHttpUtils
				.get()
				.url(strurl)
				.build()
				.execute(new FileCallBack(activity
						.getExternalFilesDir(null)
						.getAbsolutePath(), "chic.apk") {

					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(final File file, int id) {
						down(file);
					}

					@Override
					public void inProgress(float progress, long total, int id) {
					}
				});
	}

	/**
	 * Same finishing step as downloadUpgradeSuccess: it posts closing the progress dialog and
	 * starting the install.
	 */
	private void down(final File file) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 更新，下载完成
				progressBarDialog.cancel();
				update(file);
			}
		});
	}

	private void update(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(getContext(),
					getContext().getPackageName() + ".fileProvider", file);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			// Before API 24 a plain file URI works; NEW_TASK is set as the only flag.
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// 验证是否能跳转安装
		if (getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			startActivity(intent);
		}

	}
}

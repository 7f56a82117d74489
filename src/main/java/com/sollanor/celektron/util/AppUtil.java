/*
 * Static helpers about the running app and the device: the debug flag, the version name and code,
 * the UI language, installed packages, foreground state, and a reverse geocode of a location into
 * a country code. Version lookups store their result in the public static fields versionName and
 * versionCode. Those fields keep their default values until one of the lookup methods runs.
 * getCountryCode runs its Geocoder lookup on an RxJava I/O thread and reports back on the main
 * thread. It keeps the latest subscription in the shared static disposable.
 */
package com.sollanor.celektron.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.sollanor.celektron.Listener.OnAddressReadyListener;
import com.sollanor.celektron.application.App;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtil {
    /**
     * Holds the subscription of the most recent getCountryCode call; each new call overwrites it.
     */
    static Disposable disposable;

    public static boolean isApkInDebug() {
        boolean result = false;
        try {
            ApplicationInfo info = App.getApplication().getApplicationInfo();
            // True when the app's flags mark it debuggable. Any exception leaves the default
            // false.
            result = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shared cache. It is null until GetVersionName or getVersionName runs, and "" after a failed
     * lookup.
     */
    public static String versionName;

    public static void GetVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            Log.i("version", versionName);
        } catch (Exception e) {
            versionName = "";
        }
    }

    /**
     * Does the same lookup as GetVersionName, overwrites the shared field, and also returns the
     * value.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            Log.i("version", versionName);
        } catch (Exception e) {
            versionName = "";
        }
        return versionName;
    }


    /**
     * 0 until GetVersionCode runs, and -1 if the lookup failed.
     */
    public static int versionCode;

    public static void GetVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            Log.i("version", String.valueOf(versionCode));
        } catch (Exception e) {
            versionCode = -1;
        }
    }

    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language code is checked, so zh_CN and zh_TW both count as Chinese.
        if(locale.getLanguage().endsWith("zh")){
            return true;
        }
        return false;
    }

    public static boolean isEnglish(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if(locale.getLanguage().endsWith("en")){
            return true;
        }
        return false;
    }

    public static String getLanguage() {
        Locale locale = App.getApplication().getResources().getConfiguration().locale;
        String language = locale.getLanguage().toLowerCase();
        // Locale.CHINA's language is "zh", so any Chinese locale gets its country appended. For
        // example, zh_TW gives "zh-TW", zh_CN gives "zh-CN", and a Chinese locale with no country
        // gives "zh-". A non-Chinese locale such as en_US gives only "en".
        if (Locale.CHINA.getLanguage().toLowerCase().equals(language)) {
            language = locale.getLanguage().toLowerCase() + "-" + locale.getCountry();
        }
        return language;
    }

    /**
     * 判断app是否已安装
     *
     * @param context
     * @param pageName
     * @return
     */
    public static boolean isAvilible(Context context, String pageName) {
        // Collects every installed package name into a list and checks the given name against it.
        // Flags 0 asks for no extra package details.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> pageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                pageNames.add(packageInfos.get(i).packageName);
            }
        }
        return pageNames.contains(pageName);
    }

    /**
     * 判断当前应用是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. A null or empty result counts as background; otherwise
        // the top activity's package must equal this app's package.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (rti == null || rti.isEmpty()) {
            return false;
        }
        String currentPackageName = rti.get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName());
    }

    /**
     * 根据坐标取得国家码
     * @param location
     * @param listener
     */
    public static void getCountryCode(final Location location, final OnAddressReadyListener listener){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // Runs on the io scheduler because Geocoder.getFromLocation blocks while it
                    // looks up the address. At most one address is requested.
                    Geocoder geocoder=new Geocoder(App.getApplication());
                    List<Address> addresses =geocoder.getFromLocation(location.getLatitude(),location.getLongitude(),1);
                    Log.e("tag","=====getCountryCode===="+  addresses.get(0).toString());
                    // An empty result makes get(0) throw, so the catch emits "". A null country
                    // code is rejected by the RxJava 2 emitter and goes to onError, which also
                    // reports "".
                    emitter.onNext(addresses.get(0).getCountryCode());
                } catch (Exception e) {
                    emitter.onNext("");
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            private Disposable own;

            @Override
            public void onSubscribe(Disposable d) {
                own=d;
                // Kept in a local field so it can be disposed on completion, and in the static
                // field so the latest subscription can be reached outside this call.
                disposable=d;
            }

            @Override
            public void onNext(String countryCode) {
                // Runs on the main thread because of observeOn, so the listener may update views.
                listener.onAddressReady(countryCode);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                listener.onAddressReady("");
            }

            @Override
            public void onComplete() {
                // Releases the subscription once the single value has been delivered.
                own.dispose();
            }
        });
    }

}

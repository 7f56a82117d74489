package com.sollanor.celektron.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.ui.activity.LoginActivity;
import com.sollanor.celektron.util.GetErrorCodeUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the session state the screens share (logged-in user, the user's bikes,
 * the chosen bike, the BLE connection state, the phone's country code) and tracks the open
 * activities, so that exit() can close them all and currentContext follows the screen in front.
 */
public class App extends Application {

    private static App application;
    private static final List<Activity> activities = new ArrayList<>();

    /** Held by this app alone (signature level): receivers registered with it take no other app's broadcasts. */
    public static final String RECEIVER_PERMISSION = "com.sollanor.celektron.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /** Logged-in user; set by the login, sign-up, token-refresh and visitor flows. */
    public static User user;
    /** The user's bikes, cleared and refilled in place by the screens that load them. */
    public static final List<Ebike> ebikes = new ArrayList<>();
    /** The chosen bike among ebikes. */
    public static Ebike ebike;
    /** BLE connection state: 0 disconnected, 1 connecting, 2 connected (BluetoothProfile values). */
    public static int mConnectionState;
    /** Country code of the phone's position; null until a lookup answers. */
    public static String LocationCode;

    /** Last condition of the chosen bike, kept for screens opened from the dashboard. */
    public EbikeCondition saveEBikeCondition;
    /** The activity in front, or the application while none is; its Resources give localized texts. */
    public Context currentContext;

    public static App getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        currentContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentContext = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (currentContext == activity) {
                    currentContext = App.this;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Ends the session the server rejected with code: the token is removed, the message for the
     * code is shown and LoginActivity opens as the only screen.
     */
    public void startLoginAct(String code) {
        PrefUtil.remove(this, "token");
        ToastView.ShowText(this, GetErrorCodeUtil.getErrorCode(code, getString(R.string.utils_relogin_content)));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Closes every open activity, which leaves the app.
     */
    public static void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

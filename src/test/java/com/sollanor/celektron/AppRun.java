package com.sollanor.celektron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.util.PrefUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.Store;

/** Runs the app as its host would: the backend stand-in in this JVM, the main looper driven in real time. */
public final class AppRun {
    private static BackendServer server;

    private AppRun() {
    }

    /**
     * The backend stand-in, started once per JVM and again after a test in another Robolectric sandbox (custom shadows)
     * has put its own in its place (the server left by another sandbox is stopped first).
     */
    public static synchronized BackendServer server() throws Exception {
        if (server == null || System.getProperties().get("standin.server") != server) {
            Object old = System.getProperties().get("standin.server");
            if (old != null) old.getClass().getMethod("stop").invoke(old);
            server = new BackendServer().start();
            System.getProperties().put("standin.server", server);
        }
        // Each test starts here. FileProvider keeps its roots in a static cache, which would still hold an earlier test's folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        HostGeocoder.ADDRESSES.clear();
        return server;
    }

    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Lets the main looper and its clock run along with real time until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The next activity the given one starts by itself within the time, or null. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** The state a sign-in leaves (LoginPresenterImpl): its prefs and App.user as the server answers the account. */
    public static User signIn(Store.Account account) {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "token", account.token);
        PrefUtil.putInt(app, "account_type", account.loginType);
        PrefUtil.putString(app, "account_name", account.loginName);
        PrefUtil.putString(app, "zone", account.zone);
        PrefUtil.putString(app, "phone", account.phone);
        PrefUtil.putString(app, "email", account.email);
        return App.user = new Gson().fromJson(new Gson().toJson(account), User.class);
    }

    /** Creates the app's MQTT service for its bindService calls, as the device would: Robolectric attaches no bound service by itself. */
    public static MqttClientService attachMqtt() {
        Application app = RuntimeEnvironment.getApplication();
        MqttClientService service = Robolectric.setupService(MqttClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttClientService.class), service.onBind(null));
        return service;
    }

    /** Lets a screen's 10 s MQTT link check run, then waits until the bike's topic is subscribed. */
    public static boolean linkMqtt() throws InterruptedException {
        long subscribed = broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return runUntil(() -> broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") > subscribed, 5000);
    }

    /** Puts a finger on a switch, after the app's fast-tap window. */
    public static void touch(android.view.View view) throws InterruptedException {
        Thread.sleep(550);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** How many broadcasts of the action the app has sent. */
    public static long broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    /**
     * Taps a view as a user would, once the app's fast-tap window (BtnClickUtil, 500 ms) has passed and ButterKnife's
     * one-tap-per-frame lock is open, as it is by then on a device (a test that ends right after a click leaves it shut:
     * the reopening was posted to a looper that is then reset).
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(550);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            java.lang.reflect.Field open = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            open.setAccessible(true);
            open.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers still on their way land before the test's app is torn down. */
    public static void settle() throws InterruptedException {
        runUntil(() -> false, 300);
    }

    /** Drops what other threads posted to the main looper after the last test ended. */
    public static void dropStalePosts() {
        if (Looper.getMainLooper() != null) {
            ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        }
    }

    /** The latest shown dialog of the given type (a loading dialog may stand above it). */
    public static <T extends android.app.Dialog> T dialog(Class<T> type) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        return null;
    }

    /** A device with a camera app, mounted storage and the camera and storage permissions granted. */
    public static void camera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capturing = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
    }

    /** The activity's fragment of the given class, or null. */
    public static <T> T fragment(Activity activity, Class<T> type) {
        for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Lays a list out tall enough that every row and a load-more footer are bound, as when scrolled into view. */
    public static void showAll(android.support.v7.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}

/*
 * Drives the app's vehicle settings screens under Robolectric and checks both what they show and
 * what reaches the server's Store, whose Account and Bike records the tests read and change
 * directly. Each test seeds its own owner with owner(), signs in through AppRun, builds or opens a
 * screen, taps views, then polls with AppRun.runUntil until a label, a toast, a broadcast count or
 * a bike field changes. Timed work such as MQTT linking and delayed closing is reached by
 * advancing the main looper with idleFor instead of waiting. The screen field holds the last
 * controller a test built so that leave() can pause it.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.ui.activity.ControlSettingActivity;
import com.sollanor.celektron.ui.activity.DashboardTimeActivity;
import com.sollanor.celektron.ui.activity.EbikeInfoActivity;
import com.sollanor.celektron.ui.activity.ElectricFenceActivity;
import com.sollanor.celektron.ui.activity.FirmwareUpgradeActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.TheftActivity;
import com.sollanor.celektron.util.DialogUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The vehicle settings: the hub, the anti-theft alarm's sensitivity, the ride controls, the meter's clock and firmware updates. */
@RunWith(AppRunner.class)
public class VehicleSettingsTest {
    /**
     * JUnit builds a new instance for each test, so this starts null; the clock and firmware tests
     * open screens through AppRun.open or keep their own controller, so they leave it null.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void leave() {
        if (screen != null) screen.pause();
    }

    @Test
    public void settingsCardOpensEachSettingWithWhatItRead() throws Exception {
        Store.Account owner = owner("15990000001");
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        Activity home = (screen = Robolectric.buildActivity(HomeActivity.class).setup()).get();
        // The battery label reading 80 is taken as the sign that the bike's status has arrived;
        // runUntil polls it with a limit of 5000.
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        RecyclerView cards = home.findViewById(R.id.rv);
        // Measuring and laying out the list at an exact 5000 by 2000 makes RecyclerView bind its
        // cards as child views, so getChildAt(3) below returns a card.
        cards.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 5000, 2000);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        AppRun.tap(cards.getChildAt(3));
        Intent hub = shadowOf(home).getNextStartedActivity();
        assertEquals("48.137154", hub.getStringExtra("latitude"));
        Activity settings = AppRun.open(hub);

        AppRun.tap(settings.findViewById(R.id.rl_theft));
        // nextStarted waits with a limit of 5000 for the next started intent, while the clock row
        // below is read at once from the shadow.
        assertEquals(TheftActivity.class.getName(), AppRun.nextStarted(settings, 5000).getComponent().getClassName());
        AppRun.tap(settings.findViewById(R.id.rl_weilan));
        Intent fence = AppRun.nextStarted(settings, 5000);
        assertEquals(ElectricFenceActivity.class.getName(), fence.getComponent().getClassName());
        assertEquals("11.576124", fence.getStringExtra("longitude"));
        assertEquals(bike(owner).fenceDistance, ((ElectronicFenceBean) fence.getParcelableExtra("beans")).getElectronicFenceDistance());
        AppRun.tap(settings.findViewById(R.id.rl_time));
        assertEquals(DashboardTimeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The ride controls open once the bike was asked for its config and show the bike's alarm sensitivity; only that
        // one is saved, acceleration and shift only change what the screen says.
        Store.Bike bike = bike(owner);
        // Changed in the store before the tap, so a checked rb_warn below shows that the screen
        // read the bike's value 2 rather than a default.
        bike.securityAlarmSensitivity = 2;
        AppRun.tap(settings.findViewById(R.id.rl_control));
        Intent controlIntent = AppRun.nextStarted(settings, 5000);
        assertEquals(ControlSettingActivity.class.getName(), controlIntent.getComponent().getClassName());
        Activity control = AppRun.open(controlIntent);
        assertTrue(AppRun.runUntil(() -> ((RadioButton) control.findViewById(R.id.rb_warn)).isChecked(), 5000));
        AppRun.tap(control.findViewById(R.id.rb_standard));
        AppRun.tap(control.findViewById(R.id.rb_acceleration_hard));
        AppRun.tap(control.findViewById(R.id.rb_shift_setting_auto));
        assertEquals("Comfort Quick Automatic", AppRun.text(control, R.id.tv_alarm_sensitivity) + " " + AppRun.text(control, R.id.acceleration)
                + " " + AppRun.text(control, R.id.shiftSettings));
        AppRun.tap(control.findViewById(R.id.tv_save));
        // Saving rb_standard stores 1; together with the theft test this gives 2 for rb_warn
        // (Alert), 1 for rb_standard (Comfort) and 0 for rb_donot_disturb (Do not disturb).
        assertTrue(AppRun.runUntil(() -> bike.securityAlarmSensitivity == 1, 5000));
    }

    @Test
    public void theftSensitivityIsReadFromTheServerAfterTheTimeoutAndSavedOverMqtt() throws Exception {
        Store.Account owner = owner("15990000002");
        Store.Bike bike = bike(owner);
        bike.securityAlarmSensitivity = 2;
        AppRun.signIn(owner);
        MqttClientService mqtt = AppRun.attachMqtt();
        Activity theft = (screen = Robolectric.buildActivity(TheftActivity.class).setup()).get();
        // The bike answers the command before the screen's MQTT link is up (10 s on), so the server's value is read then.
        assertTrue(AppRun.runUntil(DialogUtil::isLoadingDialogShowing, 5000));
        // Subscribe-success broadcasts counted before the idle; the wait below needs a higher
        // count, so the screen's MQTT link must come up within those 10 s.
        long subscribed = AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        // Advances the main looper's clock by 10 seconds so the screen's delayed work runs at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppRun.runUntil(() -> ((RadioButton) theft.findViewById(R.id.rb_warn)).isChecked()
                && AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") > subscribed, 5000));
        assertEquals("Alert", AppRun.text(theft, R.id.tv_alarm_sensitivity));

        AppRun.tap(theft.findViewById(R.id.rb_donot_disturb));
        assertEquals("Do not disturb", AppRun.text(theft, R.id.tv_alarm_sensitivity));
        AppRun.tap(theft.findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> "Settings saved".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, bike.securityAlarmSensitivity);

        // With the bike offline, saving rb_standard must fail with a toast carrying code 6301 and
        // leave the stored 0 unchanged.
        bike.online = false;
        AppRun.tap(theft.findViewById(R.id.rb_standard));
        AppRun.tap(theft.findViewById(R.id.tv_save));
        assertTrue(AppRun.runUntil(() -> "Request failed (code 6301)".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, bike.securityAlarmSensitivity);

        // Coming back to the screen links a new MQTT service again.
        screen.pause();
        // The first service is destroyed and another attached before the screen is built again, so
        // the wait below checks that the rebuilt screen links once more.
        mqtt.onDestroy();
        AppRun.attachMqtt();
        screen = Robolectric.buildActivity(TheftActivity.class).setup();
        long before = AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppRun.runUntil(() -> AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") > before, 5000));
    }

    @Test
    public void rideControlsLinkANewMqttServiceOnEachVisit() throws Exception {
        AppRun.signIn(owner("15990000005"));
        MqttClientService mqtt = AppRun.attachMqtt();
        screen = Robolectric.buildActivity(ControlSettingActivity.class).setup();
        long first = AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppRun.runUntil(() -> AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") > first, 5000));

        // Coming back to the screen links a new MQTT service again.
        screen.pause();
        mqtt.onDestroy();
        AppRun.attachMqtt();
        screen = Robolectric.buildActivity(ControlSettingActivity.class).setup();
        long before = AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppRun.runUntil(() -> AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") > before, 5000));
    }

    @Test
    public void meterClockIsSetToThePickedTime() throws Exception {
        Store.Account owner = owner("15990000003");
        AppRun.signIn(owner);
        Activity time = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DashboardTimeActivity.class));
        AppRun.tap(time.findViewById(R.id.submit));
        assertEquals("Please pick a time", ShadowToast.getTextOfLatestToast());
        AppRun.tap(time.findViewById(R.id.modifyTv));
        // Confirming the time dialog as it opened takes its preset time; the screen shows it as a
        // four-digit year, month and day, then hours, minutes and seconds, which the regex checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        String picked = AppRun.text(time, R.id.timeTv);
        assertTrue(picked.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        AppRun.tap(time.findViewById(R.id.submit));
        assertTrue(AppRun.runUntil(() -> "Submitting…".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(picked, bike(owner).meterTime);
    }

    @Test
    public void firmwareUpdateIsRetriedWhenTheBikeIsOfflineAndReportedDone() throws Exception {
        Store.Account owner = owner("15990000004");
        Store.Bike bike = bike(owner);
        // Without a light entry in the bike's firmware map, the upgrade screen must hide
        // lightIcon.
        bike.firmware.remove("light");
        // A vcu release of 1.1.0 over the bike's 1.0.0 makes the version screen show Needs update
        // and this remark.
        Store.Release release = new Store.Release();
        release.id = 7;
        release.part = "vcu";
        release.newVersion = "1.1.0";
        release.remark = "Smoother start";
        AppRun.server().store.releases.add(release);
        AppRun.signIn(owner);
        Activity info = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EbikeInfoActivity.class).putExtra("deviceNo", bike.deviceNo));
        assertTrue(AppRun.runUntil(() -> bike.nickName.equals(AppRun.text(info, R.id.tv_scooter_name)), 5000));
        AppRun.tap(info.findViewById(R.id.ll_upgrade));
        Intent upgradeIntent = shadowOf(info).getNextStartedActivity();
        // Kept in its own controller, not in screen, so it can be paused and resumed at the end to
        // read the versions again.
        ActivityController<FirmwareUpgradeActivity> upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity.class, upgradeIntent).setup();
        assertTrue(AppRun.runUntil(() -> "1.0.0".equals(AppRun.text(upgrade.get(), R.id.tv_vcu)), 5000));
        assertEquals(View.GONE, upgrade.get().findViewById(R.id.lightIcon).getVisibility());
        AppRun.tap(upgrade.get().findViewById(R.id.layout_vcu));
        Activity version = AppRun.open(shadowOf(upgrade.get()).getNextStartedActivity());
        assertEquals("Needs update", AppRun.text(version, R.id.stateTv));
        assertEquals("Smoother start", AppRun.text(version, R.id.contentTv));

        // Offline first: confirming the update must give the offline dialog, whose OK, with the
        // bike back online, sends the update again until the store's vcu reads 1.1.0.
        bike.online = false;
        AppRun.tap(version.findViewById(R.id.updateBtn));
        assertEquals("Update the firmware now?", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("The e-bike is offline, so the update could not be sent.", text(retry, R.id.tv_content));
        bike.online = true;
        AppRun.tap(retry.findViewById(R.id.tv_ok));
        assertTrue(AppRun.runUntil(() -> "1.1.0".equals(bike.firmware.get("vcu")), 5000));
        // Sent again, the update is already done: the screen says so and reads the versions anew.
        AppRun.tap(version.findViewById(R.id.updateBtn));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The store already has 1.1.0, so this second send ends in the Up to date state and the
        // Firmware updated toast.
        assertTrue(AppRun.runUntil(() -> "Up to date".equals(AppRun.text(version, R.id.stateTv)), 5000));
        assertEquals("Firmware updated", ShadowToast.getTextOfLatestToast());
        // Ten seconds of looper time let the version screen's delayed close run, after which it
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(version.isFinishing());
        // Pausing and resuming the upgrade screen must make it read the versions again, turning
        // tv_vcu from 1.0.0 to 1.1.0.
        upgrade.pause().resume();
        assertTrue(AppRun.runUntil(() -> "1.1.0".equals(AppRun.text(upgrade.get(), R.id.tv_vcu)), 5000));
    }

    private static Store.Account owner(String phone) throws Exception {
        Store.Account owner = AppRun.server().store.seedOwner(phone);
        // Sets the chosen bike's expiry one year past now in epoch milliseconds: 365*24*3600 is
        // 31,536,000, and the long 1000L makes the product 31,536,000,000 without the int overflow
        // it would hit past about 2.1 billion.
        bike(owner).expired = System.currentTimeMillis() + 365 * 24 * 3600 * 1000L;
        return owner;
    }

    private static Store.Bike bike(Store.Account account) throws Exception {
        return AppRun.server().store.bikes.get(account.choose);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

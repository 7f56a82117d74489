/*
 * Robolectric tests drive the dashboard in HomeActivity against the backend server and MQTT broker
 * that AppRun provides. Each test seeds an account and its bike in the server's store, signs in,
 * attaches an MQTT service and builds Home. It then polls with AppRun.runUntil until the views
 * show what the store holds or what the broker published. Commands sent from the dashboard are
 * checked twice: once in the views, and once in the bike's fields in the store. The controller
 * field holds the Home built by the latest open call, and the @After method pauses only that one,
 * so tests that open Home more than once pause the earlier Home themselves.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.HostGeocoder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.adapter.EbikeOverviewAdapter;
import com.sollanor.celektron.adapter.EbikeWarningAdapter;
import com.sollanor.celektron.bluetooth.EbikeBleManager;
import com.sollanor.celektron.mqtt.MqttClientService;
import com.sollanor.celektron.service.GooglePlaceService;
import com.sollanor.celektron.ui.activity.BatteryActivity;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.ConnectSettingsActivity;
import com.sollanor.celektron.ui.activity.EbikeInfoActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.PlateActivity;
import com.sollanor.celektron.ui.activity.RangeSettingActivity;
import com.sollanor.celektron.util.PrefUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.BackendServer;
import standin.server.Store;

/** The dashboard tab: the bike's status from the server, live state and command answers over MQTT, the bike switch and the screens its cards open. */
@RunWith(AppRunner.class)
public class DashboardTest {
    /**
     * One day in milliseconds, used to age expiry dates, warnings, rides and battery samples.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private BackendServer server;
    /**
     * Controls the Home from the latest open call; each call replaces it.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * The MQTT service attached by the latest open call, kept so a test can destroy it as the
     * device would.
     */
    private MqttClientService mqtt;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void leaveHome() {
        // Pausing the last Home lets it stop its service; the field is null when a test failed
        // before opening Home.
        if (controller != null) controller.pause();
    }

    @Test
    public void dashboardShowsTheBikeTheServerKeeps() throws Exception {
        Store.Account owner = owner("15600000001");
        Store.Bike bike = bike(owner);
        // These figures are not published over MQTT here, so the dashboard can only get them from
        // the server's answer.
        bike.remainingBattery = 64;
        bike.remainingMileage = 30;
        bike.isCharge = 1;
        // Today's ride: 12345 m is about 7.67 mi and 5,400,000 ms is 1.5 h, the text the first
        // card is expected to carry.
        ride(bike, System.currentTimeMillis(), 12345, 5400000);
        ride(bike, System.currentTimeMillis() - 2 * DAY, 99000, 9000000);
        // Warning i is created (5 - i) days ago, so the four are aged four days down to one day
        // and number 4 is the newest.
        for (int i = 1; i <= 4; i++) {
            Store.Warning warning = new Store.Warning();
            warning.content = "Battery temperature high (" + i + ")";
            warning.createTime = System.currentTimeMillis() - (5 - i) * DAY;
            bike.warnings.add(warning);
        }
        // Miles are chosen before Home opens, so a remaining range of 30 km is expected as 30 ×
        // 0.6214 ≈ 18.64 MI.
        PrefUtil.putInt(RuntimeEnvironment.getApplication(), "range_unit", RangeSettingActivity.UNIT_MILE);
        Address street = new Address(Locale.GERMANY);
        street.setAddressLine(0, "Marienplatz 1, 80331 München");
        street.setLatitude(48.137);
        street.setLongitude(11.575);
        // The geocoder entry whose line the address view is expected to show.
        HostGeocoder.ADDRESSES.add(street);
        HomeActivity home = open(owner);
        // The status arrives asynchronously, so the test polls for up to 5 s; the other figures
        // are read once the level is there.
        assertTrue(AppRun.runUntil(() -> "64".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        assertEquals("18.64", AppRun.text(home, R.id.tv_remainder_range));
        assertEquals("MI", AppRun.text(home, R.id.unit_remainder_range));
        assertEquals(View.VISIBLE, home.findViewById(R.id.batteryNoneImg).getVisibility());
        assertEquals(bike.nickName, AppRun.text(home, R.id.tv_switch));
        EbikeOverviewAdapter cards = (EbikeOverviewAdapter) ((RecyclerView) home.findViewById(R.id.rv)).getAdapter();
        assertTrue(AppRun.runUntil(() -> String.valueOf(cards.getData().get(0).getLeftContentString()).contains("7.67 mi in 1.5 h"), 5000));
        RecyclerView warnings = home.findViewById(R.id.warningRv);
        // Only three of the four warnings are expected in the list, with the newest first.
        assertTrue(AppRun.runUntil(() -> warnings.getAdapter().getItemCount() == 3, 5000));
        assertEquals("Battery temperature high (4)", ((EbikeWarningAdapter) warnings.getAdapter()).getData().get(0).getContent());
        // Keeping the visibility from before the tap lets the check hold whichever way the warning
        // list starts.
        int shown = warnings.getVisibility();
        AppRun.tap(home.findViewById(R.id.imgWarning));
        assertTrue(shown != warnings.getVisibility());

        // A one-element array lets the callback lambda store the map, since a lambda may only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        AppRun.fragment(home, SupportMapFragment.class).getMapAsync(ready -> map[0] = ready);
        // Running the main looper delivers the getMapAsync callback, which fills map[0].
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(48.137154, 11.576124), map[0].getMarkers().get(0).getPosition());
        // Robolectric records the service Home started without running it, so the test builds
        // GooglePlaceService from that intent and handles it by hand.
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GooglePlaceService.class, lookup).create().handleIntent();
        assertTrue(AppRun.runUntil(() -> "Marienplatz 1, 80331 München".equals(AppRun.text(home, R.id.tv_address)), 2000));
    }

    @Test
    public void aShortWarningIsShownAsItCame() throws Exception {
        Store.Account owner = owner("15600000012");
        Store.Warning warning = new Store.Warning();
        warning.content = "Theft";
        warning.createTime = System.currentTimeMillis() - DAY;
        bike(owner).warnings.add(warning);
        HomeActivity home = open(owner);
        RecyclerView warnings = home.findViewById(R.id.warningRv);
        assertTrue(AppRun.runUntil(() -> warnings.getAdapter().getItemCount() == 1, 5000));
        // showAll is called so that row 0 exists as a child view before the test reads it.
        AppRun.showAll(warnings);
        assertEquals("Theft", ((TextView) warnings.getChildAt(0).findViewById(R.id.warningContent)).getText().toString());
    }

    @Test
    public void anExpiredServiceKeepsTheStatusBack() throws Exception {
        Store.Account owner = owner("15600000002");
        bike(owner).expired = System.currentTimeMillis() - DAY;
        HomeActivity home = open(owner);
        assertTrue(AppRun.runUntil(() -> home.findViewById(R.id.batteryNoneImg).getVisibility() == View.GONE, 5000));
        // The condition never holds, so this only lets 500 ms pass, which gives a late status
        // answer time to show before the checks.
        AppRun.runUntil(() -> false, 500);
        assertEquals("", AppRun.text(home, R.id.tv_battery_level));
        // The expired service leaves the level empty without showing any toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void liveStateArrivesOverMqttAlsoAfterComingBack() throws Exception {
        Store.Account owner = owner("15600000003");
        Store.Bike bike = bike(owner);
        HomeActivity home = open(owner);
        // Keeps the service that open attached, because later steps destroy it after Home is left.
        MqttClientService first = mqtt;
        // Publishing starts only once linkMqtt reports the link, so the first message is not lost.
        assertTrue(AppRun.linkMqtt());
        publish(bike, "remainingBattery", 55, "isAlarm", 1, "gsmSignal", 1);
        assertTrue(AppRun.runUntil(() -> "55".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        assertTrue(((CompoundButton) home.findViewById(R.id.alarmTv)).isChecked());
        // A gsmSignal of 1 is expected to select icon_1 for the signal image.
        assertEquals(R.drawable.icon_1, shadowOf(((ImageView) home.findViewById(R.id.img_gsm)).getDrawable()).getCreatedFromResId());

        // Leaving Home stops its service, which the device then destroys; coming back binds a new one.
        controller.pause();
        first.onDestroy();
        // A new service is attached before resume, so Home binds to it and not to the destroyed
        // one.
        AppRun.attachMqtt();
        controller.resume();
        assertTrue(AppRun.linkMqtt());
        // 54 differs from the earlier 55, so seeing it proves that the new binding carries
        // messages.
        publish(bike, "remainingBattery", 54);
        assertTrue(AppRun.runUntil(() -> "54".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
    }

    @Test
    public void alarmStartAndSeatAreCarriedOutByTheBikeAndAnsweredOverMqtt() throws Exception {
        Store.Account owner = owner("15600000004");
        Store.Bike bike = bike(owner);
        HomeActivity home = open(owner);
        assertTrue(AppRun.linkMqtt());
        CompoundButton alarm = home.findViewById(R.id.alarmTv);
        CompoundButton start = home.findViewById(R.id.startTv);
        View seat = home.findViewById(R.id.item3Iv);
        // The switch follows the answer to the command, and the store shows that the bike carried
        // the command out.
        AppRun.touch(alarm);
        assertTrue(AppRun.runUntil(alarm::isChecked, 5000));
        assertEquals(1, bike.isAlarm);
        // While the alarm is on, both start and seat are refused with the same toast.
        AppRun.touch(start);
        assertEquals("Turn off the anti-theft alarm first", ShadowToast.getTextOfLatestToast());
        AppRun.tap(seat);
        assertEquals("Turn off the anti-theft alarm first", ShadowToast.getTextOfLatestToast());
        AppRun.touch(alarm);
        assertTrue(AppRun.runUntil(() -> !alarm.isChecked(), 5000));

        // item2Iv sends the start command; the start switch only reflects the answer.
        AppRun.tap(home.findViewById(R.id.item2Iv));
        assertTrue(AppRun.runUntil(start::isChecked, 5000));
        assertEquals(1, bike.isDeviceLock);
        // Once the bike is started, the alarm is refused and the store keeps isAlarm at 0.
        AppRun.touch(alarm);
        assertEquals("Switch off the scooter first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bike.isAlarm);
        AppRun.tap(seat);
        // Opening the seat clears isSeatLock; the seat button is disabled while the command runs
        // and is expected back within 3 s.
        assertTrue(AppRun.runUntil(() -> bike.isSeatLock == 0, 5000));
        assertFalse(seat.isEnabled());
        assertTrue(AppRun.runUntil(seat::isEnabled, 3000));
        // The start button stays disabled longer than the seat; ten seconds of main-looper time
        // are expected to enable it again.
        assertFalse(home.findViewById(R.id.item2Iv).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(home.findViewById(R.id.item2Iv).isEnabled());
        AppRun.tap(home.findViewById(R.id.item2Iv));
        assertTrue(AppRun.runUntil(() -> !start.isChecked(), 5000));
        assertEquals(0, bike.isDeviceLock);
    }

    @Test
    public void visitorRemoteLockedAndOfflineBikeAreRefused() throws Exception {
        // A visitor account has no bike of its own, and a command asks for a login in a dialog.
        HomeActivity visitorHome = open(server.store.visitor());
        AppRun.touch(visitorHome.findViewById(R.id.alarmTv));
        assertEquals("Please log in to use this feature.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // open replaces controller, so this Home has to be paused here or leaveHome would never
        // reach it.
        controller.pause();

        Store.Account owner = owner("15600000005");
        Store.Bike bike = bike(owner);
        bike.remoteStatus = 0;
        HomeActivity locked = open(owner);
        // The test waits for the status first, so the refusal comes from the loaded remoteStatus
        // of 0.
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(locked, R.id.tv_battery_level)), 5000));
        AppRun.touch(locked.findViewById(R.id.alarmTv));
        assertEquals("The remote key is off. Turn it on first.", ShadowToast.getTextOfLatestToast());
        controller.pause();

        bike.remoteStatus = 1;
        bike.online = false;
        HomeActivity offline = open(owner);
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(offline, R.id.tv_battery_level)), 5000));
        AppRun.touch(offline.findViewById(R.id.alarmTv));
        // The test polls until the latest dialog has a title view, which the failure dialog for
        // this command is expected to have.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.titleTv) != null, 5000));
        assertEquals("The scooter is offline: Request failed (code 6301)",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The failed command leaves the stored alarm off.
        assertEquals(0, bike.isAlarm);
    }

    @Test
    public void switchingTheBikeMovesTheDashboardAndItsTopic() throws Exception {
        Store.Account owner = owner("15600000006");
        Store.Bike first = bike(owner);
        // A second bike for the same owner, given the same expiry so that its status loads as
        // well.
        Store.Bike second = server.store.addBike("EB2" + owner.id, owner);
        second.expired = first.expired;
        second.nickName = "Blue";
        second.remainingBattery = 33;
        server.store.bind(first, owner);
        HomeActivity home = open(owner);
        assertTrue(AppRun.linkMqtt());
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        AppRun.tap(home.findViewById(R.id.layout_switch));
        // Robolectric keeps the popup that the switch opens, so its garage list can be read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView garage = popup.getContentView().findViewById(R.id.rv_garage);
        AppRun.showAll(garage);
        // The count is taken before the click, so a rise shows a new subscription and not an
        // earlier one.
        long subscribed = AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        garage.getChildAt(1).performClick();
        assertTrue(AppRun.runUntil(() -> "33".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        // Switching also changes the chosen bike on the server.
        assertEquals(second.deviceNo, owner.choose);
        assertEquals("Blue", AppRun.text(home, R.id.tv_switch));
        assertTrue(AppRun.runUntil(() -> AppRun.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") > subscribed
                && AppRun.broadcasts("ACTION_MQTT_UNSUBSCRIBE_SUCCESS") > 0, 5000));
        // Both bikes publish, but exactly one data broadcast is expected, because only the new
        // bike's topic is still subscribed.
        long received = AppRun.broadcasts("ACTION_MQTT_DATA_RECEIVED");
        publish(first, "remainingBattery", 79);
        publish(second, "remainingBattery", 32);
        assertTrue(AppRun.runUntil(() -> "32".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        AppRun.runUntil(() -> false, 500);
        assertEquals(received + 1, AppRun.broadcasts("ACTION_MQTT_DATA_RECEIVED"));

        AppRun.tap(home.findViewById(R.id.layout_switch));
        // The "+" in the switch popup is expected to open binding for the signed-in user.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_add).performClick();
        Intent bound = shadowOf(home).getNextStartedActivity();
        assertEquals(BoundActivity.class.getName(), bound.getComponent().getClassName());
        assertTrue(bound.getBooleanExtra("logined", false));

        // A bike bound from "+" is the chosen one when the dashboard gets 1070 back, and the live topic moves to it.
        Store.Bike third = server.store.addBike("EB3" + owner.id, null);
        third.expired = first.expired;
        third.remainingBattery = 44;
        Activity bind = AppRun.open(bound);
        ((EditText) bind.findViewById(R.id.et_device_id)).setText(third.deviceNo);
        AppRun.tap(bind.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(bind::isFinishing, 8000));
        long unsubscribed = AppRun.broadcasts("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        // Robolectric does not hand a finished activity's result back on its own, so the test
        // passes the result of bind to Home.
        shadowOf(home).receiveResult(bound, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(AppRun.runUntil(() -> "44".equals(AppRun.text(home, R.id.tv_battery_level))
                && AppRun.broadcasts("ACTION_MQTT_UNSUBSCRIBE_SUCCESS") > unsubscribed, 5000));
        // The third bike's level shows live, and the second, shown before it, no longer reaches
        // the dashboard.
        showsLiveOnly(home, third, 43, second);
    }

    @Test
    public void unbindingTheShownBikeElsewhereMovesTheTopicWhenTheDashboardShowsAgain() throws Exception {
        Store.Account owner = owner("15600000009");
        Store.Bike own = bike(owner);
        Store.Bike lent = server.store.addBike("EB5" + owner.id, null);
        lent.expired = own.expired;
        lent.remainingBattery = 33;
        server.store.bind(lent, owner);
        HomeActivity home = open(owner);
        assertTrue(AppRun.linkMqtt());
        // The lent bike, bound last, is the one shown at 33.
        assertTrue(AppRun.runUntil(() -> "33".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        // The Me tab's bike details unbind the lent bike; the dashboard shows the own one, live, when it shows again.
        Activity info = AppRun.open(new Intent(home, EbikeInfoActivity.class).putExtra("deviceNo", lent.deviceNo));
        // Waiting for the motor number means the details have loaded before unbinding.
        assertTrue(AppRun.runUntil(() -> lent.motorNo.equals(AppRun.text(info, R.id.tv_scooter_motorNo)), 5000));
        AppRun.tap(info.findViewById(R.id.tv_unbound));
        // Confirms the unbind in the dialog it opens.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(AppRun.runUntil(info::isFinishing, 5000));
        long unsubscribed = AppRun.broadcasts("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        ViewPager tabs = home.findViewById(R.id.container);
        // Moving to tab 3 and back to tab 0 makes the dashboard show again, which is when it
        // rereads the chosen bike.
        tabs.setCurrentItem(3);
        tabs.setCurrentItem(0);
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(home, R.id.tv_battery_level))
                && AppRun.broadcasts("ACTION_MQTT_UNSUBSCRIBE_SUCCESS") > unsubscribed, 5000));
        showsLiveOnly(home, own, 79, lent);
    }

    @Test
    public void plateChoosesTheCardsTheDashboardShows() throws Exception {
        HomeActivity home = open(owner("15600000007"));
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        // All five panels are shown before any choice is made in Plate.
        assertEquals("Panels (5/5)", AppRun.text(home, R.id.layoutPlateTv));
        AppRun.tap(home.findViewById(R.id.layoutPlateTv));
        Activity plate = AppRun.open(shadowOf(home).getNextStartedActivity());
        assertEquals(PlateActivity.class, plate.getClass());
        ((CompoundButton) plate.findViewById(R.id.sb_track)).setChecked(false);
        ((CompoundButton) plate.findViewById(R.id.sb_map)).setChecked(false);
        // Going back is expected to update the count, the card list and the map area without
        // reopening Home.
        AppRun.tap(plate.findViewById(R.id.img_back));
        assertEquals("Panels (4/5)", AppRun.text(home, R.id.layoutPlateTv));
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.mapCl).getVisibility());
    }

    @Test
    public void connectSettingsChoiceIsReadByTheNextCommand() throws Exception {
        Store.Account owner = owner("15600000008");
        HomeActivity home = open(owner);
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iconLanya).getVisibility());
        AppRun.tap(home.findViewById(R.id.iconLanya));
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        assertEquals(ConnectSettingsActivity.class, settings.getClass());
        AppRun.tap(settings.findViewById(R.id.mBluetoothRb));
        AppRun.tap(settings.findViewById(R.id.tv_save));
        // Choosing Bluetooth and saving stores connect as 1, and the screen finishes.
        assertEquals(1, PrefUtil.getInt(settings, "connect", 0));
        assertTrue(settings.isFinishing());
        // With the network up, a command goes over it and the choice is reset to the network.
        AppRun.touch(home.findViewById(R.id.alarmTv));
        assertTrue(AppRun.runUntil(() -> bike(owner).isAlarm == 1, 5000));
        // This read defaults to 1, so 0 can only come from a stored value that was reset.
        assertEquals(0, PrefUtil.getInt(settings, "connect", 1));
    }

    @Test
    public void batteryShowsItsFiguresAndTheWeeksLevels() throws Exception {
        Store.Account owner = owner("15600000009");
        Store.Bike bike = bike(owner);
        // Midnight at the start of yesterday, in local time.
        long yesterday = midnight() - DAY;
        // Each sample is {time in ms, level}.
        bike.levels.add(new long[]{yesterday + 12 * 3600 * 1000L, 70});
        bike.levels.add(new long[]{yesterday + 18 * 3600 * 1000L, 60});
        HomeActivity home = open(owner);
        assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        AppRun.tap(home.findViewById(R.id.batteryCl));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BatteryActivity.class.getName(), next.getComponent().getClassName());
        Activity battery = AppRun.open(next);
        // The battery screen loads its own figures, so the test waits for one before reading the
        // rest.
        assertTrue(AppRun.runUntil(() -> "37".equals(AppRun.text(battery, R.id.tv_circle_times)), 5000));
        assertEquals("80", AppRun.text(battery, R.id.tv_battery_level));
        assertEquals("48", AppRun.text(battery, R.id.tv_remainder_range));
        assertEquals("KM", AppRun.text(battery, R.id.tv_remainder_range_unit));
        assertEquals("95", AppRun.text(battery, R.id.tv_vcu_battery_level));
        assertEquals("24", AppRun.text(battery, R.id.tv_battery_temperature));
        List<Entry> levels = ((LineDataSet) ((LineChart) battery.findViewById(R.id.chart)).getData().getDataSetByIndex(0)).getValues();
        // Day slot 5 is yesterday (6 is today): its samples at 12:00 and 18:00 fall half and three quarters across it.
        assertEquals("[5.0 70.0, 5.5 70.0, 5.75 60.0, 6.0 60.0]",
                levels.subList(10, 14).stream().map(level -> level.getX() + " " + level.getY()).collect(Collectors.toList()).toString());
    }

    @Test
    public void turningThePhoneAsHomeOpensLeavesTheAppRunning() throws Exception {
        Store.Account owner = owner("15600000011");
        // The app's BLE singleton outlives a test's application under Robolectric, and Home's end releases it: start afresh.
        ReflectionHelpers.setStaticField(EbikeBleManager.class, "defaultInstance", null);
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler host = main.getUncaughtExceptionHandler();
        // Crashes on the main thread are added to the list instead of ending the run, so they can
        // be checked after the finally.
        main.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // The dashboard's first request is still on its way (the stand-in answers once it has the store again)
            // when the phone is turned and Home is made anew.
            synchronized (server.store) {
                open(owner);
                controller.recreate();
            }
            // recreate builds a new Home inside the same controller, so the view checks read from
            // controller.get() and not from the first Home.
            HomeActivity turned = controller.get();
            assertTrue(AppRun.runUntil(() -> "80".equals(AppRun.text(turned, R.id.tv_battery_level)), 5000));
            // settle lets the remaining work run, so a crash that comes late is still caught.
            AppRun.settle();
        } finally {
            // The original handler is restored even when an assertion above fails.
            main.setUncaughtExceptionHandler(host);
        }
        // Comparing with an empty list makes a failure print every crash that was caught.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    private Store.Account owner(String phone) {
        // The expiry, set a year ahead, keeps the service valid so the status loads.
        Store.Account owner = server.store.seedOwner(phone);
        bike(owner).expired = System.currentTimeMillis() + 365 * DAY;
        return owner;
    }

    private Store.Bike bike(Store.Account account) {
        // Bikes are keyed by device number and choose holds the chosen bike's number, so this
        // returns the bike chosen at the time of the call.
        return server.store.bikes.get(account.choose);
    }

    private HomeActivity open(Store.Account account) {
        // Signing in and attaching MQTT before the build lets Home find both while it is being
        // created.
        AppRun.signIn(account);
        mqtt = AppRun.attachMqtt();
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static void ride(Store.Bike bike, long start, long metres, long millis) {
        Store.Ride ride = new Store.Ride();
        ride.startTime = start;
        ride.ridingMileage = metres;
        ride.ridingTime = millis;
        bike.rides.add(ride);
    }

    /** The bike reports state: field names and values as its MQTT message carries them. */
    /** The shown bike's live battery level reaches the dashboard and the old bike's does not. */
    private void showsLiveOnly(HomeActivity home, Store.Bike shown, int level, Store.Bike old) throws InterruptedException {
        // The old bike publishes first; once the shown level appears, another 500 ms confirms that
        // 31 never replaces it.
        publish(old, "remainingBattery", 31);
        publish(shown, "remainingBattery", level);
        assertTrue(AppRun.runUntil(() -> String.valueOf(level).equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        AppRun.runUntil(() -> false, 500);
        assertEquals(String.valueOf(level), AppRun.text(home, R.id.tv_battery_level));
    }

    private void publish(Store.Bike bike, Object... fieldsAndValues) {
        Map<String, Object> message = new HashMap<>();
        // Keys sit at even indexes and values follow them; an odd count throws
        // ArrayIndexOutOfBoundsException, a repeated key keeps its last value, and HashMap does
        // not keep the order given.
        for (int i = 0; i < fieldsAndValues.length; i += 2) message.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        // The message is published under the bike's device number.
        server.broker.publish(bike.deviceNo, message);
    }

    private static long midnight() {
        // Starts from the current time in the default zone and clears the time fields, which gives
        // today's midnight.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}

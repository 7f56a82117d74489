/*
 * Drives HomeActivity, the map, RouteRecordActivity and BlueToothListActivity against a simulated
 * Bike, which is reached by the MAC and pairing key it is built with, and a BackendServer whose
 * store records what the app reports. setUp resets HandlerManager, the BLE managers and the
 * loading dialog, then enables the shadow adapter and grants location permission, because those
 * singletons outlive each test's application. open() signs the owner in, attaches MQTT and waits
 * for home to load. Tests act through the UI and poll the bike's fields or the server record, so a
 * command counts as delivered only once that state changes.
 */
package com.sollanor.celektron.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.HostLocation;
import com.sollanor.celektron.R;
import com.sollanor.celektron.handler.HandlerManager;
import com.sollanor.celektron.service.BluetoothLeService;
import com.sollanor.celektron.ui.activity.BlueToothListActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.RouteRecordActivity;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.PrefUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.bike.Bike;
import standin.server.BackendServer;
import standin.server.Store;

/** The bike over Bluetooth LE (the bike stand-in): commands without network, a BLE-only bike and its phone-GPS track, the remote key, the older stack. */
@RunWith(AppRunner.class)
@Config(shadows = HostLocation.class)
public class BluetoothTest {
    /**
     * The address the simulated bike uses; the server record's bluetoothMac is compared with it
     * once the app reports the link.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";
    private BackendServer server;
    private Store.Account owner;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // The app's BLE singletons and its loading dialog outlive a test's application under Robolectric: start afresh.
        HandlerManager.stop();
        BleManager.getInstance().destroy();
        // Clears the EbikeBleManager singleton through reflection, so an instance tied to an
        // earlier test's application is not reused.
        ReflectionHelpers.setStaticField(EbikeBleManager.class, "defaultInstance", null);
        DialogUtil.dismissLoadingDialog();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Android BLE scans need location permission, so both location permissions are granted
        // before any screen starts scanning.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void leaveHome() {
        // JUnit builds a fresh instance for each test, so home is null unless this test called
        // open().
        if (home != null) home.pause();
    }

    @Test
    public void withoutNetworkSeatAlarmAndStartGoToTheBikeOverBluetooth() throws Exception {
        Store.Bike record = bike("15700000001", 1, "SN01K7A1");
        // The bike holds the app's own pairing key, so pairing succeeds.
        Bike bike = new Bike("SNK7A1", MAC, key());
        HomeActivity home = open();
        // The rider picks Bluetooth in the connection settings, then the phone loses its network.
        AppRun.tap(home.findViewById(R.id.iconLanya));
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        AppRun.tap(settings.findViewById(R.id.mBluetoothRb));
        AppRun.tap(settings.findViewById(R.id.tv_save));
        // Null network info makes the app see no connection, which leaves Bluetooth as its only
        // way to the bike.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AppRun.tap(home.findViewById(R.id.item3Iv));
        // The seat tap (item3Iv) must connect, pair and unlock the seat, and seatLocked reaching 0
        // on the bike is the proof.
        assertTrue(AppRun.runUntil(() -> bike.seatLocked == 0, 10000));
        assertTrue(bike.paired());
        CompoundButton alarm = home.findViewById(R.id.alarmTv);
        // The alarm is a CompoundButton that the app checks after the command: each touch is
        // followed by polling isChecked and then the bike's alarm, which goes to 1 and then back
        // to 0.
        AppRun.touch(alarm);
        assertTrue(AppRun.runUntil(alarm::isChecked, 5000));
        assertEquals(1, bike.alarm);
        AppRun.touch(alarm);
        assertTrue(AppRun.runUntil(() -> !alarm.isChecked(), 5000));
        assertEquals(0, bike.alarm);
        AppRun.touch(home.findViewById(R.id.startTv));
        assertTrue(AppRun.runUntil(() -> bike.start == 1, 5000));
        // A start answer is followed by a voltage query, whose figures the server turns into level and range.
        assertTrue(AppRun.runUntil(() -> "66".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        assertEquals("39", AppRun.text(home, R.id.tv_remainder_range));
        assertEquals(0, record.isDeviceLock);
    }

    @Test
    public void offlineDialogLeadsToBluetoothWhereARefusedPairingChangesNothing() throws Exception {
        Store.Bike record = bike("15700000002", 1, "SN01K7A2");
        // Marking the record offline makes the alarm touch open the dialog that offers Bluetooth
        // instead.
        record.online = false;
        // This bike holds a key that differs from the app's ble_pair_key, so the app's pairing
        // answer is refused.
        Bike bike = new Bike("SNK7A2", MAC, "00112233445566778899AABBCCDDEEFF");
        HomeActivity home = open();
        AppRun.touch(home.findViewById(R.id.alarmTv));
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Waits for a 16-byte write, the size of the pairing answer checked in ProtocolTest.
        assertTrue(AppRun.runUntil(() -> written(bike).length == 16, 10000));
        // A condition that never holds makes runUntil simply run the loopers for the full 1000 ms,
        // which gives the refusal time to arrive.
        AppRun.runUntil(() -> false, 1000);
        assertFalse(bike.paired());
        assertEquals(app().getString(R.string.pairing), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadingTv)).getText().toString());
        // Advancing the main looper 10 s lets the pairing wait run out and close the loading
        // dialog; the alarm stays unchecked and the bike's alarm unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(DialogUtil.isLoadingDialogShowing());
        assertFalse(((CompoundButton) home.findViewById(R.id.alarmTv)).isChecked());
        assertEquals(0, bike.alarm);
    }

    @Test
    public void bleOnlyBikeConnectsByItselfReportsAndIsSoughtAgainWhenItLeaves() throws Exception {
        // Equipment type 2 is the bike the app connects to on its own once home opens, with no
        // tap.
        Store.Bike record = bike("15700000003", 2, "SNK7B3");
        Bike bike = new Bike("SNK7B3", MAC, key());
        // The bike starts switched on, so the first start touch turns it off (start 0).
        bike.start = 1;
        HomeActivity home = open();
        // Once linked, the app reports the MAC and a lock flag of 1 to the server record.
        assertTrue(AppRun.runUntil(() -> MAC.equals(record.bluetoothMac) && record.isDeviceLock == 1, 10000));
        assertTrue(AppRun.runUntil(() -> "66".equals(AppRun.text(home, R.id.tv_battery_level)), 5000));
        assertEquals("39", AppRun.text(home, R.id.tv_remainder_range));
        assertEquals(66, record.remainingBattery);
        AppRun.touch(home.findViewById(R.id.startTv));
        assertTrue(AppRun.runUntil(() -> bike.start == 0, 5000));
        AppRun.touch(home.findViewById(R.id.alarmTv));
        assertTrue(AppRun.runUntil(() -> bike.alarm == 1 && record.isAlarm == 1, 5000));

        // leave() drops the link; the app then reports lock flag 0 and keeps a BLE scan running
        // for the bike.
        bike.leave();
        assertTrue(AppRun.runUntil(() -> record.isDeviceLock == 0, 5000));
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
        // Switching the bike back on lets that scan find it and pair again.
        bike.on = true;
        assertTrue(AppRun.runUntil(bike::paired, 10000));
    }

    @Test
    public void phoneGpsTrackOfABleOnlyBikeBecomesARideInTheHistory() throws Exception {
        Store.Bike record = bike("15700000004", 2, "SNK7B4");
        Bike bike = new Bike("SNK7B4", MAC, key());
        open();
        assertTrue(AppRun.runUntil(bike::paired, 10000));
        LocationManager gps = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A one-element array, so the lambda below can raise the latitude between fixes.
        double[] latitude = {48.137};
        // A fix every 2 s, the interval LocationThread asks for.
        assertTrue(AppRun.runUntil(() -> {
            // Each pass advances the main looper 2 s and then feeds a fix 0.001° further north,
            // until the server holds a ride.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude[0] += 0.001);
            fix.setLongitude(11.575);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            return !record.rides.isEmpty();
        }, 10000));
        Store.Ride ride = record.rides.get(0);
        assertTrue(ride.track.size() >= 5);
        // Each 0.001° latitude step counts as 111 m, so a 5-fix track gives 4 × 111 = 444 m.
        assertEquals((ride.track.size() - 1) * 111, ride.ridingMileage);
        // The history lists rides that ended: the bike's fixes stopped more than the stand-in's five-minute gap ago.
        ride.startTime -= 10 * 60 * 1000;
        Activity history = AppRun.open(new Intent(app(), RouteRecordActivity.class));
        RecyclerView rides = history.findViewById(R.id.swipe_target);
        // 444 m formats as 0.44 km, the text the first history row must show.
        String distance = String.format("%.2f km", ride.ridingMileage / 1000d);
        assertTrue(AppRun.runUntil(() -> {
            AppRun.showAll(rides);
            View row = rides.getChildAt(0);
            return row != null && row.findViewById(R.id.mileageTv) != null
                    && distance.contentEquals(((TextView) row.findViewById(R.id.mileageTv)).getText());
        }, 5000));
    }

    @Test
    public void remoteKeyModeIsReadThenSetOverBluetoothFromTheMap() throws Exception {
        Store.Bike record = bike("15700000005", 1, "SN01K7A5");
        record.online = false;
        record.bluetoothMac = MAC;
        Bike bike = new Bike("SNK7A5", MAC, key());
        HomeActivity home = open();
        AppRun.tap(home.findViewById(R.id.mapBgView));
        Activity map = AppRun.open(shadowOf(home).getNextStartedActivity());
        ImageView remote = map.findViewById(R.id.img_remote_status);
        // The server cannot reach the bike, so its offline dialog offers Bluetooth: connecting reads the mode.
        AppRun.tap(remote);
        // okTv confirms the switch, and the offline dialog that follows is answered with tv_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppRun.runUntil(() -> app().getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Connecting read remote mode 1 from the bike, which the operate_success toast confirms.
        assertEquals(1, bike.remote);
        // Linked now, the next switch sets the mode over Bluetooth.
        ShadowToast.reset();
        // With the toast cleared and 1.5 s idled, the next toast can only come from the second
        // switch.
        AppRun.runUntil(() -> false, 1500);
        AppRun.tap(remote);
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertTrue(AppRun.runUntil(() -> bike.remote == 0 && ShadowToast.getTextOfLatestToast() != null, 5000));
        // After the switch to mode 0, the icon is icon_kai_s.
        assertEquals(R.drawable.icon_kai_s, shadowOf(remote.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void olderStackPairsAndTheDeviceListHandsBackThePairedBike() throws Exception {
        bike("15700000006", 1, "SN01K7A6");
        AppRun.signIn(owner);
        Bike bike = new Bike("SNK7A6", MAC, key());
        // The older stack checks for the BLE feature and binds BluetoothLeService, so the service
        // is set up by hand and registered with the bindService shadow so that binding succeeds
        // under Robolectric.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class), service.onBind(null));
        ActivityController<BlueToothListActivity> first = Robolectric.buildActivity(BlueToothListActivity.class).setup();
        // showDialog(MAC) followed by tv_ok starts pairing with that address directly, with no
        // scan.
        first.get().showDialog(MAC);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppRun.runUntil(bike::paired, 10000));
        // Pairing saves the MAC as a JSON list in preferences, keyed by the owner's phone number.
        assertEquals(Collections.singletonList(MAC), PrefUtil.getJsonString(app(), owner.phone, null));
        first.pause().stop().destroy();

        Activity list = AppRun.open(new Intent(app(), BlueToothListActivity.class));
        RecyclerView devices = list.findViewById(R.id.rv);
        // A fresh list must show the one paired device, and clicking it returns RESULT_OK with the
        // MAC under macAddress.
        assertTrue(AppRun.runUntil(() -> devices.getAdapter().getItemCount() == 1, 5000));
        AppRun.showAll(devices);
        devices.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(MAC, shadowOf(list).getResultIntent().getStringExtra("macAddress"));
    }

    /** An owner signed up now, with a bound bike of the equipment type and VCU number, whose service runs a year. */
    private Store.Bike bike(String phone, int equiType, String vcuNo) {
        // seedOwner binds a bike whose device number is owner.choose, and that record is the one
        // returned and adjusted.
        owner = server.store.seedOwner(phone);
        Store.Bike bike = server.store.bikes.get(owner.choose);
        bike.equiType = equiType;
        bike.vcuNo = vcuNo;
        // 365 × 24 × 3600 = 31,536,000 fits an int; the L on 1000 makes the product a long,
        // 31,536,000,000 ms, so it cannot overflow.
        bike.expired = System.currentTimeMillis() + 365 * 24 * 3600 * 1000L;
        return bike;
    }

    private HomeActivity open() throws InterruptedException {
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        // Stored in the field so @After pauses it.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        // Home counts as ready once tv_switch shows text, and tests act only after that, waiting
        // up to 5 s.
        assertTrue(AppRun.runUntil(() -> !AppRun.text(activity, R.id.tv_switch).isEmpty(), 5000));
        return activity;
    }

    private static String key() {
        // The pairing key from resources, given to each simulated bike that should accept the app.
        return app().getString(R.string.ble_pair_key);
    }

    /** What the app last wrote to the bike. */
    private static byte[] written(Bike bike) {
        // Reads the latest written bytes of the most recent GATT link; with no link or no write it
        // returns an empty array, so callers can compare lengths without a null check.
        List<BluetoothGatt> links = shadowOf(bike.device).getBluetoothGatts();
        byte[] bytes = links.isEmpty() ? null : shadowOf(links.get(links.size() - 1)).getLatestWrittenBytes();
        return bytes == null ? new byte[0] : bytes;
    }

    private static Application app() {
        // Robolectric's application, used as the context for system services, strings and intents.
        return RuntimeEnvironment.getApplication();
    }
}

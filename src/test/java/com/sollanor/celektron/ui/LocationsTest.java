/*
 * Tests the bike map screens with Robolectric shadows for the location service (HostLocation) and
 * a list of geocoder addresses (HostGeocoder). Each test seeds an owner whose bike expires a year
 * out, opens Home and waits for the bike and its battery level. It then taps the map card and
 * builds LocationsActivity from the intent that tap started. The controller is kept in a field so
 * leave() can pause whichever screen was built last. App.LocationCode and App.ebike are static, so
 * they are cleared around each test and sign-in.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.HostGeocoder;
import com.sollanor.celektron.HostLocation;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LocationActivity;
import com.sollanor.celektron.ui.activity.LocationsActivity;
import com.sollanor.celektron.ui.dialog.RemoteClosedDialog;
import com.sollanor.celektron.ui.dialog.RemoteOpenDialog;
import com.sollanor.celektron.ui.dialog.TitleDialog;
import com.sollanor.celektron.util.LocationUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;
import standin.server.Store;

/** The bike on the map (from the dashboard's map card): its position by poll and over MQTT, the phone's own position, the remote key. */
@RunWith(AppRunner.class)
@Config(shadows = HostLocation.class)
public class LocationsTest {
    private BackendServer server;
    /**
     * The screen built last; leave() pauses it, and each fromHomeMap call or direct build
     * overwrites it.
     */
    private ActivityController<? extends Activity> locations;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // Static, so it is cleared both before and after each test to keep one test's value out of
        // the next.
        App.LocationCode = null;
    }

    @After
    public void leave() {
        if (locations != null) locations.pause();
        App.LocationCode = null;
    }

    @Test
    public void bikeAndPhoneOnTheMapAndTheOwnerSwitchesTheRemoteKey() throws Exception {
        Store.Account owner = owner("15900000001");
        Store.Bike bike = server.store.bikes.get(owner.choose);
        Address square = new Address(Locale.CHINA);
        square.setCountryCode("CN");
        square.setAddressLine(0, "People's Square, Shanghai");
        // A CN address is queued for the geocoder shadow before the map screen opens.
        HostGeocoder.ADDRESSES.add(square);
        LocationsActivity map = fromHomeMap(owner);
        GoogleMap google = googleMap(map);
        assertEquals(new LatLng(48.137154, 11.576124), google.getMarkers().get(0).getPosition());
        // The marker object is kept so the test can watch the same marker move.
        Marker scooter = google.getMarkers().get(0);
        bike.latitude = "48.14";
        bike.longitude = "11.58";
        // The bike-location button fetches the position again, picking up the changed coordinates.
        AppRun.tap(map.findViewById(R.id.img_scooter_location));
        assertTrue(AppRun.runUntil(() -> new LatLng(48.14, 11.58).equals(scooter.getPosition()), 5000));

        assertTrue(AppRun.linkMqtt());
        bike.latitude = "48.15";
        bike.gsmSignal = 1;
        Map<String, Object> moved = new HashMap<>();
        moved.put("latitude", bike.latitude);
        moved.put("gsmSignal", 1);
        // The broker message carries only latitude and gsmSignal; longitude stays 11.58 from the
        // earlier fetch, giving 48.15, 11.58.
        server.broker.publish(bike.deviceNo, moved);
        assertTrue(AppRun.runUntil(() -> new LatLng(48.15, 11.58).equals(scooter.getPosition()), 5000));
        // A gsmSignal of 1 is shown as Weak.
        assertEquals("Weak", ((TextView) map.findViewById(R.id.tv_gsm_signal)).getText().toString());

        // The first tap on "my position" asks for location; once granted, the phone's fixes come, shifted to GCJ-02 in China.
        AppRun.tap(map.findViewById(R.id.img_user_location));
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for each requested permission.
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The expected position comes from the app's own LocationUtils transform, so the test
        // follows its formula.
        double[] mars = LocationUtils.transform2Mars(31.2304, 121.4737);
        // The phone's marker appears as a second marker once the simulated location arrives.
        assertTrue(AppRun.runUntil(() -> google.getMarkers().size() == 2, 5000));
        assertEquals(new LatLng(mars[0], mars[1]), google.getMarkers().get(1).getPosition());

        // Past the app's 1.5 s window for commands, the owner switches the remote key off; the bike answers over MQTT.
        Thread.sleep(1500);
        AppRun.tap(map.findViewById(R.id.img_remote_status));
        // The key starts on, so the tap offers the dialog that switches it off.
        AppRun.dialog(RemoteClosedDialog.class).findViewById(R.id.okTv).performClick();
        ImageView remote = map.findViewById(R.id.img_remote_status);
        // The icon resource is the only on-screen sign: icon_kai_s once the key is off, icon_kai_n
        // once it is on again.
        assertTrue(AppRun.runUntil(() -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.icon_kai_s, 5000));
        assertEquals(0, bike.remoteStatus);
        // And on again, through the open dialog.
        Thread.sleep(1500);
        AppRun.tap(remote);
        AppRun.dialog(RemoteOpenDialog.class).findViewById(R.id.okTv).performClick();
        assertTrue(AppRun.runUntil(() -> shadowOf(remote.getDrawable()).getCreatedFromResId() == R.drawable.icon_kai_n, 5000));
        assertEquals(1, bike.remoteStatus);

        AppRun.tap(map.findViewById(R.id.layout_navigation));
        ShadowDialog.getLatestDialog().findViewById(R.id.miniMapBtn).performClick();
        // No map app is installed under Robolectric, so the screen shows a toast and opens the
        // store page for that app.
        assertEquals("AMap is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void remoteKeyIsTheOwnersAndAnOfflineBikeIsReported() throws Exception {
        Store.Account owner = owner("15900000002");
        Store.Bike bike = server.store.bikes.get(owner.choose);
        // A second account in the owner's zone and area, bound to the same bike as a rider rather
        // than its owner.
        Store.Account rider = server.store.addAccount("15900000003");
        rider.zone = owner.zone;
        rider.area = owner.area;
        server.store.bind(bike, rider);
        LocationsActivity map = fromHomeMap(rider);
        AppRun.tap(map.findViewById(R.id.img_remote_status));
        assertEquals("Only the owner can use the remote key", ShadowToast.getTextOfLatestToast());
        // Paused by hand, since the next fromHomeMap call overwrites the locations field.
        locations.pause();

        bike.online = false;
        LocationsActivity offline = fromHomeMap(owner);
        // Waits out the same 1.5 s command window as the first test.
        Thread.sleep(1500);
        AppRun.tap(offline.findViewById(R.id.img_remote_status));
        AppRun.dialog(RemoteClosedDialog.class).findViewById(R.id.okTv).performClick();
        // The offline dialog, found by its type: the paused dashboard may show a dialog of its own meanwhile.
        assertTrue(AppRun.runUntil(() -> AppRun.dialog(TitleDialog.class) != null, 5000));
        assertEquals("The scooter is offline: Request failed (code 6301)",
                ((TextView) AppRun.dialog(TitleDialog.class).findViewById(R.id.tv_content)).getText().toString());
        // The failed command leaves the bike's remote key at 1.
        assertEquals(1, bike.remoteStatus);
    }

    @Test
    public void theAMapScreenOpensWithItsCallersConditionAndSwitchesTheKeyOn() throws Exception {
        Store.Account owner = owner("15900000004");
        Store.Bike bike = server.store.bikes.get(owner.choose);
        // Starting with the key off makes the screen offer the open dialog.
        bike.remoteStatus = 0;
        LocationsActivity map = fromHomeMap(owner);
        locations.pause();
        // The condition goes in as a Parcelable under "location", as EbikeConditionFragment puts it.
        Intent twin = new Intent(map.getIntent()).setClass(map, LocationActivity.class);
        // Assigned to locations so leave() pauses this screen too.
        Activity amap = (locations = Robolectric.buildActivity(LocationActivity.class, twin).setup()).get();
        Thread.sleep(1500);
        AppRun.tap(amap.findViewById(R.id.img_remote_status));
        AppRun.dialog(RemoteOpenDialog.class).findViewById(R.id.okTv).performClick();
        // Waits on the bike record itself; this screen's icon is not checked.
        assertTrue(AppRun.runUntil(() -> bike.remoteStatus == 1, 5000));
    }

    private Store.Account owner(String phone) {
        Store.Account owner = server.store.seedOwner(phone);
        // One year ahead: 365 × 24 × 3600 fits in int, and the trailing L makes the final × 1000 a
        // long product; in int, 31,536,000,000 would overflow.
        server.store.bikes.get(owner.choose).expired = System.currentTimeMillis() + 365 * 24 * 3600 * 1000L;
        return owner;
    }

    /** Opens Home as sign-in leaves it, waits for the bike, and taps the map card. */
    private LocationsActivity fromHomeMap(Store.Account account) throws Exception {
        // Cleared so the wait below can only pass on this sign-in's bike.
        App.ebike = null;
        AppRun.signIn(account);
        AppRun.attachMqtt();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity dashboard = home.get();
        // A battery level of 80 shows the dashboard has drawn the bike before its map card is
        // tapped.
        assertTrue(AppRun.runUntil(() -> App.ebike != null
                && "80".equals(((TextView) dashboard.findViewById(R.id.tv_battery_level)).getText().toString()), 5000));
        AppRun.tap(dashboard.findViewById(R.id.mapBgView));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Home is paused, as it would be with the map screen in front.
        home.pause();
        ActivityController<LocationsActivity> map = Robolectric.buildActivity(LocationsActivity.class, next).setup();
        locations = map;
        return map.get();
    }

    private static GoogleMap googleMap(Activity activity) {
        // The one-element array lets the callback hand the map out; idling the main looper runs
        // getMapAsync's callback before the method returns.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}

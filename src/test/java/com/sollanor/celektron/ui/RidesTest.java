/*
 * Drives the app's ride screens under Robolectric against a local backend whose store the tests
 * fill with rides. Each test seeds an owner and stores rides through ride(), which turns metres,
 * minutes and lon,lat pairs into a Store.Ride. It then reaches a screen either through a Home
 * module card (fromHomeCard) or directly (rideList). Data arrives asynchronously, so checks poll
 * with AppRun.runUntil. Assertions read TextViews by id through text and texts, and chart bar
 * heights through bars. Rides are placed relative to the current time or to local midnight, so the
 * expected values hold on any day.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.HostGeocoder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.RangeSettingActivity;
import com.sollanor.celektron.ui.activity.RidingDataActivity;
import com.sollanor.celektron.ui.activity.RouteDetailActivity;
import com.sollanor.celektron.ui.activity.RouteRecordActivity;
import com.sollanor.celektron.util.PrefUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.BackendServer;
import standin.server.Store;

/** The bike's rides: riding statistics by day, week and month, the paged ride history, and one ride on the map. */
@RunWith(AppRunner.class)
public class RidesTest {
    /**
     * The L makes DAY a long, so products such as 400 * DAY (34,560,000,000 ms, beyond int range)
     * and 365 * DAY stay in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L, MINUTE = 60000;
    /**
     * Backend shared by the run; tests write its store directly to seed bikes and rides.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @Test
    public void ridingDataShowsDaysWeeksAndMonthsAndATappedBar() throws Exception {
        Store.Account owner = owner("15800000001");
        Store.Bike bike = server.store.bikes.get(owner.choose);
        // Today's ride starts one minute after local midnight, and the ride two days back starts
        // at the same time of day, so each falls on its own calendar day.
        long today = midnight() + MINUTE;
        // Three rides: 12 km in 40 min at 10 m/s today, 3 km in 20 min at 5 m/s two days back, and
        // 20 km four hundred days back, outside the 30-day chart.
        ride(bike, today, 12000, 40, 10, 11.57, 48.13);
        ride(bike, today - 2 * DAY, 3000, 20, 5, 11.57, 48.13);
        ride(bike, today - 400 * DAY, 20000, 60, 12, 11.57, 48.13);
        Activity data = fromHomeCard(owner, 0);
        assertEquals(RidingDataActivity.class, data.getClass());
        // The first range is today plus the ride two days back: 12 + 3 = 15.00 km. Waiting for it
        // ensures the data has loaded before the other fields are read.
        assertTrue(AppRun.runUntil(() -> "15.00".equals(text(data, R.id.tv_riding_range)), 5000));
        // Traced from the seeds: 40 + 20 min give 01:00:00, and 15 km over one hour gives an
        // average of 15.00. The top speed of 10 m/s times 3.6 gives 36.00 km/h. The total, 12 + 3
        // + 20 = 35.00 km, includes the old ride. The day count is 2 although three rides exist.
        assertEquals(Arrays.asList("01:00:00", "15.00", "36.00", "35.00", "2"), texts(data, R.id.tv_riding_time,
                R.id.tv_average_speed, R.id.tv_highest_speed, R.id.tv_total_range, R.id.tv_number_days));
        BarChart chart = data.findViewById(R.id.chart);
        // The day view has 30 bars ending today, so today is index 29 and two days back is index
        // 27.
        assertEquals(30, bars(chart).size());
        assertEquals(12, bars(chart).get(29), 0.001);
        assertEquals(3, bars(chart).get(27), 0.001);
        // Highlighting bar 27 switches the figures to that day alone: 3 km in 20 min averages 9.00
        // km/h, and 5 m/s is 18.00 km/h. The total stays 35.00.
        chart.highlightValue(27, 0);
        assertEquals(Arrays.asList("3.00", "00:20:00", "9.00", "18.00", "35.00"), texts(data, R.id.tv_riding_range, R.id.tv_riding_time,
                R.id.tv_average_speed, R.id.tv_highest_speed, R.id.tv_total_range));

        AppRun.tap(data.findViewById(R.id.rb_week));
        // The check is at least 12 because the last weekly bar holds today's 12 km, plus the 3 km
        // ride whenever both fall in the same week.
        assertTrue(AppRun.runUntil(() -> bars(chart).get(29) >= 12, 5000));
        // The unit preference changes before the month tab is tapped, so the reload that the tap
        // triggers shows miles.
        PrefUtil.putInt(data, "range_unit", RangeSettingActivity.UNIT_MILE);
        AppRun.tap(data.findViewById(R.id.rb_month));
        assertTrue(AppRun.runUntil(() -> bars(chart).size() == 12, 5000));
        // Miles are kilometres times about 0.6214: 15 km gives 9.32, 36 km/h gives 22.37 and 35 km
        // gives 21.75. The label changes to Range (mi).
        assertEquals(Arrays.asList("Range (mi)", "9.32", "22.37", "21.75"), texts(data, R.id.riding_range, R.id.tv_riding_range,
                R.id.tv_highest_speed, R.id.tv_total_range));
        // The 12 month bars sum to the same 15 km in miles, whichever month holds the ride from
        // two days back. The tolerance absorbs float rounding in the per-bar values.
        assertEquals(9.32, bars(chart).stream().mapToDouble(Float::doubleValue).sum(), 0.011);
    }

    @Test
    public void rideListPagesRefreshesAndHidesTheRideUnderWay() throws Exception {
        Store.Account owner = owner("15800000002");
        Store.Bike bike = server.store.bikes.get(owner.choose);
        // Twenty-three past rides, one per day from 23 days back to yesterday, each i km long: the
        // oldest is 23 km and yesterday's is 1 km. They are added oldest first, so yesterday's
        // ride ends up at index 22 of bike.rides.
        for (int i = 23; i >= 1; i--) ride(bike, System.currentTimeMillis() - i * DAY, 1000 * i, 10, 5, 11.57, 48.13, 11.58, 48.14);
        // This 200 m ride started a minute ago. The list is later expected to hold 23 rows, not
        // 24, so this ride is never listed.
        ride(bike, System.currentTimeMillis() - MINUTE, 200, 1, 5, 11.57, 48.13, 11.58, 48.14);
        Activity list = fromHomeCard(owner, 1);
        assertEquals(RouteRecordActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page holds 9 rides.
        assertTrue(AppRun.runUntil(() -> adapter.getData().size() == 9, 5000));
        // showAll lays out every row, which scrolls to the end and pulls further pages until all
        // 23 rides are loaded and shown.
        assertTrue(AppRun.runUntil(() -> {
            AppRun.showAll(rows);
            return adapter.getData().size() == 23 && adapter.getItemCount() == 23;
        }, 10000));
        // Rows run newest first, so the last row, index 22, is the oldest ride of 23 km. The
        // refresh that follows goes back to a first page of 9.
        assertEquals("23.00 km", text(rows.getChildAt(22), R.id.mileageTv));
        ((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        assertTrue(AppRun.runUntil(() -> adapter.getData().size() == 9, 5000));
        AppRun.showAll(rows);
        // After the refresh, the first row is yesterday's 1 km ride.
        assertEquals("1.00 km", text(rows.getChildAt(0), R.id.mileageTv));
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the row's ride as a serialized bean whose id matches the
        // stored ride at index 22.
        assertEquals(bike.rides.get(22).id, ((RouteRecord.RecordsBean) detail.getSerializableExtra("route")).getId());
    }

    @Test
    public void aRideIsDrawnWithItsEndsSummaryAndAddresses() throws Exception {
        // The owner is seeded with seedOwner alone, without the bike expiry that owner() sets, and
        // the list is opened directly through rideList.
        Store.Account owner = server.store.seedOwner("15800000003");
        // One 2.5 km ride of 10 min through three points, given in lon,lat order.
        ride(server.store.bikes.get(owner.choose), System.currentTimeMillis() - DAY, 2500, 10, 5,
                11.5761, 48.1372, 11.58, 48.14, 11.59, 48.145);
        Activity list = rideList(owner);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        assertTrue(AppRun.runUntil(() -> rows.getAdapter().getItemCount() == 1, 5000));
        AppRun.showAll(rows);
        // The end address is the one that rideList adds for the host geocoder.
        assertEquals("Marienplatz 1, 80331 München", text(rows.getChildAt(0), R.id.tv_end));
        rows.getChildAt(0).performClick();
        Activity ride = AppRun.open(shadowOf(list).getNextStartedActivity());
        // A one-slot array lets the lambda passed to getMapAsync hand the map back to the test.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) ride.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // Idling the main looper runs the queued map callback, so map[0] is set before it is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.runUntil(() -> !map[0].getPolylines().isEmpty(), 5000));
        // LatLng takes latitude first, the reverse of the lon,lat order given to ride().
        List<LatLng> line = Arrays.asList(new LatLng(48.1372, 11.5761), new LatLng(48.14, 11.58), new LatLng(48.145, 11.59));
        assertEquals(line, map[0].getPolylines().get(0).getPoints());
        // Markers are placed only on the first and last track points.
        assertEquals(Arrays.asList(line.get(0), line.get(2)), map[0].getMarkers().stream().map(Marker::getPosition).collect(Collectors.toList()));
        // The speed comes from mileage over time, 2.5 km in 1/6 h = 15.0 km/h, not from the 5 m/s
        // (18 km/h) stored in the track. Both ends show the geocoded address.
        assertEquals(Arrays.asList("2.50 km", "00:10:00", "15.0 km/h", "Marienplatz 1, 80331 München", "Marienplatz 1, 80331 München"),
                texts(ride, R.id.mileageTv, R.id.timeSpendTv, R.id.speedTv, R.id.tv_start, R.id.tv_end));
    }

    @Test
    public void aRideWithoutTrackShowsNoOtherRidesAddresses() throws Exception {
        Store.Account owner = owner("15800000004");
        Store.Bike bike = server.store.bikes.get(owner.choose);
        // Two tracked rides, two days and six hours back. With newest first, the ride from two
        // days back is row 1.
        ride(bike, System.currentTimeMillis() - 2 * DAY, 2000, 10, 5, 11.57, 48.13, 11.58, 48.14);
        ride(bike, System.currentTimeMillis() - 6 * 60 * MINUTE, 3000, 10, 5, 11.57, 48.13, 11.58, 48.14);
        Activity list = rideList(owner);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        assertTrue(AppRun.runUntil(() -> {
            AppRun.showAll(rows);
            return adapter.getData().size() == 2 && adapter.getItemCount() == 2;
        }, 5000));
        assertEquals("Marienplatz 1, 80331 München", text(rows.getChildAt(1), R.id.tv_end));
        // A 1 km ride one day back with no lon,lat pairs, so its track is empty. After the refresh
        // it sits between the other two, at row 1.
        ride(bike, System.currentTimeMillis() - DAY, 1000, 10, 5);
        ((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        assertTrue(AppRun.runUntil(() -> adapter.getData().size() == 3, 5000));
        AppRun.showAll(rows);
        assertEquals("1.00 km", text(rows.getChildAt(1), R.id.mileageTv));
        // The trackless row shows an empty start and end, not the addresses that row 1 showed
        // before the refresh.
        assertEquals(Arrays.asList("", ""), Arrays.asList(text(rows.getChildAt(1), R.id.tv_start), text(rows.getChildAt(1), R.id.tv_end)));
    }

    /** Signs the owner in, with the geocoder naming each place Marienplatz, and opens the ride list. */
    private static Activity rideList(Store.Account owner) throws Exception {
        // ADDRESSES is static, so each call adds another entry to the same shared list.
        Address street = new Address(Locale.GERMANY);
        street.setAddressLine(0, "Marienplatz 1, 80331 München");
        HostGeocoder.ADDRESSES.add(street);
        AppRun.signIn(owner);
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RouteRecordActivity.class));
    }

    private Store.Account owner(String phone) {
        Store.Account owner = server.store.seedOwner(phone);
        // The owner's chosen bike gets an expiry one year from now.
        server.store.bikes.get(owner.choose).expired = System.currentTimeMillis() + 365 * DAY;
        return owner;
    }

    /** Opens Home as sign-in leaves it and taps its module card at the position, returning the screen it opens. */
    private Activity fromHomeCard(Store.Account owner, int position) throws Exception {
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView cards = home.get().findViewById(R.id.rv);
        // The cards arrive after setup, so this waits until the list has laid out more children
        // than the position.
        assertTrue(AppRun.runUntil(() -> {
            AppRun.showAll(cards);
            return cards.getChildCount() > position;
        }, 5000));
        AppRun.tap(cards.getChildAt(position));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused before the screen it started is opened from the captured intent.
        home.pause();
        return AppRun.open(next);
    }

    /** A ride of minutes, its track through the lon,lat pairs at the speed (m/s). */
    private static void ride(Store.Bike bike, long start, long metres, int minutes, double speed, double... lonLat) {
        Store.Ride ride = new Store.Ride();
        ride.startTime = start;
        ride.ridingMileage = metres;
        ride.ridingTime = minutes * MINUTE;
        // Each pair becomes a "lon,lat,time,speed,0" point. Because i steps by 2, points are 2 s
        // apart (start, start + 2000, start + 4000). No pairs give an empty track.
        for (int i = 0; i < lonLat.length; i += 2) ride.track.add(lonLat[i] + "," + lonLat[i + 1] + "," + (start + i * 1000) + "," + speed + ",0");
        bike.rides.add(ride);
    }

    private static List<Float> bars(BarChart chart) {
        // Returns the Y value of each entry in the chart's first data set, in entry order.
        return chart.getData().getDataSetByIndex(0).getValues().stream().map(Entry::getY).collect(Collectors.toList());
    }

    private static List<String> texts(Activity activity, int... ids) {
        // Each id is looked up from the window's decor view, so any view on the screen is found.
        return Arrays.stream(ids).mapToObj(id -> text(activity.getWindow().getDecorView(), id)).collect(Collectors.toList());
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Calendar.getInstance uses the default time zone, so this is local midnight today.
     */
    private static long midnight() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}

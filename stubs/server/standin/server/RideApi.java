package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's rides, positions and electronic fence (columbia/*): the bike's position, its riding
 * statistics, the paged ride history and one ride's track, all worked out from the rides {@link Store} keeps; and the
 * fence radius, which the bike reports and takes by command, answering over MQTT ({@link BikeBroker}). A ride whose
 * end is less than {@link BleApi#RIDE_GAP} ago is still under way: it has no end address yet. Errors: "406" an e-bike
 * (or a ride of one) the account is not bound to, "6301" the bike is offline, "4001" a bad value.
 */
final class RideApi {
    /** The fence radii (m) the bike takes. */
    static final List<Integer> RADII = Arrays.asList(300, 500, 1000);
    /** How long (ms) the bike takes to carry out a fence command. */
    static final long BIKE_DELAY = 200;
    private final Store store;

    /** One period's riding, as the app's RidingData.HistoryBean reads it. */
    private static final class Period {
        int time;
        long ridingMileage;
        long ridingTime;
        double highestSpeed;
    }

    RideApi(BackendServer server) {
        store = server.store;
        server.route("columbia/app/v1/location", "deviceNo", (call, account, bike) -> ok(bike));
        server.route("columbia/app/v1/ridingData", "deviceNo", (call, account, bike) -> {
            String type = call.param("type");
            return type == null || !type.matches("[123]") ? fail("4001", "bad type") : ok(ridingData(bike, Integer.parseInt(type)));
        });
        server.route("columbia/app/v1/historyList", "deviceNo", (call, account, bike) -> {
            JsonObject body = call.json();
            int page = body.get("page").getAsInt(), size = body.get("pageSize").getAsInt();
            if (page < 1 || size < 1) return fail("4001", "bad page");
            List<Map<String, Object>> records = new ArrayList<>();
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (store) {
                List<Store.Ride> rides = new ArrayList<>(bike.rides);
                rides.sort((a, b) -> Long.compare(b.startTime, a.startTime));
                for (Store.Ride ride : rides.subList(Math.min(rides.size(), (page - 1) * size), Math.min(rides.size(), page * size))) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("id", ride.id);
                    record.put("gmtStart", ride.startTime);
                    record.put("gmtEnd", ride.startTime + ride.ridingTime);
                    record.put("ridingMileage", ride.ridingMileage);
                    record.put("ridingTime", ride.ridingTime);
                    record.put("addressStart", ride.track.isEmpty() ? null : lonLat(ride.track.get(0)));
                    boolean underWay = System.currentTimeMillis() - ride.startTime - ride.ridingTime < BleApi.RIDE_GAP;
                    record.put("addressEnd", ride.track.isEmpty() || underWay ? null : lonLat(ride.track.get(ride.track.size() - 1)));
                    records.add(record);
                }
                data.put("pages", (rides.size() + size - 1) / size);
            }
            data.put("records", records);
            return ok(data);
        });
        server.route("columbia/app/v1/getTrack", (call, account) -> {
            synchronized (store) {
                for (Store.Bike bike : store.bikes.values()) {
                    for (Store.Ride ride : bike.rides) {
                        if (!String.valueOf(ride.id).equals(call.param("id"))) continue;
                        if (!bike.users.contains(account.id)) return fail("406", "not bound to this e-bike");
                        List<String> points = new ArrayList<>();
                        for (String point : ride.track) points.add(lonLat(point));
                        return ok(points);
                    }
                }
            }
            return fail("4001", "no such ride");
        });
        server.route("columbia/app/v1/getElectronicFenceDistance", "deviceNo", (call, account, bike) -> {
            Map<String, Object> fence = new LinkedHashMap<>();
            synchronized (store) {
                fence.put("electronicFenceDistance", bike.fenceDistance);
                fence.put("vehicleGps", bike.longitude + "," + bike.latitude);
                fence.put("elecFenceGps", bike.fenceGps != null ? bike.fenceGps : bike.longitude + "," + bike.latitude);
            }
            return ok(fence);
        });
        server.route("columbia/app/command/getElectronicFenceDistance", "deviceNo", (call, account, bike) -> fence(server, bike, call, false));
        server.route("columbia/app/command/setElectronicFenceDistance", "deviceNo", (call, account, bike) -> fence(server, bike, call, true));
    }

    /**
     * The bike reports its fence radius over MQTT, {@link #BIKE_DELAY} ms after the server has answered the app; set: it
     * first takes the radius fenceDistance, centred where it stands.
     */
    private Object fence(BackendServer server, Store.Bike bike, BackendServer.Call call, boolean set) {
        if (!bike.online) return fail("6301", "e-bike offline");
        String radius = call.param("fenceDistance");
        int distance;
        synchronized (store) {
            if (set) {
                if (radius == null || !radius.matches("\\d{1,5}") || !RADII.contains(Integer.parseInt(radius))) return fail("4001", "bad fenceDistance");
                bike.fenceDistance = Integer.parseInt(radius);
                bike.fenceGps = bike.longitude + "," + bike.latitude;
            }
            distance = bike.fenceDistance;
        }
        CompletableFuture.runAsync(() -> server.broker.publish(bike.deviceNo, Collections.singletonMap("electronicFenceDistance", distance)),
                CompletableFuture.delayedExecutor(BIKE_DELAY, TimeUnit.MILLISECONDS));
        return ok(null);
    }

    /**
     * The riding of the last 30 days (type 1), 30 weeks (2) or 12 months (3): its totals (metres, ms, km/h, days ridden),
     * the bike's total mileage, and one history entry per period ridden, numbered as the app's axis numbers them: day of
     * the year, week of the year plus one, month 1-12.
     */
    private Map<String, Object> ridingData(Store.Bike bike, int type) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        if (type == 1) {
            from.add(Calendar.DAY_OF_YEAR, -29);
        } else if (type == 2) {
            from.add(Calendar.DAY_OF_YEAR, -7 * 29);
            from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
        } else {
            from.add(Calendar.MONTH, -11);
            from.set(Calendar.DAY_OF_MONTH, 1);
        }
        Map<Integer, Period> history = new LinkedHashMap<>();
        Set<Integer> days = new HashSet<>();
        long total = 0, mileage = 0, time = 0;
        double highest = 0;
        Calendar day = Calendar.getInstance();
        synchronized (store) {
            for (Store.Ride ride : bike.rides) {
                total += ride.ridingMileage;
                if (ride.startTime < from.getTimeInMillis()) continue;
                day.setTimeInMillis(ride.startTime);
                int key = type == 1 ? day.get(Calendar.DAY_OF_YEAR) : type == 2 ? day.get(Calendar.WEEK_OF_YEAR) + 1 : day.get(Calendar.MONTH) + 1;
                Period period = history.computeIfAbsent(key, k -> new Period());
                period.time = key;
                period.ridingMileage += ride.ridingMileage;
                period.ridingTime += ride.ridingTime;
                for (String point : ride.track) period.highestSpeed = Math.max(period.highestSpeed, Double.parseDouble(point.split(",")[3]) * 3.6);
                mileage += ride.ridingMileage;
                time += ride.ridingTime;
                highest = Math.max(highest, period.highestSpeed);
                days.add(day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mileage", mileage);
        data.put("time", time);
        data.put("avgSpeed", time > 0 ? mileage / (time / 1000.0) * 3.6 : 0);
        data.put("highSpeed", highest);
        data.put("totalMileage", total);
        data.put("haveTime", days.size());
        data.put("history", new ArrayList<>(history.values()));
        return data;
    }

    /** "lon,lat" of a track point. */
    private static String lonLat(String point) {
        String[] fix = point.split(",");
        return fix[0] + "," + fix[1];
    }
}

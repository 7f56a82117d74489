package standin.server;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's side for bikes the app reaches over Bluetooth (columbia/app/v1/alarm/*): what the app reports
 * from the bike (its MAC, start lock, alarm, status and voltage) and the phone-GPS ride track. The battery level follows
 * the voltage of a 48 V pack (42.0 V empty, 54.6 V full) and the range is {@link #FULL_RANGE} km at full charge. A track
 * continues the bike's last ride when it follows it within {@link #RIDE_GAP} ms, else it starts a new ride. Errors: "406"
 * an e-bike the account is not bound to, "4001" a bad value.
 */
final class BleApi {
    static final int FULL_RANGE = 60;
    static final long RIDE_GAP = 5 * 60 * 1000L;
    private final Store store;

    BleApi(BackendServer server) {
        store = server.store;
        server.route("columbia/app/v1/alarm/saveBluetoothMAC", "deviceNo", (call, account, bike) -> report(call, "MAC", "([0-9A-F]{2}:){5}[0-9A-F]{2}",
                mac -> bike.bluetoothMac = mac));
        server.route("columbia/app/v1/alarm/setVehicleLock", "deviceNo", (call, account, bike) -> report(call, "status", "[01]",
                status -> bike.isDeviceLock = Integer.parseInt(status)));
        server.route("columbia/app/v1/alarm/setAlarmLock", "deviceNo", (call, account, bike) -> report(call, "status", "[01]",
                status -> bike.isAlarm = Integer.parseInt(status)));
        server.route("columbia/app/v1/alarm/calculateEle", "deviceNo", (call, account, bike) -> report(call, "currentVoltage", "\\d{1,5}",
                voltage -> charge(bike, Integer.parseInt(voltage))));
        server.route("columbia/app/v1/alarm/vehicleStatusInfo", "deviceNo", (call, account, bike) -> report(call, "currentVoltage", "\\d{1,5}", voltage -> {
            bike.isDeviceLock = Integer.parseInt(call.param("acc"));
            bike.isAlarm = Integer.parseInt(call.param("alarm"));
            bike.isSeatLock = Integer.parseInt(call.param("lock"));
            return charge(bike, Integer.parseInt(voltage));
        }));
        server.route("columbia/app/v1/alarm/ridingTrack", "deviceNo", (call, account, bike) -> {
            synchronized (store) {
                for (JsonElement point : call.json().getAsJsonArray("gpsList")) {
                    String[] fix = point.getAsString().split(",");
                    double lon = Double.parseDouble(fix[0]), lat = Double.parseDouble(fix[1]);
                    long time = Long.parseLong(fix[2]);
                    Store.Ride ride = bike.rides.isEmpty() ? null : bike.rides.get(bike.rides.size() - 1);
                    if (ride == null || ride.track.isEmpty() || time - ride.startTime - ride.ridingTime > RIDE_GAP) {
                        ride = new Store.Ride();
                        ride.startTime = time;
                        bike.rides.add(ride);
                    } else {
                        String[] last = ride.track.get(ride.track.size() - 1).split(",");
                        ride.ridingMileage += Math.round(metres(Double.parseDouble(last[1]), Double.parseDouble(last[0]), lat, lon));
                        ride.ridingTime = time - ride.startTime;
                    }
                    ride.track.add(point.getAsString());
                }
            }
            return ok(null);
        });
    }

    /** Applies one reported value (a request parameter matching pattern) to the bike. */
    private Object report(BackendServer.Call call, String name, String pattern, Function<String, Object> change) {
        String value = call.param(name);
        if (value == null || !value.matches(pattern)) return fail("4001", "bad " + name);
        synchronized (store) {
            Object data = change.apply(value);
            return ok(data instanceof Map ? data : null);
        }
    }

    /** Sets the battery level and range from a voltage (10 mV) and answers them as the app's CalculateEleBean. */
    private static Map<String, Object> charge(Store.Bike bike, int voltage) {
        bike.remainingBattery = Math.max(0, Math.min(100, (voltage - 4200) * 100 / (5460 - 4200)));
        bike.remainingMileage = bike.remainingBattery * FULL_RANGE / 100;
        Map<String, Object> bean = new HashMap<>();
        bean.put("electricity", bike.remainingBattery);
        bean.put("remainingMileage", bike.remainingMileage);
        return bean;
    }

    /** The great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}

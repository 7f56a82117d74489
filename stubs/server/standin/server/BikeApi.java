package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's e-bike side (columbia/*): the bikes' state, the dashboard's figures, the active bike, and the
 * commands, which the bike carries out and answers over MQTT ({@link BikeBroker}). Errors: "406" an e-bike the account
 * is not bound to, "6301" the bike is offline, "6306" its smart service has expired.
 */
final class BikeApi {
    private final Store store;

    BikeApi(BackendServer server) {
        store = server.store;
        server.route("columbia/app/v1/vehicleCondition", "deviceNo", (call, account, bike) -> {
            return bike.expired < System.currentTimeMillis() ? fail("6306", "service expired") : ok(bike);
        });
        server.route("columbia/app/v1/dayRidingStatistics", "deviceNo", (call, account, bike) -> {
            Store.Ride today = new Store.Ride();
            synchronized (store) {
                for (Store.Ride ride : bike.rides) {
                    if (ride.startTime >= daysAgo(0)) {
                        today.ridingMileage += ride.ridingMileage;
                        today.ridingTime += ride.ridingTime;
                    }
                }
            }
            return ok(today);
        });
        server.route("columbia/app/v1/bindList", (call, account) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                for (Store.Bike bike : store.bikes.values()) {
                    if (!bike.users.contains(account.id)) continue;
                    Map<String, Object> ebike = new HashMap<>();
                    ebike.put("deviceNo", bike.deviceNo);
                    ebike.put("isOwner", bike.ownerId == account.id ? 1 : 0);
                    ebike.put("identifier", bike.identifier);
                    ebike.put("carModel", bike.carModel);
                    ebike.put("nickName", bike.nickName);
                    ebike.put("modelImageUrl", bike.img);
                    list.add(ebike);
                }
            }
            return ok(list);
        });
        server.route("challenger/app/noticeFirst/get", (call, account) -> {
            List<Map<String, Object>> messages = new ArrayList<>();
            synchronized (store) {
                for (Store.Bike bike : store.bikes.values()) {
                    if (!bike.users.contains(account.id)) continue;
                    for (Store.Warning warning : bike.warnings) {
                        Map<String, Object> message = new HashMap<>();
                        message.put("content", warning.content);
                        message.put("createTime", warning.createTime);
                        message.put("nickName", bike.nickName);
                        message.put("carModel", bike.carModel);
                        message.put("deviceNo", bike.deviceNo);
                        messages.add(message);
                    }
                }
            }
            messages.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
            return ok(messages);
        });
        server.route("challenger/app/carSet", "dvcNo", (call, account, bike) -> {
            store.bind(bike, account);
            return ok(null);
        });
        server.route("columbia/app/v1/battery", "deviceNo", (call, account, bike) -> {
            Map<String, Object> battery = new HashMap<>();
            battery.put("type", bike.batteryType);
            battery.put("remainingBattery", bike.remainingBattery);
            battery.put("remainingMileage", bike.remainingMileage);
            battery.put("cycle", bike.cycle);
            battery.put("vcuRemainingBattery", bike.vcuRemainingBattery);
            battery.put("remainingChargeTime", bike.remainingChargeTime);
            battery.put("isCharge", bike.isCharge);
            battery.put("temperature", bike.temperature);
            // The last 7 days' samples, one "HH:mm:ss,level|..." text per day, under the day's "yyyy-MM-dd".
            Map<String, String> days = new LinkedHashMap<>();
            synchronized (store) {
                for (long[] level : bike.levels) {
                    if (level[0] < daysAgo(6)) continue;
                    days.merge(new SimpleDateFormat("yyyy-MM-dd").format(new Date(level[0])),
                            new SimpleDateFormat("HH:mm:ss").format(new Date(level[0])) + "," + level[1], (a, b) -> a + "|" + b);
                }
            }
            List<Map<String, String>> history = new ArrayList<>();
            days.forEach((day, levels) -> history.add(Collections.singletonMap(day, levels)));
            Map<String, Object> data = new HashMap<>();
            data.put("battery", battery);
            data.put("batteryHistory", Collections.singletonMap("remainingBattery", history));
            return ok(data);
        });
        server.route("columbia/app/command/setAlarmLock", "deviceNo", (call, account, bike) ->
                command(server, bike, "isAlarm", () -> bike.isAlarm = Integer.parseInt(call.param("status"))));
        server.route("columbia/app/command/setVehicleLock", "deviceNo", (call, account, bike) ->
                command(server, bike, "isDeviceLock", () -> bike.isDeviceLock = Integer.parseInt(call.param("status"))));
        server.route("columbia/app/command/setSeatLock", "deviceNo", (call, account, bike) ->
                command(server, bike, "isSeatLock", () -> bike.isSeatLock = 0));
        server.route("columbia/app/command/remoteControl", "deviceNo", (call, account, bike) ->
                command(server, bike, "remoteStatus", () -> bike.remoteStatus = Integer.parseInt(call.param("status"))));
    }

    /** Hands a command to an online bike, which carries it out (change gives the field's new value) and publishes the field. */
    private Object command(BackendServer server, Store.Bike bike, String field, IntSupplier change) {
        if (!bike.online) return fail("6301", "e-bike offline");
        int value;
        synchronized (store) {
            value = change.getAsInt();
        }
        server.broker.publish(bike.deviceNo, Collections.singletonMap(field, value));
        return ok(null);
    }

    /** Midnight (local time) of the day the given number of days back. */
    private static long daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}

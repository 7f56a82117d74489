package standin.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's vehicle settings and firmware: the anti-theft alarm's sensitivity (read by command, answered
 * by the bike over MQTT, or read from the server, alone or with the bike's other settings), the meter's clock, and over-the-air firmware updates.
 * Errors: "406" an e-bike the account is not bound to, "6301" the bike is offline; for updates "6710" no such release,
 * "6713" the bike is offline (the app offers a retry), "6716" the part already runs that version.
 */
final class SettingsApi {
    /** The bikes: each carries a command out once the server has handed it on, and answers a moment later. */
    private static final ScheduledExecutorService BIKES = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "bikes");
        thread.setDaemon(true);
        return thread;
    });
    private final BackendServer server;
    private final Store store;

    SettingsApi(BackendServer server) {
        this.server = server;
        store = server.store;
        server.route("columbia/app/command/getAlarmSensitivity", "deviceNo", (call, account, bike) ->
                command(bike, () -> { }, true));
        server.route("columbia/app/command/setAlarmSensitivity", "deviceNo", (call, account, bike) ->
                command(bike, () -> bike.securityAlarmSensitivity = Integer.parseInt(call.param("s1")), true));
        server.route("columbia/app/command/setMeterTime", "deviceNo", (call, account, bike) ->
                command(bike, () -> bike.meterTime = call.param("time"), false));
        server.route("columbia/app/v1/getAlarmSensitivity", "deviceNo", (call, account, bike) -> ok(Collections.singletonMap("alarmSensitivity", bike.securityAlarmSensitivity)));
        server.route("columbia/app/v1/getAllSetting", "deviceNo", (call, account, bike) -> {
            Map<String, Object> setting = new HashMap<>();
            setting.put("deviceNo", bike.deviceNo);
            setting.put("securityAlarmSensitivity", bike.securityAlarmSensitivity);
            return ok(Collections.singletonMap("setting", setting));
        });
        server.route("columbia/app/v1/checkOta", "dvcNo", (call, account, bike) -> {
            Map<String, Object> parts = new HashMap<>();
            synchronized (store) {
                bike.firmware.forEach((part, version) -> {
                    Store.Release newest = null;
                    for (Store.Release release : store.releases) {
                        if (release.part.equals(part)) newest = release;
                    }
                    Map<String, Object> state = new HashMap<>();
                    state.put("version", version);
                    if (newest != null && !newest.newVersion.equals(version)) {
                        state.put("remark", newest.remark);
                        state.put("up", newest);
                    }
                    parts.put(part, state);
                });
            }
            return ok(parts);
        });
        server.route("columbia/app/v1/otaUpdate", "dvcNo", this::update);
        server.route("columbia/app/v1/otaUpdateAgain", "dvcNo", this::update);
    }

    /** Hands a command to an online bike, which carries it out (change) and, if asked to answer, reports its alarm sensitivity. */
    private Object command(Store.Bike bike, Runnable change, boolean answer) {
        if (!bike.online) return fail("6301", "e-bike offline");
        synchronized (store) {
            change.run();
        }
        if (answer) {
            BIKES.schedule(() -> server.broker.publish(bike.deviceNo,
                    Collections.singletonMap("securityAlarmSensitivity", bike.securityAlarmSensitivity)), 300, TimeUnit.MILLISECONDS);
        }
        return ok(null);
    }

    /** Sends the release otaId (of the given version) to the bike, which installs it at once. */
    private Object update(BackendServer.Call call, Store.Account account, Store.Bike bike) {
        synchronized (store) {
            for (Store.Release release : store.releases) {
                if (release.id != Integer.parseInt(call.param("otaId")) || !release.newVersion.equals(call.param("version"))) continue;
                if (release.newVersion.equals(bike.firmware.get(release.part))) return fail("6716", "the part already runs this version");
                if (!bike.online) return fail("6713", "The e-bike is offline, so the update could not be sent.");
                bike.firmware.put(release.part, release.newVersion);
                return ok(null);
            }
        }
        return fail("6710", "no such release");
    }
}

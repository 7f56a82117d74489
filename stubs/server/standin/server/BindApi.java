package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's binding side (columbia/app/v1): binding, the bike's details, name and VCU, its children
 * (accounts bound through the owner's share code) and unbinding. A bike without an owner is bound by its device number
 * or identifier and its binder becomes the owner; an owned one only by the owner's share code
 * ("identifier,ownerId,timestamp"), for {@link #SHARE_CODE_LIFE}. Errors: "4001" bad sign, "406" bind refused or an
 * e-bike the account is not bound to, "4003" only the owner may do this.
 */
final class BindApi {
    static final long SHARE_CODE_LIFE = 24 * 3600 * 1000L;
    private final Store store;

    BindApi(BackendServer server) {
        store = server.store;
        server.route("columbia/app/v1/bind", (call, account) -> {
            String number = call.param("deviceNo"), ownerId = call.param("ownerId"), time = call.header("Timestamp");
            if (!Store.sign(number + ownerId + time).equals(call.param("sign"))) return fail("4001", "bad sign");
            synchronized (store) {
                Store.Bike bike = null;
                for (Store.Bike each : store.bikes.values()) {
                    if (each.deviceNo.equals(number) || each.identifier.equals(number)) bike = each;
                }
                if (bike == null) return fail("406", "no such e-bike");
                boolean shared = String.valueOf(bike.ownerId).equals(ownerId) && time != null && time.matches("\\d{1,18}")
                        && Math.abs(System.currentTimeMillis() - Long.parseLong(time)) < SHARE_CODE_LIFE;
                if (bike.ownerId == 0) {
                    bike.ownerId = account.id;
                } else if (!bike.users.contains(account.id) && !shared) {
                    return fail("406", "bind refused");
                }
                bike.province = call.param("province");
                bike.city = call.param("city");
                store.bind(bike, account);
                return ok(Collections.singletonMap("dvcNo", bike.deviceNo));
            }
        });
        server.route("columbia/app/v1/vehicleManegeDetail", "deviceNo", (call, account, bike) -> {
            Map<String, Object> info = new HashMap<>();
            info.put("deviceNo", bike.deviceNo);
            info.put("identifier", bike.identifier);
            info.put("motorNo", bike.motorNo);
            info.put("vcuNo", bike.vcuNo);
            info.put("model", bike.carModel);
            info.put("nickName", bike.nickName);
            info.put("equiType", bike.equiType);
            info.put("isOwner", bike.ownerId == account.id ? 1 : 0);
            info.put("gmtGps", bike.gmtGps);
            info.put("gmtGsm", bike.gmtGsm);
            return ok(info);
        });
        server.route("columbia/app/v1/changeNick", "deviceNo", (call, account, bike) -> {
            bike.nickName = call.param("nickName");
            return ok(null);
        });
        server.route("columbia/app/v1/updateVcu", (call, account) -> {
            Store.Bike bike = owned(account, call.param("deviceNo"));
            if (bike == null) return fail("4003", "only the owner may");
            synchronized (store) {
                bike.vcuNo = call.param("vcuNo");
                for (Integer id : bike.users) {
                    Store.Account user = store.byId(id);
                    if (bike.deviceNo.equals(user.choose)) user.chooseVcuNo = bike.vcuNo;
                }
            }
            return ok(null);
        });
        server.route("columbia/app/v1/bindChild", (call, account) -> {
            Store.Bike bike = owned(account, call.param("dvcNo"));
            if (bike == null) return fail("4003", "only the owner may");
            List<Map<String, Object>> children = new ArrayList<>();
            synchronized (store) {
                for (Integer id : bike.users) {
                    Store.Account child = store.byId(id);
                    if (child.id == account.id) continue;
                    Map<String, Object> row = new HashMap<>();
                    row.put("deviceNo", bike.deviceNo);
                    row.put("userId", child.id);
                    row.put("phone", child.phone);
                    row.put("email", child.email);
                    row.put("nickName", child.realName);
                    row.put("ownerInfo", account.loginName);
                    children.add(row);
                }
            }
            return ok(Collections.singletonMap("child", children));
        });
        server.route("columbia/app/v1/bindCancelChild", (call, account) -> {
            Store.Bike bike = owned(account, call.param("deviceNo"));
            if (bike == null) return fail("4003", "only the owner may");
            Store.Account child = store.byId(Integer.parseInt(call.param("userId")));
            if (child == null || child.id == account.id || !bike.users.contains(child.id)) return fail("406", "no such child");
            leave(bike, child);
            return ok(null);
        });
        server.route("columbia/app/v1/bindCancel", "deviceNo", (call, account, bike) -> {
            synchronized (store) {
                if (bike.ownerId == account.id) {
                    bike.ownerId = 0;
                    for (Integer id : new ArrayList<>(bike.users)) leave(bike, store.byId(id));
                }
                leave(bike, account);
            }
            return ok(Collections.singletonMap("newChoose", account.choose));
        });
    }

    /** The bike if the account owns it, else null. */
    private Store.Bike owned(Store.Account account, String deviceNo) {
        Store.Bike bike = store.boundBike(account, deviceNo);
        return bike != null && bike.ownerId == account.id ? bike : null;
    }

    /** The account leaves the bike; if it had chosen it, its next bike (or none) becomes its choice. */
    private void leave(Store.Bike bike, Store.Account account) {
        synchronized (store) {
            bike.users.remove((Integer) account.id);
            if (!bike.deviceNo.equals(account.choose)) return;
            account.choose = account.chooseVcuNo = null;
            for (Store.Bike next : store.bikes.values()) {
                if (next.users.contains(account.id)) {
                    store.bind(next, account);
                    return;
                }
            }
        }
    }
}

package standin.server;

import java.util.Collections;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/** The backend stand-in's e-bike side (columbia/*): binding and the bikes' state. */
final class BikeApi {
    private final Store store;

    BikeApi(BackendServer server) {
        store = server.store;
        server.route("columbia/app/v1/bind", (call, account) -> {
            String deviceNo = call.param("deviceNo");
            if (!Store.sign(deviceNo + call.param("ownerId") + call.header("Timestamp")).equals(call.param("sign"))) {
                return fail("4001", "bad sign");
            }
            Store.Bike bike = store.bikes.get(deviceNo);
            if (bike == null) return fail("406", "no such e-bike");
            store.bind(bike, account);
            return ok(Collections.singletonMap("dvcNo", deviceNo));
        });
    }
}

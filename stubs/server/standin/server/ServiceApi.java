package standin.server;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's smart service: an e-bike's service expiry, the plans on sale and orders for them by Alipay or
 * WeChat Pay. Taking the money is a billing service's work, which this stand-in does not do: its orders stay unpaid,
 * so no expiry moves. Errors: "406" an e-bike the account is not bound to, "4201" no such plan, "4202" wrong pay channel.
 */
final class ServiceApi {
    /** A plan on sale, serialised as the app's ServicePlans.RecordsBean: days of service, price in fen, gmtEnd 0 (no end). */
    static final class Plan {
        final int id;
        final String serviceName;
        final int flowTime;
        final int price;
        final long gmtEnd = 0;

        Plan(int id, String serviceName, int flowTime, int price) {
            this.id = id;
            this.serviceName = serviceName;
            this.flowTime = flowTime;
            this.price = price;
        }
    }

    static final List<Plan> PLANS = Arrays.asList(new Plan(1, "Smart service, one month", 30, 1500),
            new Plan(2, "Smart service, one year", 365, 12800));
    private final Store store;

    ServiceApi(BackendServer server) {
        store = server.store;
        server.route("columbia/app/v1/getExpired", "dvcNo", (call, account, bike) -> {
            Map<String, Object> expiry = new HashMap<>();
            expiry.put("dvcNo", bike.deviceNo);
            expiry.put("expired", bike.expired);
            return ok(expiry);
        });
        server.route("columbia/app/v1/servingList", (call, account) -> {
            long pageSize = Long.parseLong(call.param("pageSize"));
            long from = Math.min((Long.parseLong(call.param("page")) - 1) * pageSize, PLANS.size());
            return ok(Collections.singletonMap("records", PLANS.subList((int) from, (int) Math.min(from + pageSize, PLANS.size()))));
        });
        server.route("challenger/app/fund/alipay/app", (call, account) -> order(call, account, 1, "ALIPAYAPP"));
        server.route("challenger/app/fund/wxpay/unifiedorder", (call, account) -> order(call, account, 3, "APP"));
    }

    /** Keeps an unpaid order and answers what the payment SDK would be handed: Alipay's order string, WeChat's prepay id. */
    private Object order(BackendServer.Call call, Store.Account account, int payType, String payChannel) {
        if (!payChannel.equals(call.param("payChannel")) || !String.valueOf(payType).equals(call.param("payType"))) {
            return fail("4202", "wrong pay channel");
        }
        Store.Bike bike = store.boundBike(account, call.param("deviceNo"));
        if (bike == null) return fail("406", "not bound to this e-bike");
        Plan plan = null;
        for (Plan each : PLANS) {
            if (String.valueOf(each.id).equals(call.param("intelligentServingId"))) plan = each;
        }
        if (plan == null) return fail("4201", "no such plan");
        Store.Order order = new Store.Order();
        order.orderNo = Store.newToken();
        order.deviceNo = bike.deviceNo;
        order.accountId = account.id;
        order.servingId = plan.id;
        order.payType = payType;
        synchronized (store) {
            store.orders.add(order);
        }
        return ok(payType == 1
                ? Collections.singletonMap("body", String.format("out_trade_no=%s&total_amount=%d.%02d", order.orderNo, plan.price / 100, plan.price % 100))
                : Collections.singletonMap("prepayid", order.orderNo));
    }
}

package standin.server;

import java.util.Random;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's sign-in side: verification codes, code and visitor sign-in, sign-up, password reset,
 * token refresh, log-out and account removal. Errors: "4001" bad sign, "4101" wrong verification code, "4102" no such
 * account, "4104" account exists, "4105" no such region.
 */
final class AuthApi {
    private final Store store;
    private final Random random = new Random();

    AuthApi(BackendServer server) {
        store = server.store;
        server.route("challenger/auth/app/getCode", call -> {
            String loginName = call.param("loginName");
            String zone = call.param("zone");
            if (!Store.sign((zone == null ? "" : zone) + loginName + call.header("Timestamp")).equals(call.param("sign"))) {
                return fail("4001", "bad sign");
            }
            store.codes.put(loginName, String.format("%06d", random.nextInt(1000000)));
            return ok(null);
        });
        server.route("auth/logInOrSignIn/app", call -> {
            String loginName = call.param("loginName");
            if (!store.codeMatches(loginName, call.param("code"))) return fail("4101", "wrong verification code");
            Store.Account account = store.byName(loginName);
            if (account == null) {
                account = store.addAccount(loginName);
                account.zone = call.param("zone");
                account.language = call.param("language");
            }
            return ok(store.newSession(account));
        });
        server.route("auth/signIn/app", call -> {
            String loginName = call.param("loginName");
            if (!store.codeMatches(loginName, call.param("code"))) return fail("4101", "wrong verification code");
            if (store.byName(loginName) != null) return fail("4104", "account exists");
            Store.Area area = store.area(Integer.parseInt(call.param("area")));
            if (area == null) return fail("4105", "no such region");
            Store.Account account = store.addAccount(loginName);
            account.password = call.param("password");
            account.zone = call.param("zone");
            account.area = area.id;
            account.language = call.param("language");
            return ok(account);
        });
        server.route("auth/app/forgetPassword", call -> {
            String loginName = call.param("loginName");
            if (!store.codeMatches(loginName, call.param("code"))) return fail("4101", "wrong verification code");
            Store.Account account = store.byName(loginName);
            if (account == null) return fail("4102", "no such account");
            account.password = call.param("password");
            return ok(store.newSession(account));
        });
        server.route("challenger/auth/app/tiyan/get", call -> ok(store.visitor()));
        server.route("token/refresh", (call, account) -> ok(store.newSession(account)));
        server.route("app/loginOut", (call, account) -> {
            account.token = null;
            return ok(null);
        });
        server.route("challenger/app/account/cancel", (call, account) -> {
            store.remove(account);
            return ok(null);
        });
    }
}

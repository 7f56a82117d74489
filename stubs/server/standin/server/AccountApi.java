package standin.server;

import com.google.gson.JsonElement;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's account side: the start-up advert, regions, the profile and its avatar uploads, password,
 * phone/e-mail changes, the app update and its file, the current e-bike and new notices since the last visit.
 * Errors: "4101" wrong verification code, "4103" wrong password, "4104" name taken, "4105" no such region.
 */
final class AccountApi {
    /** Where uploaded images are served, as the app loads them with UILApplication.LoadImage. */
    static final String IMAGE_HOST = "http://www.ebike-cloud.example:8051/mars/static";
    private final Store store;

    AccountApi(BackendServer server) {
        store = server.store;
        server.file("/mars/static" + store.advert, png(new Color(0x1E88E5)));
        byte[] apk = apk();
        server.file("/mars/static" + store.apk + "/", apk);
        server.route("challenger/auth/app/getAdt", call -> {
            Map<String, Object> advert = new HashMap<>();
            advert.put("id", "1");
            advert.put("advertType", store.advertType);
            advert.put("advert", store.advert);
            advert.put("advertTime", store.advertTime);
            return ok(advert);
        });
        server.route("challenger/auth/app/getAllArea", call -> {
            int pageSize = Integer.parseInt(call.param("pageSize"));
            int from = Math.min((Integer.parseInt(call.param("page")) - 1) * pageSize, store.areas.size());
            return ok(store.areas.subList(from, Math.min(from + pageSize, store.areas.size())));
        });
        server.route("challenger/app/area/setArea", (call, account) -> {
            Store.Area area = store.area(Integer.parseInt(call.param("areaId")));
            if (area == null) return fail("4105", "no such region");
            account.area = area.id;
            return ok(null);
        });
        server.route("challenger/app/getUserInfo", (call, account) -> {
            Map<String, Object> info = new HashMap<>();
            info.put("logo", account.logo);
            info.put("phone", account.phone);
            info.put("email", account.email);
            info.put("areaName", account.area == null ? null : store.area(account.area).areaName);
            info.put("idCard", account.idCard);
            info.put("sex", account.sex);
            info.put("birth", account.birth);
            return ok(info);
        });
        server.route("challenger/app/editInfo", (call, account) -> {
            for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
                String value = entry.getValue().getAsString();
                switch (entry.getKey()) {
                    case "logo": account.logo = value; break;
                    case "realName": account.realName = value; break;
                    case "idCard": account.idCard = value; break;
                    case "sex": account.sex = Integer.parseInt(value); break;
                    case "birth": account.birth = value; break;
                    case "language": account.language = value; break;
                    case "area":
                        if (store.area(Integer.parseInt(value)) == null) return fail("4105", "no such region");
                        account.area = Integer.valueOf(value);
                        break;
                }
            }
            return ok(null);
        });
        server.route("zuul/mars/image/upload/challenger/applogo", (call, account) -> {
            String path = "/logo/" + Store.newToken() + ".jpg";
            server.file("/mars/static" + path, call.part("image"));
            return ok(Collections.singletonMap("url", IMAGE_HOST + path));
        });
        server.route("challenger/app/changePassword", (call, account) -> {
            if (account.password == null || !account.password.equals(call.param("oldPassword"))) return fail("4103", "wrong password");
            account.password = call.param("password");
            return ok(null);
        });
        server.route("challenger/app/changePhoneOrEmail", (call, account) -> {
            String loginName = call.param("loginName");
            int type = Integer.parseInt(call.param("type"));
            String current = type == 1 ? account.phone : account.email;
            if (!store.codeMatches(loginName, call.param("code"))
                    || current != null && !store.codeMatches(current, call.param("previousCode"))) {
                return fail("4101", "wrong verification code");
            }
            Store.Account holder = store.byName(loginName);
            if (holder != null && holder != account) return fail("4104", "name taken");
            if (type == 1) {
                account.phone = loginName;
                account.zone = call.param("zone");
            } else {
                account.email = loginName;
            }
            if (type == account.loginType) store.rename(account, loginName);
            return ok(null);
        });
        server.route("challenger/app/appversion/up", (call, account) -> {
            Map<String, Object> version = new HashMap<>();
            boolean isNew = Integer.parseInt(call.param("vesionCode")) >= store.latestVersionCode;
            version.put("isNew", isNew);
            if (!isNew) {
                Map<String, Object> release = new HashMap<>();
                release.put("versionName", store.latestVersionName);
                release.put("srcUrl", store.apk);
                release.put("fileSize", String.valueOf(apk.length));
                version.put("appVesion", release);
            }
            return ok(version);
        });
        server.route("challenger/app/getUserCurCar", (call, account) -> ok(account.choose == null ? "" : account.choose));
        server.route("challenger/app/newNorice", (call, account) -> ok(store.noticeAfter(account, Long.parseLong(call.param("readTime")))));
    }

    /** A plain one-colour picture, the advert's placeholder art. */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A small APK-like file (a zip holding a manifest entry), the update's download. */
    static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.sollanor.celektron\"/>".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

package standin.server;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The backend stand-in's in-memory state: accounts, their tokens, e-bikes and the advert. Field names are the JSON the app reads. */
public final class Store {
    public static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /** An account, serialised as the app's bean.User. */
    public static final class Account {
        public int id;
        public String loginName;
        public String phone;
        public String email;
        public String zone;
        public Integer area;
        public String token;
        public String choose;
        public String chooseVcuNo;
        public boolean isTiyan;
        public int loginType;
        public String logo;
        public String realName;
        public String idCard;
        public int sex;
        public String birth;
        public String language;
        /** Upper-case MD5 of the password, as the app sends it (see {@link #md5}); never answered. */
        public transient String password;
        public transient String clientId;
    }

    /** An e-bike with the state its commands change. */
    public static final class Bike {
        public String deviceNo;
        public String vcuNo;
        public String identifier;
        public String carModel = "City";
        public String nickName;
        public int ownerId;
        public int equiType = 1;
        public final List<Integer> users = new ArrayList<>();
    }

    /** A region, serialised as the app's bean.AreaBean. */
    public static final class Area {
        public final int id;
        public final String areaName;

        Area(int id, String areaName) {
            this.id = id;
            this.areaName = areaName;
        }
    }

    /** A notice of the message centre (noticeType 1 notice, 2 activity, 3 other), published at publishTime (ms). */
    public static final class Notice {
        public int noticeType;
        public String noticeTitle;
        public String noticeText;
        public long publishTime;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Bike> bikes = new LinkedHashMap<>();
    /** The last verification code issued per account name (phone number or e-mail); it stays valid until the next one. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final List<Area> areas = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    /** The advert getAdt answers: its type (1 image, 3 video), path under /mars/static and seconds. */
    public int advertType = 1;
    public String advert = "/advert/welcome.png";
    public int advertTime = 2;
    /** The newest app release appversion/up offers to older versionCodes, and its file's path under /mars/static. */
    public int latestVersionCode = 6;
    public String latestVersionName = "1.0.5";
    public String apk = "/apk/celektron-1.0.5";
    private int lastId;

    public Store() {
        List<String> names = Arrays.asList("China", "Germany", "France", "Italy", "Spain", "Netherlands",
                "Belgium", "Austria", "Switzerland", "United Kingdom", "Poland", "Denmark");
        for (String name : names) areas.add(new Area(areas.size() + 1, name));
    }

    /** A new account for a phone number or an e-mail address (one with '@'), with a token. */
    public synchronized Account addAccount(String loginName) {
        Account account = new Account();
        account.id = ++lastId;
        account.loginName = loginName;
        account.loginType = loginName.contains("@") ? 2 : 1;
        if (account.loginType == 1) account.phone = loginName; else account.email = loginName;
        account.token = newToken();
        accounts.put(loginName, account);
        return account;
    }

    /** An owner with a region and a bound e-bike (device number "EB" + 100000 + id), for tests and the launcher. */
    public synchronized Account seedOwner(String phone) {
        Account account = addAccount(phone);
        account.zone = "+49";
        account.area = areas.get(1).id;
        addBike("EB" + (100000 + account.id), account);
        return account;
    }

    /** The visitor ("tiyan") account, made on first use with a demo e-bike; a live token is kept. */
    public synchronized Account visitor() {
        Account account = accounts.get("tiyan");
        if (account == null) {
            account = addAccount("tiyan");
            account.phone = null;
            account.isTiyan = true;
            account.area = areas.get(0).id;
            addBike("DEMO0001", account);
        }
        if (account.token == null) account.token = newToken();
        return account;
    }

    public synchronized Bike addBike(String deviceNo, Account owner) {
        Bike bike = new Bike();
        bike.deviceNo = deviceNo;
        bike.vcuNo = "VCU" + deviceNo;
        bike.identifier = "ID" + deviceNo;
        bike.nickName = deviceNo;
        bike.ownerId = owner == null ? 0 : owner.id;
        bikes.put(deviceNo, bike);
        if (owner != null) bind(bike, owner);
        return bike;
    }

    public synchronized void bind(Bike bike, Account account) {
        if (!bike.users.contains(account.id)) bike.users.add(account.id);
        account.choose = bike.deviceNo;
        account.chooseVcuNo = bike.vcuNo;
    }

    public synchronized Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) return account;
        }
        return null;
    }

    /** The account of a request's Authorization header, or null for a missing or dead token. */
    public Account auth(BackendServer.Call call) {
        return byToken(call.header("Authorization"));
    }

    public synchronized Account byId(int id) {
        for (Account account : accounts.values()) {
            if (account.id == id) return account;
        }
        return null;
    }

    /** The account whose login name, phone or e-mail is name, or null. */
    public synchronized Account byName(String name) {
        for (Account account : accounts.values()) {
            if (name != null && (name.equals(account.loginName) || name.equals(account.phone) || name.equals(account.email))) return account;
        }
        return null;
    }

    /** Gives the account a new login name (its phone or e-mail changed). */
    public synchronized void rename(Account account, String loginName) {
        accounts.remove(account.loginName);
        account.loginName = loginName;
        accounts.put(loginName, account);
    }

    /** Removes the account: its token dies and it leaves every e-bike. */
    public synchronized void remove(Account account) {
        accounts.remove(account.loginName);
        account.token = null;
        for (Bike bike : bikes.values()) {
            bike.users.remove((Integer) account.id);
            if (bike.ownerId == account.id) bike.ownerId = 0;
        }
    }

    /** Starts a session: a fresh token, the old one dies. */
    public synchronized Account newSession(Account account) {
        account.token = newToken();
        return account;
    }

    public boolean codeMatches(String name, String code) {
        return name != null && code != null && code.equals(codes.get(name));
    }

    public synchronized Area area(int id) {
        for (Area area : areas) {
            if (area.id == id) return area;
        }
        return null;
    }

    public synchronized boolean noticeAfter(long time) {
        for (Notice notice : notices) {
            if (notice.publishTime > time) return true;
        }
        return false;
    }

    /** Upper-case hex MD5, as the app hashes passwords. */
    public static String md5(String text) {
        return DigestUtils.md5Hex(text).toUpperCase();
    }

    /** The app's request signature: MD5(MD5(text) + salt), both upper case. */
    public static String sign(String text) {
        return md5(md5(text) + SIGN_SALT);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

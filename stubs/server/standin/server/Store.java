package standin.server;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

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
        public Integer sex;
        public String birth;
        public String language;
        /** Upper-case MD5 of the password, as the app sends it (see {@link #md5}); never answered. */
        public transient String password;
        /** When the account last asked for new notices (ms); 0 before its first visit. */
        public transient long readTime;
        /** Ids of the news the account saved, in the order saved. */
        public final transient Set<Integer> savedNews = new LinkedHashSet<>();
        /** Notification switches by the app's PushSettings names; 1 on, 0 off. */
        public final transient Map<String, Integer> push = new LinkedHashMap<>();

        {
            for (String key : new String[]{"dvc", "notify", "activity", "other"}) push.put(key, 1);
        }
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
        /** The motor's number, the last GSM contact (ms), and where the bike was last bound (the binder's province and city). */
        public transient String motorNo, province, city;
        public transient long gmtGsm = System.currentTimeMillis();
        /** End of the smart service (ms): a new bike has none paid (0), and only tests set a later time; a past time reads as expired. */
        public long expired;
        /** Live state under the names of the app's EbikeCondition (vehicleCondition answers the bike itself). */
        public String img;
        public String bluetoothMac;
        public int remainingBattery = 80;
        public int remainingMileage = 48;
        public int temperature = 24;
        public int isDeviceLock;
        public int isAlarm;
        public int isSeatLock = 1;
        public int remoteStatus = 1;
        public int isCharge;
        public int batteryType = 1;
        public String latitude = "48.137154";
        public String longitude = "11.576124";
        public long gmtGps = System.currentTimeMillis();
        public int gpsSignal = 1;
        public int gsmSignal = 4;
        /** The battery's charge cycles, the VCU's own battery level (%) and the minutes left to a full charge. */
        public int cycle = 37;
        public int vcuRemainingBattery = 95;
        public int remainingChargeTime;
        /** The bike's network link: commands to an offline bike fail with "6301". */
        public transient boolean online = true;
        public final transient List<Ride> rides = new ArrayList<>();
        /** Battery level samples {time (ms), level (%)}, oldest first. */
        public final transient List<long[]> levels = new ArrayList<>();
        /** The bike's warnings (device notices), oldest first. */
        public final transient List<Warning> warnings = new ArrayList<>();
        /** The anti-theft alarm's sensitivity (0 do not disturb, 1 standard, 2 alert) and the time last set on its meter. */
        public transient int securityAlarmSensitivity = 1;
        public transient String meterTime;
        /** Each part's firmware version, under the app's FirmwareVersion names. */
        public final transient Map<String, String> firmware = new LinkedHashMap<>();
        /** The electronic fence: its radius (m) and centre ("lon,lat"; null: where the bike stands). */
        public transient int fenceDistance = 500;
        public transient String fenceGps;

        {
            for (String part : new String[]{"motorController", "vcu", "meter", "alarm", "bms", "light"}) firmware.put(part, "1.0.0");
        }
    }

    /** A firmware release sent over the air to a part (as in Bike.firmware), serialised as the app's FirmwareVersion.UpBean. */
    public static final class Release {
        public int id;
        public String newVersion;
        public long gmtCreate = System.currentTimeMillis();
        public transient String part, remark;
    }

    /** A ride, started at startTime (ms): ridingMileage in metres, ridingTime in ms; its id is unique among all rides. */
    public static final class Ride {
        private static final AtomicInteger LAST_ID = new AtomicInteger();
        public final transient int id = LAST_ID.incrementAndGet();
        public long startTime;
        public long ridingMileage;
        public long ridingTime;
        /** The points of the track ("lon,lat,time,speed,0": time in ms, speed in m/s), as LocationThread sends them. */
        public final transient List<String> track = new ArrayList<>();
    }

    /** A warning the bike raised, as the app's HomeMessage and Trouble records read it. */
    public static final class Warning {
        public String content;
        public long createTime;
    }

    /** A smart-service order (payType 1 Alipay, 3 WeChat Pay). No payment is taken here, so every order stays unpaid. */
    public static final class Order {
        public String orderNo;
        public String deviceNo;
        public int accountId;
        public int servingId;
        public int payType;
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

    /**
     * A notice of the message centre (noticeType 1 notice, 2 activity, 3 other), published at publishTime (ms).
     * noticeText is a page's address when isUrl is 1, else HTML.
     */
    public static final class Notice {
        public int noticeType;
        public String noticeTitle;
        public String noticeDescription;
        public String noticeThemeImage;
        public String noticeText;
        public int isUrl;
        public long publishTime;
    }

    /** A news article, serialised as the app's NewsListBean.RecordsBean (isTop 1 pins it); its cover is under /mars/static. */
    public static final class News {
        public int id;
        public String newsTitle;
        public String newsBriefIntroduction;
        public String newsCoverUrl;
        public long publishTime;
        public int isTop;
    }

    /** Feedback as sent: type (0 service, 1 app, 2 product, 3 other), text and the addresses of its uploaded photos. */
    public static final class Feedback {
        public int accountId;
        public int type;
        public String content;
        public List<String> img;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Bike> bikes = new LinkedHashMap<>();
    /** The last verification code issued per account name (phone number or e-mail); it stays valid until the next one. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final List<Area> areas = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<News> news = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Firmware releases, oldest first: a part is offered the newest one for it. */
    public final List<Release> releases = new ArrayList<>();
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
        bike.motorNo = "MT" + deviceNo;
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

    /** The e-bike deviceNo if the account is bound to it, else null. */
    public synchronized Bike boundBike(Account account, String deviceNo) {
        Bike bike = deviceNo == null ? null : bikes.get(deviceNo);
        return bike != null && bike.users.contains(account.id) ? bike : null;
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

    /** Whether a notice was published since the account's previous visit; the time of this one is kept. */
    public synchronized boolean noticeAfter(Account account, long readTime) {
        long previous = account.readTime;
        account.readTime = readTime;
        for (Notice notice : notices) {
            if (notice.publishTime > previous) return true;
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

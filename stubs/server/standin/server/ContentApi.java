package standin.server;

import com.google.gson.JsonElement;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.ok;

/**
 * The backend stand-in's content: news and the news an account saved, the e-bikes' warnings, the message centre's
 * notices, the notification switches and feedback; every list paged by {page, pageSize}; and the save button of the
 * vendor's article page (newsDetail.html), which fills the saved-news list.
 * Errors: "4106" no such notice type or switch, "4107" feedback without text or with no or too many photos, "4108" no
 * such article.
 */
final class ContentApi {
    private static final String COVER = "/news/cover.png";
    private final Store store;

    ContentApi(BackendServer server) {
        store = server.store;
        server.file("/mars/static" + COVER, AccountApi.png(new Color(0x43A047)));
        seed();
        server.route("challenger/app/news/page", (call, account) -> {
            List<Store.News> news = new ArrayList<>(store.news);
            news.sort(Comparator.comparingInt((Store.News item) -> -item.isTop).thenComparingLong(item -> -item.publishTime));
            return ok(page(news, call));
        });
        server.route("challenger/app/msg/news/collections", (call, account) -> {
            List<Map<String, Object>> saved = new ArrayList<>();
            for (int id : account.savedNews) {
                Store.News item = news(id);
                Map<String, Object> record = new HashMap<>();
                record.put("id", item.id);
                record.put("newsTitle", item.newsTitle);
                record.put("newsIntro", item.newsBriefIntroduction);
                record.put("imageUrl", item.newsCoverUrl);
                record.put("dateFormat", new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.publishTime)));
                saved.add(0, record);
            }
            return ok(page(saved, call));
        });
        // The save button on the vendor's article page (the page itself is the vendor's web site, not the backend's):
        // it saves the article for the account's saved-news list, or unsaves it.
        server.route("news/newsDetail.html", call -> {
            Store.Account account = store.byToken(call.query.get("token"));
            if (account == null) return fail("401", "token refused");
            Store.News item = news(Integer.parseInt(call.query.get("id")));
            if (item == null) return fail("4108", "no such article");
            if (!account.savedNews.remove(item.id)) account.savedNews.add(item.id);
            return ok(account.savedNews.contains(item.id));
        });
        server.route("challenger/app/dvcNorice", (call, account) -> {
            List<Store.Warning> warnings = new ArrayList<>();
            for (Store.Bike bike : store.bikes.values()) {
                if (bike.users.contains(account.id)) warnings.addAll(bike.warnings);
            }
            warnings.sort(Comparator.comparingLong(warning -> -warning.createTime));
            return ok(page(warnings, call));
        });
        server.route("challenger/app/notice/page", (call, account) -> {
            int type = Integer.parseInt(call.param("noticeType"));
            if (type < 1 || type > 3) return fail("4106", "no such notice type");
            List<Store.Notice> notices = new ArrayList<>();
            for (Store.Notice notice : store.notices) {
                if (notice.noticeType == type) notices.add(notice);
            }
            notices.sort(Comparator.comparingLong(notice -> -notice.publishTime));
            return ok(page(notices, call));
        });
        server.route("challenger/app/noticeSet/get", (call, account) -> ok(account.push));
        server.route("challenger/app/pushSet", (call, account) -> {
            for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
                int value = entry.getValue().getAsInt();
                if (!account.push.containsKey(entry.getKey()) || value != 0 && value != 1) return fail("4106", "no such switch");
                account.push.put(entry.getKey(), value);
            }
            return ok(null);
        });
        server.route("challenger/app/feedback/add", (call, account) -> {
            Store.Feedback feedback = new Store.Feedback();
            feedback.accountId = account.id;
            feedback.type = Integer.parseInt(call.param("type"));
            feedback.content = call.param("content");
            String img = call.param("img");
            feedback.img = img == null || img.isEmpty() ? new ArrayList<>() : Arrays.asList(img.split(","));
            if (feedback.content == null || feedback.content.trim().isEmpty() || feedback.img.isEmpty() || feedback.img.size() > 3) {
                return fail("4107", "feedback needs text and one to three photos");
            }
            store.feedback.add(feedback);
            return ok(null);
        });
    }

    /** The first news and notices, so that a fresh start has some to show. */
    private void seed() {
        String[][] news = {{"Winter care for your battery", "Store the battery indoors and charge it to half when you park for weeks."},
                {"New smart-service plans", "Yearly plans now include theft tracking across Europe."},
                {"Riding safely at night", "Lights on, reflective clothes and a slower pace on wet roads."}};
        for (String[] article : news) {
            Store.News item = new Store.News();
            item.id = store.news.size() + 1;
            item.newsTitle = article[0];
            item.newsBriefIntroduction = article[1];
            item.newsCoverUrl = COVER;
            item.publishTime = System.currentTimeMillis() - item.id * 86400000L;
            store.news.add(item);
        }
        String[] titles = {"Service hours at Easter", "Spring ride with us", "Terms of use updated"};
        for (int type = 1; type <= 3; type++) {
            Store.Notice notice = new Store.Notice();
            notice.noticeType = type;
            notice.noticeTitle = titles[type - 1];
            notice.noticeDescription = titles[type - 1] + ": read more.";
            notice.noticeThemeImage = AccountApi.IMAGE_HOST + COVER;
            notice.noticeText = "<h3>" + titles[type - 1] + "</h3>";
            notice.publishTime = System.currentTimeMillis() - type * 3600000L;
            store.notices.add(notice);
        }
    }

    private Store.News news(int id) {
        for (Store.News item : store.news) {
            if (item.id == id) return item;
        }
        return null;
    }

    /** One page of the list, as the app's beans read it: {records, total}. */
    private static Map<String, Object> page(List<?> list, BackendServer.Call call) {
        int pageSize = Integer.parseInt(call.param("pageSize"));
        int from = Math.min((Integer.parseInt(call.param("page")) - 1) * pageSize, list.size());
        Map<String, Object> page = new HashMap<>();
        page.put("records", list.subList(from, Math.min(from + pageSize, list.size())));
        page.put("total", list.size());
        return page;
    }
}

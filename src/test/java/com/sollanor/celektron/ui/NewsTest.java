/*
 * Tests the News tab, the saved-news screen and the web pages that talk to the app through
 * BridgeWebView. The list tests seed news in the backend Store, sign an owner in and check paging,
 * refresh and the detail URL built from id, token and language. The bridge tests call the
 * page-side AndroidBridge.receive directly and idle the main looper so the posted handlers run. A
 * call has effect only when it carries the key that the app's script injects into a page of the
 * view's own origin; key() obtains that key by finishing a load of the view's last URL.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.jsbridge.BridgeWebView;
import com.sollanor.celektron.ui.activity.CollectionActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.NewsDetailActivity;
import com.sollanor.celektron.ui.activity.TutorialActivity;
import com.sollanor.celektron.ui.fragment.NewsFragment;
import com.sollanor.celektron.util.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.server.BackendServer;
import standin.server.Store;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** News: the News tab's paged list, the saved news, and the article and tutorial pages with their JS bridge. */
@RunWith(AppRunner.class)
public class NewsTest {

    @Test
    public void newsTabPagesRefreshesAndOpensAnArticle() throws Exception {
        BackendServer server = AppRun.server();
        Store.Account owner = server.store.seedOwner("15400000001");
        // Seeds stories with ids 1 to 23, so the pages come in as 10, 10 and 3.
        while (server.store.news.size() < 23) {
            Store.News news = new Store.News();
            news.id = server.store.news.size() + 1;
            news.newsTitle = "Story " + news.id;
            news.newsCoverUrl = "/news/cover.png";
            server.store.news.add(news);
        }
        int total = server.store.news.size();
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        NewsFragment tab = AppRun.fragment(home, NewsFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.swipe_target);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first request fills one page of 10 items.
        assertTrue(AppRun.runUntil(() -> adapter.getData().size() == 10, 5000));
        assertTrue(AppRun.runUntil(() -> {
            AppRun.showAll(list);
            // Laying out the last row triggers the next page; the test allows 10000 ms for two
            // more requests.
            return adapter.getData().size() == total && adapter.getItemCount() == total;
        }, 10000));
        ((SwipeToLoadLayout) tab.getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // A pull-to-refresh reloads from the first page, dropping the list back to 10 items.
        assertTrue(AppRun.runUntil(() -> adapter.getData().size() == 10, 5000));
        AppRun.showAll(list);
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's id, the owner's token and the app language must appear in this order in the
        // detail URL.
        assertTrue(detail.getStringExtra("url").startsWith("https://news.example/news/newsDetail.html?id="
                + ((NewsListBean.RecordsBean) adapter.getData().get(1)).getId() + "&token=" + owner.token + "&language=" + LanguageUtil.getLanguageByType()));
    }

    @Test
    public void savedNewsListOpensTheArticle() throws Exception {
        Store.Account owner = AppRun.server().store.seedOwner("15400000002");
        // Saved in the order 2 then 1, yet the first row opens id 1.
        owner.savedNews.add(2);
        owner.savedNews.add(1);
        AppRun.signIn(owner);
        Activity saved = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        RecyclerView list = saved.findViewById(R.id.swipe_target);
        assertTrue(AppRun.runUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, 5000));
        AppRun.showAll(list);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(saved).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").startsWith("https://www.news-portal.example/news/newsDetail.html?id=1&token=" + owner.token));
    }

    @Test
    public void articleAndTutorialPagesTalkWithTheAppThroughTheBridge() throws Exception {
        String url = "https://news.example/news/newsDetail.html?id=1&token=t";
        Activity article = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("url", url));
        BridgeWebView web = article.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // the page calls the app as AppBridge.callHandler does: AndroidBridge.receive(name, data, callbackId, key)
        BridgeWebView page = (BridgeWebView) shadow.getJavascriptInterface("AndroidBridge");
        // A finished page from another origin gets no script, so no key is given to it.
        shadow.getWebViewClient().onPageFinished(web, "https://elsewhere.example/");
        assertNull(shadow.getLastEvaluatedJavascript());
        // A call with a null key is ignored: the page does not finish.
        page.receive("toReturn", "undefined", "", null);
        // Bridge handlers are posted to the main looper; idling it runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(article.isFinishing());
        String key = key(web);
        page.receive("collect", "{}", "js1", key);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply calls AppBridge._reply with the page's callback id js1 and the default
        // handler's data.
        assertEquals("AppBridge._reply(\"js1\",\"DefaultHandler response data\")", shadow.getLastEvaluatedJavascript());
        page.receive("toShare", "Story 1 " + url, "", key);
        shadowOf(Looper.getMainLooper()).idle();
        // toShare starts a chooser that wraps an ACTION_SEND intent carrying the page's text.
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Story 1 " + url, share.getStringExtra(Intent.EXTRA_TEXT));
        page.receive("logout", "undefined", "", key);
        shadowOf(Looper.getMainLooper()).idle();
        // logout shows the relogin dialog instead of signing out at once.
        assertEquals(article.getString(R.string.utils_relogin_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        page.receive("toReturn", "undefined", "", key);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(article.isFinishing());

        Activity tutorial = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class));
        BridgeWebView tutorialPage = tutorial.findViewById(R.id.webView);
        ShadowWebView tutorialWeb = shadowOf(tutorialPage);
        // The tutorial URL ends with the app language as its language parameter.
        assertEquals("https://www.vendor.example/news/course.html?language=" + LanguageUtil.getLanguageByType(), tutorialWeb.getLastLoadedUrl());
        ((BridgeWebView) tutorialWeb.getJavascriptInterface("AndroidBridge")).receive("toReturn", "undefined", "", key(tutorialPage));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void tutorialPageGetsTheImageTheUserPicks() throws Exception {
        Activity tutorial = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class));
        BridgeWebView web = tutorial.findViewById(R.id.webView);
        Uri[][] given = new Uri[1][];
        // The callback stores whatever Uri array the app hands back, so it can be compared after
        // the result arrives.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> given[0] = files, null);
        Intent chooser = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returns an OK result carrying the picked image, as the system picker would.
        shadowOf(tutorial).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, given[0]);
    }

    /** The key that the app's script gives a loaded page of the view's own origin. */
    private static String key(BridgeWebView web) {
        // Finishing a load of the view's own last URL makes the app evaluate its script, which
        // holds the key.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The key is the quoted value after key = in the last evaluated script; if it is absent,
        // the assertion fails.
        Matcher key = Pattern.compile("key = \"([^\"]+)\"").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(key.find());
        return key.group(1);
    }
}

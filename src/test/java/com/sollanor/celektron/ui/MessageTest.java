/*
 * Tests the Message tab and the message screens under Robolectric against the backend Store. The
 * tests seed warnings, notices or push flags in the store, sign an owner in and open HomeActivity
 * or a message screen, then wait for the views to reflect the store. The unread dot on tab 2 is
 * checked across visits made by switching the ViewPager away and back, since each visit asks the
 * server again. The helpers build notices, find a fragment's list and count adapter data rather
 * than laid-out rows. The detail tests open each screen with an isUrl and content pair and read
 * what its WebView loaded.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.MessageDetailActivity;
import com.sollanor.celektron.ui.activity.MessageSettingActivity;
import com.sollanor.celektron.ui.activity.PushDetailActivity;
import com.sollanor.celektron.ui.fragment.MessageActivityFragment;
import com.sollanor.celektron.ui.fragment.MessageExceptionFragment;
import com.sollanor.celektron.ui.fragment.MessageNoticeFragment;
import com.sollanor.celektron.ui.fragment.MessageOtherFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.Store;

/** Messages: the Message tab's warnings and notices, the new-message dot, the detail screens and the notification switches. */
@RunWith(AppRunner.class)
public class MessageTest {

    @Test
    public void messageTabPagesWarningsAndEachNoticeTypeAndTheDotFollowsNewNotices() throws Exception {
        BackendServer server = AppRun.server();
        Store.Account owner = server.store.seedOwner("15500000001");
        // Twelve warnings with createTime 1 to 12, so the newest is "Warning 12" and a first page
        // of 10 leaves 2 for the next page.
        for (int i = 1; i <= 12; i++) {
            Store.Warning warning = new Store.Warning();
            warning.content = "Warning " + i;
            warning.createTime = i;
            server.store.bikes.get(owner.choose).warnings.add(warning);
        }
        // Publish times one second in the past make all three notices newer than anything the
        // owner has read.
        for (int type = 1; type <= 3; type++) notice(server, type, "Type " + type, System.currentTimeMillis() - 1000);
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Tab index 2 is the Message tab; its custom view holds the unread dot.
        View dot = ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).getCustomView().findViewById(R.id.dot_unread);
        ViewPager tabs = home.findViewById(R.id.container);
        // Each ask is a visit: the dashboard's first finds notices not yet read, the Message tab's then finds none since.
        assertTrue(AppRun.runUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));
        tabs.setCurrentItem(2);
        assertTrue(AppRun.runUntil(() -> dot.getVisibility() == View.GONE, 5000));
        RecyclerView warnings = list(home, MessageExceptionFragment.class);
        // The first request returns only 10 of the 12 warnings.
        assertTrue(AppRun.runUntil(() -> rows(warnings) == 10, 5000));
        assertTrue(AppRun.runUntil(() -> {
            // showAll inside the condition keeps laying out rows, which triggers loading the next
            // page until all 12 are in the adapter.
            AppRun.showAll(warnings);
            return rows(warnings) == 12 && warnings.getAdapter().getItemCount() == 12;
        }, 5000));
        // Row 0 holds the warning with the highest createTime, so the list is ordered newest
        // first.
        assertEquals("Warning 12", ((TextView) warnings.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // buttons[i] selects fragments[i], and notice type i+1 is expected as the first row of
        // that list.
        int[] buttons = {R.id.rb_notice, R.id.rb_activity, R.id.rb_other};
        Class<?>[] fragments = {MessageNoticeFragment.class, MessageActivityFragment.class, MessageOtherFragment.class};
        for (int i = 0; i < 3; i++) {
            AppRun.tap(home.findViewById(buttons[i]));
            RecyclerView list = list(home, fragments[i]);
            String title = "Type " + (i + 1);
            assertTrue(AppRun.runUntil(() -> {
                AppRun.showAll(list);
                return list.getChildCount() > 0 && title.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText());
            }, 5000));
        }
        // The activity list holds the type 2 notice, which notice() built as a URL notice.
        list(home, MessageActivityFragment.class).getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("isUrl", 0));
        assertEquals("http://www.vendor.example:8051/news/course.html", detail.getStringExtra("content"));

        // A notice published between two visits (just after the last, by the app's clock) lights the dot once.
        notice(server, 1, "Later", owner.readTime + 1);
        // First pass expects the dot lit by the new notice; the second expects it gone, since that
        // visit marked it read.
        for (int visible : new int[]{View.VISIBLE, View.GONE}) {
            tabs.setCurrentItem(0);
            tabs.setCurrentItem(2);
            assertTrue(AppRun.runUntil(() -> dot.getVisibility() == visible, 5000));
        }
    }

    @Test
    public void warningsGoneFromTheServerLeaveTheEmptyViewOnTheNextVisit() throws Exception {
        BackendServer server = AppRun.server();
        Store.Account owner = server.store.seedOwner("15500000003");
        Store.Warning warning = new Store.Warning();
        warning.content = "Warning 1";
        warning.createTime = 1;
        server.store.bikes.get(owner.choose).warnings.add(warning);
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewPager tabs = home.findViewById(R.id.container);
        tabs.setCurrentItem(2);
        RecyclerView warnings = list(home, MessageExceptionFragment.class);
        assertTrue(AppRun.runUntil(() -> rows(warnings) == 1, 5000));

        // Emptying the bike's warnings in the store makes the next request return nothing.
        server.store.bikes.get(owner.choose).warnings.clear();
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(2);
        View empty = AppRun.fragment(home, MessageExceptionFragment.class).getView().findViewById(R.id.layout_no_message);
        // Zero rows shows that the adapter's data is replaced on reload, not kept from the last
        // visit.
        assertTrue(AppRun.runUntil(() -> empty.getVisibility() == View.VISIBLE && rows(warnings) == 0, 5000));
    }

    @Test
    public void messageDetailShowsAnAddressOrHtmlAsIsUrlSaysAndThePushDetailReadsItTheOtherWay() throws Exception {
        String url = "http://www.vendor.example:8051/news/course.html";
        // MessageDetailActivity loads content as a URL when isUrl is 1 and as HTML data when it is
        // 0.
        assertEquals(url, shadowOf(web(MessageDetailActivity.class, 1, url)).getLastLoadedUrl());
        assertEquals("<h3>Hi</h3>", shadowOf(web(MessageDetailActivity.class, 0, "<h3>Hi</h3>")).getLastLoadDataWithBaseURL().data);
        // PushDetailActivity reads isUrl the other way: 0 loads a URL and 1 loads HTML data.
        assertEquals(url, shadowOf(web(PushDetailActivity.class, 0, url)).getLastLoadedUrl());
        assertEquals("<h3>Hi</h3>", shadowOf(web(PushDetailActivity.class, 1, "<h3>Hi</h3>")).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void notificationSwitchesShowTheServersAndSendEachChange() throws Exception {
        Store.Account owner = AppRun.server().store.seedOwner("15500000002");
        // With "other" stored as 0, its switch should open unchecked while the master switch still
        // shows on.
        owner.push.put("other", 0);
        AppRun.signIn(owner);
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class));
        SwitchButton all = settings.findViewById(R.id.sb_accept_message);
        SwitchButton other = settings.findViewById(R.id.sb_other);
        Map<String, Integer> push = owner.push;
        // Waiting for the scooter switch to turn on shows the server's flags have been applied to
        // the screen.
        assertTrue(AppRun.runUntil(() -> ((SwitchButton) settings.findViewById(R.id.sb_scooter)).isChecked(), 5000));
        assertFalse(other.isChecked());
        assertTrue(all.isChecked());
        settings.findViewById(R.id.sb_notice).performClick();
        // Turning the notice switch off sends notify = 0 to the server.
        assertTrue(AppRun.runUntil(() -> push.get("notify") == 0, 5000));
        all.performClick();
        // The master switch turns every type off at once, so the four flags summing to 0 means
        // each one is 0.
        assertTrue(AppRun.runUntil(() -> push.get("dvc") + push.get("notify") + push.get("activity") + push.get("other") == 0, 5000));
        other.performClick();
        assertTrue(AppRun.runUntil(() -> push.get("other") == 1, 5000));
        // Turning one type back on also turns the master switch back on.
        assertTrue(all.isChecked());
    }

    private static Store.Notice notice(BackendServer server, int type, String title, long publishTime) {
        Store.Notice notice = new Store.Notice();
        notice.noticeType = type;
        notice.noticeTitle = title;
        // Type 2 notices are URL notices whose text is a web address; the other types carry an
        // HTML paragraph of their title.
        notice.isUrl = type == 2 ? 1 : 0;
        notice.noticeText = type == 2 ? "http://www.vendor.example:8051/news/course.html" : "<p>" + title + "</p>";
        notice.publishTime = publishTime;
        server.store.notices.add(notice);
        return notice;
    }

    private static RecyclerView list(Activity home, Class<?> type) {
        return ((Fragment) AppRun.fragment(home, type)).getView().findViewById(R.id.swipe_target);
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data items, which includes items not yet laid out as child views.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static WebView web(Class<? extends Activity> screen, int isUrl, String content) throws Exception {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isUrl", isUrl).putExtra("content", content))
                .findViewById(R.id.webView);
    }
}

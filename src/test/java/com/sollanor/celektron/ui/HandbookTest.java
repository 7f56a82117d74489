/*
 * Signs in a seeded owner, opens Home through MeTest.home(), and taps the third card in the
 * overview fragment's list. The activity that tap starts is then opened. The test checks that its
 * WebView loaded the bundled handbook page and that this asset exists and is not empty.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.fragment.EbikeOverviewFragment;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The dashboard's handbook card opens the handbook the app ships. */
@RunWith(AppRunner.class)
public class HandbookTest {

    @Test
    public void handbookCardShowsTheShippedHandbook() throws Exception {
        AppRun.signIn(AppRun.server().store.seedOwner("15300000004"));
        Activity home = MeTest.home();
        RecyclerView cards = AppRun.fragment(home, EbikeOverviewFragment.class).getView().findViewById(R.id.rv);
        AppRun.showAll(cards);
        // Index 2 in the dashboard card list is the handbook card.
        AppRun.tap(cards.getChildAt(2));
        Activity handbook = AppRun.open(shadowOf(home).getNextStartedActivity());
        String url = shadowOf((WebView) handbook.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/web/handbook.html", url);
        // Opening the asset itself shows the loaded URL names a real packaged file, not only a
        // matching string.
        try (InputStream page = handbook.getAssets().open("web/handbook.html")) {
            assertTrue(page.available() > 0);
        }
    }
}

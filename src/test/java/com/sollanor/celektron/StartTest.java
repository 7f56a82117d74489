/*
 * Drives the app's launch from SplashActivity through AdvertActivity to LoginActivity or
 * HomeActivity against a BackendServer, under Robolectric. Each test opens the splash, takes the
 * intent it starts, opens that intent in turn and checks where the chain ends. The server's store
 * decides the advert's type, path and countdown and which tokens it accepts, and PrefUtil holds
 * the token the splash reads and rewrites. Two tests leave a screen early and check that nothing
 * is started afterwards.
 */
package com.sollanor.celektron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sollanor.celektron.bean.Advertisement;
import com.sollanor.celektron.ui.activity.AdvertActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LoginActivity;
import com.sollanor.celektron.ui.activity.SplashActivity;
import com.sollanor.celektron.util.PrefUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.BackendServer;
import standin.server.Store;

/** The start: Splash (token refresh, advert fetch) → Advert (image or cached video, countdown, skip) → Login or Home. */
@RunWith(AppRunner.class)
public class StartTest {
    /**
     * Handle on the backend for this test; each test shapes its store before the splash asks it
     * for tokens and adverts.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // Advert type 1 with a .png path is the image advert the first test expects in img_advert;
        // the video test switches this to type 3.
        server.store.advertType = 1;
        server.store.advert = "/advert/welcome.png";
    }

    @Test
    public void withoutTokenTheAdvertImageShowsThenLogin() throws Exception {
        // The splash's next intent must name AdvertActivity and carry the store's advert as a
        // Parcelable Advertisement under advertisementUrl.
        Intent toAdvert = AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000);
        assertEquals(AdvertActivity.class.getName(), toAdvert.getComponent().getClassName());
        assertEquals("/advert/welcome.png", toAdvert.<Advertisement>getParcelableExtra("advertisementUrl").getAdvert());
        Activity advert = AppRun.open(toAdvert);
        ImageView image = advert.findViewById(R.id.img_advert);
        // The image loads asynchronously, so the test polls for up to 5 s until the drawable is
        // set.
        assertTrue(AppRun.runUntil(() -> image.getDrawable() != null, 5000));
        // With no skip, the advert's own countdown starts the next screen; 6 s is the wait allowed
        // for it.
        Intent next = AppRun.nextStarted(advert, 6000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppRun.open(next).findViewById(R.id.btn_login));
    }

    @Test
    public void storedTokenIsRefreshedAndTheOwnerGoesHome() throws Exception {
        // seedOwner gives an account whose token the server accepts, and the splash must trade
        // that token for a new one.
        Store.Account owner = server.store.seedOwner("15100000001");
        String oldToken = owner.token;
        PrefUtil.putString(app(), "token", oldToken);
        Intent toAdvert = AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000);
        assertTrue(toAdvert.getBooleanExtra("isLogined", false));
        // The refresh writes the server's new token over the old one in preferences, so it differs
        // from oldToken and equals owner.token.
        assertNotEquals(oldToken, PrefUtil.getString(app(), "token", ""));
        assertEquals(owner.token, PrefUtil.getString(app(), "token", ""));
        Intent next = AppRun.nextStarted(AppRun.open(toAdvert), 6000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedTokenIsDroppedAndLoginFollows() throws Exception {
        // The store never issued this token, so the splash must store an empty string in its place
        // and mark the advert intent as not logged in.
        PrefUtil.putString(app(), "token", "no-such-token");
        Intent toAdvert = AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000);
        assertFalse(toAdvert.getBooleanExtra("isLogined", true));
        assertEquals("", PrefUtil.getString(app(), "token", ""));
        Intent next = AppRun.nextStarted(AppRun.open(toAdvert), 6000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipEndsTheAdvertAtOnce() throws Exception {
        // A 5 s countdown keeps the advert on screen while skip is clicked, so the Login intent
        // can only come from the click.
        server.store.advertTime = 5;
        Activity advert = AppRun.open(AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000));
        advert.findViewById(R.id.btn_skip).performClick();
        // This is read straight after the click with no waiting, which shows that skip starts
        // Login at once.
        Intent next = shadowOf(advert).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        server.store.advertTime = 2;
    }

    @Test
    public void leavingTheAdvertOpensNothingAfterwards() throws Exception {
        Intent toAdvert = AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000);
        ActivityController<AdvertActivity> advert = Robolectric.buildActivity(AdvertActivity.class, toAdvert).setup();
        // Back is pressed and the advert is fully torn down; a countdown still pending afterwards
        // would start Login or Home, and the null result rules that out.
        advert.get().onBackPressed();
        advert.pause().stop().destroy();
        assertNull(AppRun.nextStarted(advert.get(), 6000));
    }

    @Test
    public void videoAdvertIsCachedThenPlayed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server answers the advert path, served under /mars/static, with a small byte body,
        // which the app saves as advert/ride.mp4 under its cache directory.
        server.file("/mars/static/advert/ride.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        server.store.advertType = 3;
        server.store.advert = "/advert/ride.mp4";
        File cached = new File(app().getCacheDir(), "advert/ride.mp4");
        Activity first = AppRun.open(AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000));
        // On the first launch the video is only downloaded and cached, so the player stays hidden.
        assertTrue(AppRun.runUntil(cached::exists, 15000));
        assertEquals(View.GONE, first.findViewById(R.id.player).getVisibility());
        // The second launch finds the cached file, shows the player and sets it to play when
        // ready.
        Activity second = AppRun.open(AppRun.nextStarted(AppRun.open(new Intent(app(), SplashActivity.class)), 5000));
        PlayerView player = second.findViewById(R.id.player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(((SimpleExoPlayer) player.getPlayer()).getPlayWhenReady());
    }

    @Test
    public void leavingTheSplashOpensNothingAfterIt() throws Exception {
        // The splash is created and resumed but left by back before it starts the advert, and the
        // 3 s wait must see nothing started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertNull(AppRun.nextStarted(splash.get(), 3000));
    }

    /**
     * Robolectric's application for this test, used as the context for intents and preferences.
     */
    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

/*
 * Drives the Me tab of HomeActivity under Robolectric against the backend Store. Each test seeds
 * an account in the store, signs it in, opens home through home() and then reads or taps views of
 * the MeFragment. Started screens are read from the activity's shadow queue, which home() drains
 * first, so each check sees only the intent its own tap caused. The update test registers an
 * installer activity for APK files and lets the download finish. It then sets the store's latest
 * version code to the app's own, so the next check finds nothing newer.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.AboutActivity;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.CollectionActivity;
import com.sollanor.celektron.ui.activity.EbikeInfoActivity;
import com.sollanor.celektron.ui.activity.FeedbackActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.IntelligentServiceActivity;
import com.sollanor.celektron.ui.activity.LoginActivity;
import com.sollanor.celektron.ui.activity.SettingsActivity;
import com.sollanor.celektron.ui.activity.UserActivity;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.ui.dialog.ProgressBarDialog;
import com.sollanor.celektron.ui.fragment.MeFragment;
import com.sollanor.celektron.util.AppUtil;
import com.sollanor.celektron.util.PrefUtil;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;
import standin.server.Store;

/** The Me tab: account header, garage, service card, links and their visitor gate; the app update. */
@RunWith(AppRunner.class)
public class MeTest {
    @Test
    public void ownerSeesHeaderGarageAndServiceAndOpensEachLink() throws Exception {
        // The seeded owner comes with a chosen bike, whose device number is expected later as the
        // info screen's deviceNo extra.
        Store.Account owner = AppRun.server().store.seedOwner("15300000001");
        owner.logo = "http://www.ebike-cloud.example:8051/mars/static/advert/welcome.png";
        // An expired value of 0 on the chosen bike is what the service card is expected to render
        // as the "Expired" end time.
        AppRun.server().store.bikes.get(owner.choose).expired = 0;
        AppRun.signIn(owner);
        Activity home = home();
        View me = AppRun.fragment(home, MeFragment.class).getView();
        assertEquals("15300000001", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        ImageView logo = me.findViewById(R.id.img_logo);
        // The logo is loaded from the owner's URL off the main thread, so the test waits until a
        // bitmap has replaced the placeholder drawable.
        assertTrue(AppRun.runUntil(() -> logo.getDrawable() instanceof BitmapDrawable, 5000));
        TextView endTime = me.findViewById(R.id.fw_endtime);
        assertTrue(AppRun.runUntil(() -> "Expired".contentEquals(endTime.getText()), 5000));
        RecyclerView garage = me.findViewById(R.id.rv_garage);
        assertTrue(AppRun.runUntil(() -> garage.getAdapter().getItemCount() == 1, 5000));
        // Lays out every adapter item so that getChildAt(0) returns a real row view and not null.
        AppRun.showAll(garage);
        AppRun.tap(garage.getChildAt(0));
        // getNextStartedActivity pops the intent from the queue, so each later read sees only the
        // intent started after this one.
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(EbikeInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(owner.choose, info.getStringExtra("deviceNo"));
        // links and screens are parallel arrays: tapping links[i] must start screens[i], so both
        // must keep the same length and order.
        int[] links = {R.id.ly_user, R.id.ly_settings, R.id.ly_about, R.id.ly_feedback, R.id.ly_collection, R.id.fwCl, R.id.layout_add};
        Class<?>[] screens = {UserActivity.class, SettingsActivity.class, AboutActivity.class, FeedbackActivity.class,
                CollectionActivity.class, IntelligentServiceActivity.class, BoundActivity.class};
        for (int i = 0; i < links.length; i++) {
            AppRun.tap(me.findViewById(links[i]));
            // Each pass pops exactly one intent; if a tap started nothing, getComponent on null
            // fails the test.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void visitorIsAskedToLogInExceptForSettingsAboutAndService() throws Exception {
        // A visitor account stands for a user who has not logged in; each gated link should answer
        // with the login prompt rather than a screen.
        AppRun.signIn(AppRun.server().store.visitor());
        Activity home = home();
        View me = AppRun.fragment(home, MeFragment.class).getView();
        RecyclerView garage = me.findViewById(R.id.rv_garage);
        // The visitor's garage still shows one row, and tapping that row is one of the gated
        // actions.
        assertTrue(AppRun.runUntil(() -> garage.getAdapter().getItemCount() == 1, 5000));
        AppRun.showAll(garage);
        // Holds the last prompt shown, the one from layout_add, so its OK button can be tapped
        // after the loop.
        Dialog prompt = null;
        for (View gated : new View[]{garage.getChildAt(0), me.findViewById(R.id.ly_user), me.findViewById(R.id.ly_collection),
                me.findViewById(R.id.ly_feedback), me.findViewById(R.id.ly_check_app_version), me.findViewById(R.id.layout_add)}) {
            AppRun.tap(gated);
            // Null here means the gated tap started no screen at all.
            assertNull(shadowOf(home).getNextStartedActivity());
            prompt = ShadowDialog.getLatestDialog();
            assertEquals(app().getString(R.string.utils_tologin_content), ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        }
        // The service card is not gated: a visitor opens IntelligentServiceActivity directly.
        AppRun.tap(me.findViewById(R.id.fwCl));
        assertEquals(IntelligentServiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AppRun.tap(prompt.findViewById(R.id.tv_ok));
        // The login screen is started through the application context, not the activity, so it is
        // read from the application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Confirming the prompt also leaves the stored token empty.
        assertEquals("", PrefUtil.getString(app(), "token", ""));
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToTheInstallerThenTheAppIsUpToDate() throws Exception {
        BackendServer server = AppRun.server();
        AppRun.signIn(server.store.seedOwner("15300000002"));
        // Called before any check; the AppUtil.versionCode it leaves behind is what the second
        // check later copies into the store.
        AppUtil.GetVersionCode(app());
        // Adds an activity that accepts ACTION_VIEW with the APK MIME type, so the install intent
        // resolves in the shadow package manager.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(installer, apk);
        Activity home = home();
        View me = AppRun.fragment(home, MeFragment.class).getView();
        // The update marker appears once the tab's own version check has found a newer version on
        // the server.
        assertTrue(AppRun.runUntil(() -> me.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE, 5000));

        AppRun.tap(me.findViewById(R.id.ly_check_app_version));
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog, 5000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.0.5 is available", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        AppRun.tap(offer.findViewById(R.id.tv_ok));
        // Waits up to 10000 ms, since the APK has to be downloaded before the install intent is
        // started.
        Intent install = AppRun.nextStarted(home, 10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.sollanor.celektron.fileProvider/external_files/Celektron.apk", install.getData().toString());
        // Opening the file as a zip and finding AndroidManifest.xml proves a whole APK body was
        // written to disk.
        assertTrue(new ZipFile(new File(app().getExternalFilesDir(null), "Celektron.apk")).getEntry("AndroidManifest.xml") != null);
        ProgressBarDialog progress = null;
        // Keeps the last ProgressBarDialog shown; if none was shown, progress stays null and the
        // isShowing call fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressBarDialog) progress = (ProgressBarDialog) dialog;
        }
        assertFalse(progress.isShowing());
        // The ring shows the whole download.
        View ring = progress.findViewById(R.id.circleProgress);
        // Draws the ring onto a bitmap-backed canvas so the shadow canvas records the text it
        // paints.
        Canvas drawn = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
        ring.draw(drawn);
        assertEquals("100%", shadowOf(drawn).getDrawnTextEvent(0).text);

        // Makes the server's latest version equal to the installed one, so the next check reports
        // nothing to update.
        server.store.latestVersionCode = AppUtil.versionCode;
        AppRun.tap(me.findViewById(R.id.ly_check_app_version));
        assertTrue(AppRun.runUntil(() -> me.findViewById(R.id.tv_update).getVisibility() == View.GONE, 5000));
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        // Puts the store's latest version code back to 6 for any later reads of the store.
        server.store.latestVersionCode = 6;
    }

    /** HomeActivity as login leaves it, storage access granted as the Me tab asks. */
    static Activity home() throws Exception {
        // The Me tab asks for storage access; granting both permissions up front lets it load
        // without a permission dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.attachMqtt();
        Activity home = AppRun.open(new Intent(app(), HomeActivity.class));
        while (shadowOf(home).getNextStartedActivity() != null) ; // the other tabs' permission requests
        return home;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

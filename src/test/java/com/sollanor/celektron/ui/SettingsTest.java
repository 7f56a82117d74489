/*
 * Exercises the settings and account screens against the local backend, with one signed-in owner
 * per test. setUp seeds an owner whose phone number comes from the clock, then signs them in. open
 * and follow build each screen through a Robolectric controller recorded in opened, and tearDown
 * pauses, stops and destroys each one. Tests fill fields, tap through AppRun, answer confirm
 * dialogs through ShadowDialog, and check toasts, started intents, preferences and the store's
 * account record. assertSignedOut is the shared ending for flows that send the user back to Login.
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
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.AboutActivity;
import com.sollanor.celektron.ui.activity.CancellationActivity;
import com.sollanor.celektron.ui.activity.ChangePhoneActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LoginActivity;
import com.sollanor.celektron.ui.activity.MultiLanguageActivity;
import com.sollanor.celektron.ui.activity.RangeSettingActivity;
import com.sollanor.celektron.ui.activity.SettingsActivity;
import com.sollanor.celektron.ui.activity.WebViewActivity;
import com.sollanor.celektron.util.PrefUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Settings and the account screens: password, phone, account removal, log out, cache, visitor gates, language, unit, about. */
@RunWith(AppRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test builds is kept here so tearDown can take each through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Store store;
    private Store.Account owner;

    @Before
    public void setUp() throws Exception {
        store = AppRun.server().store;
        // The phone is a base number plus nanoTime mod 100,000,000, giving each test its own
        // account in the shared store. A remainder of 42, for example, gives 15400000042.
        owner = store.seedOwner(String.valueOf(15400000000L + System.nanoTime() % 100000000));
        AppRun.signIn(owner);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    @Test
    public void passwordFormIsCheckedThenChangedAndTheUserSignsInAgain() throws Exception {
        // The store keeps an MD5 hash, so the test sets the hash of the old password it will type.
        owner.password = Store.md5("oldpass1");
        Activity screen = follow(open(SettingsActivity.class), R.id.layout_change_password);
        fill(screen, R.id.et_current_password, "oldpass1");
        // "abc12" has five characters and fails the format check.
        fill(screen, R.id.et_password, "abc12");
        fill(screen, R.id.et_confirm, "abc12");
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        // The format and mismatch toasts are asserted straight after the tap, without the waiting
        // that the server's answers below need.
        assertEquals(screen.getString(R.string.password_format), ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.et_password, "abc123");
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        assertEquals(screen.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.et_confirm, "abc123");
        // Format and match now pass, so the wrong current password reaches the server, whose
        // refusal arrives asynchronously.
        fill(screen, R.id.et_current_password, "oldpass2");
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 5000));

        fill(screen, R.id.et_current_password, "oldpass1");
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        // Success signs the user out; the store then holds the new hash and no token.
        assertSignedOut(screen);
        assertEquals(Store.md5("abc123"), owner.password);
        assertNull(owner.token);
    }

    @Test
    public void phoneChangeNeedsCodesForBothNumbersThenTheUserSignsInAgain() throws Exception {
        Activity screen = follow(open(SettingsActivity.class), R.id.layout_change_phone);
        // One code is requested for the current number and one for the new number, which is the
        // old one with a leading 1.
        AppRun.tap(screen.findViewById(R.id.btn_current_verify));
        String newPhone = "1" + owner.phone;
        fill(screen, R.id.et_new_phone, newPhone);
        AppRun.tap(screen.findViewById(R.id.btn_verify));
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(owner.phone) && store.codes.containsKey(newPhone), 5000));
        fill(screen, R.id.et_current_code, "wrong");
        fill(screen, R.id.et_code, store.codes.get(newPhone));
        // With a correct new code but a wrong current code, the server refuses the change.
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 5000));

        fill(screen, R.id.et_current_code, store.codes.get(owner.phone));
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        assertSignedOut(screen);
        assertEquals(newPhone, owner.phone);
        // Afterwards the account is found under the new number.
        assertEquals(owner, store.byName(newPhone));
    }

    @Test
    public void aChangedEmailIsTheCurrentOneTheNextTime() throws Exception {
        owner.email = "first@mail.example";
        AppRun.signIn(owner);
        // This intent, with account_type 2 and bound_state 1, opens the email form of the screen
        // for both the first and second opening.
        Intent email = new Intent(app, ChangePhoneActivity.class).putExtra("account_type", 2).putExtra("bound_state", 1);
        ActivityController<ChangePhoneActivity> first = Robolectric.buildActivity(ChangePhoneActivity.class, email).setup();
        opened.add(first);
        Activity screen = first.get();
        AppRun.tap(screen.findViewById(R.id.btn_current_verify));
        fill(screen, R.id.et_new_phone, "second@mail.example");
        AppRun.tap(screen.findViewById(R.id.btn_verify));
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey("first@mail.example") && store.codes.containsKey("second@mail.example"), 5000));
        fill(screen, R.id.et_current_code, store.codes.get("first@mail.example"));
        fill(screen, R.id.et_code, store.codes.get("second@mail.example"));
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        // Success is awaited as the screen finishing.
        assertTrue(AppRun.runUntil(screen::isFinishing, 5000));
        assertEquals("second@mail.example", owner.email);

        ActivityController<ChangePhoneActivity> again = Robolectric.buildActivity(ChangePhoneActivity.class, email).setup();
        opened.add(again);
        // A fresh screen shows the new address as the current one.
        assertEquals("second@mail.example", AppRun.text(again.get(), R.id.tv_phone));
    }

    @Test
    public void cancellationRemovesTheAccount() throws Exception {
        Activity screen = open(CancellationActivity.class);
        // Submit asks for confirmation in a dialog; its OK button removes the account and signs
        // the user out.
        AppRun.tap(screen.findViewById(R.id.btn_submit));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertSignedOut(screen);
        assertNull(store.byName(owner.phone));
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        Activity settings = open(SettingsActivity.class);
        // On the settings screen, btn_submit is the log-out button, confirmed through a dialog.
        AppRun.tap(settings.findViewById(R.id.btn_submit));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertSignedOut(settings);
        assertNull(owner.token);
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAndShowsWhatIsLeft() throws Exception {
        // One file sits in a subfolder of the external cache and one at the top of the internal
        // cache, 3000 + 2000 = 5000 bytes in all.
        File nested = new File(app.getExternalCacheDir(), "images/a.jpg");
        // mkdirs returns true only if it creates the folder, so a folder left from an earlier run
        // fails here.
        assertTrue(nested.getParentFile().mkdirs());
        Files.write(nested.toPath(), new byte[3000]);
        Files.write(new File(app.getCacheDir(), "b.bin").toPath(), new byte[2000]);
        Activity settings = open(SettingsActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache);
        // Settings shows the summed size of both cache folders, formatted the platform's way.
        assertEquals(Formatter.formatFileSize(app, 5000), size.getText().toString());
        AppRun.tap(settings.findViewById(R.id.layout_clear_cache));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // After clearing, both folders are empty, the nested subfolder included.
        assertEquals(0, app.getCacheDir().list().length + app.getExternalCacheDir().list().length);
        assertEquals(Formatter.formatFileSize(app, 0), size.getText().toString());
    }

    @Test
    public void visitorIsAskedToSignInForAccountItemsButMayChooseALanguage() throws Exception {
        // A visitor session replaces the owner's sign-in from setUp.
        AppRun.signIn(store.visitor());
        Activity settings = open(SettingsActivity.class);
        AppRun.tap(settings.findViewById(R.id.layout_change_password));
        // For a visitor, the account item starts no screen and shows a dialog instead; its OK
        // leads to Login.
        assertNull(shadowOf(settings).getNextStartedActivity());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertSignedOut(settings);
        // The language item still opens its screen for a visitor.
        assertEquals(MultiLanguageActivity.class.getName(), next(settings, R.id.multi_language).getComponent().getClassName());
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestartsInIt() throws Exception {
        Activity screen = follow(open(SettingsActivity.class), R.id.multi_language);
        AppRun.tap(screen.findViewById(R.id.cb_language_de));
        AppRun.tap(screen.findViewById(R.id.save));
        // Saving restarts the app at Home on a cleared task.
        Intent restart = AppRun.nextStarted(screen, 5000);
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The server keeps the choice as "3".
        assertEquals("3", owner.language);
        // A screen opened afterwards uses the German locale.
        assertEquals("de", open(AboutActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
        AppRun.attachMqtt();
        // Home, built from the restart intent after MQTT is attached, shows its first tab label in
        // German.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, restart).setup();
        TabLayout tabs = home.get().findViewById(R.id.tablayout);
        assertEquals("Roller", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        home.pause();
    }

    @Test
    public void defaultLanguageIsKeptAsTheChoice() throws Exception {
        // Starts from a saved German choice.
        PrefUtil.putString(app, "language", "de");
        Activity screen = open(MultiLanguageActivity.class);
        AppRun.tap(screen.findViewById(R.id.cb_language_default));
        AppRun.tap(screen.findViewById(R.id.save));
        AppRun.nextStarted(screen, 5000);
        // The default is saved as an empty string; the fallback "none" tells a stored empty value
        // apart from a missing key.
        assertEquals("", PrefUtil.getString(app, "language", "none"));
        // On reopening, the screen ticks the default box again.
        assertTrue(((CheckBox) open(MultiLanguageActivity.class).findViewById(R.id.cb_language_default)).isChecked());
    }

    @Test
    public void distanceUnitIsStoredAndShownAgain() throws Exception {
        Activity screen = follow(open(SettingsActivity.class), R.id.layout_change_unit);
        AppRun.tap(screen.findViewById(R.id.cb_unit_mile));
        AppRun.tap(screen.findViewById(R.id.save));
        // The unit is read from preferences straight after the save tap, with no waiting.
        assertEquals(RangeSettingActivity.UNIT_MILE, PrefUtil.getInt(app, "range_unit", 0));
        assertEquals(screen.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        Activity again = open(RangeSettingActivity.class);
        // The reopened screen reads the saved unit and ticks only the mile box.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_unit_mile)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_unit_kilometer)).isChecked());
    }

    @Test
    public void aboutShowsTheVersionOpensTheAgreementsAndDialsTheHotline() throws Exception {
        Activity about = open(AboutActivity.class);
        // The version label is "V" followed by the package's versionName.
        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        TextView agreements = about.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreements.getText();
        // Clicks the second clickable span in the agreement text, which opens the web view with
        // titleId 6.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(agreements);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(6, web.getIntExtra("titleId", 0));

        // CALL_PHONE is granted first; the contact tap then starts a dial intent for the number in
        // the about_mobile string.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = next(about, R.id.tv_contact_way);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + about.getString(R.string.about_mobile), dial.getDataString());
    }

    private Activity open(Class<? extends Activity> screen) {
        // setup takes the activity through create, start and resume, and the controller is
        // recorded for teardown.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Taps a link and opens the screen it starts. */
    private Activity follow(Activity from, int link) throws Exception {
        // Builds the activity class named in the started intent and hands it that intent, so its
        // extras arrive as they would in the app.
        Intent intent = next(from, link);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent next(Activity from, int link) throws Exception {
        AppRun.tap(from.findViewById(link));
        // Returns the intent the tap started, or null if it started none.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void fill(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** The token is dropped and Login opens on a cleared task. */
    private void assertSignedOut(Activity from) throws Exception {
        // Waits up to 5 s for the next started activity. The flag is checked through a mask
        // because other flags may be set as well.
        Intent login = AppRun.nextStarted(from, 5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The saved token must be empty.
        assertEquals("", PrefUtil.getString(app, "token", ""));
    }
}

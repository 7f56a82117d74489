/*
 * Drives LoginActivity and the screens it leads to against the test server's store, with a fresh
 * login screen opened by setUp for each test. A new phone account picks +49, requests a code, logs
 * in, confirms the first-login dialog and picks a region from a refreshed list before binding.
 * Another test walks through the error toasts in order until an email owner with a bike goes
 * straight Home. Others cover a login answered after the activity is recreated, the guide and
 * visitor paths, and the two agreement links. Results are read from App.user and PrefUtil
 * preferences.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.GuideActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LoginActivity;
import com.sollanor.celektron.ui.activity.SignUpActivity;
import com.sollanor.celektron.ui.dialog.NormalDialog;
import com.sollanor.celektron.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Sign-in (LoginActivity): a code per account, login-or-sign-up, the region after a first login, visitor, agreements. */
@RunWith(AppRunner.class)
public class LoginTest {
    private Store store;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        store = AppRun.server().store;
        login = AppRun.open(new Intent(app(), LoginActivity.class));
    }

    @Test
    public void newPhoneAccountSignsInWithItsCodeThenPicksItsRegionAndGoesToBinding() throws Exception {
        // Index 10 of the sorted dialling codes is +49; the account's zone is then stored as 49,
        // without the plus.
        pickDialCode(login, R.id.areaCodeTv, 10);
        assertEquals("+49", ((TextView) login.findViewById(R.id.areaCodeTv)).getText().toString());
        String phone = "1530000001";
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        AppRun.tap(login.findViewById(R.id.btn_verify));
        // The server records each code it issues under the account name, so the test can type in
        // the real code.
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(phone), 5000));
        TextView verify = login.findViewById(R.id.btn_verify);
        // During the countdown the button reads like 59s and stays disabled.
        assertTrue(AppRun.runUntil(() -> verify.getText().toString().matches("\\d+s"), 3000));
        assertFalse(verify.isEnabled());
        ((EditText) login.findViewById(R.id.et_password)).setText(store.codes.get(phone));
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.btn_login));
        // For this new account, a NormalDialog appears after login, and its OK leads to the region
        // list.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog, 5000));
        Store.Account account = store.byName(phone);
        assertEquals("49", account.zone);
        assertEquals(account.token, PrefUtil.getString(app(), "token", ""));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Intent toArea = shadowOf(login).getNextStartedActivity();
        assertTrue(toArea.getBooleanExtra("logined", false));
        Activity area = AppRun.open(toArea);
        RecyclerView list = area.findViewById(R.id.swipe_target);
        // The list starts with ten areas. Removing the first from the store and refreshing puts
        // Germany at position 0.
        assertTrue(AppRun.runUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        Store.Area china = store.areas.remove(0);
        ((SwipeToLoadLayout) area.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        assertTrue(AppRun.runUntil(() -> "Germany".equals(areaName(list, 0)), 5000));
        // Restored after the refresh; the tapped row is Germany, and the account's area becomes 2.
        store.areas.add(0, china);
        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(BoundActivity.class.getName(), AppRun.nextStarted(area, 5000).getComponent().getClassName());
        assertEquals(Integer.valueOf(2), account.area);
    }

    @Test
    public void mistakesShowTheirMessageThenAnEmailOwnerGoesHome() throws Exception {
        AppRun.tap(login.findViewById(R.id.btn_login));
        // The first check is the empty account field.
        assertEquals(app().getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
        AppRun.tap(login.findViewById(R.id.tv_check));
        // tv_check switches to email sign-in, which hides the dialling code.
        assertEquals(View.GONE, login.findViewById(R.id.areaCodeTv).getVisibility());
        Store.Account owner = store.addAccount("signin.owner@mail.example");
        owner.area = 3;
        store.addBike("EBSIGNIN1", owner);
        ((EditText) login.findViewById(R.id.et_account)).setText(owner.email);
        AppRun.tap(login.findViewById(R.id.btn_verify));
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(owner.email), 5000));
        ((EditText) login.findViewById(R.id.et_password)).setText(store.codes.get(owner.email));
        AppRun.tap(login.findViewById(R.id.btn_login));
        // With a code entered but the agreement unticked, the agreement toast comes first.
        assertEquals(app().getString(R.string.hint_apply_user_private_protocol), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_password)).setText(store.codes.get(owner.email) + "0");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        AppRun.tap(login.findViewById(R.id.btn_login));
        // A code with an extra digit is refused, and the server's message is shown as a toast.
        assertTrue(AppRun.runUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) login.findViewById(R.id.et_password)).setText(store.codes.get(owner.email));
        AppRun.tap(login.findViewById(R.id.btn_login));
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(login, 5000).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(owner.token, PrefUtil.getString(app(), "token", ""));
        // Email sign-in leaves account_type 2 in preferences.
        assertEquals(2, PrefUtil.getInt(app(), "account_type", 0));
    }

    @Test
    public void signInAnsweredAfterTheScreenTurnedIsStillStored() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity turning = screen.get();
        AppRun.tap(turning.findViewById(R.id.tv_check));
        Store.Account owner = store.addAccount("turning.owner@mail.example");
        owner.area = 3;
        store.addBike("EBTURN1", owner);
        ((EditText) turning.findViewById(R.id.et_account)).setText(owner.email);
        AppRun.tap(turning.findViewById(R.id.btn_verify));
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(owner.email), 5000));
        String code = store.codes.get(owner.email);
        ((EditText) turning.findViewById(R.id.et_password)).setText(code);
        ((CheckBox) turning.findViewById(R.id.cb_agreement)).setChecked(true);
        // Cleared so the wait below can pass only when this login sets it.
        App.user = null;
        // The phone is turned while the answer is on its way (the stand-in answers once it has the store again): the
        // screen is made anew.
        synchronized (store) {
            // Holding the store's lock across the tap and recreate keeps the server's answer back
            // until the old activity has been replaced.
            AppRun.tap(turning.findViewById(R.id.btn_login));
            screen.recreate();
        }
        // User, token, account type and password are all stored even though the activity that sent
        // the request is gone.
        assertTrue(AppRun.runUntil(() -> App.user != null, 5000));
        assertEquals(owner.token, PrefUtil.getString(app(), "token", ""));
        assertEquals(2, PrefUtil.getInt(app(), "account_type", 0));
        // The verification code is kept under the password key.
        assertEquals(code, PrefUtil.getString(app(), "password", ""));
    }

    @Test
    public void guideScreenOpensSignUpAndTakesAVisitorHome() throws Exception {
        Activity guide = AppRun.open(new Intent(app(), GuideActivity.class));
        AppRun.tap(guide.findViewById(R.id.btn_sign_up));
        // Sign-up is checked by the started intent alone, without opening that screen.
        assertEquals(SignUpActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        AppRun.tap(guide.findViewById(R.id.btn_visitor));
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(guide, 5000).getComponent().getClassName());
    }

    @Test
    public void visitorGoesHomeAsATrialAccount() throws Exception {
        AppRun.tap(login.findViewById(R.id.btn_visitor));
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(login, 5000).getComponent().getClassName());
        // getIsTiyan marks the trial account, and the stored token is the store's visitor
        // account's.
        assertTrue(App.user.getIsTiyan());
        assertEquals(store.visitor().token, PrefUtil.getString(app(), "token", ""));
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        TextView text = login.findViewById(R.id.tv_agreement);
        Spanned shown = (Spanned) text.getText();
        // The two clickable spans are expected in text order: privacy policy first, then user
        // agreement.
        ClickableSpan[] links = shown.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{"Privacy Policy", "privacy"}, {"User Agreement", "user_agreement"}};
        for (int i = 0; i < 2; i++) {
            // The link text is cut from the span bounds, and the titleName extra must equal it
            // untrimmed.
            String link = shown.subSequence(shown.getSpanStart(links[i]), shown.getSpanEnd(links[i])).toString();
            links[i].onClick(text);
            Intent intent = shadowOf(login).getNextStartedActivity();
            assertEquals(link, intent.getStringExtra("titleName"));
            assertEquals(pages[i][0], link.trim());
            WebView web = AppRun.open(intent).findViewById(R.id.webView);
            assertEquals("file:///android_asset/web/" + pages[i][1] + ".html", shadowOf(web).getLastLoadedUrl());
        }
    }

    /** Picks the item at index from the dialling-code wheel the view opens (AreaCodeManager's sorted codes). */
    static void pickDialCode(Activity activity, int viewId, int index) throws Exception {
        AppRun.tap(activity.findViewById(viewId));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_picker)).setValue(index);
        // OK closes the wheel, and the view shows the chosen code.
        AppRun.tap(wheel.findViewById(R.id.tv_ok));
    }

    private static String areaName(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while the row is not laid out yet, so runUntil keeps polling instead of
        // throwing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.areaTv)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

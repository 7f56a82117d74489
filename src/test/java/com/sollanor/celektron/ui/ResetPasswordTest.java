/*
 * Tests ResetPasswordActivity in its phone mode (account_type 1) and e-mail mode (account_type 2)
 * against the backend Store. resetOn fills the pager page holding the account field, requests a
 * code, reads it from the store's codes, sets and confirms the new password and submits. It then
 * returns the screen started next and checks that the stored password hash and the saved token
 * changed. An owner with a region and a bike goes home; an account with neither goes to binding.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.ResetPasswordActivity;
import com.sollanor.celektron.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** Password reset (ResetPasswordActivity, opened by LoginActivity with its phone/e-mail mode): a code, a new password, then on. */
@RunWith(AppRunner.class)
public class ResetPasswordTest {

    @Test
    public void phoneAccountWithoutRegionResetsItsPasswordAndGoesToBinding() throws Exception {
        // The account has no area set and no bike, so after the reset it is sent to BoundActivity.
        Store.Account account = AppRun.server().store.addAccount("1530000201");
        Activity reset = open(1);
        // Picks the dial code at index 10 in the area code list before the phone number is sent.
        LoginTest.pickDialCode(reset, R.id.areaCodeTv, 10);
        assertEquals(BoundActivity.class.getName(), resetOn(reset, R.id.et_phone, account, "newpass1"));
        // A successful reset also saves the login name as account_name.
        assertEquals("1530000201", PrefUtil.getString(RuntimeEnvironment.getApplication(), "account_name", ""));
    }

    @Test
    public void emailModeShowsTheEmailPageAndAnOwnerGoesHome() throws Exception {
        Store store = AppRun.server().store;
        Store.Account owner = store.addAccount("signin.reset@mail.example");
        // Area 1 and a bound bike make this owner an account that goes straight to HomeActivity.
        owner.area = 1;
        store.addBike("EBSIGNIN2", owner);
        assertEquals(HomeActivity.class.getName(), resetOn(open(2), R.id.et_email, owner, "newpass2"));
    }

    @Test
    public void codeButtonStaysOffWhileItsCountdownRunsEvenWhenTheNumberIsEdited() throws Exception {
        Store store = AppRun.server().store;
        Store.Account account = store.addAccount("1530000202");
        Activity reset = open(1);
        LoginTest.pickDialCode(reset, R.id.areaCodeTv, 10);
        EditText phone = reset.findViewById(R.id.et_phone);
        phone.setText(account.loginName);
        AppRun.tap(reset.findViewById(R.id.btn_verify));
        // The code's appearance in the store shows that the request reached the server before the
        // button is checked.
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(account.loginName), 5000));
        View verify = reset.findViewById(R.id.btn_verify);
        assertTrue(AppRun.runUntil(() -> !verify.isEnabled(), 5000));
        // Changing the number while the countdown runs must not turn the button back on.
        phone.setText(account.loginName + "0");
        assertFalse(verify.isEnabled());
    }

    private static Activity open(int accountType) throws Exception {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("account_type", accountType));
    }

    /** Fills the pager page that holds the account field, as the user sees it, and submits; the screen started next. */
    private static String resetOn(Activity reset, int accountField, Store.Account account, String password) throws Exception {
        Store store = AppRun.server().store;
        ViewPager pager = reset.findViewById(R.id.resetVp);
        // The field is looked up in both pager children, since the child order need not follow the
        // page order.
        View page = pager.getChildAt(0).findViewById(accountField) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        // The mode must open the matching page: page 0 for phone, page 1 for e-mail.
        assertEquals(accountField == R.id.et_phone ? 0 : 1, pager.getCurrentItem());
        ((EditText) page.findViewById(accountField)).setText(account.loginName);
        AppRun.tap(page.findViewById(R.id.btn_verify));
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(account.loginName), 5000));
        ((EditText) page.findViewById(R.id.et_code)).setText(store.codes.get(account.loginName));
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ((EditText) page.findViewById(R.id.et_confirm)).setText(password);
        AppRun.tap(page.findViewById(R.id.btn_submit));
        // The next started screen is read before the checks, since submission runs off the main
        // thread and these waits are bounded.
        String next = AppRun.nextStarted(reset, 5000).getComponent().getClassName();
        // The store keeps the MD5 of the new password, so a match means the reset reached the
        // server.
        assertEquals(Store.md5(password), account.password);
        assertEquals(account.token, PrefUtil.getString(RuntimeEnvironment.getApplication(), "token", ""));
        return next;
    }
}

/*
 * Runs a phone sign-up from start to finish against the local backend. The region is picked from
 * AreaActivity's list, the dialling code through LoginTest.pickDialCode, and the code is requested
 * and then read back from the store. Submitting with a password and the agreement ticked opens
 * BoundActivity. The stored account is then checked for region, zone, password hash and the token
 * saved in preferences.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.SignUpActivity;
import com.sollanor.celektron.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** Sign-up (SignUpActivity): the region from AreaActivity (AreaEvent), the dialling code, a code, a password, then binding. */
@RunWith(AppRunner.class)
public class SignUpTest {

    @Test
    public void phoneSignUpWithRegionCodeAndPasswordGoesToBinding() throws Exception {
        Store store = AppRun.server().store;
        Activity signUp = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class));
        AppRun.tap(signUp.findViewById(R.id.areaTv));
        Activity area = AppRun.open(AppRun.nextStarted(signUp, 1000));
        RecyclerView list = area.findViewById(R.id.swipe_target);
        // Waits until row 2 of the region list is bound; tapping it closes AreaActivity and shows
        // France on the sign-up screen.
        assertTrue(AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(2) != null, 5000));
        AppRun.tap(list.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(area.isFinishing());
        assertEquals("France", ((TextView) signUp.findViewById(R.id.areaTv)).getText().toString());
        LoginTest.pickDialCode(signUp, R.id.areaCodeTv, 2);
        String phone = "1530000101";
        ((EditText) signUp.findViewById(R.id.et_phone)).setText(phone);
        AppRun.tap(signUp.findViewById(R.id.btn_verify));
        assertTrue(AppRun.runUntil(() -> store.codes.containsKey(phone), 5000));
        // The verify button is disabled once the code has been requested.
        assertTrue(AppRun.runUntil(() -> !signUp.findViewById(R.id.btn_verify).isEnabled(), 5000));
        ((EditText) signUp.findViewById(R.id.et_code)).setText(store.codes.get(phone));
        ((EditText) signUp.findViewById(R.id.et_password)).setText("ride2024");
        ((EditText) signUp.findViewById(R.id.et_confirm)).setText("ride2024");
        ((CheckBox) signUp.findViewById(R.id.cb_agreement)).setChecked(true);
        AppRun.tap(signUp.findViewById(R.id.btn_submit));
        assertEquals(BoundActivity.class.getName(), AppRun.nextStarted(signUp, 5000).getComponent().getClassName());
        Store.Account account = store.byName(phone);
        // The region at row 2 is stored as area 3, and dial-code item 2 as zone "33".
        assertEquals(Integer.valueOf(3), account.area);
        assertEquals("33", account.zone);
        assertEquals(Store.md5("ride2024"), account.password);
        // The token the server issued is the same one saved locally.
        assertEquals(account.token, PrefUtil.getString(RuntimeEnvironment.getApplication(), "token", ""));
    }
}

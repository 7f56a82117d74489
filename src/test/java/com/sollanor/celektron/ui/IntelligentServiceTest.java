/*
 * Opens the smart service screen from the Me tab for an owner whose bike expires in just under ten
 * days. It waits for the days count and the two plans, then places one order through each payment
 * button. The recharge button is enabled only while the agreement box is ticked. Orders are
 * checked through ordered(), which reads the server's order list under the store's lock. After
 * both orders the days count still reads 10.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.dialog.PayDialog;
import com.sollanor.celektron.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** The smart service: days left, the plans, the agreement check and orders by Alipay and WeChat Pay, which stay unpaid. */
@RunWith(AppRunner.class)
public class IntelligentServiceTest {

    @Test
    public void daysLeftAndPlansShowAndEachPayChannelOrdersTheChosenPlanWithoutMovingTheExpiry() throws Exception {
        Store store = AppRun.server().store;
        Store.Account owner = store.seedOwner("15300000003");
        Store.Bike bike = store.bikes.get(owner.choose);
        // Ten days minus one hour: 10 × 86,400,000 ms − 3,600,000 ms from now, which the screen
        // must show as 10.
        bike.expired = System.currentTimeMillis() + 10 * 86400000L - 3600000L;
        AppRun.signIn(owner);
        Activity home = MeTest.home();
        AppRun.tap(AppRun.fragment(home, MeFragment.class).getView().findViewById(R.id.fwCl));
        Activity service = AppRun.open(shadowOf(home).getNextStartedActivity());
        TextView days = service.findViewById(R.id.tv_day);
        assertTrue(AppRun.runUntil(() -> "10".contentEquals(days.getText()), 5000));
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_day_unit).getVisibility());
        RecyclerView plans = service.findViewById(R.id.rv_intelligent_service);
        assertTrue(AppRun.runUntil(() -> plans.getAdapter().getItemCount() == 2, 5000));
        AppRun.showAll(plans);
        assertEquals("Smart service, one month", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_service_name)).getText().toString());

        View recharge = service.findViewById(R.id.btn_recharge);
        assertFalse(recharge.isEnabled());
        AppRun.tap(service.findViewById(R.id.cb_agreement));
        assertTrue(recharge.isEnabled());
        AppRun.tap(recharge);
        AppRun.tap(((PayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.alipayBtn));
        // With the first plan selected, the Alipay button stores an order with payType 1 and
        // servingId 1.
        assertTrue(AppRun.runUntil(() -> ordered(store, owner, 1, 1), 5000));

        // Choosing the second plan changes servingId to 2, and the WeChat button gives payType 3.
        AppRun.tap(plans.getChildAt(1).findViewById(R.id.rb_service_plan));
        AppRun.tap(recharge);
        AppRun.tap(((PayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.wechatBtn));
        assertTrue(AppRun.runUntil(() -> ordered(store, owner, 3, 2), 5000));
        // The expiry does not move, because the orders are placed but never paid.
        assertEquals("10", days.getText().toString());
        AppRun.tap(service.findViewById(R.id.cb_agreement));
        // Unticking the agreement disables recharge again.
        assertFalse(recharge.isEnabled());
    }

    /** Whether the stand-in holds the account's order, read under the lock its server thread adds orders with. */
    private static boolean ordered(Store store, Store.Account owner, int payType, int servingId) {
        // Locking the store object, which the server thread also locks when adding orders, keeps
        // the stream from reading the list while it changes.
        synchronized (store) {
            return store.orders.stream().anyMatch(o -> o.accountId == owner.id && o.payType == payType && o.servingId == servingId);
        }
    }
}

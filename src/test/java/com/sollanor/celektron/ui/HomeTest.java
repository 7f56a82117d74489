/*
 * Checks Home's startup and navigation. With notifications turned off, it shows a NormalDialog
 * whose OK opens the app's notification settings. Selecting a tab moves the pager, and a second
 * back press exits the process. Because that exit goes through System.exit, the test installs a
 * SecurityManager that turns it into an exception, and restores the previous manager in finally.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.dialog.NormalDialog;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Home shell: the notification prompt, the tabs and the double back that leaves the app. */
@RunWith(AppRunner.class)
public class HomeTest {

    @Test
    public void homeAsksForNotificationsSwitchesTabsAndLeavesOnASecondBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turning notifications off is the condition that makes Home show the prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppRun.signIn(AppRun.server().store.seedOwner("15600000010"));
        AppRun.attachMqtt();
        Activity home = AppRun.open(new Intent(app, HomeActivity.class));
        // Other dialogs may be showing too, so the prompt is picked out by its NormalDialog type.
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof NormalDialog).findFirst().get();
        assertEquals("Turn on notifications to get scooter alerts.", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_ok).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        // The settings intent names the app through the platform's app-package extra.
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(3).select();
        // Tab and pager stay in step: selecting tab 3 shows page 3.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.container)).getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The first back only shows the toast; the activity keeps running.
        assertFalse(home.isFinishing());
        // The second back within 1.5 s ends the process; the host's exit is caught here instead.
        SecurityManager host = System.getSecurityManager();
        // checkPermission is emptied so every other check passes, including the later
        // setSecurityManager call that restores the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the test can assert the exit code was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(back);
            // Reached only if the second back returned without trying to exit.
            fail("the app did not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit hook from reaching later
            // tests.
            System.setSecurityManager(host);
        }
        // The activity was also finished on the way out.
        assertTrue(home.isFinishing());
    }
}

/*
 * Drives the electronic fence screen against the test server and its MQTT broker. It seeds an
 * owner, opens vehicle settings with the bike's coordinates and follows the fence row to
 * ElectricFenceActivity. There it checks the default 500 m circle first, then the radius the
 * server holds, then a 300 m radius saved by command. Map, radio buttons and label are read back
 * after each step so they can be seen to agree.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.EbikeSettingsActivity;
import com.sollanor.celektron.ui.activity.ElectricFenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The electronic fence (from the vehicle settings): its radius read from the bike or, after a timeout, the server; a new radius saved by command. */
@RunWith(AppRunner.class)
public class ElectricFenceTest {

    @Test
    public void fenceRadiusIsReadThenSavedByCommandAndConfirmedOverMqtt() throws Exception {
        Store.Account owner = AppRun.server().store.seedOwner("15900000011");
        Store.Bike bike = AppRun.server().store.bikes.get(owner.choose);
        AppRun.signIn(owner);
        AppRun.attachMqtt();
        // The seeded bike's coordinates go in as extras; the marker and circle centre checks below
        // compare against the same point.
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EbikeSettingsActivity.class)
                .putExtra("latitude", bike.latitude).putExtra("longitude", bike.longitude));
        AppRun.tap(settings.findViewById(R.id.rl_weilan));
        Intent next = AppRun.nextStarted(settings, 5000);
        // Built with its own controller rather than AppRun.open, so the test keeps a handle to
        // pause it at the end.
        ActivityController<ElectricFenceActivity> controller = Robolectric.buildActivity(ElectricFenceActivity.class, next).setup();
        ElectricFenceActivity fence = controller.get();
        AMap map = ((TextureMapView) fence.findViewById(R.id.mapView)).getMap();
        LatLng there = new LatLng(48.137154, 11.576124);
        // Before any radius arrives, the screen shows its default: the 500 m button checked and a
        // 500 m circle.
        assertEquals(there, map.getMapScreenMarkers().get(0).getPosition());
        assertTrue(((RadioButton) fence.findViewById(R.id.rb_5hundred)).isChecked());
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);

        // The bike's answer to the screen's read comes before the screen listens; after 10 s it asks the server,
        // which meanwhile has the radius another phone set.
        bike.fenceDistance = 1000;
        // MQTT is linked only after the read went out, so the 1000 m the test waits for cannot
        // come from the bike's reply.
        assertTrue(AppRun.linkMqtt());
        assertTrue(AppRun.runUntil(() -> ((RadioButton) fence.findViewById(R.id.rb_thousand)).isChecked(), 5000));
        Circle circle = map.getCircles().get(0);
        // The same circle object is read for both radius and centre, so a radius change must not
        // move it off the bike.
        assertEquals(1000, circle.getRadius(), 0);
        assertEquals(there, circle.getCenter());

        AppRun.tap(fence.findViewById(R.id.rb_3hundred));
        AppRun.tap(fence.findViewById(R.id.tv_save));
        // The toast marks the end of the command round trip; the bike record, label and circle are
        // checked only after it.
        assertTrue(AppRun.runUntil(() -> "Settings saved".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(300, bike.fenceDistance);
        assertEquals("300m", ((TextView) fence.findViewById(R.id.tv_alarm_sensitivity)).getText().toString());
        assertEquals(300, map.getCircles().get(0).getRadius(), 0);
        // Exactly one circle after saving, so the new radius replaces the old circle rather than
        // adding another.
        assertEquals(1, map.getCircles().size());
        controller.pause();
    }
}

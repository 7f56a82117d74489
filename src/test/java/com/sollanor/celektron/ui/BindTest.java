/*
 * Drives binding and bike management through BoundActivity, ScanActivity, EbikeInfoActivity,
 * BoundManagerActivity and the share and VCU screens against the BackendServer's store, under
 * Robolectric. Each test seeds accounts and bikes in the store, signs one in with AppRun.signIn,
 * acts on the UI and then checks the screen, the store's records and App.user's chosen bike. Share
 * codes are read back by decoding the QR image saved to external storage. Scanned codes are
 * injected by delivering text to the scanner view and handing ScanActivity's result back to
 * BoundActivity.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.HostGeocoder;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.ui.activity.BoundActivity;
import com.sollanor.celektron.ui.activity.BoundManagerActivity;
import com.sollanor.celektron.ui.activity.EbikeInfoActivity;
import com.sollanor.celektron.ui.activity.HomeActivity;
import com.sollanor.celektron.ui.activity.LoginActivity;
import com.sollanor.celektron.ui.dialog.BoundDialog;
import com.sollanor.celektron.util.PrefUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Binding (typed number, scanned share code), the bike's details and name, sharing, children, unbinding and the VCU. */
@RunWith(AppRunner.class)
public class BindTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store behind AppRun.server(), fetched again in setUp for each test.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppRun.server().store;
        // Location permission is for the city lookup, storage for the saved share image, and
        // camera for the scanner screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void typedNumberBindsWhereTheUserIsThenHomeAndAnOwnedBikeIsRefused() throws Exception {
        // A bike with no owner, so the first account to submit its number becomes its owner.
        Store.Bike bike = store.addBike("EB900001", null);
        Store.Account user = store.addAccount("15700000001");
        AppRun.signIn(user);
        Activity bound = AppRun.open(new Intent(app, BoundActivity.class));
        Address address = new Address(Locale.GERMANY);
        address.setAdminArea("Bayern");
        address.setLocality("München");
        // HostGeocoder returns this address for the fix below, which gives province Bayern and
        // city München.
        HostGeocoder.ADDRESSES.add(address);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.14);
        fix.setLongitude(11.58);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The bind is submitted only once the location has been resolved to a city.
        assertTrue(AppRun.runUntil(() -> "München".equals(((BoundActivity) bound).getCity()), 5000));
        ((EditText) bound.findViewById(R.id.et_device_id)).setText("EB900001");
        AppRun.tap(bound.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(() -> boundDialogSays(R.string.dialog_bound_success), 5000));
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(bound, 6000).getComponent().getClassName());
        assertEquals(user.id, bike.ownerId);
        // The store keeps the admin area and locality sent with the bind as province and city.
        assertEquals("Bayern München", bike.province + " " + bike.city);
        assertEquals("EB900001", App.user.getChoose());

        // A second account submitting the same number is refused, and the bike's user list keeps
        // only the first owner.
        AppRun.signIn(store.addAccount("15700000002"));
        Activity refused = AppRun.open(new Intent(app, BoundActivity.class));
        ((EditText) refused.findViewById(R.id.et_device_id)).setText("EB900001");
        AppRun.tap(refused.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(() -> boundDialogSays(R.string.dialog_bound_failed), 5000));
        assertEquals(Collections.singletonList(user.id), bike.users);
    }

    @Test
    public void ownersSavedShareCodeBindsASecondAccountAndAStaleCodeIsRefused() throws Exception {
        Store.Account owner = store.seedOwner("15700000003");
        Store.Bike bike = store.bikes.get(owner.choose);
        AppRun.signIn(owner);
        Activity info = AppRun.open(new Intent(app, EbikeInfoActivity.class).putExtra("deviceNo", bike.deviceNo));
        TextView idCode = info.findViewById(R.id.tv_scooter_id_code);
        // Waits until the info screen shows the bike's identifier, the first field of the share
        // code.
        assertTrue(AppRun.runUntil(() -> bike.identifier.contentEquals(idCode.getText()), 5000));
        AppRun.tap(info.findViewById(R.id.layout_id_code));
        Activity share = AppRun.open(shadowOf(info).getNextStartedActivity());
        AppRun.tap(share.findViewById(R.id.btn_save));
        String[] code = new String[1];
        assertTrue(AppRun.runUntil(() -> (code[0] = savedCode()) != null, 5000));
        // The saved code joins the identifier, the owner id and a timestamp with commas.
        assertTrue(code[0].startsWith(bike.identifier + "," + owner.id + ","));

        Store.Account friend = store.addAccount("15700000004");
        AppRun.signIn(friend);
        Activity bound = AppRun.open(new Intent(app, BoundActivity.class));
        // A code stamped two days back (2 × 86,400,000 ms) is refused as stale, while the freshly
        // saved one binds the friend.
        scanAndSubmit(bound, bike.identifier + "," + owner.id + "," + (System.currentTimeMillis() - 2 * 86400000L));
        assertTrue(AppRun.runUntil(() -> boundDialogSays(R.string.dialog_bound_failed), 5000));
        scanAndSubmit(bound, code[0]);
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(bound, 6000).getComponent().getClassName());
        // The friend is appended after the owner, and ownership stays with the owner.
        assertEquals(Arrays.asList(owner.id, friend.id), bike.users);
        assertEquals(owner.id, bike.ownerId);
    }

    @Test
    public void childSeesTheDetailsRenamesAndUnbinds() throws Exception {
        Store.Bike bike = store.bikes.get(store.seedOwner("15700000005").choose);
        Store.Account child = store.addAccount("15700000006");
        // bind adds the child after the owner that seedOwner already bound.
        store.bind(bike, child);
        AppRun.signIn(child);
        Activity info = AppRun.open(new Intent(app, EbikeInfoActivity.class).putExtra("deviceNo", bike.deviceNo));
        TextView motor = info.findViewById(R.id.tv_scooter_motorNo);
        assertTrue(AppRun.runUntil(() -> bike.motorNo.contentEquals(motor.getText()), 5000));
        // A child's info screen shows the unbind entry.
        assertEquals(app.getString(R.string.unbound), ((TextView) info.findViewById(R.id.tv_unbound)).getText().toString());
        AppRun.tap(info.findViewById(R.id.layout_scooter_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputEt)).setText("Commuter");
        // Saving the name updates both the screen and the store's nickName.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okTv));
        TextView name = info.findViewById(R.id.tv_scooter_name);
        assertTrue(AppRun.runUntil(() -> "Commuter".contentEquals(name.getText()), 5000));
        assertEquals("Commuter", bike.nickName);
        AppRun.tap(info.findViewById(R.id.tv_unbound));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(AppRun.runUntil(info::isFinishing, 5000));
        assertFalse(bike.users.contains(child.id));
        // Unbinding the child's only bike leaves App.user with no chosen bike.
        assertNull(App.user.getChoose());
    }

    @Test
    public void ownerUnbindsAChildThenTheBikeGoingOnToTheNextBikeOrToLogin() throws Exception {
        Store.Account owner = store.seedOwner("15700000007");
        Store.Bike first = store.bikes.get(owner.choose), second = store.addBike("EB900002", owner);
        Store.Account anna = store.addAccount("15700000008"), ben = store.addAccount("15700000009");
        anna.realName = "Anna";
        store.bind(first, anna);
        store.bind(first, ben);
        // The owner is bound last, and the manager lists only the two others, with Anna first.
        store.bind(first, owner);
        AppRun.signIn(owner);
        App.ebikes.clear();
        // Two placeholder entries go in App.ebikes: after the first unbind the app moves to the
        // next bike, and once one entry is removed the final unbind goes to Login instead.
        App.ebikes.addAll(Arrays.asList(new Ebike(), new Ebike()));
        Activity manager = AppRun.open(new Intent(app, BoundManagerActivity.class).putExtra("deviceNo", first.deviceNo));
        RecyclerView list = manager.findViewById(R.id.rv_driver);
        assertTrue(AppRun.runUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        AppRun.showAll(list);
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tv_driver_name)).getText().toString());
        AppRun.tap(list.getChildAt(0));
        // btn_bound in the driver's dialog unbinds that child, leaving Ben alone in the list.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bound));
        assertTrue(AppRun.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertFalse(first.users.contains(anna.id));
        unbind(manager);
        assertTrue(AppRun.runUntil(manager::isFinishing, 5000));
        assertEquals(second.deviceNo, App.user.getChoose());
        // The owner's unbind empties the bike: no users, owner id 0, and Ben's choice cleared.
        assertTrue(first.users.isEmpty() && first.ownerId == 0 && ben.choose == null);

        App.ebikes.remove(0);
        Activity last = AppRun.open(new Intent(app, BoundManagerActivity.class).putExtra("deviceNo", second.deviceNo));
        unbind(last);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(last, 5000).getComponent().getClassName());
        // Leaving with no bike also clears the stored token.
        assertEquals("", PrefUtil.getString(app, "token", ""));
    }

    @Test
    public void ownerReplacesTheVcu() throws Exception {
        Store.Account owner = store.seedOwner("15700000010");
        Store.Bike bike = store.bikes.get(owner.choose);
        AppRun.signIn(owner);
        Activity info = AppRun.open(new Intent(app, EbikeInfoActivity.class).putExtra("deviceNo", bike.deviceNo));
        TextView vcuNo = info.findViewById(R.id.tv_vcu_version);
        // The info screen shows the bike's VCU number; the VCU screen opens with that number and
        // replaces it with the typed one.
        assertTrue(AppRun.runUntil(() -> bike.vcuNo.contentEquals(vcuNo.getText()), 5000));
        AppRun.tap(info.findViewById(R.id.layout_vcu_version));
        Activity vcu = AppRun.open(shadowOf(info).getNextStartedActivity());
        assertEquals(bike.vcuNo, ((TextView) vcu.findViewById(R.id.tv_vcu)).getText().toString());
        ((EditText) vcu.findViewById(R.id.et_vcu)).setText("VCU-NEW-1");
        AppRun.tap(vcu.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(vcu::isFinishing, 5000));
        assertEquals("VCU-NEW-1", bike.vcuNo);
        // The owner's chosen VCU number follows the change, and the info screen shows the new
        // value once the VCU screen finishes.
        assertEquals("VCU-NEW-1", owner.chooseVcuNo);
        assertTrue(AppRun.runUntil(() -> "VCU-NEW-1".contentEquals(vcuNo.getText()), 5000));
    }

    private boolean boundDialogSays(int text) {
        // True only when the newest dialog is a BoundDialog that is showing and whose title is the
        // given string.
        return ShadowDialog.getLatestDialog() instanceof BoundDialog && ShadowDialog.getLatestDialog().isShowing()
                && app.getString(text).contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
    }

    /** The text of the share code last saved to the gallery, once it is written whole. */
    private static String savedCode() {
        // Lists the files saved in the dearxy folder of external storage, and returns null until
        // at least one exists.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        if (saved == null || saved.length == 0) return null;
        // Sorted by name, and the last file is taken as the newest.
        Arrays.sort(saved);
        Bitmap image = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        // A null decode means the image is not readable yet, so the caller polls again.
        if (image == null) return null;
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        try {
            // ZXing's QR reader runs on the image's luminance, and any decode failure also yields
            // null so that runUntil keeps trying.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Scans the text in ScanActivity (the scanner view decodes it), hands its result back and submits the bind. */
    private static void scanAndSubmit(Activity bound, String text) throws Exception {
        AppRun.tap(bound.findViewById(R.id.img_scan));
        // The intent is kept so the scan result can be returned as the answer to that exact
        // request.
        Intent toScan = shadowOf(bound).getNextStartedActivity();
        Activity scan = AppRun.open(toScan);
        ((ZBarView) scan.findViewById(R.id.zbarView)).deliverResult(text);
        // The scanner's result code and intent are handed back to BoundActivity as the answer to
        // toScan before the bind is submitted.
        shadowOf(bound).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        AppRun.tap(bound.findViewById(R.id.btn_submit));
    }

    private static void unbind(Activity manager) throws Exception {
        // tv_unbound asks for confirmation, and tv_ok in that dialog carries out the unbind.
        AppRun.tap(manager.findViewById(R.id.tv_unbound));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
    }
}

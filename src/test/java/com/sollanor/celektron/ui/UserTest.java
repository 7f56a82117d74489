/*
 * Tests the profile screen against the local backend, with a freshly seeded, signed-in owner in
 * each test. setUp opens UserActivity and waits for the server's profile to show in the region and
 * phone fields; tearDown destroys the screen. Tests drive its dialogs, pickers and result intents,
 * then check both the shown text and the account record on the server. Photo capture and cropping
 * are driven by hand: the test writes the image file the app expects and feeds each result back
 * with receiveResult.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.ui.activity.AreaActivity;
import com.sollanor.celektron.ui.activity.UserActivity;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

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

/** The profile (UserActivity): the server's profile, the avatar (camera or album, cropped, uploaded), ID number, gender, birthday, region. */
@RunWith(AppRunner.class)
public class UserTest {
    private Store.Account owner;
    private ActivityController<UserActivity> controller;
    private UserActivity user;

    @Before
    public void setUp() throws Exception {
        // The phone is a base number plus nanoTime mod 100,000,000, so each test has its own
        // account.
        owner = AppRun.server().store.seedOwner(String.valueOf(15300000000L + System.nanoTime() % 100000000));
        AppRun.signIn(owner);
        controller = Robolectric.buildActivity(UserActivity.class).setup();
        user = controller.get();
        // The seeded region shows as Germany once the server's profile has been applied.
        assertTrue(AppRun.runUntil(() -> "Germany".equals(text(R.id.tv_area)), 5000));
        assertEquals(owner.phone, text(R.id.tv_phone));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedSquareUploadedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.camera();
        AppRun.tap(user.findViewById(R.id.ly_logo));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn));
        Intent capture = shadowOf(user).getNextStartedActivityForResult().intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment()));
        shadowOf(user).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(user).getNextStartedActivityForResult().intent;
        // The result carried no data intent, yet the crop intent gets the photo Uri, the one the
        // app passed to the camera.
        assertEquals(photo, crop.getData());

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        View done = cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        // The done click is retried until the cropper finishes, for up to 15 s.
        assertTrue(AppRun.runUntil(() -> done.performClick() && cropper.isFinishing(), 15000));
        // The cropper's result code and intent go back to the profile screen as its activity
        // result, which leads to the upload.
        shadowOf(user).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(AppRun.runUntil(() -> owner.logo != null, 10000));
        BufferedImage uploaded = ImageIO.read(new URL(owner.logo));
        // The image at the URL the server stored must be square, even though the source was 640 by
        // 480.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // The server keeps the upload before the app has its answer.
        assertTrue(AppRun.runUntil(() -> owner.logo.equals(App.user.getLogo()), 5000));

        AppRun.tap(user.findViewById(R.id.ly_logo));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.albumBtn));
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.fromFile(new File(app.getCacheDir(), "picked.jpg"));
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked Uri goes straight into the next crop intent; no file is written there because
        // only the intent is checked.
        assertEquals(picked, shadowOf(user).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void idNumberGenderBirthdayAndRegionAreSavedAndShown() throws Exception {
        AppRun.tap(user.findViewById(R.id.ly_Id_number));
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.inputEt);
        input.setText("110105194912310021");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okTv));
        // This 18-character number is refused in the app with a toast.
        assertEquals(user.getString(R.string.id_card_incorrect), ShadowToast.getTextOfLatestToast());
        // The accepted number differs only in its last character, X.
        input.setText("11010519491231002X");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okTv));
        assertTrue(AppRun.runUntil(() -> "11010519491231002X".equals(text(R.id.tv_id_number)), 5000));
        assertEquals("11010519491231002X", owner.idCard);

        AppRun.tap(user.findViewById(R.id.ly_gender));
        // Picker value 1 shows as female and is stored as sex 1.
        ShadowDialog.getLatestDialog().<NumberPicker>findViewById(R.id.wheel_picker).setValue(1);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(AppRun.runUntil(() -> user.getString(R.string.female).equals(text(R.id.tv_gender)), 5000));
        assertEquals(Integer.valueOf(1), owner.sex);

        AppRun.tap(user.findViewById(R.id.ly_age));
        // Confirming without moving the picker chooses today.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(AppRun.runUntil(() -> today.equals(text(R.id.tv_age)), 5000));
        // The birthday is stored as the string form of DateUtil.utcToStamp for today at 00:00.
        assertEquals(String.valueOf(DateUtil.utcToStamp(today + " 00:00")), owner.birth);

        AppRun.tap(user.findViewById(R.id.ly_area));
        Intent toArea = AppRun.nextStarted(user, 1000);
        assertEquals(AreaActivity.class.getName(), toArea.getComponent().getClassName());
        Activity area = AppRun.open(toArea);
        RecyclerView list = area.findViewById(R.id.swipe_target);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() > 2, 5000));
        // Row 2 of the region list is France, stored as area 3 on the server and under area_id
        // locally.
        list.getChildAt(2).performClick();
        assertTrue(AppRun.runUntil(() -> Integer.valueOf(3).equals(owner.area), 5000));
        assertEquals("France", text(R.id.tv_area));
        assertEquals(3, PrefUtil.getInt(user, "area_id", 0));
    }

    @Test
    public void savedIdNumberGenderAndBirthdayAreShownWhenTheScreenOpens() throws Exception {
        owner.idCard = "11010519491231002X";
        owner.sex = 1;
        owner.birth = String.valueOf(DateUtil.utcToStamp("1990-05-17 00:00"));
        // Pausing and resuming makes the screen show the values changed on the server, with the
        // stored stamp shown as 1990-05-17.
        controller.pause().resume();
        assertTrue(AppRun.runUntil(() -> "1990-05-17".equals(text(R.id.tv_age)), 5000));
        assertEquals("11010519491231002X", text(R.id.tv_id_number));
        assertEquals(user.getString(R.string.female), text(R.id.tv_gender));
    }

    @Test
    public void idNumberDialogHintsTheSavedNumber() throws Exception {
        AppRun.tap(user.findViewById(R.id.ly_Id_number));
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.inputEt);
        // Before any number is saved, the hint is the did_not_fill text; after saving, the dialog
        // hints the saved number.
        assertEquals(user.getString(R.string.did_not_fill), input.getHint().toString());
        input.setText("11010519491231002X");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okTv));
        assertTrue(AppRun.runUntil(() -> "11010519491231002X".equals(text(R.id.tv_id_number)), 5000));
        AppRun.tap(user.findViewById(R.id.ly_Id_number));
        assertEquals("11010519491231002X", ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.inputEt).getHint().toString());
    }

    private String text(int id) {
        return ((TextView) user.findViewById(id)).getText().toString();
    }
}

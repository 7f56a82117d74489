/*
 * Covers the feedback form against the test server. A type is picked from a wheel dialog, and
 * submit is refused first for a missing description, then for a missing photo. Two photos are
 * added through the photo dialog: one returned by the album as a file Uri, one written where the
 * camera intent's output Uri points. The record the final submit stores is then read back. A
 * second test deletes the camera's expected file and expects the failure toast. The helpers write
 * a tiny PNG and drive the cell-then-dialog-button sequence.
 */
package com.sollanor.celektron.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.AppRun;
import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.activity.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;
import standin.server.Store;

/** Feedback: the type from the wheel, the text and photo checks, photos from the album and the camera, each uploaded, then sent. */
@RunWith(AppRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackNeedsTextAndAPhotoThenSendsTypeTextAndTheUploadedPhotos() throws Exception {
        BackendServer server = AppRun.server();
        Store.Account owner = server.store.seedOwner("15600000001");
        AppRun.signIn(owner);
        Application app = RuntimeEnvironment.getApplication();
        AppRun.camera();
        Activity feedback = AppRun.open(new Intent(app, FeedbackActivity.class));

        AppRun.tap(feedback.findViewById(R.id.layout_feedback_type));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_picker)).setValue(2);
        wheel.findViewById(R.id.tv_ok).performClick();
        assertEquals(feedback.getString(R.string.product), ((TextView) feedback.findViewById(R.id.tv_feedback_type)).getText().toString());
        // The checks run in order: with no description that toast comes first, so each toast names
        // one missing input.
        AppRun.tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(feedback.getString(R.string.input_no_desc), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_description)).setText("The seat lock sticks");
        AppRun.tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(feedback.getString(R.string.add_picture_error), ShadowToast.getTextOfLatestToast());

        RecyclerView pictures = feedback.findViewById(R.id.recyclerView_pic);
        File picture = picture(new File(app.getCacheDir(), "album.png"));
        // Cell 0 opens the photo dialog; the album's answer is a result whose data is the file
        // Uri.
        choose(pictures, 0, R.id.albumBtn);
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Waits for a second adapter item, which also covers the photo's upload.
        assertTrue(AppRun.runUntil(() -> pictures.getAdapter().getItemCount() == 2, 5000));
        // The camera path starts from cell 1, the second of the two items now in the grid.
        choose(pictures, 1, R.id.takePhotoBtn);
        Intent capture = shadowOf(feedback).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data, so the picture is written where EXTRA_OUTPUT points:
        // the app's pictures directory, under that Uri's last path segment.
        picture(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(feedback).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(AppRun.runUntil(() -> pictures.getAdapter().getItemCount() == 3, 5000));

        AppRun.tap(feedback.findViewById(R.id.btn_submit));
        assertTrue(AppRun.runUntil(feedback::isFinishing, 5000));
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The newest stored feedback is the one this submit sent.
        Store.Feedback sent = server.store.feedback.get(server.store.feedback.size() - 1);
        assertEquals(owner.id, sent.accountId);
        assertEquals(2, sent.type);
        assertEquals("The seat lock sticks", sent.content);
        // Two images are sent although the grid shows three items.
        assertEquals(2, sent.img.size());
    }

    @Test
    public void aPhotoTheCameraLeftNoFileForIsReported() throws Exception {
        AppRun.signIn(AppRun.server().store.seedOwner("15600000002"));
        AppRun.camera();
        Activity feedback = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        choose(feedback.findViewById(R.id.recyclerView_pic), 0, R.id.takePhotoBtn);
        Intent capture = shadowOf(feedback).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera answers OK with a null intent, so the missing output file is what the screen
        // must notice.
        new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).delete();
        shadowOf(feedback).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(feedback.getString(R.string.take_photo_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Writes a small picture, as the album or the camera app leaves one. */
    private static File picture(File file) throws Exception {
        // Try-with-resources closes the stream so the PNG is complete before the screen reads it.
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap; PNG is lossless, so the quality value has no effect and any
            // small valid image will do.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the photo cell, then the photo dialog's button. */
    private static void choose(RecyclerView pictures, int cell, int button) throws Exception {
        AppRun.showAll(pictures);
        AppRun.tap(pictures.getChildAt(cell));
        // The button is looked up in the latest dialog, the one the cell tap just opened.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(button));
    }
}

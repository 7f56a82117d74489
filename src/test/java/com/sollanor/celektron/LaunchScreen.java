/*
 * Starts the backend server and attaches the MQTT service, then resolves the launcher activity. It
 * opens each activity the previous one starts on its own, up to 10 screens, printing each one's
 * class and saving a PNG of its window. The chain ends when a screen starts nothing within 8
 * seconds.
 */
package com.sollanor.celektron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's default includes skip the name): starts the manifest's launcher activity with the
 * backend stand-in running, lets the app move on by itself, and prints and screenshots each screen it opens.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    public void run() throws Exception {
        // Clears per-test caches and geocoder addresses before the app starts.
        AppRun.server();
        AppRun.attachMqtt();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; this throws if the manifest declares no launcher.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Ten screens at most, so an app that keeps starting activities cannot loop forever.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Activity activity = AppRun.open(next);
            System.out.println("screen " + screen + ": " + activity.getClass().getName());
            // The screenshot is taken after this wait, so it shows the screen as it was when it
            // started the next one, or after the full 8 seconds.
            next = AppRun.nextStarted(activity, 8000);
            // Screen 3 shown by a class named Foo is saved as "target/screens/03-Foo.png".
            screenshot(activity, String.format("target/screens/%02d-%s.png", screen, activity.getClass().getSimpleName()));
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap creation rejects zero sizes, so an unmeasured window still yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot: " + out.getPath());
    }
}

package com.sollanor.celektron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.server.BackendServer;

/** Runs the app as its host would: the backend stand-in in this JVM, the main looper driven in real time. */
public final class AppRun {
    private static BackendServer server;

    private AppRun() {
    }

    /** The backend stand-in, started once per JVM (a server left by another Robolectric sandbox is stopped first). */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            Object old = System.getProperties().get("standin.server");
            if (old != null) old.getClass().getMethod("stop").invoke(old);
            server = new BackendServer().start();
            System.getProperties().put("standin.server", server);
        }
        return server;
    }

    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Lets the main looper and its clock run along with real time until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The next activity the given one starts by itself within the time, or null. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}

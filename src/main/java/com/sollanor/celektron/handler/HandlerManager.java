/*
 * Runs location tracking on one background HandlerThread. start creates the thread and a
 * LocationHandler on its looper, then queues a start message; stop queues a stop message and shuts
 * the thread down. The thread and handler are held in static fields, so repeated start calls reuse
 * the live thread instead of making another.
 */
package com.sollanor.celektron.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sollanor.celektron.util.SLog;

public class HandlerManager {
    private static Handler mHandler   = null;
    private static HandlerThread mHt  = null;
    private static LocationThread locationThread = null;

    public static void start(Activity activity) {
        SLog.i("HandlerManager::start");
        // A second start while the thread is still alive is ignored, so no second tracker or
        // update subscription is created.
        if (mHt != null && mHt.isAlive()) {
            return;
        }
        mHt = new HandlerThread("AndoridLocation");
        mHt.start();
        // The handler builds its own LocationThread around the activity, and its handleMessage
        // runs on the background looper.
        mHandler = new LocationThread.LocationHandler(mHt.getLooper(),activity);
        Message msg = Message.obtain();
        msg.what = LocationThread.EVENT_START;
        mHandler.sendMessage(msg);
    }

    public static void stop() {
        SLog.i("HandlerManager::stop");
        if (mHt != null ) {
            Message msg = Message.obtain();
            msg.what = LocationThread.EVENT_STOP;
            mHandler.sendMessage(msg);
            // quitSafely still runs messages already queued, including the stop message just sent,
            // so location updates are removed before the looper ends.
            mHt.quitSafely();
            // Clearing the thread field lets a later start build a fresh thread and handler.
            mHt = null;
        }
    }
}

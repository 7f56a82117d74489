/*
 * Turns rotation vector readings into a heading and hands it to one callback. start registers this
 * object with the sensor manager, and stop unregisters it. Each reading fills a rotation matrix
 * and then the orientation angles in two reused arrays. The callback can be set or replaced at any
 * time, and readings that arrive while none is set are dropped.
 */
package com.sollanor.celektron.Listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the phone's compass heading, in degrees clockwise from north (0-360), from the rotation
 * vector sensor between start() and stop().
 */
public class OrientationListener implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private final SensorManager mSensorManager;
    private final float[] mRotationMatrix = new float[9];
    /**
     * These arrays are overwritten in place on every reading, so they hold only the latest values;
     * index 0 is the azimuth in radians.
     */
    private final float[] mOrientation = new float[3];
    private OnOrientationListener mOnOrientationListener;

    public OrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOnOrientationListener = listener;
    }

    /**
     * Does nothing on a device without a rotation vector sensor.
     */
    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
        SensorManager.getOrientation(mRotationMatrix, mOrientation);
        if (mOnOrientationListener != null) {
            // The azimuth lies between -π and π. Adding 360 before the modulo maps negative angles
            // into range: -1.5708 rad gives -90 + 360 = 270, while 1.5708 rad gives 450 % 360 =
            // 90.
            mOnOrientationListener.onOrientationChanged(((float) Math.toDegrees(mOrientation[0]) + 360) % 360);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

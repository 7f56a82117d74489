// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), which no registry serves: the camera is a
// device, so this view keeps only its delegate and its camera, spotting and flashlight state.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A scanner view: started camera, spotting for one code at a time, flashlight; decoded text goes to the
 * {@link Delegate}.
 */
public abstract class QRCodeView extends FrameLayout {

    protected Delegate mDelegate;
    protected boolean mCameraStarted;
    protected boolean mSpotting;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraStarted = true;
    }

    /** Stops the preview, the spotting and the flashlight. */
    public void stopCamera() {
        mCameraStarted = false;
        mSpotting = false;
        mFlashlightOn = false;
    }

    /** Spots for a code while the camera runs. */
    public void startSpotAndShowRect() {
        mSpotting = mCameraStarted;
    }

    public void startSpotDelay(int delay) {
        postDelayed(this::startSpotAndShowRect, delay);
    }

    public void openFlashlight() {
        mFlashlightOn = mCameraStarted;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * Told about scan results and camera problems.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }
}

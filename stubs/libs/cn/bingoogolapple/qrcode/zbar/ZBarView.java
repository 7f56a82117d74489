// Stand-in for BGAQRCode's ZBarView (cn.bingoogolapple.qrcode.zbar), which no registry serves: no camera and no
// ZBar decoder; decoded text is handed in through deliverResult.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The ZBar flavour of {@link QRCodeView}.
 */
public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Delivers decoded text as the camera would: only while spotting, and spotting stops until it is
     * started again.
     */
    public void deliverResult(String text) {
        if (mSpotting && mDelegate != null) {
            mSpotting = false;
            mDelegate.onScanQRCodeSuccess(text);
        }
    }
}

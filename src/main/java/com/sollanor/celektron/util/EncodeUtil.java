/*
 * Renders a string as a QR code bitmap with ZXing, can overlay a centred logo, and writes the
 * result to a file as JPEG. createQRImage builds the pixel grid from the encoder's bit matrix and
 * passes the bitmap to addLogo only when a logo is given. Failures inside createQRImage are
 * reported as a false return rather than an exception.
 */
package com.sollanor.celektron.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class EncodeUtil {

    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBitmap, String filePath) {

        try {

            // Null or empty content returns false before encoding starts.
            if (content == null || "".equals(content)) {
                return false;
            }

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H gives the most error-correction redundancy, which helps the code stay
            // readable under a logo; the margin of 3 is the quiet zone measured in modules.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 3);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);


            // A row-major ARGB array: module (x, y) sits at y * widthPix + x and is opaque black
            // when set, opaque white otherwise.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap);
            }

            if (bitmap == null) {
                return false;
            }

            boolean success;
            // try-with-resources closes the stream even when compress throws; quality 100 is the
            // highest JPEG quality.
            try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }

            return success;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null when the QR bitmap is missing, has zero size or drawing fails, which
     * createQRImage turns into false. When the logo is missing or empty, it returns the QR bitmap
     * unchanged.
     */
    private static Bitmap addLogo(Bitmap srcQR, Bitmap logo) {

        if (srcQR == null) {
            return null;
        }

        if (logo == null) {
            return srcQR;
        }

        int srcWidth = srcQR.getWidth();
        int srcHeight = srcQR.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return srcQR;
        }

        // logo is scaled to a fifth of the QR code width
        float sizeRate = (float) srcWidth * 1.0f / 5.0f / (float) logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcQR, 0, 0, null);
            // Scaling about the centre and then drawing the logo at its unscaled centred position
            // keeps the logo's centre on the bitmap's centre while resizing it by sizeRate.
            canvas.scale(sizeRate, sizeRate, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {

            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

}

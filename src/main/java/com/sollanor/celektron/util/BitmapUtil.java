/*
 * Converts between images and files. It decodes a content URI into a downscaled, compressed
 * Bitmap, writes a Bitmap to a time-named JPEG under external storage, and saves a Bitmap to a
 * gallery folder with a media scan. getBitmapFromUri opens the URI twice: first to read the
 * dimensions only, then to read the pixels at a computed sample size. getFileFromBitmap recycles
 * the bitmap it writes. Errors are logged and returned as null or false instead of being thrown.
 */
package com.sollanor.celektron.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class BitmapUtil {

    /**
     * 根据图片uri返回的图片文件生成bitmap对象
     * @param uri 图片uri
     * @param context 上下文
     * @return
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // 读取uri所在的图片
            InputStream input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            // This bounds-only decode fills outWidth and outHeight without allocating any pixels.
            // Both stay -1 when the stream cannot be decoded, and the check below then returns
            // null.
            onlyBoundsOptions.inJustDecodeBounds = true;
            onlyBoundsOptions.inDither = true;//optional
            onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            input.close();
            if (onlyBoundsOptions.outWidth == -1 || onlyBoundsOptions.outHeight == -1)
                return null;
            int originalWidth = onlyBoundsOptions.outWidth;
            int originalHeight = onlyBoundsOptions.outHeight;
            int be = 1;
            // The longer side is scaled toward 480 wide or 800 tall. A 4000x3000 image gives
            // 4000/480 = 8, and a 3000x4000 image gives 4000/800 = 5. Square images take neither
            // branch and keep 1. The decoder rounds the sample size down to a power of two, so a
            // value of 5 decodes at 1/4.
            if (originalWidth > originalHeight && originalWidth > 480f) {
                be = (int) (originalWidth / 480f);
            } else if (originalWidth < originalHeight && originalHeight > 800f) {
                be = (int) (originalHeight / 800f);
            }
            if (be <= 0)
                be = 1;
            //开始读入图片，此时把options.inJustDecodeBounds 设回false了
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = be;//设置缩放比例
            bitmapOptions.inDither = true;//optional
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
            // The stream is reopened because the first decode has already consumed it.
            input = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            input.close();
            Bitmap thumbnail = ImageCropUtil.compressImage(bitmap);

            // compressImage may return the same object it was given. Only a different original is
            // recycled, so the returned bitmap stays usable.
            if (bitmap != thumbnail)
            {
                bitmap.recycle();
            }
            return thumbnail;
        } catch (IOException e) {
            Log.e("applog", "*************8");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("applog", "*************9");
            e.printStackTrace();
        }
        return null;
    }

    public static File getFileFromBitmap(Bitmap bitmap) {
        String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(System.currentTimeMillis()) + ".jpg";
        File file;
        String filePath = Environment.getExternalStorageDirectory().getPath();
        file = new File(filePath + "/myImage/");
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up as the FileNotFoundException below.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        filePath = file.getPath() + "/" + fileName;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // 文件无法创建时放弃并返回null
            if (outputStream == null) {
                return null;
            }
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != bitmap)
        {
            // The bitmap is recycled after it is written, so callers must not draw or reuse it
            // once a file is returned.
            bitmap.recycle();
        }
        return new File(filePath);
    }

    /**
     * 保存图片到图库
     * @param bmp
     * @return
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "dearxy";
        boolean isSuccess = false;
        // 首先保存图片
        File appDir = new File(SD_CARD_TEMP_DIR);
        if (!appDir.exists()) {
            // mkdir creates only the last folder level.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 60. The method's result is compress's own success flag.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so that gallery apps list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }
}

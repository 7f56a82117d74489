/*
 * Center-crops each image to the requested size, then rounds its corners with a fixed pixel
 * radius. Every instance shares one cache key, so Glide treats them all as the same
 * transformation.
 */
package com.sollanor.celektron.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image to the target size and rounds its corners by
 * 5 dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Feeds both the disk cache key and hashCode, so cached results stay tied to this
     * transformation's identity.
     */
    private static final String ID = "com.sollanor.celektron.widget.GlideRoundTransform";
    /**
     * Read once, when the class loads, from the system density and truncated to whole pixels:
     * density 2.75 gives 13.75, stored as 13.
     */
    private static final int RADIUS = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the rounded corners land on the final output edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, RADIUS);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    /**
     * Instances hold no state of their own, so any two are equal, which agrees with the shared
     * hashCode and cache key.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}

package com.sollanor.celektron.application;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollanor.celektron.R;

/**
 * Loads network images into image views (avatars, photos, bike pictures).
 */
public class UILApplication {

    /**
     * Loads the image at the full url into view.
     */
    public static void LoadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Loads a bike picture from its path on the image host; a failed load shows the built-in bike.
     */
    public static void LoadScooterImage(String path, ImageView view) {
        Glide.with(view).load("http://www.ebike-cloud.example:8051/mars/static" + path).error(R.drawable.che).into(view);
    }
}

package com.sollanor.celektron.bean;

/**
 * Address of an image uploaded to the server.
 */
public class ImageUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}

/*
 * Single teardown hook; BaseMapFragment calls onDestroy when its view is destroyed.
 */
package com.sollanor.celektron.base;

public interface BasePresenter {
    void onDestroy();
}

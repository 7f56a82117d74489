/*
 * Contract for a view that only shows an expiry time given as a long.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface ServiceView extends BaseView {
    void showExpiredTime(long expiredTime);
}

/*
 * Contract for a view whose only callback navigates to login.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface LogoutView extends BaseView {
    void toLogin();
}

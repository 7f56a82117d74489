/*
 * Contract that receives the success or error result of editing user info.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface MultiLanguageView extends BaseView {
    void editUserInfoSuccess();
    void editUserInfoFailed(String error);
}

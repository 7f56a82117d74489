/*
 * Contract for a profile view that receives user info or its error, an upload URL and edit
 * success.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.UserInfo;

public interface UserView extends BaseView {
    void getUserInfoSuccess(UserInfo userInfo);

    void getUserInfoFailed(String errorMsg);

    void uploadSuccess(String url);

    void editUserInfoSuccess();
}

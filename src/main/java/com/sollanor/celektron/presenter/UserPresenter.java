/*
 * Presenter contract to load user info, edit one field chosen by an int type, and upload an image
 * File.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

import java.io.File;

public interface UserPresenter extends BasePresenter {

    void getUserInfo();

    void toEditUser(int type, String value);

    void toUploadImage(File imageFile);
}

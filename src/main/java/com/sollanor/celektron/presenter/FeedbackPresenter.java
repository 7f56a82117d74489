/*
 * Presenter contract to upload an image File and to submit feedback.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

import java.io.File;

public interface FeedbackPresenter extends BasePresenter {

    void toUploadImage(File imageFile);

    void toFeedback();
}

/*
 * Contract for a feedback view that supplies type, content and URL, and receives the uploaded URL.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface FeedbackView extends BaseView {
    int getFeedbackType();

    String getFeedbackContent();

    String getFeedbackUrl();

    void toReturn();

    void uploadSuccess(String url);
}

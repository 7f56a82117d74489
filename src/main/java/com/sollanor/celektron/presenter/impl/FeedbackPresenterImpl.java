/*
 * Drives a feedback screen through UserModelImpl. A picture upload reports its URL back to the
 * view. Submission first validates the view's text and picture URL locally, then sends the type,
 * text and URL, with a progress indicator shown while waiting. Callbacks check mView for null
 * because onDestroy clears it.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.R;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.ImageUrl;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.FeedbackPresenter;
import com.sollanor.celektron.ui.view.FeedbackView;

import java.io.File;

public class FeedbackPresenterImpl implements FeedbackPresenter {
    private FeedbackView mView;
    /**
     * Handles both the image upload and the feedback submission requests.
     */
    private UserModelImpl mUserModelImpl;
    private Context mContext;

    public FeedbackPresenterImpl(FeedbackView mView) {
        this.mView = mView;
        this.mContext = mView.getCurContext();
        this.mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void toUploadImage(File file) {
        // The file is passed straight to the model. A successful upload reports only the URL
        // string taken from the returned ImageUrl.
        mUserModelImpl.toUploadImage(mContext, file, new OnObjectHttpCallBack<ImageUrl>() {
            @Override
            public void onSuccessful(ImageUrl imageUrl) {
                // A null ImageUrl is ignored, so neither a URL nor an error reaches the view in
                // that case.
                if (imageUrl != null && mView != null) {
                    mView.uploadSuccess(imageUrl.getUrl());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    mView.showErrorMsg(msg);
                }
            }

            @Override
            public void onAuthority() {
                if (mView != null) {
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void toFeedback() {
        // Checks run in a fixed order: text first, then picture. For example, with text "brake
        // noise" and URL "", the first check passes, the second shows add_picture_error, and the
        // method returns before any progress or request. If both are empty, only input_no_desc is
        // shown.
        if (mView.getFeedbackContent().isEmpty()) {
            mView.showErrorMsg(mContext.getResources().getString(R.string.input_no_desc));
            return;
        }

        if (mView.getFeedbackUrl().isEmpty()) {
            mView.showErrorMsg(mContext.getResources().getString(R.string.add_picture_error));
            return;
        }

        // Progress is shown only after both checks pass. Every callback branch below hides it
        // again.
        mView.showProgress();
        // The view getters are read again here, so values changed between validation and this call
        // are what get sent.
        mUserModelImpl.toFeedback(mContext, mView.getFeedbackType(),
                mView.getFeedbackContent(), mView.getFeedbackUrl(), new OnObjectHttpCallBack<BaseObjectBean>() {
                    @Override
                    public void onSuccessful(BaseObjectBean baseObjectBean) {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            // After hiding progress, a successful submission tells the view to go
                            // back via toReturn.
                            mView.toReturn();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.showErrorMsg(msg);
                        }
                    }

                    @Override
                    public void onAuthority() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.lossAuthority();
                        }
                    }

                    @Override
                    public void onBound() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (mView != null) {
                            mView.unbound();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Nulling the view lets pending callbacks skip their work. System.gc only requests a
        // collection.
        mView = null;
        System.gc();
    }
}

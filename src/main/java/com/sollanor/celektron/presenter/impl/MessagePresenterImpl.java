/*
 * Loads paged ebike troubles and paged messages for a category, and checks whether new messages
 * exist. It keeps no Context field: each request asks the view for its context at call time, so
 * the view must still be attached when a request starts. Results, errors, lost authority and
 * unbound states go to the view. The new-message check instead posts a NewMessageEvent on the
 * default EventBus.
 */
package com.sollanor.celektron.presenter.impl;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.bean.Trouble;
import com.sollanor.celektron.event.NewMessageEvent;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.MessagePresenter;
import com.sollanor.celektron.ui.view.MessageView;

import org.greenrobot.eventbus.EventBus;

/**
 * description：表示特定功能的接口实现
 */

public class MessagePresenterImpl implements MessagePresenter {
    private MessageView mView;

    private UserModelImpl mUserModelImpl;

    public MessagePresenterImpl(MessageView view) {
        mView = view;

        mUserModelImpl = new UserModelImpl();
    }

    @Override
    public void getEbikeTroubles(int page, int limit) {
        // page and limit pass straight to the model and are not checked here.
        mUserModelImpl.getEbikeTroubles(mView.getCurContext(), page, limit, new OnObjectHttpCallBack<Trouble>() {
            @Override
            public void onSuccessful(Trouble trouble) {
                if (trouble != null && mView != null) {
                    mView.showEbikeTroubles(trouble);
                }
            }

            @Override
            public void onFailed(String value) {
                if (mView != null) {
                    mView.showErrorMsg(value);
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
    public void getMessages(int categoryId, int page, int limit) {
        // categoryId, page and limit are forwarded unchanged, and a null body produces no view
        // call.
        mUserModelImpl.getMessages(mView.getCurContext(), categoryId, page, limit, new OnObjectHttpCallBack<Message>() {
            @Override
            public void onSuccessful(Message message) {
                if (message != null && mView != null) {
                    mView.showMessages(message);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mView != null) {
                    mView.showErrorMsg(errorMsg);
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

    public void haveNewMessage() {
        // The answer is broadcast rather than given to the view, so any subscriber to
        // NewMessageEvent on the default bus gets it, even after onDestroy has cleared the view.
        mUserModelImpl.haveNewMessage(mView.getCurContext(), new OnObjectHttpCallBack<Boolean>() {
            @Override
            public void onSuccessful(Boolean haveNew) {
                NewMessageEvent newMessageEvent = new NewMessageEvent();
                newMessageEvent.hasNewMessage = haveNew;
                EventBus.getDefault().post(newMessageEvent);
            }

            @Override
            public void onFailed(String value) {
                if (mView != null) {
                    mView.showErrorMsg(value);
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
    public void onDestroy() {
        // Nulling the view makes later callbacks skip it.
        mView = null;
        System.gc();
    }
}

/*
 * Presenter for an e-bike status screen that wraps a set of e-bike and user model requests and
 * forwards each result to a view. Each public method starts one asynchronous request. Its callback
 * maps success to a view method, failure to an error message, and the authority and bound outcomes
 * to lossAuthority and unbound. Besides updating the view, getEbikeCondition writes the reported
 * Bluetooth MAC to preferences under the logged-in user's phone. onDestroy clears the view, which
 * is why every callback checks mView before use.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.EbikeConditionPresenter;
import com.sollanor.celektron.ui.view.EbikeConditionView;
import com.sollanor.celektron.util.PrefUtil;

import java.util.List;

public class EbikeConditionPresenterImpl implements EbikeConditionPresenter {

    private EbikeConditionView mView;
    private EbikeModelImpl mEbikeModelImpl;
    private Context mContext;
    /**
     * Two models are used: e-bike requests go through mEbikeModelImpl, while home messages and the
     * new-message flag come from mUserModelImpl.
     */
    private UserModelImpl mUserModelImpl;

    public EbikeConditionPresenterImpl (EbikeConditionView view) {
        this.mView = view;
        // The context is captured once at construction and reused by every request, whether or not
        // the view is later cleared.
        mContext = mView.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
        mUserModelImpl = new UserModelImpl();
    }



    @Override
    public void getEbikeCondition() {
        mEbikeModelImpl.getEbikeCondition(mContext, new OnObjectHttpCallBack<EbikeCondition>() {
            @Override
            public void onSuccessful(EbikeCondition result) {
                // A null result is dropped silently: neither the preference nor the view is
                // updated.
                if (result != null) {
                    if (result.getBluetoothMac() != null) {
                        // Stored with the current user's phone as the key, so each account keeps
                        // its own MAC; App.user must be set when this callback runs. A null MAC
                        // leaves any previously stored value in place.
                        PrefUtil.putJsonString(mContext, App.user.getPhone(), result.getBluetoothMac());
                    }
                    if (mView != null) {
                        mView.showCondition(result);
                    }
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
    public void getDayRidingStatistics() {
        mEbikeModelImpl.getDayRidingStatistics(mContext, new OnObjectHttpCallBack<DayRidingStatistics>() {
            @Override
            public void onSuccessful(DayRidingStatistics result) {
                // Null statistics are ignored, so the view keeps whatever it showed before.
                if (result != null) {
                    if (mView != null) {
                        mView.showDayRidingStatistics(result);
                    }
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
    public void getEbikes() {
        mEbikeModelImpl.getEbikes(mContext, new OnArrayHttpCallback<Ebike>() {
            @Override
            public void onSuccessful(List<Ebike> result) {
                // A null list and an empty list both lead to clearEbikes, so the view is cleared
                // rather than shown an empty list; one or more bikes go to showEbikes.
                if (result != null && result.size() > 0) {
                    if (mView != null) {
                        mView.showEbikes(result);
                    }
                } else {
                    if (mView != null) {
                        mView.clearEbikes();
                    }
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
    public void setStartLock(int status) {
        // The status integer is passed to the model unchanged; only errors and the authority and
        // bound outcomes reach the view.
        mEbikeModelImpl.setStartLock(mContext, status, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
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
    public void setAlarmLock(int status) {
        // Same pattern as setStartLock, applied to the alarm lock.
        mEbikeModelImpl.setAlarmLock(mContext, status, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {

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
    public void toChangeEbikeChoose(final String deviceNo) {
        mEbikeModelImpl.toChangeEbikeChoose(mContext, deviceNo, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String result) {
                if (mView != null) {
                    // The view receives the deviceNo that was requested, not the string the server
                    // returned in result.
                    mView.showNewDeviceNo(deviceNo);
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
    public void getHomeMessage() {
        mUserModelImpl.getHomeMessage(mContext, new OnArrayHttpCallback<HomeMessage>() {
            @Override
            public void onSuccessful(List<HomeMessage> result) {
                // Same rule as getEbikes: a null list and an empty list both clear the messages.
                if (result != null && result.size() > 0) {
                    if (mView != null) {
                        mView.showHomeMessages(result);
                    }
                } else {
                    if (mView != null) {
                        mView.clearHomeMessages();
                    }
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
    public void setSeatLock() {
        // Unlike the two lock setters, a successful seat request is reported to the view through
        // setSeatSuccess.
        mEbikeModelImpl.setSeatLock(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {
                if (mView != null) {
                    mView.setSeatSuccess();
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
    public void toControlRemote(int status) {
        mEbikeModelImpl.toControlRemote(mContext, status, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean result) {

            }

            @Override
            public void onFailed(String msg) {
                if (mView != null) {
                    // Failures go to controlRemoteFailed instead of showErrorMsg, so the view can
                    // handle a failed remote command separately from other errors.
                    mView.controlRemoteFailed(msg);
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
    public void haveNewMessage() {

        mUserModelImpl.haveNewMessage(mContext, new OnObjectHttpCallBack<Boolean>() {
            @Override
            public void onSuccessful(Boolean result) {
                if (mView != null) {
                    // The flag is forwarded exactly as the model delivered it.
                    mView.haveNewMessage(result);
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
    public void getLocation() {

        // Location updates reuse EbikeCondition and showCondition, but the result is passed on as
        // is and the Bluetooth MAC is not saved, unlike getEbikeCondition.
        mEbikeModelImpl.getLocation(mContext, new OnObjectHttpCallBack<EbikeCondition>() {
            @Override
            public void onSuccessful(EbikeCondition result) {
                if (mView != null) {
                    mView.showCondition(result);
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
    public void onDestroy() {
        // Clearing the view makes each pending callback above skip its UI work; the preference
        // write in getEbikeCondition still happens because it does not depend on the view.
        mView = null;
        System.gc();
    }
}

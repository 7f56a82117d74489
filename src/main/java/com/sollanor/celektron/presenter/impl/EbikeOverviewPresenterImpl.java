/*
 * Drives the e-bike overview screen. Each public method starts one request through EbikeModelImpl
 * or UserModelImpl, using the context taken from the view, and an anonymous callback sends the
 * outcome to EbikeOverviewView. Most callbacks map success to a method named for the request,
 * failure to showErrorMsg or a request-specific failed method, onAuthority to lossAuthority and
 * onBound to unbound. The status-reporting methods near the end handle fewer outcomes, and several
 * only report failures. getEbikeCondition also saves the bike's Bluetooth MAC in preferences keyed
 * by the user's phone. Every view access is null-guarded because onDestroy clears mView while
 * replies may still arrive.
 */
package com.sollanor.celektron.presenter.impl;

import android.content.Context;

import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.CalculateEleBean;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.model.impl.EbikeModelImpl;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.presenter.EbikeOverviewPresenter;
import com.sollanor.celektron.ui.view.EbikeOverviewView;
import com.sollanor.celektron.util.PrefUtil;

import java.util.List;

public class EbikeOverviewPresenterImpl implements EbikeOverviewPresenter {

    /**
     * Set once by the constructor and set to null by onDestroy. Each callback checks it before
     * use.
     */
    private EbikeOverviewView mView;

    /**
     * Taken from the view at construction and passed to every model request, including those
     * finishing after onDestroy.
     */
    private Context mContext;

    /**
     * Serves getHomeMessage, haveNewMessage and getCurCar. The e-bike model serves the other
     * requests.
     */
    private UserModelImpl mUserModelImpl;
    private EbikeModelImpl mEbikeModelImpl;

    public EbikeOverviewPresenterImpl(EbikeOverviewView view) {
        mView = view;
        mContext = view.getCurContext();
        mEbikeModelImpl = new EbikeModelImpl();
        mUserModelImpl = new UserModelImpl();
    }

    /**
     * 获取 电动车状态信息
     */
    @Override
    public void getEbikeCondition() {
        mEbikeModelImpl.getEbikeCondition(mContext, new OnObjectHttpCallBack<EbikeCondition>() {
            @Override
            public void onSuccessful(EbikeCondition data) {
                // Null data skips both steps: no MAC is stored and the view is not updated.
                if (data != null) {
                    // 判断mac地址是否为空
                    if (data.getBluetoothMac() != null) {
                        // The MAC is stored under the current user's phone number, so each phone
                        // gets its own entry. This runs even if the view is gone. A null MAC
                        // leaves any earlier stored value unchanged.
                        PrefUtil.putJsonString(mContext, App.user.getPhone(), data.getBluetoothMac());
                    }
                    // 绑定视图
                    if (mView != null) {
                        mView.showCondition(data);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    // Only the exact message "6306" goes to serviceExpired, and any other text is
                    // shown as an error. Because the constant is on the left, a null message falls
                    // through to showErrorMsg without an exception.
                    if ("6306".equals(message)) {
                        mView.serviceExpired();
                    } else {
                        mView.showErrorMsg(message);
                    }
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

    /**
     * 获取 每天 骑行统计
     */
    @Override
    public void getDayRidingStatistics() {
        mEbikeModelImpl.getDayRidingStatistics(mContext, new OnObjectHttpCallBack<DayRidingStatistics>() {
            @Override
            public void onSuccessful(DayRidingStatistics data) {
                // A null statistics object is ignored, with no view update and no error.
                if (data != null && mView != null) {
                    mView.showDayRidingStatistics(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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

    /**
     * 获取 绑定的电动车
     */
    @Override
    public void getEbikes() {
        mEbikeModelImpl.getEbikes(mContext, new OnArrayHttpCallback<Ebike>() {
            @Override
            public void onSuccessful(List<Ebike> data) {
                // A null or empty list clears the displayed bikes, so stale entries are not left
                // behind. For example, a reply of size 0 calls clearEbikes instead of showEbikes.
                if (data != null && data.size() > 0) {
                    if (mView != null) {
                        mView.showEbikes(data);
                    }

                } else {
                    if (mView != null) {
                        mView.clearEbikes();
                    }

                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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

    /**
     * 设置电动车启动状态
     */
    @Override
    public void setStartLock(int deviceLockStatus) {
        // Success and failure go to dedicated view methods rather than showErrorMsg. This lets the
        // view react to the outcome of this particular command, with the server's failure message
        // passed along.
        mEbikeModelImpl.setStartLock(mContext, deviceLockStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                if (mView != null) {
                    mView.setStartSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.setStartFailed(message);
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

    /**
     * 设置电动车报警状态
     */
    @Override
    public void setAlarmLock(int deviceAlarmStatus) {
        // Follows the same pattern as setStartLock, but reports through the alarm-specific view
        // methods.
        mEbikeModelImpl.setAlarmLock(mContext, deviceAlarmStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                if (mView != null) {
                    mView.setAlarmSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.setAlarmFailed(message);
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

    /**
     * 切换 绑定的电动车
     */
    @Override
    public void toChangeEbikeChoose(final String deviceNo) {
        mEbikeModelImpl.toChangeEbikeChoose(mContext, deviceNo, new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String data) {
                if (mView != null) {
                    // The view receives the deviceNo argument captured as final, not the string
                    // the server returns, which is ignored.
                    mView.showNewDeviceNo(deviceNo);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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

    /**
     * 获取 首页 message
     */
    @Override
    public void getHomeMessage() {
        mUserModelImpl.getHomeMessage(mContext, new OnArrayHttpCallback<HomeMessage>() {

            @Override
            public void onSuccessful(List<HomeMessage> data) {
                // As with getEbikes, a null or empty reply clears the message list instead of
                // showing nothing new.
                if (data != null && data.size() > 0) {
                    if (mView != null) {
                        mView.showHomeMessages(data);
                    }
                } else {
                    if (mView != null) {
                        mView.clearHomeMessages();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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

    /**
     * 设置电动车坐垫状态
     */
    @Override
    public void setSeatLock() {
        // No state argument is passed; the model decides what seat command to send. The outcome
        // goes to the seat-specific view methods.
        mEbikeModelImpl.setSeatLock(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                if (mView != null) {
                    mView.setSeatSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.setSeatFailed(message);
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

    /**
     * 控制 电动车
     */
    @Override
    public void toControlRemote(int state) {
        mEbikeModelImpl.toControlRemote(mContext, state, new OnObjectHttpCallBack<BaseObjectBean>() {
            // Success intentionally leaves the view unchanged. Only failure, authority loss and
            // unbinding reach the screen.
            @Override
            public void onSuccessful(BaseObjectBean data) {
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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

    /**
     * 是否有新信息
     */
    @Override
    public void haveNewMessage() {
        mUserModelImpl.haveNewMessage(mContext, new OnObjectHttpCallBack<Boolean>() {
            @Override
            public void onSuccessful(Boolean data) {
                if (mView != null) {
                    // The Boolean reply is handed to the view as received, with no null check on
                    // data, unlike getDayRidingStatistics.
                    mView.haveNewMessage(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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
        // Reuses showCondition with an EbikeCondition reply. Unlike getEbikeCondition, it stores
        // no MAC, does not check data for null and does not single out "6306".
        mEbikeModelImpl.getLocation(mContext, new OnObjectHttpCallBack<EbikeCondition>() {
            @Override
            public void onSuccessful(EbikeCondition data) {
                if (mView != null) {
                    mView.showCondition(data);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mView != null) {
                    mView.showErrorMsg(message);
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
    public void getCurCar() {
        // From here on the callbacks run the base callback first, then update the view only if it
        // is still attached when the reply arrives.
        mUserModelImpl.getUserCurCar(mContext, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                super.onSuccessful(data);
                if (mView != null) {
                    // The payload is read as a String. A payload of another type makes the cast
                    // throw ClassCastException inside the callback.
                    mView.getCurCarSuccess((String) data.getData());
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.getCurCarFailed(message);
                }
            }

            // Only delegates to the base callback, so code-specific dispatch failures never reach
            // the view here.
            @Override
            public void onDispatchFailed(String code, String message) {
                super.onDispatchFailed(code, message);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
                if (mView != null) {
                    mView.lossAuthority();
                }
            }

            @Override
            public void onBound() {
                super.onBound();
                if (mView != null) {
                    mView.unbound();
                }
            }
        });
    }

    @Override
    public void updateVoltage(String deviceNo, Integer curVoltage, Integer curElectric) {
        // Reports the measured voltage and current for the device. The CalculateEleBean reply goes
        // to getBatterySuccess. Without an onBound override, unbinding is left to the base
        // callback's behaviour.
        mEbikeModelImpl.updateVoltage(mContext, deviceNo, curVoltage, curElectric, new OnObjectHttpCallBack<CalculateEleBean>() {

            @Override
            public void onSuccessful(CalculateEleBean data) {
                super.onSuccessful(data);
                if (mView != null) {
                    mView.getBatterySuccess(data);
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onDispatchFailed(String code, String message) {
                super.onDispatchFailed(code, message);
            }

            // Authority loss is passed only to the base callback. Unlike the earlier requests,
            // lossAuthority on the view is not called.
            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void vehicleStatusInfo(String deviceNo, int currentVoltage, int ele, int acc, int alarm, int lock) {
        // Reports the VCU status; the reply is shown through the same getBatterySuccess path as
        // updateVoltage.
        mEbikeModelImpl.vehicleStatusInfo(mContext, deviceNo, currentVoltage, ele, acc, alarm, lock, new OnObjectHttpCallBack<CalculateEleBean>() {

            @Override
            public void onSuccessful(CalculateEleBean data) {
                super.onSuccessful(data);
                if (mView != null) {
                    mView.getBatterySuccess(data);
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onDispatchFailed(String code, String message) {
                super.onDispatchFailed(code, message);
            }

            // As in updateVoltage, authority loss stops at the base callback and the view is not
            // told.
            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void updateLocation(String deviceNo, String latitude, String longitude) {
        // Success changes nothing on screen; only a failure message reaches the view. Latitude and
        // longitude are passed to the model as strings.
        mEbikeModelImpl.updateLocation(mContext, deviceNo, latitude, longitude, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                super.onSuccessful(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void updateLock(String deviceNo, int lockStatus) {
        // Works like updateLocation: the new lock status is sent, and only a failure is shown.
        mEbikeModelImpl.updateLock(mContext, deviceNo, lockStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                super.onSuccessful(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void updateAlarm(String deviceNo, int alarmStatus) {
        // Sends the alarm status for the given device. Only failures reach the view, and dispatch
        // failures and authority loss stop at the base callback.
        mEbikeModelImpl.updateAlarm(mContext, deviceNo, alarmStatus, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                super.onSuccessful(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onDispatchFailed(String code, String message) {
                super.onDispatchFailed(code, message);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void updateMacAddress(String deviceNo, String mac) {
        // Sends the MAC for the device to the server. Unlike getEbikeCondition, it does not write
        // to local preferences.
        mEbikeModelImpl.updateMacAddress(mContext, deviceNo, mac, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                super.onSuccessful(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                if (mView != null) {
                    mView.showErrorMsg(message);
                }
            }

            @Override
            public void onDispatchFailed(String code, String message) {
                super.onDispatchFailed(code, message);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void updateVcuVersion(String deviceNo, String vcuVersion) {
        // Sent through the model's updateEquVersion. No outcome, including failure, is shown on
        // the view.
        mEbikeModelImpl.updateEquVersion(mContext, deviceNo, vcuVersion, new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean data) {
                super.onSuccessful(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
            }

            @Override
            public void onAuthority() {
                super.onAuthority();
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, every pending callback skips the view. System.gc only requests a collection.
        mView = null;
        System.gc();

    }
}

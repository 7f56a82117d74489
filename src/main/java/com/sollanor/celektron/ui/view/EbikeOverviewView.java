/*
 * Contract for the main vehicle overview view. It declares nine of the ten methods of
 * EbikeConditionView itself rather than extending that interface, leaving out controlRemoteFailed.
 * Fetching the current vehicle and the alarm, start and seat commands each get a success callback
 * and a failed callback, and each failed callback carries a message.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.CalculateEleBean;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.HomeMessage;

import java.util.List;

public interface EbikeOverviewView extends BaseView {
    void showCondition(EbikeCondition ebikeCondition);
    void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics);
    void showEbikes(List<Ebike> ebikes);
    void clearEbikes();
    void clearHomeMessages();
    void showHomeMessages(List<HomeMessage> homeMessageList);
    void showNewDeviceNo(String deviceNo);
    void haveNewMessage(boolean have);
    void getCurCarSuccess(String deviceNo);
    void getCurCarFailed(String msg);
    void setAlarmSuccess();
    void setAlarmFailed(String msg);
    void setStartSuccess();
    void setStartFailed(String msg);
    void setSeatSuccess();
    void setSeatFailed(String msg);
    /**
     * Takes no argument, unlike the message-carrying failed callbacks above.
     */
    void serviceExpired();
    /**
     * Battery data arrives as a CalculateEleBean, and no failure callback for it is declared.
     */
    void getBatterySuccess(CalculateEleBean batteryBean);
}

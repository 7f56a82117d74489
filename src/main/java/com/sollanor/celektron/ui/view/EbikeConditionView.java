/*
 * Contract for a vehicle status view that receives the condition, daily riding statistics, the
 * vehicle list and home messages. The vehicle list and the message list each have a clear method
 * separate from their show method. Of the remote commands, only a failure callback with a message
 * is declared, plus a seat-setting success callback.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.HomeMessage;

import java.util.List;

public interface EbikeConditionView extends BaseView {
    void showCondition(EbikeCondition ebikeCondition);
    void showDayRidingStatistics(DayRidingStatistics dayRidingStatistics);
    void showEbikes(List<Ebike> ebikes);
    void clearEbikes();
    void clearHomeMessages();
    void showHomeMessages(List<HomeMessage> homeMessageList);
    void showNewDeviceNo(String deviceNo);
    void controlRemoteFailed(String msg);
    void haveNewMessage(boolean have);
    void setSeatSuccess();
}

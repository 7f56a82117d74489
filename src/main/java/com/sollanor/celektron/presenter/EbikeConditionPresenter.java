/*
 * Presenter contract for a bike status screen: condition, daily riding statistics and location
 * queries, start, seat and alarm lock and remote commands, switching the chosen bike, and message
 * checks.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface EbikeConditionPresenter extends BasePresenter {

    void getEbikeCondition();

    void getDayRidingStatistics();

    void getLocation();

    void setStartLock(int state);

    void setSeatLock();

    void getEbikes();

    void toChangeEbikeChoose(String deviceNo);

    void setAlarmLock(int state);

    void toControlRemote(int state);

    void haveNewMessage();

    void getHomeMessage();
}

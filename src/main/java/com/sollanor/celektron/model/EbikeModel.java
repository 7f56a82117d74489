package com.sollanor.celektron.model;

import android.content.Context;

import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Account;
import com.sollanor.celektron.bean.Choose;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.EbikeInfo;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.bean.ExpiredTime;
import com.sollanor.celektron.bean.FirmwareVersion;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.bean.RidingData;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.bean.SecurityBean;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.bean.VINNumber;

/**
 * Every operation returns void and reports its outcome only through the callback passed in, so
 * callers must not expect a result on return. Several methods pass commands as plain int codes
 * (type, state, sensitivity, settingType) with no constants declared here. Callers must use the
 * exact values the implementation expects, because nothing here checks the range. Some methods
 * identify the bike by its device number (deviceNo), while others such as
 * getEbikeCondition, getLocation and getBatteryInfo take no bike identifier at all. The final
 * modifiers on some interface parameters have no effect: Java does not carry them over to
 * implementations.
 */
public interface EbikeModel {

    /**
     * get user's ebikes
     *
     * @param context
     * @param callBack
     */
    void getEbikes(Context context, OnArrayHttpCallback<Ebike> callBack);

    /**
     * get ebike information data
     *
     * @param context
     * @param deviceNo
     * @param callBack
     */
    void getEbikeInfo(Context context, String deviceNo, OnObjectHttpCallBack<EbikeInfo> callBack);

    /**
     * send ebike control commands
     *
     * @param context
     * @param type     command type
     * @param callBack
     */
    void toControlRemote(Context context, int type, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * set ebike start lock parameters
     *
     * @param context
     * @param state
     * @param callBack
     */
    void setStartLock(Context context, int state, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * set ebike seat lock parameters
     *
     * @param context
     * @param callBack
     */
    void setSeatLock(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * set ebike alarm lock parameters
     *
     * @param context
     * @param state
     * @param callBack
     */
    void setAlarmLock(Context context, int state, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * bind ebike
     *
     * @param context
     * @param deviceNo            device number
     * @param province            province
     * @param city                city
     * @param ownerId
     * @param timestamp
     * @param callBack
     */
    void toBound(Context context, String deviceNo, String province, String city,
                               String ownerId, String timestamp,
                               OnObjectHttpCallBack<VINNumber> callBack);
    /**
     * unbound ebike servers
     *
     * @param context
     * @param deviceNo  device number
     * @param callBack
     */
    void unBound(Context context, String deviceNo,
                               OnObjectHttpCallBack<Choose> callBack);


    /**
     * Unbinding sub accounts
     *
     * @param context
     * @param deviceNo       device number
     * @param childId        sub user id
     * @param callBack
     */
    void unBoundChildAccount(Context context, String deviceNo, int childId,
                               OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * Get ebike subuser information
     *
     * @param context
     * @param deviceNo  device number
     * @param callBack
     */
    void getChildAccount(Context context, String deviceNo,
                               OnObjectHttpCallBack<Account> callBack);

    /**
     * Get day riding statistics
     * @param context
     * @param callBack
     */
    void getDayRidingStatistics(Context context, OnObjectHttpCallBack<DayRidingStatistics> callBack);

    /**
     * obtain ebike status
     *
     * @param context
     * @param callBack
     */
    void getEbikeCondition(Context context, final OnObjectHttpCallBack<EbikeCondition> callBack);

    /**
     * gain recent position
     *
     * @param context
     * @param callBack
     */
    void getLocation(Context context, final OnObjectHttpCallBack<EbikeCondition> callBack);

    /**
     * change ebike name
     * @param context
     * @param deviceNo   code
     * @param nickname   new name
     * @param callBack
     */
    void toChangeEbikeName(Context context, String deviceNo, String nickname, OnObjectHttpCallBack<String> callBack);

    /**
     * change the chosen ebike
     *
     * @param deviceNo   code
     * @param context
     * @param callBack
     */
    void toChangeEbikeChoose(Context context, String deviceNo, OnObjectHttpCallBack<String> callBack);

    /**
     * obtain battery info
     *
     * @param context
     * @param callBack
     */
    void getBatteryInfo(Context context, OnObjectHttpCallBack<String> callBack);

    /**
     * setVcu
     *
     * @param context
     * @param deviceNo
     * @param vcuNo
     */
    void toChangeVcu(Context context, String deviceNo, String vcuNo, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * Check ebike for upgrading
     *
     * @param context
     * @param deviceNo
     * @param callBack
     */
    void toCheckFirmware(Context context, String deviceNo, OnObjectHttpCallBack<FirmwareVersion> callBack);

    /**
     * gain ebike remaining riding life
     *
     * @param context
     * @param callBack
     */
    void getExpiredTime(Context context, OnObjectHttpCallBack<ExpiredTime> callBack);

    /**
     * gain service plans
     *
     * @param context
     * @param callBack
     */
    void getServicePlans(Context context, OnObjectHttpCallBack<ServicePlans> callBack);

    /**
     * update firmware ota
     *
     * @param context
     * @param deviceNo
     * @param version
     * @param upgradeFirmwareId
     * @param callBack
     */
    void toUpdateFirmware(Context context, String deviceNo, String version, int upgradeFirmwareId, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     *check update status
     */
    void otaUpdateAgain(Context context, String deviceNo, String version, int upgradeFirmwareId, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * get route record
     *
     * @param context
     * @param page
     * @param callBack
     */
    void getRouteRecord(Context context, final int page, int pageSize, OnObjectHttpCallBack<RouteRecord> callBack);

    /**
     * get route record info
     *
     * @param context
     * @param id
     * @param callBack
     */
    void getRouteInfo(Context context, final int id, OnArrayHttpCallback<String> callBack);

    /**
     * get anti-theft information
     *
     * @param context
     * @param callBack
     */
    void getSecurity(Context context, OnObjectHttpCallBack<SecurityBean> callBack);

    /**
     * set anti-theft information
     *
     * @param context
     * @param callBack
     */
    void setSecurity(Context context, int sensitivity, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * issue a command to get anti-theft setting
     *
     * @param context
     * @param callBack
     */
    void commandGetSecurity(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * get riding data
     * @param context
     * @param id
     * @param callBack
     */
    void getRidingData(Context context, int id, OnObjectHttpCallBack<RidingData> callBack);

    /**
     * Fence data arrives typed as ElectronicFenceBean, unlike the MQTT variant below.
     */
    void getElectronicFenceDistance(Context context, OnObjectHttpCallBack<ElectronicFenceBean> callBack);

    /**
     * The callback here is typed BaseObjectBean, not ElectronicFenceBean, so callers cannot read
     * fence values from this result the way they can from getElectronicFenceDistance.
     */
    void getElectronicFenceDistanceByMqtt(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * distance is a plain int, and nothing in this signature bounds it or states its unit.
     */
    void setElectronicFenceDistance(Context context, int distance, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * The lock state comes back as a LockState object, separate from the settings returned by
     * getAllSettings.
     */
    void getLockState(Context context, OnObjectHttpCallBack<LockState> callBack);

    /**
     * get ebike remote all settings
     *
     * @param context
     * @param callBack
     */
    void getAllSettings(Context context, OnObjectHttpCallBack<EbikeSettings> callBack);

    /**
     * request an ebike remote setting
     *
     * @param settingType
     * @param context
     * @param callBack
     */
    void getEbikeSettings(Context context, int settingType, OnObjectHttpCallBack<BaseObjectBean> callBack);
}

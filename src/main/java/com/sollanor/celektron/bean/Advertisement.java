/*
 * Holds one advertisement record as plain fields with getters and setters, and lets it be passed
 * between Android components as a Parcelable. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and with the same
 * types. CREATOR rebuilds an instance by calling that constructor, and toString prints every field
 * for logging.
 */
package com.sollanor.celektron.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告
 */
public class Advertisement implements Parcelable{

    private String id;
    private String advertTheme;//广告主题
    private String advertState;//广告状态
    /**
     * A primitive int, so an advertisement that never had its type set reports 0, unlike
     * advertTime, which can stay null.
     */
    private int advertType;//广告类型
    private String advert;//广告
    private String publishCountry;//发布国家
    private String advertPublishList;//广告发布列表
    private String advertProcess;//广告流程
    private String operatorId;//操作人ID
    private String realName;//操作人姓名
    /**
     * Boxed so that it can be null while unset. Passing through a parcel turns null into 0, so a
     * receiver cannot tell "unset" from 0.
     */
    private Integer advertTime;
    public Integer getAdvertTime() {
        return advertTime;
    }
    public void setAdvertTime(Integer advertTime) {
        this.advertTime = advertTime;
    }

    //是否默认
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvertTheme() {
        return advertTheme;
    }

    public void setAdvertTheme(String advertTheme) {
        this.advertTheme = advertTheme;
    }

    public String getAdvertState() {
        return advertState;
    }

    public void setAdvertState(String advertState) {
        this.advertState = advertState;
    }

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    public String getAdvert() {
        return advert;
    }

    public void setAdvert(String advert) {
        this.advert = advert;
    }

    public String getPublishCountry() {
        return publishCountry;
    }

    public void setPublishCountry(String publishCountry) {
        this.publishCountry = publishCountry;
    }

    public String getAdvertPublishList() {
        return advertPublishList;
    }

    public void setAdvertPublishList(String advertPublishList) {
        this.advertPublishList = advertPublishList;
    }

    public String getAdvertProcess() {
        return advertProcess;
    }

    public void setAdvertProcess(String advertProcess) {
        this.advertProcess = advertProcess;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Field order here differs from the parcel order (isDefault comes before advertTime in both,
     * but advertType sits fourth only in the parcel). Only log output depends on this order.
     */
    @Override
    public String toString() {
        return "Advertisement{" +
                "id='" + id + '\'' +
                ", advertTheme='" + advertTheme + '\'' +
                ", advertState='" + advertState + '\'' +
                ", advertType=" + advertType +
                ", advert='" + advert + '\'' +
                ", publishCountry='" + publishCountry + '\'' +
                ", advertPublishList='" + advertPublishList + '\'' +
                ", advertProcess='" + advertProcess + '\'' +
                ", operatorId='" + operatorId + '\'' +
                ", realName='" + realName + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", advertTime=" + advertTime +
                '}';
    }

    /**
     * Reads fields in the order writeToParcel wrote them: three strings, the advertType int, seven
     * more strings, then the advertTime int. A new field must go at the same position in both
     * methods, or every later field is read from the wrong slot.
     */
    protected Advertisement(Parcel in) {
        id = in.readString();
        advertTheme = in.readString();
        advertState = in.readString();
        advertType = in.readInt();
        advert = in.readString();
        publishCountry = in.readString();
        advertPublishList = in.readString();
        advertProcess = in.readString();
        operatorId = in.readString();
        realName = in.readString();
        isDefault = in.readString();
        // readInt returns a primitive that is autoboxed here, so after unparceling advertTime is
        // never null.
        advertTime = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects. newArray
     * is used when a typed array of these objects is read back.
     */
    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(advertTheme);
        parcel.writeString(advertState);
        parcel.writeInt(advertType);
        parcel.writeString(advert);
        parcel.writeString(publishCountry);
        parcel.writeString(advertPublishList);
        parcel.writeString(advertProcess);
        parcel.writeString(operatorId);
        parcel.writeString(realName);
        parcel.writeString(isDefault);
        // writeInt takes a primitive, and unboxing a null Integer would throw
        // NullPointerException. Null is therefore written as 0, for example an ad with no
        // advertTime arrives as 0.
        parcel.writeInt(advertTime == null ? 0 : advertTime);
    }
}

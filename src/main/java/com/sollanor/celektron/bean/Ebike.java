/*
 * Records one device bound to a user account: the ids, the owner flag, the display names and the
 * bind and unbind times. It implements Serializable, so Java serialization can copy it, for
 * example into an Intent extra. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding or removing fields changes it.
 */
package com.sollanor.celektron.bean;

import java.io.Serializable;

/**
 * 电车设备信息
 */
public class Ebike implements Serializable {

    /**
     * Primitive ints such as id and userId default to 0 when the source supplies no value.
     */
    private int id;//主键id
    private String deviceNo;//设备ID
    private int userId;//用户ID
    private String loginName;//绑定的用户账号
    /**
     * An int flag rather than a boolean. The values that mark an owner are not defined in this
     * class.
     */
    private int isOwner;//是否车主
    private String ownerInfo; //车主信息
    private String identifier;//订车编号
    private String carModel;//车系
    private String nickName;//昵称
    /**
     * Held as a long. The time unit and epoch are not shown here, and 0 is what remains if no time
     * is set.
     */
    private long gmtBind;//绑定时间
    /**
     * Also 0 when unset, so 0 cannot by itself tell "never unbound" apart from a real value.
     */
    private long gmtUnbind;//解除绑定时间
    private String modelImageUrl;//车型图url

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(String ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getGmtBind() {
        return gmtBind;
    }

    public void setGmtBind(long gmtBind) {
        this.gmtBind = gmtBind;
    }

    public long getGmtUnbind() {
        return gmtUnbind;
    }

    public void setGmtUnbind(long gmtUnbind) {
        this.gmtUnbind = gmtUnbind;
    }

    public String getModelImageUrl() {
        return modelImageUrl;
    }

    public void setModelImageUrl(String modelImageUrl) {
        this.modelImageUrl = modelImageUrl;
    }

    @Override
    public String toString() {
        return "Ebike{" +
                "id=" + id +
                ", deviceNo='" + deviceNo + '\'' +
                ", userId=" + userId +
                ", loginName='" + loginName + '\'' +
                ", isOwner=" + isOwner +
                ", ownerInfo='" + ownerInfo + '\'' +
                ", identifier='" + identifier + '\'' +
                ", carModel='" + carModel + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gmtBind=" + gmtBind +
                ", gmtUnbind=" + gmtUnbind +
                ", modelImageUrl='" + modelImageUrl + '\'' +
                '}';
    }
}

package com.sollanor.celektron.bean;

/**
 * A warning message about one of the user's vehicles, shown on the home screens.
 */
public class HomeMessage {
    private String content;
    private long createTime;
    private String nickName;
    private String carModel;
    private String deviceNo;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getDeviceNo() {
        return deviceNo;
    }
}

package com.sollanor.celektron.bean;

/**
 * Profile of the logged-in user as shown on the profile screen.
 */
public class UserInfo {
    private String logo;
    private String phone;
    private String email;
    private String areaName;
    private String idCard;
    private Integer sex;
    private String birth;

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getIdCard() {
        return idCard;
    }

    /** 0 male, 1 female; null when not set. */
    public Integer getSex() {
        return sex;
    }

    /** Birthday as a millisecond time stamp. */
    public String getBirth() {
        return birth;
    }
}

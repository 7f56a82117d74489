package com.sollanor.celektron.bean;

/**
 * Profile of the logged-in user as shown on the profile screen.
 */
public class UserInfo {
    private String logo;
    private String phone;
    private String email;
    private String areaName;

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
}

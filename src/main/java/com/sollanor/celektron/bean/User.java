/*
 * A plain data holder for the logged-in account. Fields with no setter, such as id, token,
 * loginName, loginType and area, cannot be changed through this class's methods. The profile
 * fields and the chosen vehicle can be updated in place through their setters.
 */
package com.sollanor.celektron.bean;

/**
 * The logged-in account as returned by login, sign-up and token refresh, kept in App.user.
 * choose is the device number of the chosen vehicle; isTiyan marks a visitor (trial) session.
 */
public class User {
    private int id;
    private String token;
    private String loginName;
    private int loginType;
    private String phone;
    private String email;
    /**
     * Integer, not int, so area can be null when no value was set, while the int fields default to
     * 0.
     */
    private Integer area;
    private String choose;
    /**
     * Kept beside choose and updated through its own setter, so code that switches vehicles has to
     * set both.
     */
    private String chooseVcuNo;
    private int equiType;
    /**
     * Read through getIsTiyan rather than isTiyan, and it has no setter here.
     */
    private boolean isTiyan;
    private String logo;
    private int sex;
    private String birth;
    private String idCard;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getArea() {
        return area;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getChooseVcuNo() {
        return chooseVcuNo;
    }

    public void setChooseVcuNo(String chooseVcuNo) {
        this.chooseVcuNo = chooseVcuNo;
    }

    public void setEquiType(int equiType) {
        this.equiType = equiType;
    }

    public boolean getIsTiyan() {
        return isTiyan;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * There is no matching getter, so idCard can be written here but not read back through this
     * class; equiType likewise only has a setter.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}

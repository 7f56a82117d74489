/*
 * Pairs a device number with a long expiry value; the fields start at 0 and null, setters store
 * values unchecked, and toString quotes the device number.
 */
package com.sollanor.celektron.bean;

public class ExpiredTime {

    private long expired;
    private String dvcNo;

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getDvcNo() {
        return dvcNo;
    }

    public void setDvcNo(String dvcNo) {
        this.dvcNo = dvcNo;
    }

    @Override
    public String toString() {
        return "ExpiredTime{" +
                "expired=" + expired +
                ", dvcNo='" + dvcNo + '\'' +
                '}';
    }
}

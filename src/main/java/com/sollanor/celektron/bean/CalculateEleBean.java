/*
 * Holds an electricity value and a remaining-mileage value that Gson maps from JSON keys with the
 * same names, as given by the SerializedName annotations.
 */
package com.sollanor.celektron.bean;

import com.google.gson.annotations.SerializedName;

public class CalculateEleBean {

    /**
     * Boxed Integer, so a key missing from the JSON leaves null. A caller that unboxes it into an
     * int must check for null first.
     */
    @SerializedName("electricity")
    private Integer electricity;
    @SerializedName("remainingMileage")
    private Integer remainingMileage;

    public Integer getElectricity() {
        return electricity;
    }

    public void setElectricity(Integer electricity) {
        this.electricity = electricity;
    }

    public Integer getRemainingMileage() {
        return remainingMileage;
    }

    public void setRemainingMileage(Integer remainingMileage) {
        this.remainingMileage = remainingMileage;
    }

    @Override
    public String toString() {
        return "CalculateEleBean{" +
                "electricity=" + electricity +
                ", remainingMileage=" + remainingMileage +
                '}';
    }
}

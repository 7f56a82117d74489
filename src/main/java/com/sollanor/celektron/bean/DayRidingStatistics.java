/*
 * Holds one day's riding totals, a mileage and a time, as longs with getters and setters. This
 * class does not fix the units.
 */
package com.sollanor.celektron.bean;

/**
 * 单日骑行统计
 */
public class DayRidingStatistics {
    /**
     * Both fields are primitive longs, so a day with no data reads as 0, not null.
     */
    private long ridingMileage;
    private long ridingTime;

    public long getRidingMileage() {
        return ridingMileage;
    }

    public void setRidingMileage(long ridingMileage) {
        this.ridingMileage = ridingMileage;
    }

    public long getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    @Override
    public String toString() {
        return "DayRidingStatistics{" +
                "ridingMileage='" + ridingMileage + '\'' +
                "ridingTime='" + ridingTime + '\'' +
                '}';
    }
}

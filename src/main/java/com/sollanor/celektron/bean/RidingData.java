package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Riding statistics of one period (distances in metres, times in milliseconds, speeds in km/h)
 * with the daily history.
 */
public class RidingData {
    private int mileage;
    private long time;
    private double avgSpeed;
    private double highSpeed;
    private long totalMileage;
    private int haveTime;
    private List<HistoryBean> history;

    public int getMileage() {
        return mileage;
    }

    public long getTime() {
        return time;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public double getHighSpeed() {
        return highSpeed;
    }

    public long getTotalMileage() {
        return totalMileage;
    }

    public int getHaveTime() {
        return haveTime;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    /**
     * A period with no riding and no history that keeps this data's total mileage, which is the
     * bike's and not the period's.
     */
    public RidingData emptyPeriod() {
        RidingData empty = new RidingData();
        empty.totalMileage = totalMileage;
        return empty;
    }

    /**
     * Riding of one day; time is the day of the year.
     */
    public static class HistoryBean {
        private int time;
        private int ridingMileage;
        private long ridingTime;
        private double highestSpeed;

        public int getTime() {
            return time;
        }

        public int getRidingMileage() {
            return ridingMileage;
        }

        public long getRidingTime() {
            return ridingTime;
        }

        public double getHighestSpeed() {
            return highestSpeed;
        }
    }
}

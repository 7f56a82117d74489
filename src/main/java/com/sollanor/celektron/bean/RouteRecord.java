package com.sollanor.celektron.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Page of recorded rides, with the page count.
 */
public class RouteRecord {
    private List<RecordsBean> records;
    private int pages;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getPages() {
        return pages;
    }

    /**
     * One ride. Addresses are "longitude,latitude" or plain text. Serializable because it travels
     * in a Bundle to the ride detail screen.
     */
    public static class RecordsBean implements Serializable {
        private int id;
        private long gmtStart;
        private long gmtEnd;
        private int ridingMileage;
        private long ridingTime;
        private String addressStart;
        private String addressEnd;

        public int getId() {
            return id;
        }

        public long getGmtStart() {
            return gmtStart;
        }

        public long getGmtEnd() {
            return gmtEnd;
        }

        public int getRidingMileage() {
            return ridingMileage;
        }

        public long getRidingTime() {
            return ridingTime;
        }

        public String getAddressStart() {
            return addressStart;
        }

        public String getAddressEnd() {
            return addressEnd;
        }
    }
}

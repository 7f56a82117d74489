package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Page of paid service plans offered for the vehicle.
 */
public class ServicePlans {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One plan: its name, length in days, price in fen and end time (0 for no end).
     */
    public static class RecordsBean {
        private int id;
        private String serviceName;
        private int flowTime;
        private int price;
        private long gmtEnd;

        public int getId() {
            return id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public int getFlowTime() {
            return flowTime;
        }

        public int getPrice() {
            return price;
        }

        public long getGmtEnd() {
            return gmtEnd;
        }
    }
}

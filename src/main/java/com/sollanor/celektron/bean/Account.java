package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Accounts bound to one device: the child accounts that share it with the owner.
 */
public class Account {
    private List<ChildBean> child;

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * One child account bound to the device.
     */
    public static class ChildBean {
        private String deviceNo;
        private int userId;
        private String phone;
        private String email;
        private String nickName;
        private String ownerInfo;

        public String getDeviceNo() {
            return deviceNo;
        }

        public int getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOwnerInfo() {
            return ownerInfo;
        }
    }
}

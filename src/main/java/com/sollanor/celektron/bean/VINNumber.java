/*
 * Wraps one device number string, null until set; toString quotes it, printing 'null' when unset.
 */
package com.sollanor.celektron.bean;

public class VINNumber {

    private String dvcNo;

    public String getDvcNo() {
        return dvcNo;
    }

    public void setDvcNo(String dvcNo) {
        this.dvcNo = dvcNo;
    }

    @Override
    public String toString() {
        return "VINNumber{" +
                "dvcNo='" + dvcNo + '\'' +
                '}';
    }
}

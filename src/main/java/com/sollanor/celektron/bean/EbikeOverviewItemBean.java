/*
 * Describes one row of a vehicle overview list: the text shown on the left, an attach flag, and
 * which feature module the row belongs to. The row's kind comes from the nested MODULE_TYPE enum.
 */
package com.sollanor.celektron.bean;

/**
 * 电车数据概览 指定的item 实体类
 */
public class EbikeOverviewItemBean {

    private String leftContentString;

    /**
     * An int flag, 0 unless set. The class does not define what non-zero values mean.
     */
    private int isAttach;//是否是附加

    /**
     * Five module kinds. A row whose type was never set returns null from getType, so a switch on
     * it would throw NullPointerException.
     */
    public enum MODULE_TYPE {
        RIDING, TRAIL, SELF_CHECKING, SETTING, COURSE
    }

    private MODULE_TYPE type;

    public String getLeftContentString() {
        return leftContentString;
    }

    public void setLeftContentString(String leftContentString) {
        this.leftContentString = leftContentString;
    }

    public MODULE_TYPE getType() {
        return type;
    }

    public void setType(MODULE_TYPE type) {
        this.type = type;
    }

    public int getIsAttach() {
        return isAttach;
    }

    public void setIsAttach(int isAttach) {
        this.isAttach = isAttach;
    }
}

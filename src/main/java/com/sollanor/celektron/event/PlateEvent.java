package com.sollanor.celektron.event;

/**
 * 每日骑行，7日情况界面事件
 */
public class PlateEvent {

    /**
     * eventType ,第二个界面显示哪种类型的数据 0,mile    ;1 time 2;speed 3.cal 4:CO
     */
    public int eventType ;

    /**
     * 是一天数据 还是七天数据
     */
    public boolean data;
    /**
     * false为选中主Tab mainHome，true为选中从Tab journey
     */
    public boolean updateAll;//是否选中主时间轴的一天数据 或者 七天的数据
}

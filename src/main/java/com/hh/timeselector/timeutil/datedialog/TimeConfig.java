package com.hh.timeselector.timeutil.datedialog;

/**
 *
 * 时间配置
 *
 */
public class TimeConfig {

    /**
     * 时间的乘积
     */
    public static long tenYears = 24 * 60 * 60 * 365 * 10 * 1000L;

    /**
     * 年月日时分
     */
    public static final int YEAR_MONTH_DAY_HOUR_MINUTE = 0;

    /**
     * 年月日时
     */
    public static final int YEAR_MONTH_DAY_HOUR = 1;

    /**
     * 年月日
     */
    public static final int YEAR_MONTH_DAY = 2;

    /**
     * 时分
     */
    public static final int HOUR_MINUTE = 3;

    /**
     * 年月
     */
    public static final int YEAR_MONTH = 4;

}

package com.hh.timeselector.timeutil.datedialog;

/**
 * 时间选择结果回调。
 */
public interface DateListener {
    /**
     * 点确定：time 为按显示类型格式化的时间（如 yyyy-MM-dd HH:mm、yyyy-MM-dd、HH:mm），
     * 其后为各字段的数值（未显示的字段取当前设置的值，秒为 0）。
     */
    void onReturnDate(String time, int year, int month, int day, int hour, int minute, int second);

    /**
     * 点清空（setEmptyIsShow(true) 时才有此按钮）：time 为空串。
     */
    void onReturnDate(String time);
}

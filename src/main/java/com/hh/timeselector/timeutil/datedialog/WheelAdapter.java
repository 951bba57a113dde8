package com.hh.timeselector.timeutil.datedialog;

/**
 * 时间选择列的数据源：项数、第 index 项的文字和最长文字的长度。
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}

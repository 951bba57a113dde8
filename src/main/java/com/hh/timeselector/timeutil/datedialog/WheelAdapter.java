package com.hh.timeselector.timeutil.datedialog;

/**
 * Wheel adapter: the items a wheel shows.
 */
public interface WheelAdapter {

    /** The number of items on the wheel. */
    int getItemsCount();

    /** The item text at index, or null when there is none. */
    String getItem(int index);

    /** The length of the longest item, used to size the wheel. */
    int getMaximumLength();
}

/*
 * Supplies the numbers shown on a wheel picker: getItemsCount sizes the wheel, getItem turns an
 * index into label text and getMaximumLength gives the widest label. The result depends on type. A
 * null type gives consecutive numbers, and "minute" gives steps of increment starting at minValue.
 * Any other type reports 11 items and width 11, with null labels.
 */
package com.hh.timeselector.timeutil.datedialog;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;
    private String type;

    private int increment;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }


    @Override
    public int getItemsCount() {
        int count;
        if (type == null) {
            count = (maxValue - minValue);

        } else if (type.equals("minute")) {
            // For example, min 0, max 59 and increment 5 give 59 / 5 = 11, plus one makes 12 items
            // (0 to 55).
            count = (maxValue - minValue) / increment;

        } else {
            return 11;
        }

        return count+1;
    }

    @Override
    public int getMaximumLength() {
        if (type == null) {
            // For example, min -5 and max 12: "12" has 2 digits, plus one for the minus sign gives
            // 3.
            int maxValueLength = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
            if (minValue < 0) {
                maxValueLength++;
            }
            return maxValueLength;

        } else if (type.equals("minute")) {
            return Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length() + (minValue < 0 ? 1 : 0);

        } else {
            return 11;
        }
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        // A null type with increment 0 yields consecutive numbers; increment is never read on that
        // path.
        this(minValue, maxValue, null, 0);
    }


    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param time 实例化时间选择器的类型
     * @param increment 递增度
     */
    public NumericWheelAdapter(int minValue, int maxValue, String time, int increment) {
        this.minValue = minValue;
        this.maxValue = maxValue;

        this.type = time;
        this.increment = increment;
    }


    @Override
    public String getItem(int index) {
        if (index >= 0) {
            if (type == null) {
                return Integer.toString(minValue + (index % getItemsCount()));

            } else if (type.equals("minute")) {
                // The index wraps by the item count: with 12 items, index 13 becomes 1, which
                // gives minValue + 5 when increment is 5.
                return Integer.toString(minValue + (index % getItemsCount()) * increment);

            } else {
                return null;
            }
        }

        return null;
    }
}

// Stand-in for MPAndroidChart 1.x XLabels: how the x-axis labels are set out (the stand-in draws none).
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public void setPosition(XLabelPosition position) { }
    public void setSpaceBetweenLabels(int characters) { }
    public void setTextSize(float size) { }
}

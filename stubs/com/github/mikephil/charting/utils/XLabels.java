// Stand-in for MPAndroidChart 1.x XLabels: how the x-axis labels are set out.
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XLabelPosition position = XLabelPosition.TOP;
    private int spaceBetweenLabels = 4;
    private float textSize = 10f;

    public void setPosition(XLabelPosition position) { this.position = position; }
    public XLabelPosition getPosition() { return position; }
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
    public void setTextSize(float size) { textSize = size; }
}

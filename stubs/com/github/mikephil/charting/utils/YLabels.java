// Stand-in for MPAndroidChart 1.x YLabels: how the y-axis labels are set out.
package com.github.mikephil.charting.utils;

public class YLabels {
    private int labelCount = 6;
    private float textSize = 10f;

    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setTextSize(float size) { textSize = size; }
}

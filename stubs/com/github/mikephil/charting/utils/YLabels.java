// Stand-in for MPAndroidChart 1.x YLabels: how the y-axis labels are set out (the stand-in draws none).
package com.github.mikephil.charting.utils;

public class YLabels {
    public void setLabelCount(int count) { }
    public void setTextSize(float size) { }
}

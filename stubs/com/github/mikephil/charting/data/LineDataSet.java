// Stand-in for MPAndroidChart 1.x LineDataSet: the entries of one line, its label and look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> yVals;
    private final String label;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 1f;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setCircleColor(int color) { }
    public void setHighLightColor(int color) { }
    public void setCircleSize(float size) { }
    public void setCubicIntensity(float intensity) { }
    /**
     * Ignored; MPAndroidChart smooths the line into curves with it.
     */
    public void setDrawCubic(boolean enabled) { }
    public void setDrawFilled(boolean enabled) { }
    public void setDrawCircles(boolean enabled) { }
}

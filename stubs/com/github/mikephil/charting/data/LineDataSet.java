// Stand-in for MPAndroidChart 1.x LineDataSet: the entries of one line, its label and look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> yVals;
    private final String label;
    private int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF, highLightColor = 0xFFFFBB73;
    private float lineWidth = 1f, circleSize = 4f, cubicIntensity = 0.2f;
    private boolean drawCubic, drawFilled, drawCircles = true;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setCircleSize(float size) { circleSize = size; }
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }
    public void setDrawCubic(boolean enabled) { drawCubic = enabled; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
}

// Stand-in for MPAndroidChart 1.x LineData: the x labels and the line data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class LineData {
    private final ArrayList<String> xVals;
    private final ArrayList<LineDataSet> dataSets;

    public LineData(String[] xVals, LineDataSet dataSet) {
        this(xVals, new ArrayList<>(Arrays.asList(dataSet)));
    }

    public LineData(String[] xVals, ArrayList<LineDataSet> dataSets) {
        this.xVals = new ArrayList<>(Arrays.asList(xVals));
        this.dataSets = dataSets;
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<LineDataSet> getDataSets() {
        return dataSets;
    }
}

// Stand-in for MPAndroidChart 1.x BarLineChartBase: a view that keeps the chart's data and settings;
// it draws only the data sets as plain lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class BarLineChartBase extends View {
    public enum BorderPosition { LEFT, RIGHT, TOP, BOTTOM }

    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected LineData data;
    private String description = "", unit = "";
    private MarkerView markerView;
    private BorderPosition[] borderPositions;
    private int borderColor;
    private float scaleMinX = 1f, scaleMinY = 1f;
    private boolean startAtZero, drawYValues, drawBorder, invertY, highlightEnabled, highlightIndicator;
    private boolean dragEnabled, scaleEnabled, pinchZoom, touchEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getUnit() { return unit; }
    public void setMarkerView(MarkerView v) { markerView = v; }
    public void setBorderPositions(BorderPosition[] positions) { borderPositions = positions; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    public void setDrawYValues(boolean enabled) { drawYValues = enabled; }
    public void setDrawBorder(boolean enabled) { drawBorder = enabled; }
    public void setInvertYAxisEnabled(boolean enabled) { invertY = enabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void setHighlightIndicatorEnabled(boolean enabled) { highlightIndicator = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setScaleMinima(float scaleX, float scaleY) {
        scaleMinX = scaleX;
        scaleMinY = scaleY;
    }

    /** No animation in the stand-in: the chart is shown at once. */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals().size() < 2) return;
        float min = startAtZero ? 0 : Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        if (max <= min) max = min + 1;
        float w = getWidth(), h = getHeight(), stepX = w / (data.getXVals().size() - 1);
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            Entry prev = null;
            for (Entry e : set.getYVals()) {
                if (prev != null)
                    canvas.drawLine(prev.getXIndex() * stepX, h - (prev.getVal() - min) / (max - min) * h,
                            e.getXIndex() * stepX, h - (e.getVal() - min) / (max - min) * h, paint);
                prev = e;
            }
        }
    }
}

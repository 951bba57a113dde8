// Stand-in for MPAndroidChart 1.x BarLineChartBase: a view that keeps the chart's data and draws it
// as plain lines; its other settings are not kept.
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
    private LineData data;
    private boolean startAtZero;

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

    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    /**
     * Ignored; MPAndroidChart draws this text in a corner of the chart.
     */
    public void setDescription(String description) { }
    public void setUnit(String unit) { }
    public void setMarkerView(MarkerView v) { }
    public void setBorderPositions(BorderPosition[] positions) { }
    public void setBorderColor(int color) { }
    public void setDrawYValues(boolean enabled) { }
    public void setDrawBorder(boolean enabled) { }
    /**
     * Ignored; MPAndroidChart flips the y axis with it.
     */
    public void setInvertYAxisEnabled(boolean enabled) { }
    public void setHighlightEnabled(boolean enabled) { }
    public void setHighlightIndicatorEnabled(boolean enabled) { }
    public void setTouchEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setScaleMinima(float scaleX, float scaleY) { }

    /** No animation in the stand-in: the chart is shown at once. */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for null data, where MPAndroidChart writes a no-data text.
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

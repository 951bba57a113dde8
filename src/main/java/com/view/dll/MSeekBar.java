package com.view.dll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带数值的拖动条：在滑块上方显示当前进度值。
 */
public class MSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MSeekBar(Context context) {
        this(context, null);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(5, 225, 162));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        // 顶部留出数值文字的高度
        int top = (int) (paint.getTextSize() * 1.5f);
        setPadding(getPaddingLeft(), getPaddingTop() + top, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Thumb bounds are measured from the padded, offset track, hence the adjustment below.
        Rect thumb = getThumb() == null ? null : getThumb().getBounds();
        float x;
        if (thumb != null && !thumb.isEmpty()) {
            x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
        } else {
            // Without thumb bounds the position is estimated, e.g. min 0, max 100, progress 25
            // over 400px of track gives x 100 past the left padding. A range of 0 or less puts it
            // at the left edge.
            int range = getMax() - getMin();
            float ratio = range <= 0 ? 0 : (float) (getProgress() - getMin()) / range;
            x = getPaddingLeft() + ratio * (getWidth() - getPaddingLeft() - getPaddingRight());
        }
        canvas.drawText(String.valueOf(getProgress()), x, paint.getTextSize(), paint);
    }
}

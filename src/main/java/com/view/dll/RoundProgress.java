package com.view.dll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按百分比（0~100）画出绿色圆弧，中间显示百分数。
 */
public class RoundProgress extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress = 0;

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamped, e.g. 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = 12;
		// The stroke is centered on the oval, so shrinking by its width keeps the ring inside the
		// view, e.g. 200x150 gives size 138.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.rgb(230, 230, 230));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0, 170, 90));
		// Starts at the top and runs clockwise, e.g. 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline down by a third of the text size centers the digits vertically.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + size / 12, paint);
	}
}

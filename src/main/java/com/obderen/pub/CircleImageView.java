package com.obderen.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按中心裁成圆形显示（头像用）。
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// Non-bitmap drawables and views not yet laid out fall back to ImageView's normal drawing.
		if (!(d instanceof BitmapDrawable) || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bmp = ((BitmapDrawable) d).getBitmap();
		if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// 按短边放大并居中，再以直径为短边的圆绘制
		float scale = Math.max((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
		matrix.setScale(scale, scale);
		// Centres the overflow. For example, a 200x100 bitmap in a 100x100 view gets scale 1 and
		// an x offset of (100-200)/2 = -50.
		matrix.postTranslate((w - bmp.getWidth() * scale) / 2f, (h - bmp.getHeight() * scale) / 2f);
		// The CLAMP edges never show, because the scaled bitmap always covers the whole view.
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The radius is half the shorter view side, so a non-square view shows a centred circle,
		// not an oval.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
	}
}

/*
 * ImageView that shows a heart composed from two drawables: a border bitmap drawn unchanged, with
 * a heart bitmap tinted in the requested color and centered over it. The decoded source bitmaps,
 * the Paint and the Canvas are static and shared by every instance. Calls to createHeart from
 * several threads at once would therefore interfere with one another.
 */
package com.view.dll.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obderen.gxpb.R;

/**
 * 一个爱心View。
 *
 * 提供了手动设置的图片来源，默认使用预设图片。 如果修改用的图片与当前使用的图片不一致将会重新设置，否则仅修改颜色。 如果希望强制更新，应该直接使用
 * setImageDrawable()方法。
 */
public class HeartView extends ImageView {
    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();

    /**
     * These bitmaps are decoded once and cached, and they are decoded again when the requested
     * resource differs from the one they were decoded from.
     */
    private static Bitmap heartBitmap;
    private static Bitmap borderBitmap;
    /**
     * These record which resource IDs the cached bitmaps were decoded from, so that a request for
     * another drawable triggers a fresh decode.
     */
    private static int heartBitmapRes;
    private static int borderBitmapRes;

    /**
     * Per-instance choice of drawables, which defaults to the preset heart and border.
     */
    private int heartDrawableRes = R.drawable.heart;
    private int borderDrawableRes = R.drawable.heart_border;

    /**
     * Returns null instead of throwing when the allocation runs out of memory.
     */
    private static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap createHeart(int color) {
        // Reuses the shared bitmap unless it is absent or was decoded from a different resource
        // than this instance wants.
        if (heartBitmap == null || heartBitmapRes != heartDrawableRes) {
            heartBitmap = BitmapFactory.decodeResource(getResources(),
                    heartDrawableRes);
            heartBitmapRes = heartDrawableRes;
        }

        if (borderBitmap == null || borderBitmapRes != borderDrawableRes) {
            borderBitmap = BitmapFactory.decodeResource(getResources(),
                    borderDrawableRes);
            borderBitmapRes = borderDrawableRes;
        }
        Bitmap heartBitmap = HeartView.heartBitmap;
        Bitmap borderBitmap = HeartView.borderBitmap;

        // The output takes the border's size; for example a 100x90 border with an 80x70 heart
        // gives offsets of 10 and 10 below.
        Bitmap bitmap = createBitmapSafely(borderBitmap.getWidth(), borderBitmap.getHeight());
        if(bitmap == null) {
            return null;
        }
        Canvas canvas = HeartView.canvas;
        canvas.setBitmap(bitmap);
        Paint paint = HeartView.paint;
        canvas.drawBitmap(borderBitmap, 0, 0, paint);

        // SRC_ATOP paints the color only where the heart bitmap has alpha, keeping its shape; the
        // border was drawn before the filter, so it stays untinted.
        paint.setColorFilter(new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP));

        float offsetX = (borderBitmap.getWidth() - heartBitmap.getWidth()) / 2.0f;
        float offsetY = (borderBitmap.getHeight() - heartBitmap.getHeight()) / 2.0f;
        canvas.drawBitmap(heartBitmap, offsetX, offsetY, paint);
        // Resets the shared Paint and Canvas so the filter and target bitmap do not carry into the
        // next composition.
        paint.setColorFilter(null);
        canvas.setBitmap(null);

        return bitmap;
    }

    public void setColor(int color) {
        Bitmap bitmap = createHeart(color);
        // A null from createHeart after an out-of-memory failure is passed straight into the
        // drawable.
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setColorAndDrawables(int color, int heartResource, int borderResource) {

        // Nulling the shared bitmap on a resource change forces createHeart to decode again; the
        // resource-ID check there would also trigger it.
        if (heartResource != heartDrawableRes) {
            heartBitmap = null;
        }
        if (borderResource != borderDrawableRes) {
            borderBitmap = null;
        }
        heartDrawableRes = heartResource;
        borderDrawableRes = borderResource;

        setColor(color);
    }
}

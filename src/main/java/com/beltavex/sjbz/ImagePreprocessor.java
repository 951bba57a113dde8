package com.beltavex.sjbz;

import android.graphics.Bitmap;

/**
 * 图像预处理:把输入图像缩放为模型要求的宽高
 */
public class ImagePreprocessor {
    private int width;
    private int height;

    public ImagePreprocessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap preprocess(Bitmap bitmap) {
        // Scales to exactly width by height with filtering. The aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

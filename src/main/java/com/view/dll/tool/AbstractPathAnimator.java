package com.view.dll.tool;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.obderen.gxpb.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 爱心飘动动画基类：生成爱心飘动的路径和旋转角度，子类负责执行动画。
 */
public abstract class AbstractPathAnimator {

    private final Random random = new Random();
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
    }

    /**
     * 随机旋转角度，-15 到 15 度之间。
     */
    public float randomRotation() {
        // nextFloat is in [0,1), so the angle is in [-15, 15).
        return random.nextFloat() * 30f - 15f;
    }

    /**
     * 从容器底部 (initX, 高度 - initY) 向上飘的路径，由 segments 段左右摆动的曲线组成。
     * 飘动中的爱心越多，路径越高，新爱心不会与前面的重叠。
     */
    public Path createPath(AtomicInteger counter, ViewGroup root, int segments) {
        float x = mConfig.initX;
        // initY is measured up from the bottom of root; before root is laid out its height is 0
        // and the start lies above the top.
        float y = root.getHeight() - mConfig.initY;
        // Each heart in flight adds a quarter heart height. At density 2 with defaults, 4 hearts
        // give 300 + 4 * 56 / 4 = 356px.
        float rise = mConfig.animLength + counter.get() * mConfig.heartHeight / 4f;
        // With segments 0 the loop doesn't run and the path holds only its start point.
        float step = rise / segments;
        Path path = new Path();
        path.moveTo(x, y);
        for (int i = 0; i < segments; i++) {
            // Each end point lies within initX ± xRand, around the starting column rather than the
            // previous point.
            float endX = mConfig.initX + (random.nextFloat() * 2f - 1f) * mConfig.xRand;
            float endY = y - step;
            // 两个控制点分别偏向两侧，形成摆动
            path.cubicTo(x + mConfig.xRand / 2f, y - step / 3f,
                    endX - mConfig.xRand / 2f, endY + step / 3f, endX, endY);
            // The next segment starts where this one ended, so the curve stays unbroken.
            x = endX;
            y = endY;
        }
        return path;
    }

    /**
     * 把 child 加入 parent 并开始飘动。
     */
    public abstract void start(View child, ViewGroup parent);

    /**
     * 动画参数，像素为单位。
     */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public int animDuration;

        /**
         * 从 HeartLayout 的属性读取参数，未设置的取默认值。
         */
        public static Config fromTypedArray(TypedArray a) {
            // Defaults are given in dp and truncated to pixels, e.g. at density 1.5 initX defaults
            // to 45.
            float dp = a.getResources().getDisplayMetrics().density;
            Config config = new Config();
            config.initX = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartInitX, (int) (30 * dp));
            config.initY = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartInitY, (int) (25 * dp));
            config.xRand = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartXRand, (int) (20 * dp));
            config.animLength = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartAnimLength, (int) (150 * dp));
            config.heartWidth = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartWidth, (int) (32 * dp));
            config.heartHeight = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartHeight, (int) (28 * dp));
            // Read as a plain integer, not scaled by density.
            config.animDuration = a.getInteger(R.styleable.HeartLayout_heartAnimDuration, 3000);
            return config;
        }
    }
}

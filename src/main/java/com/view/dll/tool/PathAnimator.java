/*
 * Moves each heart along a path. start adds the view to the container at the configured size and
 * builds a path from createPath. It then runs a FloatAnimation that moves, rotates, scales and
 * fades the view over the configured duration. runningCount tracks hearts in flight and is passed
 * to createPath, and a finished heart is removed from the container on the main thread.
 */
package com.view.dll.tool;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 爱心飘动动画管理类
 */
public class PathAnimator extends AbstractPathAnimator {

    /**
     * Incremented when an animation starts and decremented when it ends, so it counts hearts
     * currently in flight.
     */
    private final AtomicInteger runningCount = new AtomicInteger(0);

    public PathAnimator(Config config) {
        super(config);
    }

    /**
     * Removal is posted to the main looper so that it runs after the end callback returns, not
     * while the view is still being drawn.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void start(final View animView, final ViewGroup root) {
        // 添加爱心到容器中
        root.addView(animView, new ViewGroup.LayoutParams(mConfig.heartWidth,
                mConfig.heartHeight));
        final Path path = createPath(runningCount, root, 2);
        // 执行爱心飘动的动画
        Animation animation = new FloatAnimation(path, randomRotation(), root, animView);
        animation.setDuration(mConfig.animDuration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                runningCount.incrementAndGet();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束，移除该爱心
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(animView);
                    }
                });

                runningCount.decrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(new LinearInterpolator());
        animView.startAnimation(animation);
    }

    /**
     * Linear remap from the input range to the output range; for example 0.0333 in [0, 0.0667]
     * maps to 0.65 in [0.2, 1.1].
     */
    private static float interpolate(double value, double inputStart, double inputEnd,
                             double startRange, double endRange) {
        return (float) ((value - inputStart) / (inputEnd - inputStart)
                * (endRange - startRange) + startRange);
    }

    static class FloatAnimation extends Animation {

        private PathMeasure pathMeasure;
        private float pathLength;
        private float rotation;
        private View targetView;

        public FloatAnimation(Path mPath, float rotation, View group, View targetView) {
            // The path is measured open (forceClosed false), and its length is computed once here
            // for reuse on every frame.
            pathMeasure = new PathMeasure(mPath, false);
            pathLength = pathMeasure.getLength();
            this.targetView = targetView;
            this.rotation = rotation;

            // Puts the whole container on a hardware layer while the hearts animate.
            group.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            // Sets only the translation of the matrix, to the point at this fraction of the path
            // length; halfway through the animation places the view at half the length.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix,
                    PathMeasure.POSITION_MATRIX_FLAG);

            // Rotation grows linearly from 0 to the full random angle at the end.
            targetView.setRotation(rotation * interpolatedTime);

            // 进度在前 1/10 时做放大再回落的缩放效果
            float scale;
            // A fixed 3000 is used here regardless of mConfig.animDuration, so the thresholds are
            // really progress fractions: 200/3000 = 0.0667, when the scale has popped from 0.2 to
            // 1.1, and 300/3000 = 0.1, when it has settled at 1.0.
            float duration = 3000;
            float animatTime = interpolatedTime * duration;
            if (animatTime < 200) {
                scale = interpolate(interpolatedTime, 0, 0.06666667f, 0.2f, 1.1f);
            } else if (animatTime < 300) {
                scale = interpolate(interpolatedTime, 0.06666667f, 0.1f, 1.1f, 1.0f);
            } else {
                scale = 1;
            }

            targetView.setScaleX(scale);
            targetView.setScaleY(scale);

            // Alpha fades linearly, reaching fully transparent when the animation ends.
            transformation.setAlpha(1f - interpolatedTime);
        }
    }
}

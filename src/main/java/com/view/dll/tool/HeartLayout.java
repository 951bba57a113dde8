/*
 * Container for floating hearts. Each addHeart call builds a HeartView, tints it, and hands it
 * together with this layout to the current path animator, which adds it as a child and animates
 * it. The animator is built from the HeartLayout styled attributes during construction and can be
 * replaced later.
 */
package com.view.dll.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obderen.gxpb.R;

/**
 * 一个放置飘动爱心的容器View。
 */
public class HeartLayout extends RelativeLayout {

    public HeartLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private AbstractPathAnimator animator;

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Every constructor routes here, and the code-only one passes null attrs; the TypedArray
        // is recycled right after the Config is built, so nothing may read it afterwards.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout,
                defStyleAttr, 0);
        animator = new PathAnimator(AbstractPathAnimator.Config.fromTypedArray(a));
        a.recycle();
    }

    public void addHeart(int color) {
        HeartView view = new HeartView(getContext());
        view.setColor(color);
        animator.start(view, this);
    }

    public void addHeart(int color, int heartResource, int borderResource) {
        HeartView view = new HeartView(getContext());
        view.setColorAndDrawables(color, heartResource, borderResource);
        animator.start(view, this);
    }

    @Override
    public void clearAnimation() {
        // Stops each child's running animation before all children are removed, including hearts
        // still mid-flight.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.clearAnimation();
        }
        removeAllViews();
    }

    public AbstractPathAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(AbstractPathAnimator animator) {
        // Clearing first drops the hearts started by the old animator, so none keep running once
        // it has been replaced.
        clearAnimation();
        this.animator = animator;
    }
}

package com.view.dll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.view.dll.tool.HeartLayout;

import java.util.Random;

/**
 * 点赞时向上飘的爱心：每次 addLikeView 放出一颗随机颜色的心，由 HeartLayout 的动画带走。
 */
public class FlowLikeView extends HeartLayout {
    private final Random random = new Random();

    public FlowLikeView(Context context) {
        super(context);
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLikeView() {
        // One heart per call. Each channel is drawn from 0 to 254, so colors vary on every tap.
        addHeart(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
    }
}

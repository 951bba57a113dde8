/*
 * Position data for one heart; the two speeds are static and shared by every instance.
 */
package com.view.dll.tool;

import android.graphics.PointF;

/**
 * 爱心内部对象，用来存储一些需要的信息
 *
 */

class LoveBean {
    public static int speedX = 5;
    public static int speedY = 5;
    PointF position = new PointF(-100, -100); // 其实在屏幕之外，用来做一个初始化的赋值
    PointF startPosition = new PointF();
    int positionX;
    int positionY;
}

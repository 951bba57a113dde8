/*
 * Holds a position, an offset, alpha and color; the position starts at (-100,-100).
 */
package com.obderen.tool;

import android.graphics.PointF;

class LoveBean {
     PointF pointF;
     PointF deviation;
     int alpha;
     int color;
     public static int number=5;
     public static int radius=5;
    public LoveBean(){
        pointF=new PointF(-100,-100);
        deviation=new PointF();
    }
}

package com.view.dll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 放在 ScrollView 中的地图外框：手指按在地图上时不让外层 ScrollView 抢走滑动，
 * 抬起后恢复，地图才能拖动。
 */
public class MapContainer extends RelativeLayout {
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getAction();
            // Down and move keep the outer ScrollView from intercepting. Up or cancel hands
            // scrolling back to it.
            scrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Never intercepts, so the map inside still receives every event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims touches no child took so the rest of that gesture still arrives here.
        return true;
    }
}

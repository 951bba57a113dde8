package com.view.dll;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 横向列表（菜单条、筛选条件条）：适配器的各项从左到右排列，可左右拖动，
 * 点击某项时回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Kept within 0..maxScrollX by onScroll and onLayout.
     */
    private int scrollX = 0;
    private int maxScrollX = 0;
    private final GestureDetector gesture;
    /** 当前显示的各子项对应的位置 */
    private final ArrayList<Integer> childPositions = new ArrayList<Integer>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // New data starts scrolled back to the left edge.
            scrollX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Clamped, e.g. with maxScrollX 300 and scrollX 280, a 50px drag stops at 300.
                scrollX = Math.max(0, Math.min(maxScrollX, scrollX + (int) dx));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect r = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(r);
                    if (r.contains((int) e.getX(), (int) e.getY())) {
                        // Child index is mapped back to the adapter position, because off-screen
                        // items have no child.
                        int pos = childPositions.get(i);
                        performItemClick(child, pos, adapter.getItemId(pos));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout rebuilds the visible children from the adapter, passing no view for reuse.
        removeAllViewsInLayout();
        childPositions.clear();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int width = right - left;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Items without params get their own width and the full height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Width is capped at this view's width; height is forced to this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int w = child.getMeasuredWidth();
            int l = x - scrollX;
            // Only items overlapping the view are added, e.g. with width 500 and scrollX 100, an
            // item at x=50 and w=80 sits at -50..30 and is kept.
            if (l + w > 0 && l < width) {
                childPositions.add(i);
                addViewInLayout(child, -1, lp, true);
                child.layout(l, 0, l + w, height);
            }
            x += w;
        }
        // Content narrower than the view gives 0, so it can't scroll.
        maxScrollX = Math.max(0, x - width);
        // If the data shrank, the offset is pulled back and laid out again.
        if (scrollX > maxScrollX) {
            scrollX = maxScrollX;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Non-short-circuit OR, so the detector sees every event even when a child handles it.
        return gesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }
}

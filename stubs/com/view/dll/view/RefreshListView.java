// Stand-in for the pull-to-refresh list library: a ListView with a pull-down header that asks its
// OnRefreshListener to refresh, and a footer that asks it for more when the last row is reached.
package com.view.dll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private TextView header, footer;
    private int headerHeight, footerHeight;
    private int state = PULL;
    private float downY = -1;
    private boolean loadingMore;
    private OnRefreshListener listener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        header = bar(context, "下拉刷新");
        headerHeight = header.getMeasuredHeight();
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header, null, false);
        footer = bar(context, "正在加载...");
        footerHeight = footer.getMeasuredHeight();
        footer.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private static TextView bar(Context context, String text) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        v.setText(text);
        v.measure(0, 0);
        return v;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) downY = ev.getY();
                int pulled = (int) (ev.getY() - downY) / 2;
                if (state != REFRESHING && getFirstVisiblePosition() == 0 && pulled > 0) {
                    header.setPadding(0, pulled - headerHeight, 0, 0);
                    state = pulled >= headerHeight ? RELEASE : PULL;
                    header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (state == RELEASE) {
                    state = REFRESHING;
                    header.setPadding(0, 0, 0, 0);
                    header.setText("正在刷新...");
                    if (listener != null) listener.onDownPullRefresh();
                } else if (state == PULL) {
                    header.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL && !loadingMore && listener != null
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            footer.setPadding(0, 0, 0, 0);
            setSelection(getCount() - 1);
            listener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Ends a refresh: the header folds away. */
    public void hideHeaderView() {
        header.setPadding(0, -headerHeight, 0, 0);
        header.setText("下拉刷新");
        state = PULL;
    }

    /** Ends a load of more rows: the footer folds away. */
    public void hideFooterView() {
        footer.setPadding(0, -footerHeight, 0, 0);
        loadingMore = false;
    }
}

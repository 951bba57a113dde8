// Stand-in for the pull-to-refresh library's list, under the library's own package name.
package com.example.pulltorefreshlistview.view;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshListView extends com.view.dll.view.RefreshListView {
    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

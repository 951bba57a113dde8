// Stand-in for the pull-to-refresh library's listener: the same two calls as the project's copy.
package com.example.pulltorefreshlistview.view;

public interface OnRefreshListener extends com.view.dll.view.OnRefreshListener {
}

/*
 * Callback contract with two events: a pull-down refresh and a load-more request.
 */
package com.view.dll.view;

public interface OnRefreshListener {
    void onDownPullRefresh();//  下拉刷新时调用

    void onLoadingMore();// 加载更多时调用
}

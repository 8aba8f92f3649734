/*
 * Told when a PullToRefreshView's header is released past its trigger height.
 */
package com.valletro.building.mylibrary.tools;

/**
 * 下拉刷新回调
 */
public interface HeaderRefreshListener {
    void onHeaderRefresh(PullToRefreshView view);
}

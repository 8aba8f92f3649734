/*
 * Reloads notices from the first page. Setting page to 0 makes NoticeListHandler clear the list
 * before adding the results.
 */
package com.valletro.building.mylibrary.activity;

class RefreshPageTask implements Runnable{
    final NoticeShowActivity activity;

    RefreshPageTask(NoticeShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page=0;
        activity.loadNotices();
        activity.refreshView.finishRefresh();
    }

}

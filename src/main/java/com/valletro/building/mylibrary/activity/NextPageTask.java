/*
 * Loads the next page of notices by incrementing page before loadNotices runs. With page above 0,
 * NoticeListHandler appends the results instead of clearing the list.
 */
package com.valletro.building.mylibrary.activity;

class NextPageTask implements Runnable{
    final NoticeShowActivity activity;

    NextPageTask(NoticeShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page = activity.page+1;
        activity.loadNotices();
        // 更新完后调用该方法结束刷新
        activity.refreshView.finishLoadMore();
    }
}

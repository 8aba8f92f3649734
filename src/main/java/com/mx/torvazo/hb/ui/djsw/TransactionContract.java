/*
 * The contract between the activity list screen and its presenter. The presenter loads pages by
 * page number and category key. The list gets each page to append and a signal when no more pages
 * remain.
 */
package com.mx.torvazo.hb.ui.djsw;

import com.mx.torvazo.hb.old.IBaseView;

import java.util.List;

/**
 * Party and volunteer activity list: what the presenter does and what it tells the list.
 */
public interface TransactionContract {

    interface View extends IBaseView {
        /**
         * One page of activities, to be appended.
         */
        void onSuccess(List<TransactionBean.ListBean> data);

        /**
         * The last page has been delivered.
         */
        void finishNoMoreData();
    }

    interface Presenter {
        void getTransactionList(int page, String dictcontent);

        /**
         * Key suffix of a category: "volunteer" for volunteer activities, "build" otherwise.
         */
        String getDictcontent(String dictcontent);
    }
}

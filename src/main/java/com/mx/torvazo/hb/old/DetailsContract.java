/*
 * Pairs the view callback with the presenter actions; both actions take the same activity id, user
 * id and user name.
 */
package com.mx.torvazo.hb.old;

/**
 * Activity details screen: sign up for an activity and check in to it.
 */
public interface DetailsContract {

    interface View extends IBaseView {
        /**
         * Called with "报名成功" or "签到成功".
         */
        void onSuccess(String txt);
    }

    interface Presenter {
        void signUp(int infoId, long userID, String userName);

        void signIn(int infoId, long userID, String userName);
    }
}

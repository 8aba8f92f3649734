/*
 * Pairs the approval screen's view, which receives an organization tree, the approval steps or a
 * bare submit success, with the presenter calls that fetch those and submit an approval.
 */
package com.mx.torvazo.hb.ui.mqgl.vp;

import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.old.IBaseView;
import com.mx.torvazo.hb.ui.mqgl.StepBean;

/**
 * 审批接口
 */
public interface ApprovalContract {

    interface View extends IBaseView {
        void onSuccess();

        void onReceiveSuccess(TreeNode treeNode);

        void onStepsSuccess(StepBean stepBean);
    }

    interface Presenter {


        void getReceiveOrganization(int checkStatus, long userId);

        void getApprovalSteps(long userId, int conditionsId);

        void postApprovalContent(int conditionsId, String selectedValue, String etApprovalContent);


    }
}

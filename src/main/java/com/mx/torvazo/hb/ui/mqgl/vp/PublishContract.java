/*
 * Contract for a publishing screen. The presenter posts a situation report built from form
 * parameters and picked local media, reporting upload progress through the given callback. It also
 * loads an organization tree for a status and a user id passed as strings.
 */
package com.mx.torvazo.hb.ui.mqgl.vp;

import com.luck.picture.lib.entity.LocalMedia;
import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.old.IBaseView;
import com.zhouyou.http.body.ProgressResponseCallBack;

import java.util.List;
import java.util.Map;

/**
 * 发布接口
 */
public interface PublishContract {

    interface View extends IBaseView {
        void onSuccess();

        void showUploadLoading();

        void hideUploadLoading();

        /**
         * Overload of onSuccess that delivers the loaded organization tree; the no-argument one
         * carries no data.
         */
        void onSuccess(TreeNode treeNode);
    }

    interface Presenter {
        void postSituation(Map<String, String> params, List<LocalMedia> selectImageList, final ProgressResponseCallBack callBack, boolean disableEditor);

        void getOrganization(String checkstatus, String userid);
    }
}

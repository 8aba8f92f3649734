/*
 * Contract for the minutes upload. The View adds a success callback and upload-dialog control to
 * the base view; the Presenter takes form fields, media, an optional progress callback and a video
 * flag.
 */
package com.mx.torvazo.hb.ui.shyk;

import com.luck.picture.lib.entity.LocalMedia;
import com.mx.torvazo.hb.old.IBaseView;
import com.zhouyou.http.body.ProgressResponseCallBack;

import java.util.List;
import java.util.Map;

public interface UploadSummaryContract {

  interface View extends IBaseView {
    void onSuccess();

    void showUploadLoading();

    void hideUploadLoading();
  }

  interface Presenter {
    void uploadMeetingSummary(Map<String, String> params, List<LocalMedia> files, ProgressResponseCallBack callBack, boolean isVideo);
  }

}

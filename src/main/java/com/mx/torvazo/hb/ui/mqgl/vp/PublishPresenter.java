/*
 * Sends a new situation report with its media to the server and loads the tree of organizations
 * for a city and district, passing each result back to the attached view. postSituation wraps each
 * picked media item as a renamed multipart file, gets its MIME type from getMimeType, and posts it
 * with the report fields through OkGo. The isVideo flag chooses between the video endpoint and the
 * picture endpoint. getOrganization fetches units through EasyHttp and builds a TreeNode tree from
 * the reply. Both methods report through mView, and their callbacks skip the view when mView is
 * null.
 */
package com.mx.torvazo.hb.ui.mqgl.vp;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.old.BasePresenter;
import com.mx.torvazo.hb.utils.LogUtils;
import com.mx.torvazo.hb.utils.Utils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class PublishPresenter extends BasePresenter<PublishContract.View>
    implements PublishContract.Presenter {

  @Override
  public void postSituation(Map<String, String> reqMap,
                            List<LocalMedia> list, ProgressResponseCallBack progressCallBack, boolean isVideo) {
    // The loading indicator is shown before the request is built, and the callbacks below hide it
    // again.
    mView.showUploadLoading();
    String postUrl = isVideo ? "https://portal.example/dangJian/app/condition/appsaveconditionvideo"
        : "https://portal.example/dangJian/app/condition/appsaveconditionpic";
    // There is one wrapper per picked item, kept in list order, so the index k also fixes each
    // item's uploaded name.
    List<HttpParams.FileWrapper> fileWrappers = new ArrayList<>();
    for (int k = 0; k < list.size(); k++) {
      String path = list.get(k).getPath();
      // Each file is renamed to "file" plus its index plus the original extension, e.g. the third
      // item "/sdcard/a.b.jpg" becomes "file2.jpg". A path with no dot gets no extension.
      int dot = path.lastIndexOf(".");
      String newFilename = "file" + k + (dot >= 0 ? path.substring(dot) : "");
      // The File is built from the original path, while the name sent is the renamed one; both
      // come from the same LocalMedia path.
      fileWrappers.add(
          new HttpParams.FileWrapper(new File(list.get(k).getPath()), newFilename, getMimeType(path)));
    }
    // Every text field is read from reqMap by a fixed key, and a missing key yields null for that
    // field. All wrappers go under the single part name "file".
    OkGo
        .<ApiResult>post(postUrl)
        .cacheMode(CacheMode.NO_CACHE)
        .cacheTime(300000)
        .params("username", reqMap.get("username"))
        .params("userid", reqMap.get("userid"))
        .params("title", reqMap.get("title"))
        .params("describe", reqMap.get("describe"))
        .params("acceptunit", reqMap.get("acceptunit"))
        .params("address", reqMap.get("address"))
        .addFileWrapperParams("file", fileWrappers)
        .execute(new SimpleCallback<ApiResult>() {
          @Override
          public void onSuccess(ApiResult apiResult) {
            LogUtils.d("upload--onSuccess");
            // Success hides the loading view before reporting, and nothing reaches the view if it
            // is gone.
            if (mView != null) {
              mView.hideUploadLoading();
              mView.onSuccess();
            }
          }

          @Override
          public void onFailed(String error) {
            LogUtils.d("upload--onFailed");
            if (mView != null) {
              mView.hideUploadLoading();
              // This path has no exception object, so only the error text reaches the view.
              mView.onError(null, error);
            }
          }

          @Override
          public void onCacheSuccess(Response<ApiResult> response) {
            LogUtils.d("onCacheSuccess");
            mView.hideUploadLoading();
          }
        });

  }

  /**
   * 根据文件后缀名获得对应的MIME类型。
   *
   * @param fileName 文件名
   */
  private MediaType getMimeType(String fileName) {
    // The type is looked up from the name's extension in the JDK file name map after any '#' is
    // removed. A name like "file0.jpg" gets an image type, while an unknown or missing extension
    // gives null and so the generic binary type.
    FileNameMap fileNameMap = URLConnection.getFileNameMap();
    String type = fileNameMap.getContentTypeFor(fileName.replace("#", ""));
    if (type == null)
      type = "application/octet-stream";
    return MediaType.parse(type);
  }


  @Override
  public void getOrganization(String city, String county) {
    // The county argument is sent under the parameter name "district".
    bindDisposable(EasyHttp
        .get("condition/appgetunitbycounty")
        .params("city", city)
        .params("district", county)
        .execute(new SimpleCallBack<JSONObject>() {
          @Override
          public void onError(ApiException e) {
            if (mView != null) {
              mView.hideLoading();
              mView.onError(e, e.getMessage());
            }
          }

          @Override
          public void onSuccess(JSONObject jsonObject) {
            // The root is titled with the country name and filled from the reply's "units" array
            // by Utils.getTreeNote. The view receives the root only after the whole tree is built.
            TreeNode root = new TreeNode();
            root.setTitle("中国");
            Utils.getTreeNote(root, jsonObject.getJSONArray("units"));
            if (mView != null) {
              mView.hideLoading();
              mView.onSuccess(root);
            }
          }
        }));
  }

}

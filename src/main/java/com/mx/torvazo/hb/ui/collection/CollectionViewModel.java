/*
 * Fetches a user's list page by page over HTTP with OkGo and publishes results and status through
 * LiveData fields that the activity observes. Refresh always asks for page 1, while load more
 * advances a page counter. Results from both paths arrive on the same LiveData, and the Boolean
 * fields tell the screen when to stop its spinners.
 */
package com.mx.torvazo.hb.ui.collection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class CollectionViewModel extends BaseViewModel {

  public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
  public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
  public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
  public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
  public MutableLiveData<String> failMsg = new MutableLiveData<>();
  private MutableLiveData<HomeArticleBean> specialArticleLiveData;
  /**
   * Last page requested. A successful refresh resets it to 1, and load more raises it before
   * sending and lowers it again on failure.
   */
  private int pageCurrent = 1;

  /**
   * Creates the result LiveData on first use only and then starts a refresh, so callers share one
   * instance that both paths post to. It must run before any refresh or load more, because their
   * callbacks post into this field.
   */
  public LiveData<HomeArticleBean> getRefreshCollectionArticle(long userId) {
    if (null == specialArticleLiveData) {
      specialArticleLiveData = new MutableLiveData<>();
    }
    refreshCollectionArticle(userId);
    return specialArticleLiveData;
  }

  public void refreshCollectionArticle(long userId) {
    OkGo.<ApiResult<HomeArticleBean>>get(
            "https://news-portal.example/dangJian/app/portal/appLikeList")
        .cacheMode(CacheMode.NO_CACHE)
        .params("pageCurrent", 1)
        .params("userId", userId)
        .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {
          @Override
          public void onSuccess(ApiResult<HomeArticleBean> response) {
            // Only a successful refresh resets the counter, so a failed refresh leaves paging
            // where it was.
            pageCurrent = 1;
            specialArticleLiveData.postValue(response.getData());
            finishRefresh.postValue(true);
          }

          @Override
          public void onFailed(String errMsg) {
            failMsg.postValue(errMsg);
            finishRefresh.postValue(true);
          }
        });
  }

  public void loadMoreCollectionArticle(long userId) {
    // Raised before sending, so the request carries the next page number.
    pageCurrent++;
    OkGo.<ApiResult<HomeArticleBean>>get(
            "https://news-portal.example/dangJian/app/portal/appLikeList")
        .cacheMode(CacheMode.NO_CACHE)
        .params("pageCurrent", pageCurrent)
        .params("userId", userId)
        .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {
          @Override
          public void onSuccess(ApiResult<HomeArticleBean> response) {
            // A response without data still stops the spinner but leaves the counter raised.
            if (response.getData() == null) {
              finishLoadmore.postValue(true);
              return;
            }
            specialArticleLiveData.postValue(response.getData());
            finishLoadmore.postValue(true);
            // With a total of 3 pages, the first load more after a refresh sends page 2, and the
            // second sends page 3. At that point 3 >= 3 holds, so the footer is told that no more
            // data follows.
            if (pageCurrent >= response.getData().getNewsList().getTotalpage()) {
              finishLoadmoreNoData.postValue(true);
            }
          }

          @Override
          public void onFailed(String errMsg) {
            // Undoes the increment so the next load more asks for the same page again.
            pageCurrent--;
            finishLoadmore.postValue(true);
            failMsg.postValue(errMsg);
          }
        });
  }
}

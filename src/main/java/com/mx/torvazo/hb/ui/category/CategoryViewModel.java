/*
 * Loads a category's paged list from the server through OkGo and exposes each page on one
 * LiveData, alongside status LiveData for the screen. A refresh asks for page 1 in the caller's
 * cache mode. It resets the page counter on a cached or network result, and it ends the refresh on
 * success or failure. Load-more raises the counter before asking for the next page without cache,
 * and posts that page into the same LiveData. It lowers the counter again on failure and signals
 * that no data remains once the counter reaches the total page count. getRefreshSpecialArticle
 * must be called first, because the request callbacks write into the data LiveData that it
 * creates.
 */
package com.mx.torvazo.hb.ui.category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.CategoryBean;

public class CategoryViewModel
    extends BaseViewModel {

  /**
   * Created lazily on the first getRefreshSpecialArticle call; it carries both first pages and
   * load-more pages.
   */
  private MutableLiveData<CategoryBean> specialArticleLiveData;

  public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
  public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
  public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
  public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
  public MutableLiveData<String> failMsg = new MutableLiveData<>();

  /**
   * The 1-based index of the last page requested; load-more moves it forward before sending.
   */
  private int pageCurrent = 1;

  public CategoryViewModel() {
    super();
  }

  public LiveData<CategoryBean> getRefreshSpecialArticle(CacheMode cacheMode, long subjectId) {
    if (specialArticleLiveData == null) {
      specialArticleLiveData = new MutableLiveData<>();
    }
    // Every call starts a new page-1 request, even when the LiveData already exists.
    refreshSpecialArticle(cacheMode, subjectId);
    return specialArticleLiveData;
  }

  public void refreshSpecialArticle(CacheMode cacheMode, long subjectId) {
    OkGo.<ApiResult<CategoryBean>>get("https://portal.example/dangJian/app/jxfh/appGetNextList")
        .cacheMode(cacheMode)
        .cacheTime(300000L)
        .params("pageCurrent", 1)
        .params("id", subjectId)
        .execute(new SimpleCallback<ApiResult<CategoryBean>>() {

          @Override
          public void onCacheSuccess(Response<ApiResult<CategoryBean>> response) {
            // A cached reply counts as a completed page 1, so the next load-more asks for page 2.
            pageCurrent = 1;
            specialArticleLiveData.postValue(response
                .body()
                .getData());
            finishRefresh.postValue(true);
          }

          @Override
          public void onSuccess(ApiResult<CategoryBean> response) {
            pageCurrent = 1;
            specialArticleLiveData.postValue(response.getData());
            finishRefresh.postValue(true);
          }

          @Override
          public void onFailed(String error) {
            failMsg.postValue(error);
            finishRefresh.postValue(true);
          }


        });
  }

  public void loadMoreSpecialArticle(long subjectId) {
    // Raised before the request so that the parameter names the next page; for example, 1 becomes
    // 2 and page 2 is requested.
    pageCurrent++;
    OkGo.<ApiResult<CategoryBean>>get("https://portal.example/dangJian/app/jxfh/appGetNextList")
        .cacheMode(CacheMode.NO_CACHE)
        .params("pageCurrent", pageCurrent)
        .params("id", subjectId)
        .execute(new SimpleCallback<ApiResult<CategoryBean>>() {

          @Override
          public void onSuccess(ApiResult<CategoryBean> response) {
            specialArticleLiveData.postValue(response.getData());
            finishLoadmore.postValue(true);
            // For example, a total of 3 pages with page 3 just loaded stops further load-more.
            if (pageCurrent >= response.getData()
                .getTotalpage()) {
              finishLoadmoreNoData.postValue(true);
            }
          }

          @Override
          public void onFailed(String error) {
            // Page index back
            pageCurrent--;

            // Ends the spinner and reports the error, leaving the list unchanged.
            finishLoadmore.postValue(true);
            failMsg.postValue(error);
          }
        });
  }
}

/*
 * Loads paged lecture lists over HTTP with OkGo and hands them to LectureFragment through
 * LiveData. A refresh always requests page 1 and, through postLectureArticleData, puts a synthetic
 * banner row first when the response has carousel entries; a load-more requests the next page and
 * posts it without that step. Both kinds of result go into the one lectureArticleLiveData, which
 * getRefreshLectureArticle must create before the other request methods post to it. The public
 * LiveData fields are signals that the fragment turns into refresh-layout calls and toasts.
 */
package com.mx.torvazo.hb.ui.lecture;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class LectureViewModel extends BaseViewModel {
    /**
     * Created lazily by getRefreshLectureArticle and shared by refresh and load-more results.
     */
    private MutableLiveData<HomeArticleBean> lectureArticleLiveData;
    //控制是否有更多数据
    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    //何时结束刷新
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    //加载更多结束
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    //empty view是否显示
    public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
    //错误消息提示
    public MutableLiveData<String> failMsg = new MutableLiveData<>();

    /**
     * Page last asked for. It is 1 after a refresh, raised before a load-more and lowered again if
     * that load-more fails.
     */
    private int pageCurrent = 1;

    /**
     * Creates the shared LiveData once, then fires a refresh whose result arrives on it.
     */
    public LiveData<HomeArticleBean> getRefreshLectureArticle(CacheMode cacheMode, long userId) {
        if (lectureArticleLiveData == null) lectureArticleLiveData = new MutableLiveData<>();
        refreshLectureArticle(cacheMode, userId);
        return lectureArticleLiveData;
    }


    //下拉刷新时需要重置页码
    public void refreshLectureArticle(CacheMode cacheMode, long userId) {
        // The cache time is 1000 * 60 * 5 ms, which is five minutes. The cache mode is chosen by
        // the caller.
        OkGo.<ApiResult<HomeArticleBean>>get("https://portal.example/dangJian/app/lecture/appGetClassList")
                .cacheMode(cacheMode).cacheTime(1000 * 60 * 5)
                .params("pageCurrent", 1)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {

                    @Override
                    public void onCacheSuccess(Response<ApiResult<HomeArticleBean>> response) {
                        // Cached and network results both reset paging to page 1, since either one
                        // replaces the list.
                        pageCurrent = 1;
                        postLectureArticleData(response.body().getData());
                    }

                    @Override
                    public void onSuccess(ApiResult<HomeArticleBean> msg) {
                        pageCurrent = 1;
                        postLectureArticleData(msg.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreLectureArticle(long userId) {
        // Raised before the request so the parameter carries the new page. Example: after a
        // refresh pageCurrent is 1, so this call asks for page 2.
        pageCurrent++;
        OkGo.<ApiResult<HomeArticleBean>>get("https://portal.example/dangJian/app/lecture/appGetClassList")
                .params("pageCurrent", pageCurrent)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {
                    @Override
                    public void onSuccess(ApiResult<HomeArticleBean> msg) {
                        // A null body still closes the load-more indicator but adds nothing to the
                        // list.
                        if (msg.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        lectureArticleLiveData.postValue(msg.getData());
                        finishLoadmore.postValue(true);
                        // Example: with totalpage 2, loading page 2 gives 2 >= 2, so the footer is
                        // told no more data exists.
                        if (pageCurrent >= msg.getData().getNewsList().getTotalpage())
                            finishLoadmoreNoData.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Undoes the increment so that the next attempt asks for the same page
                        // again.
                        pageCurrent--;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(msg);
                    }
                });
    }


    /**
     * Expects a non-null bean with a non-null news list. When the carousel has entries, it inserts
     * a row of item type 0 holding them at index 0, and LectureMultiAdapter routes that row to
     * LectureBannerProvider. Example: 3 carousel entries and 10 articles give an 11-row list with
     * the banner first.
     */
    private void postLectureArticleData(HomeArticleBean homeArticleBean) {
        if (homeArticleBean.getCarousel() != null && !homeArticleBean.getCarousel().isEmpty()) {
            HomeArticleBean.NewsListBean.ListBean listBean = new HomeArticleBean.NewsListBean.ListBean();
            listBean.setItemType(0);
            listBean.setBanners(homeArticleBean.getCarousel());
            homeArticleBean.getNewsList().getList().add(0, listBean);
        }
        lectureArticleLiveData.postValue(homeArticleBean);
        finishRefresh.postValue(true);
    }

}

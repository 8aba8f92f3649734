/*
 * Wraps four OkGo requests for one article or video, all sent with caching turned off. The two
 * reads share loadMediaBean and publish to mediaDetailsRecommend. The collect toggle publishes the
 * requested state on collectionLiveData once the server accepts it. Every failure, whether from
 * the server or the transport, ends on resultLiveData. submitLearningRecords is fire-and-forget:
 * its callbacks do nothing, so neither its success nor its failure reaches the UI.
 */
package com.mx.torvazo.hb.ui.media;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.MediaBean;
import com.mx.torvazo.hb.utils.Urls;

/**
 * Collect state, collect toggle, recommendations and learning records of one article or video.
 * Ids are taken as long so both int and long bean ids fit.
 */
public class MediaViewModel extends BaseViewModel {

    /**
     * Whether the item is collected by the user, and for a video the recommended videos.
     */
    public MutableLiveData<MediaBean> mediaDetailsRecommend = new MutableLiveData<>();
    /**
     * Collected state after a successful toggle.
     */
    public MutableLiveData<Boolean> collectionLiveData = new MutableLiveData<>();
    /**
     * Messages for the user (failures).
     */
    public MutableLiveData<String> resultLiveData = new MutableLiveData<>();

    /**
     * Asks whether the article is collected; the answer goes to mediaDetailsRecommend.
     */
    public void articleIsCollection(long id, long userId) {
        // Same request shape as getMediaDetailsRecommend with a different endpoint, so both
        // answers land on the same LiveData and an observer cannot tell them apart.
        loadMediaBean(Urls.AETICLE_IS_COLLECTION, id, userId);
    }

    /**
     * Asks the collected state of a video together with the videos to recommend beside it.
     */
    public void getMediaDetailsRecommend(long id, long userId) {
        loadMediaBean(Urls.MEDIA_DETAILS_RECOMMEND, id, userId);
    }

    /**
     * GET with id and userId. A code 0 reply with data is posted whole; anything else posts the
     * server message, which may be null or empty.
     */
    private void loadMediaBean(String url, long id, long userId) {
        OkGo.<ApiResult<MediaBean>>get(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.ID, id)
                .params(Urls.Params.USER_ID, userId)
                .execute(new SimpleCallback<ApiResult<MediaBean>>() {
                    @Override
                    public void onSuccess(ApiResult<MediaBean> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            // postValue can be called from any thread and delivers the value to
                            // observers on the main thread.
                            mediaDetailsRecommend.postValue(result.getData());
                        } else {
                            resultLiveData.postValue(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        resultLiveData.postValue(msg);
                    }
                });
    }

    /**
     * Collects (like true) or un-collects the item for a logged-in user.
     */
    public void collectionArticle(long id, long userId, boolean like) {
        OkGo.<ApiResult<Object>>post(Urls.ARTICLE_COLLECTION)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.ID, id)
                .params(Urls.Params.USER_ID, userId)
                .params(Urls.Params.IS_LIKE, like)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        if (result.getCode() == 0) {
                            // Posts the like flag that was requested, not a value read from the
                            // reply; the reply body is ignored.
                            collectionLiveData.postValue(like);
                        } else {
                            resultLiveData.postValue(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        resultLiveData.postValue(msg);
                    }
                });
    }

    /**
     * Reports how many seconds the user stayed on the item (a learning record).
     */
    public void submitLearningRecords(long userId, long id, long seconds) {
        // Sends the user id, item id and seconds; the empty callbacks mean a failed report is
        // dropped without a retry or a message.
        OkGo.<ApiResult<Object>>post(Urls.MEDIA_DETAILS_RECORD)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.USER_ID, userId)
                .params(Urls.Params.ID, id)
                .params(Urls.Params.TIME_LAST, seconds)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }
}

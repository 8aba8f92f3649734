/*
 * Sends every shop request through OkGo and posts the answers to LiveData, so answers may come in
 * on any thread. The three paged lists follow one scheme. getX creates its LiveData once and
 * starts a refresh. refreshX sets its page counter to 1 and may answer from cache first. loadMoreX
 * raises the counter before sending and lowers it again on any error or empty page, so the next
 * attempt asks for the same page. The refresh and load-more signals carry no sign of which list
 * they belong to; a screen observing them treats them as its own list's.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.ui.beauty.bean.CreateOrderBean;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDataBean;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDetailBean;
import com.mx.torvazo.hb.ui.beauty.bean.OrderBean;
import com.mx.torvazo.hb.utils.Urls;

import java.util.List;
import java.util.Map;

/**
 * Data of the shop: the home page (area and companies), goods, addresses, orders and refunds.
 *
 * <p>The three paged lists (companies, goods of a company, orders) each have one LiveData that
 * gets every page; the screen decides whether a page replaces or extends its list. A refresh
 * ends with finishRefresh, a load-more with finishLoadmore, or with finishLoadmoreNoData when the
 * page came back empty. One-off requests return a new LiveData that gets the answer only on
 * success. Every failure goes to failMsg.
 */
public class BusinessViewModel extends BaseViewModel {

    /**
     * Gets the server's message from isOk, or the callback's message from onFailed, for every
     * request of this model.
     */
    public MutableLiveData<String> failMsg = new MutableLiveData<>();
    /**
     * These three are only ever posted true. Observers react to each post, not to the value.
     */
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();

    /**
     * Created by getBusinessData. refreshBusinessData and loadMoreBusinessData post into it, so
     * they must only run after getBusinessData has been called once.
     */
    private MutableLiveData<BusinessBean> businessData;
    /**
     * The page number last asked for. Worked example: at 3, a load-more asks for page 4. If page 4
     * comes back empty the counter returns to 3, so the next load-more asks for 4 again.
     */
    private int businessPage = 1;

    private MutableLiveData<GoodsDataBean> goodsData;
    private int goodsPage = 1;

    /**
     * Same scheme as businessData and businessPage, shared by every status tab and by both buyer
     * and seller lists; the latest request decides what it holds.
     */
    private MutableLiveData<OrderBean> orderData;
    private int orderPage = 1;
    /**
     * Load-more is called without the seller flag, so the one of the last refresh is kept.
     */
    private boolean orderIsSeller;

    /**
     * Answers with code 0 go on; any other code is reported through failMsg.
     */
    private boolean isOk(ApiResult<?> result) {
        // A null answer also counts as a failure and is reported with the fixed text. Because isOk
        // posts failMsg itself, callers only need to handle their own counter and finish signal.
        if (result != null && result.getCode() == 0) {
            return true;
        }
        failMsg.postValue(result == null ? "数据异常" : result.getMsg());
        return false;
    }

    /**
     * Each value is sent as its String.valueOf text; for example, a Long 12 goes out as "12".
     * Parameters are added in the map's own iteration order.
     */
    private static void putParams(PostRequest<?> request, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            request.params(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    // ---------------------------------------------------------------- shop home

    public LiveData<BusinessBean> getBusinessData(CacheMode cacheMode, long userId) {
        // Created only on the first call and reused afterwards, so an observer added earlier keeps
        // getting later pages. Every call still triggers a refresh.
        if (businessData == null) {
            businessData = new MutableLiveData<>();
        }
        refreshBusinessData(cacheMode, userId);
        return businessData;
    }

    public void refreshBusinessData(CacheMode cacheMode, long userId) {
        // Reset before sending, so a load-more that follows this refresh continues with page 2.
        businessPage = 1;
        OkGo.<ApiResult<BusinessBean>>get(Urls.BUSINESS_LIST)
                .cacheMode(cacheMode)
                .params(Urls.Params.USER_ID, userId)
                .params(Urls.Params.PAGE_CURRENT, businessPage)
                .execute(new SimpleCallback<ApiResult<BusinessBean>>() {
                    // Under a cache mode that answers from cache before the network, the cached
                    // body takes the same path as a network answer. The list and finishRefresh may
                    // then be posted twice, once for each source.
                    @Override
                    public void onCacheSuccess(Response<ApiResult<BusinessBean>> response) {
                        onSuccess(response.body());
                    }

                    @Override
                    public void onSuccess(ApiResult<BusinessBean> result) {
                        // finishRefresh is posted on every outcome, so the refresh indicator
                        // always stops; data is posted only when isOk passes.
                        if (isOk(result)) {
                            businessData.postValue(result.getData());
                        }
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreBusinessData(long userId) {
        // Raised before the request so the new number goes out with it. Each failing branch below
        // lowers it again.
        businessPage++;
        OkGo.<ApiResult<BusinessBean>>get(Urls.BUSINESS_LIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.USER_ID, userId)
                .params(Urls.Params.PAGE_CURRENT, businessPage)
                .execute(new SimpleCallback<ApiResult<BusinessBean>>() {
                    @Override
                    public void onSuccess(ApiResult<BusinessBean> result) {
                        // isOk has already posted failMsg, so only the counter and the load-more
                        // signal are left to handle.
                        if (!isOk(result)) {
                            businessPage--;
                            finishLoadmore.postValue(true);
                            return;
                        }
                        BusinessBean data = result.getData();
                        // Emptiness is judged on getList().getCompany(), one level deeper than for
                        // goods and orders, whose getList() is the list itself. An empty page ends
                        // with the no-data signal and keeps the counter at the last page that had
                        // entries.
                        if (data == null || data.getList() == null || data.getList().getCompany() == null
                                || data.getList().getCompany().isEmpty()) {
                            businessPage--;
                            finishLoadmoreNoData.postValue(true);
                            return;
                        }
                        businessData.postValue(data);
                        finishLoadmore.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A network failure undoes the increment just like a bad code does, and
                        // also stops the load-more indicator.
                        businessPage--;
                        failMsg.postValue(msg);
                        finishLoadmore.postValue(true);
                    }
                });
    }

    // ---------------------------------------------------------------- goods

    public LiveData<GoodsDataBean> getGoodsData(CacheMode cacheMode, int companyId) {
        if (goodsData == null) {
            goodsData = new MutableLiveData<>();
        }
        refreshGoodsData(cacheMode, companyId);
        return goodsData;
    }

    public void refreshGoodsData(CacheMode cacheMode, int companyId) {
        // Same reset-and-refresh scheme as the company list, keyed by companyId instead of userId.
        goodsPage = 1;
        OkGo.<ApiResult<GoodsDataBean>>get(Urls.GOODS_LIST)
                .cacheMode(cacheMode)
                .params(Urls.Params.COMPANY_ID, companyId)
                .params(Urls.Params.PAGE_CURRENT, goodsPage)
                .execute(new SimpleCallback<ApiResult<GoodsDataBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<GoodsDataBean>> response) {
                        onSuccess(response.body());
                    }

                    @Override
                    public void onSuccess(ApiResult<GoodsDataBean> result) {
                        if (isOk(result)) {
                            goodsData.postValue(result.getData());
                        }
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreGoodsData(int companyId) {
        goodsPage++;
        OkGo.<ApiResult<GoodsDataBean>>get(Urls.GOODS_LIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.COMPANY_ID, companyId)
                .params(Urls.Params.PAGE_CURRENT, goodsPage)
                .execute(new SimpleCallback<ApiResult<GoodsDataBean>>() {
                    @Override
                    public void onSuccess(ApiResult<GoodsDataBean> result) {
                        if (!isOk(result)) {
                            goodsPage--;
                            finishLoadmore.postValue(true);
                            return;
                        }
                        GoodsDataBean data = result.getData();
                        // Here getList() is the goods list itself; null data, a null list and an
                        // empty list all end with the no-data signal.
                        if (data == null || data.getList() == null || data.getList().isEmpty()) {
                            goodsPage--;
                            finishLoadmoreNoData.postValue(true);
                            return;
                        }
                        goodsData.postValue(data);
                        finishLoadmore.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        goodsPage--;
                        failMsg.postValue(msg);
                        finishLoadmore.postValue(true);
                    }
                });
    }

    public LiveData<GoodsDetailBean> getGoodsDetail(CacheMode cacheMode, int goodsId) {
        // A new LiveData on every call, unlike the paged lists, so two detail requests never
        // overwrite each other. On failure it gets no value; only failMsg is posted.
        MutableLiveData<GoodsDetailBean> detail = new MutableLiveData<>();
        OkGo.<ApiResult<GoodsDetailBean>>get(Urls.GOODS_DETAIL)
                .cacheMode(cacheMode)
                .params(Urls.Params.GOODS_ID, goodsId)
                .execute(new SimpleCallback<ApiResult<GoodsDetailBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<GoodsDetailBean>> response) {
                        onSuccess(response.body());
                    }

                    @Override
                    public void onSuccess(ApiResult<GoodsDetailBean> result) {
                        if (isOk(result)) {
                            detail.postValue(result.getData());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                    }
                });
        return detail;
    }

    // ---------------------------------------------------------------- addresses

    public LiveData<List<AddressBean.DataBean>> getAddressList(CacheMode cacheMode, long userId) {
        // One-off like the goods detail. The whole address list arrives at once, with no paging or
        // finish signals.
        MutableLiveData<List<AddressBean.DataBean>> addresses = new MutableLiveData<>();
        OkGo.<ApiResult<List<AddressBean.DataBean>>>get(Urls.ADDRESS_LIST)
                .cacheMode(cacheMode)
                .params(Urls.Params.USER_ID, userId)
                .execute(new SimpleCallback<ApiResult<List<AddressBean.DataBean>>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<List<AddressBean.DataBean>>> response) {
                        onSuccess(response.body());
                    }

                    @Override
                    public void onSuccess(ApiResult<List<AddressBean.DataBean>> result) {
                        if (isOk(result)) {
                            addresses.postValue(result.getData());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                    }
                });
        return addresses;
    }

    /**
     * The four address calls and doRefound differ only in the URL they hand to post.
     */
    public LiveData<Boolean> AddAddress(CacheMode cacheMode, Map<String, Object> params) {
        return post(Urls.ADDRESS_ADD, cacheMode, params);
    }

    public LiveData<Boolean> editAddress(CacheMode cacheMode, Map<String, Object> params) {
        return post(Urls.ADDRESS_EDIT, cacheMode, params);
    }

    public LiveData<Boolean> setAddressDefault(CacheMode cacheMode, Map<String, Object> params) {
        return post(Urls.ADDRESS_SET_DEFAULT, cacheMode, params);
    }

    public LiveData<Boolean> delAddress(CacheMode cacheMode, Map<String, Object> params) {
        return post(Urls.ADDRESS_DEL, cacheMode, params);
    }

    /**
     * Posts the parameters; the LiveData gets true once the server accepted them.
     */
    private LiveData<Boolean> post(String url, CacheMode cacheMode, Map<String, Object> params) {
        // Only true is ever posted. A failed request leaves it without a value and reports through
        // failMsg.
        MutableLiveData<Boolean> done = new MutableLiveData<>();
        PostRequest<ApiResult<Object>> request = OkGo.<ApiResult<Object>>post(url).cacheMode(cacheMode);
        // Parameters are added before execute, because the request is sent with whatever it holds
        // at that moment.
        putParams(request, params);
        request.execute(new SimpleCallback<ApiResult<Object>>() {
            @Override
            public void onSuccess(ApiResult<Object> result) {
                if (isOk(result)) {
                    done.postValue(true);
                }
            }

            @Override
            public void onFailed(String msg) {
                failMsg.postValue(msg);
            }
        });
        return done;
    }

    // ---------------------------------------------------------------- orders

    /**
     * Creates the order; the answer holds the Alipay order string.
     */
    public LiveData<CreateOrderBean.DataBean> doOrderEnsure(CacheMode cacheMode, Map<String, Object> params) {
        // Gets the created order's data once the code passes; nothing is posted on failure.
        MutableLiveData<CreateOrderBean.DataBean> order = new MutableLiveData<>();
        PostRequest<ApiResult<CreateOrderBean.DataBean>> request =
                OkGo.<ApiResult<CreateOrderBean.DataBean>>post(Urls.ORDER_ENSURE).cacheMode(cacheMode);
        putParams(request, params);
        request.execute(new SimpleCallback<ApiResult<CreateOrderBean.DataBean>>() {
            @Override
            public void onSuccess(ApiResult<CreateOrderBean.DataBean> result) {
                if (isOk(result)) {
                    order.postValue(result.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                failMsg.postValue(msg);
            }
        });
        return order;
    }

    public LiveData<Boolean> doRefound(CacheMode cacheMode, Map<String, Object> params) {
        return post(Urls.REFUND, cacheMode, params);
    }

    /**
     * orderData is shared across status tabs and both roles, so switching either must go through a
     * refresh to replace what it holds.
     */
    public LiveData<OrderBean> getOrderList(CacheMode cacheMode, long userId, int status, boolean isSeller) {
        if (orderData == null) {
            orderData = new MutableLiveData<>();
        }
        refreshOrderList(cacheMode, userId, status, isSeller);
        return orderData;
    }

    public void refreshOrderList(CacheMode cacheMode, long userId, int status, boolean isSeller) {
        orderPage = 1;
        // Stored before sending, so a later loadMoreOrderList uses the same endpoint as this
        // refresh.
        orderIsSeller = isSeller;
        // Buyer and seller lists use different endpoints but send the same parameters.
        OkGo.<ApiResult<OrderBean>>get(isSeller ? Urls.ORDER_LIST_SELLER : Urls.ORDER_LIST)
                .cacheMode(cacheMode)
                .params(Urls.Params.USER_ID, userId)
                .params("status", status)
                .params(Urls.Params.PAGE_CURRENT, orderPage)
                .execute(new SimpleCallback<ApiResult<OrderBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<OrderBean>> response) {
                        onSuccess(response.body());
                    }

                    @Override
                    public void onSuccess(ApiResult<OrderBean> result) {
                        if (isOk(result)) {
                            orderData.postValue(result.getData());
                        }
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreOrderList(long userId, int status) {
        orderPage++;
        // Only the role is remembered. The caller must pass the same userId and status as the last
        // refresh, or the page would continue a different list.
        OkGo.<ApiResult<OrderBean>>get(orderIsSeller ? Urls.ORDER_LIST_SELLER : Urls.ORDER_LIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.USER_ID, userId)
                .params("status", status)
                .params(Urls.Params.PAGE_CURRENT, orderPage)
                .execute(new SimpleCallback<ApiResult<OrderBean>>() {
                    @Override
                    public void onSuccess(ApiResult<OrderBean> result) {
                        if (!isOk(result)) {
                            orderPage--;
                            finishLoadmore.postValue(true);
                            return;
                        }
                        OrderBean data = result.getData();
                        // Here getList() is the order list itself. An empty page keeps the counter
                        // and ends with the no-data signal.
                        if (data == null || data.getList() == null || data.getList().isEmpty()) {
                            orderPage--;
                            finishLoadmoreNoData.postValue(true);
                            return;
                        }
                        orderData.postValue(data);
                        finishLoadmore.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        orderPage--;
                        failMsg.postValue(msg);
                        finishLoadmore.postValue(true);
                    }
                });
    }
}

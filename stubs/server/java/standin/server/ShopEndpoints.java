// Part of the stand-in back end, written for this project: the endpoints of the shop behind the Beauty tab.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The shop: the home page (area and companies), goods, shipping addresses, the province/city/district
 * lists, orders and their states (1 created, unpaid; 2 paid; 3 shipped; 4 refunded), refund reasons and the
 * seller check. State: shopArea, shopCompanies (sellerId), shopGoods (companyId, stockNum), shopAddresses
 * (userId, flag 1 = default), shopOrders (payNo, userId, goodsId, numbers, payMoney, status, the address
 * as it was when ordered), shopRefundReasons, shopCities (parent 0 = province), shopLogistics. Rows named
 * by the app as goodsId, companyId, addressId, reasonId and codeid are the rows' "id".
 */
final class ShopEndpoints {

    private final Store store;

    private ShopEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        ShopEndpoints e = new ShopEndpoints(store);
        backEnd.on("jxfh/appGetGoodsIndex", e::home);
        backEnd.on("jxfh/appCheckIsSeller", e::isSeller);
        backEnd.on("jxfh/appGetGoodsPage", e::goodsPage);
        backEnd.on("jxfh/appGetGoodsDetailById", e::goodsDetail);
        backEnd.on("jxfh/appGetShipAddressList", e::addresses);
        backEnd.on("jxfh/appSetShipAddress", request -> e.saveAddress(request, false));
        backEnd.on("jxfh/appEditShipAddress", request -> e.saveAddress(request, true));
        backEnd.on("jxfh/appSetShipAddressDefault", e::setDefaultAddress);
        backEnd.on("jxfh/appDelShipAddress", e::deleteAddress);
        backEnd.on("appGetChildCity", e::childCities);
        backEnd.on("jxfh/alipayTradeMessage", e::createOrder);
        backEnd.on("jxfh/alipayNotify", e::paid);
        backEnd.on("jxfh/appGetOrderList", request -> e.orders(request, false));
        backEnd.on("jxfh/appGetOrderListSeller", request -> e.orders(request, true));
        backEnd.on("appGetGoodsAddress", e::orderAddress);
        backEnd.on("appSendGoods", e::ship);
        backEnd.on("jxfh/appGetRefundReasons", e::refundReasons);
        backEnd.on("jxfh/alipayTradeRefund", e::refund);
    }

    /** BusinessBean: {"count", "list": {"area": {..., "banner": [{"location"}]}, "company": [a page of companies]}}. */
    private JsonElement home(ApiRequest request) {
        JsonObject area = store.object("shopArea").deepCopy();
        area.add("banner", locations(area.getAsJsonArray("banner")));
        JsonArray companies = new JsonArray();
        for (JsonElement element : store.table("shopCompanies")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject company = new JsonObject();
            company.add("companyId", row.get("id"));
            company.add("summary", row.get("summary"));
            company.add("imgVideoUrl", row.get("imgVideoUrl"));
            company.addProperty("location", store.base + "/page/shopCompanies/" + row.get("id") + ".html");
            JsonArray goods = new JsonArray();
            for (JsonObject item : goodsOf(row.get("id").getAsLong())) {
                goods.add(goodsItem(item));
            }
            company.add("goods", goods);
            companies.add(company);
        }
        JsonObject page = store.page(companies, request.intParam("pageCurrent", 1));
        JsonObject list = new JsonObject();
        list.add("area", area);
        list.add("company", page.get("list"));
        JsonObject result = new JsonObject();
        result.add("count", page.get("count"));
        result.add("list", list);
        return result;
    }

    /** data: whether the user (param userId) sells in the shop. */
    private JsonElement isSeller(ApiRequest request) {
        JsonObject user = store.need("users", request.longParam("userId", 0));
        return new JsonPrimitive(user.has("seller") && user.get("seller").getAsBoolean());
    }

    /** GoodsDataBean: a page of the company's goods as {"goodsId", "title", "price", "imgUrl"}. */
    private JsonElement goodsPage(ApiRequest request) {
        JsonArray goods = new JsonArray();
        for (JsonObject item : goodsOf(request.longParam("companyId", 0))) {
            goods.add(goodsItem(item));
        }
        return store.page(goods, request.intParam("pageCurrent", 1));
    }

    /** GoodsDetailBean: {"detail": {...}, "recommend": [the company's other goods as {"goodsId", "imgUrl"}]}. */
    private JsonElement goodsDetail(ApiRequest request) {
        JsonObject row = store.need("shopGoods", request.longParam("goodsId", 0));
        JsonObject detail = goodsItem(row);
        for (String field : new String[]{"summary", "stockNum", "standards"}) {
            detail.add(field, row.get(field));
        }
        detail.addProperty("location", store.base + "/page/shopGoods/" + row.get("id") + ".html");
        detail.add("banner", locations(row.getAsJsonArray("banner")));
        JsonArray recommend = new JsonArray();
        for (JsonObject other : goodsOf(row.get("companyId").getAsLong())) {
            if (other != row) {
                JsonObject item = new JsonObject();
                item.add("goodsId", other.get("id"));
                item.add("imgUrl", other.get("imgUrl"));
                recommend.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("detail", detail);
        result.add("recommend", recommend);
        return result;
    }

    /** AddressBean.DataBean list of the user (param userId). */
    private JsonElement addresses(ApiRequest request) {
        long userId = request.longParam("userId", 0);
        JsonArray result = new JsonArray();
        for (JsonElement element : store.table("shopAddresses")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("userId").getAsLong() == userId) {
                JsonObject address = addressFields(row);
                address.add("addressId", row.get("id"));
                address.add("flag", row.get("flag"));
                result.add(address);
            }
        }
        return result;
    }

    /** Adds an address (a user's first one is the default) or edits the user's address "addressId". */
    private JsonElement saveAddress(ApiRequest request, boolean edit) {
        long userId = store.need("users", request.longParam("userId", 0)).get("id").getAsLong();
        JsonObject row;
        if (edit) {
            row = ownAddress(request, userId);
        } else {
            row = new JsonObject();
            row.addProperty("id", store.nextId("shopAddresses"));
            row.addProperty("userId", userId);
            row.addProperty("flag", addresses(request).getAsJsonArray().size() == 0 ? 1 : 0);
        }
        for (String field : new String[]{"name", "phone", "city", "county", "town", "address"}) {
            row.addProperty(field, request.required(field));
        }
        if (!edit) {
            store.table("shopAddresses").add(row);
        }
        return null;
    }

    /** Makes the user's address "addressId" the only default one. */
    private JsonElement setDefaultAddress(ApiRequest request) {
        long userId = request.longParam("userId", 0);
        JsonObject chosen = ownAddress(request, userId);
        for (JsonElement element : store.table("shopAddresses")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("userId").getAsLong() == userId) {
                row.addProperty("flag", row == chosen ? 1 : 0);
            }
        }
        return null;
    }

    private JsonElement deleteAddress(ApiRequest request) {
        JsonObject row = ownAddress(request, request.longParam("userId", 0));
        store.table("shopAddresses").remove(row);
        return null;
    }

    /** CityDataBean's data: the children of param codeid (0 = the provinces) as {"codeid", "cityName"}. */
    private JsonElement childCities(ApiRequest request) {
        long parent = request.longParam("codeid", 0);
        JsonArray result = new JsonArray();
        for (JsonElement element : store.table("shopCities")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("parent").getAsLong() == parent) {
                JsonObject city = new JsonObject();
                city.add("codeid", row.get("id"));
                city.add("cityName", row.get("name"));
                result.add(city);
            }
        }
        return result;
    }

    /**
     * Creates an unpaid order (params userId, goodsId, numbers, addressId, totalAmount) and takes it from the
     * stock; CreateOrderBean.DataBean {"str"}: the order string the app hands to the payment SDK.
     */
    private JsonElement createOrder(ApiRequest request) {
        long userId = store.need("users", request.longParam("userId", 0)).get("id").getAsLong();
        JsonObject goods = store.need("shopGoods", request.longParam("goodsId", 0));
        JsonObject address = ownAddress(request, userId);
        int numbers = request.intParam("numbers", 0);
        int stock = goods.get("stockNum").getAsInt();
        if (numbers < 1 || numbers > stock) {
            throw new ApiError("库存不足");
        }
        BigDecimal total = new BigDecimal(goods.get("price").getAsString()).multiply(BigDecimal.valueOf(numbers));
        // the app sends price * numbers as a double, e.g. 119.69999999999999 for 39.90 * 3
        if (total.compareTo(new BigDecimal(request.required("totalAmount")).setScale(2, RoundingMode.HALF_UP)) != 0) {
            throw new ApiError("订单金额不符");
        }
        long id = store.nextId("shopOrders");
        String payNo = String.format("HB%08d", id);
        String money = total.setScale(2).toPlainString();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("payNo", payNo);
        order.addProperty("userId", userId);
        order.add("goodsId", goods.get("id"));
        order.addProperty("numbers", numbers);
        order.addProperty("payMoney", money);
        order.addProperty("status", 1);
        order.addProperty("createTime", now());
        // The string is plain out_trade_no, total_amount and subject pairs with no signature,
        // whereas an order string for Alipay's app SDK carries app_id, method, sign and the like,
        // with the order fields inside biz_content.
        order.addProperty("orderString", "out_trade_no=" + payNo + "&total_amount=" + money
                + "&subject=" + URLEncoder.encode(goods.get("title").getAsString(), StandardCharsets.UTF_8));
        order.add("address", addressFields(address));
        store.table("shopOrders").add(order);
        goods.addProperty("stockNum", stock - numbers);
        JsonObject result = new JsonObject();
        result.add("str", order.get("orderString"));
        return result;
    }

    /**
     * The payment service's notice that an order was paid (params out_trade_no, trade_status TRADE_SUCCESS),
     * as the payment service sends it to the shop's server. The app never calls it.
     */
    private JsonElement paid(ApiRequest request) {
        JsonObject order = order(request.required("out_trade_no"));
        if ("TRADE_SUCCESS".equals(request.str("trade_status", "")) && order.get("status").getAsInt() == 1) {
            order.addProperty("status", 2);
            order.addProperty("payTime", now());
        }
        return null;
    }

    /**
     * OrderBean: the orders (newest first) of the buyer, or of the seller's goods, with param userId; param
     * status 0 = all; plus "wuliu", the logistics page.
     */
    private JsonElement orders(ApiRequest request, boolean seller) {
        long userId = request.longParam("userId", 0);
        int status = request.intParam("status", 0);
        JsonArray rows = new JsonArray();
        JsonArray orders = store.table("shopOrders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            JsonObject goods = store.need("shopGoods", order.get("goodsId").getAsLong());
            long owner = seller ? store.need("shopCompanies", goods.get("companyId").getAsLong()).get("sellerId").getAsLong()
                    : order.get("userId").getAsLong();
            if (owner != userId || (status != 0 && order.get("status").getAsInt() != status)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"payNo", "status", "numbers", "payMoney", "deliveryTime", "logistics"}) {
                row.add(field, order.get(field));
            }
            if (order.get("status").getAsInt() == 1) {
                row.add("orderString", order.get("orderString"));
            }
            for (String field : new String[]{"title", "price", "imgUrl", "standards"}) {
                row.add(field, goods.get(field));
            }
            rows.add(row);
        }
        JsonObject result = store.page(rows, request.intParam("pageCurrent", 1));
        result.add("wuliu", store.data.get("shopLogistics"));
        return result;
    }

    /** AddressBean.DataBean: where the order (param payNo) goes. */
    private JsonElement orderAddress(ApiRequest request) {
        return order(request.required("payNo")).get("address").deepCopy();
    }

    /** Ships a paid order (params payNo, trackNumber). */
    private JsonElement ship(ApiRequest request) {
        JsonObject order = order(request.required("payNo"));
        if (order.get("status").getAsInt() != 2) {
            throw new ApiError("该订单不能发货");
        }
        order.addProperty("logistics", request.required("trackNumber"));
        order.addProperty("deliveryTime", now());
        order.addProperty("status", 3);
        return null;
    }

    /** ReasonBean list: {"reasonId", "reason"}. */
    private JsonElement refundReasons(ApiRequest request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : store.table("shopRefundReasons")) {
            JsonObject reason = new JsonObject();
            reason.add("reasonId", element.getAsJsonObject().get("id"));
            reason.add("reason", element.getAsJsonObject().get("reason"));
            result.add(reason);
        }
        return result;
    }

    /** Refunds a paid, unshipped order (params payNo, refundAmount up to what was paid, reasonId, memo). */
    private JsonElement refund(ApiRequest request) {
        JsonObject order = order(request.required("payNo"));
        JsonObject reason = store.need("shopRefundReasons", request.longParam("reasonId", 0));
        if (order.get("status").getAsInt() != 2) {
            throw new ApiError("该订单不能退款");
        }
        BigDecimal amount = new BigDecimal(request.required("refundAmount"));
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(order.get("payMoney").getAsString())) > 0) {
            throw new ApiError("退款金额不正确");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("amount", amount.toPlainString());
        refund.add("reason", reason.get("reason"));
        refund.addProperty("memo", request.str("memo", ""));
        order.add("refund", refund);
        order.addProperty("status", 4);
        JsonObject goods = store.need("shopGoods", order.get("goodsId").getAsLong());
        goods.addProperty("stockNum", goods.get("stockNum").getAsInt() + order.get("numbers").getAsInt());
        return null;
    }

    private List<JsonObject> goodsOf(long companyId) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : store.table("shopGoods")) {
            if (element.getAsJsonObject().get("companyId").getAsLong() == companyId) {
                goods.add(element.getAsJsonObject());
            }
        }
        return goods;
    }

    private static JsonObject goodsItem(JsonObject row) {
        JsonObject item = new JsonObject();
        item.add("goodsId", row.get("id"));
        for (String field : new String[]{"title", "price", "imgUrl"}) {
            item.add(field, row.get(field));
        }
        return item;
    }

    private static JsonArray locations(JsonArray urls) {
        JsonArray banner = new JsonArray();
        if (urls != null) {
            for (JsonElement url : urls) {
                JsonObject page = new JsonObject();
                page.add("location", url);
                banner.add(page);
            }
        }
        return banner;
    }

    /** The address "addressId" of the request, refused unless it is the user's. */
    private JsonObject ownAddress(ApiRequest request, long userId) {
        JsonObject row = store.find("shopAddresses", request.longParam("addressId", 0));
        if (row == null || row.get("userId").getAsLong() != userId) {
            throw new ApiError("收货地址不存在");
        }
        return row;
    }

    private static JsonObject addressFields(JsonObject row) {
        JsonObject address = new JsonObject();
        for (String field : new String[]{"name", "phone", "city", "county", "town", "address"}) {
            address.add(field, row.get(field));
        }
        return address;
    }

    private JsonObject order(String payNo) {
        for (JsonElement element : store.table("shopOrders")) {
            if (payNo.equals(Store.text(element.getAsJsonObject(), "payNo"))) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError("订单不存在：" + payNo);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

// Part of the stand-in back end, written for this project: the endpoints the app calls, by path ending.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The endpoint table. Each method reads the request's params, works on the store's state and returns the
 * answer's "data" in the shape the app's beans parse (named in each comment). Params are named as the app sends
 * them; paged lists take "pageCurrent" (1-based) and answer {"totalpage", "count", "list"}.
 */
final class Endpoints {

    private final Store store;

    private Endpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        Endpoints e = new Endpoints(store);
        // Start: grey mode and live button, update check
        backEnd.on("portal/appGetIndexColour", e::indexColour);
        backEnd.on("jxfh/appGetIndexColour", e::indexColour);
        backEnd.on("sort/appgetupdateversion", e::updateVersion);
        // Home tab: menus and the feed of a menu
        backEnd.on("portal/appGetMenus", e::menus);
        backEnd.on("jxfh/appGetMenus", e::menus);
        backEnd.on("jxfh/appGetContentByMenuId", e::menuContent);
        // Home pages of menu types 3 (meetings), 4 (citizen situations) and 5 (party / volunteer activities)
        backEnd.on("sort/appgetshyklist", e::meetings);
        backEnd.on("getappconditionlist", e::situations);
        backEnd.on("getappactivitylist", e::activities);
        // Example, Lecture and Beauty tabs, shop switch
        backEnd.on("jxfh/appGetModelList", request -> e.feed("example", request));
        backEnd.on("lecture/appGetClassList", request -> e.feed("lecture", request));
        backEnd.on("jxfh/appGetClassList", request -> e.feed("lecture", request));
        backEnd.on("jxfh/appGetHomeList", request -> e.feed("beauty", request));
        backEnd.on("jxfh/appGoodsIsOpen", e::goodsIsOpen);
        // Sign-in (the My tab shows the signed-in user)
        backEnd.on("jxfh/appLogin", e::login);
        MeetingEndpoints.register(backEnd, store);
        ReaderEndpoints.register(backEnd, store);
        CampusEndpoints.register(backEnd, store);
        HomeModulesEndpoints.register(backEnd, store);
        ShopEndpoints.register(backEnd, store);
        CircleEndpoints.register(backEnd, store);
        CampusTaskEndpoints.register(backEnd, store);
        MessagingEndpoints.register(backEnd, store);
        CampusHomeEndpoints.register(backEnd, store);
    }

    /** FilterStateBean: {"colour", "islive", "tiktokurl"}. */
    private JsonElement indexColour(ApiRequest request) {
        return store.object("indexColour").deepCopy();
    }

    /**
     * Read by the AppUpdate stand-in: {"update": "Yes"/"No", "new_version", "apk_file_url", "update_log",
     * "target_size", "constraint"}; "Yes" when the sent versioncode is below the state's versionCode.
     */
    private JsonElement updateVersion(ApiRequest request) {
        JsonObject version = store.object("version");
        long sent = request.longParam("versioncode", 0);
        JsonObject result = new JsonObject();
        result.addProperty("update", sent < version.get("versionCode").getAsLong() ? "Yes" : "No");
        result.add("new_version", version.get("versionName"));
        result.add("apk_file_url", version.get("apkUrl"));
        result.add("update_log", version.get("updateLog"));
        result.add("target_size", version.get("targetSize"));
        result.add("constraint", version.get("constraint"));
        return result;
    }

    /** UserMenuBean: {"list": [{"id", "title", "menutype", "children": [{"id", "title"}]}]}. */
    private JsonElement menus(ApiRequest request) {
        JsonObject result = new JsonObject();
        result.add("list", store.table("menus").deepCopy());
        return result;
    }

    /** HomeArticleBean of the menu's feed (params menuId, pageCurrent, userId); an unknown menu has none. */
    private JsonElement menuContent(ApiRequest request) {
        String menuId = String.valueOf(request.longParam("menuId", 0));
        JsonObject menus = store.object("feeds").has("menu") ? store.object("feeds").getAsJsonObject("menu") : null;
        JsonObject feed = menus != null && menus.has(menuId) ? menus.getAsJsonObject(menuId) : null;
        return store.feed(feed, request.intParam("pageCurrent", 1));
    }

    /** HomeArticleBean (Lecture, Beauty) or ExampleSection (Example) of a named feed. */
    private JsonElement feed(String name, ApiRequest request) {
        JsonObject feeds = store.object("feeds");
        return store.feed(feeds.has(name) ? feeds.getAsJsonObject(name) : null, request.intParam("pageCurrent", 1));
    }

    /** The shop switch: data is true or false. */
    private JsonElement goodsIsOpen(ApiRequest request) {
        return new JsonPrimitive(store.object("shop").get("open").getAsBoolean());
    }

    /** CurriculumBean of one meeting class (param type 0..3): list of {"id", "title", "imgurl", "starttime", "createtime"...}. */
    private JsonElement meetings(ApiRequest request) {
        int type = request.intParam("type", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement row : store.table("meetings")) {
            if (row.getAsJsonObject().get("type").getAsInt() == type) {
                rows.add(listView(row.getAsJsonObject()));
            }
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /** SituationBean: list of {"id", "title", "titleimgurl1", "ischeck", "emergent", "managetype"...}. */
    private JsonElement situations(ApiRequest request) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : store.table("situations")) {
            rows.add(listView(row.getAsJsonObject()));
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /**
     * TransactionBean (EasyHttp unwraps "data"): the activities of a dictcontent ("志愿者活动" = volunteer, any
     * other = party), with isenroll/issign for the param userid and signnum counted from the state.
     */
    private JsonElement activities(ApiRequest request) {
        String category = "志愿者活动".equals(request.str("dictcontent", "")) ? "volunteer" : "build";
        long userId = request.longParam("userid", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("activities")) {
            JsonObject row = element.getAsJsonObject();
            if (!category.equals(Store.text(row, "category"))) {
                continue;
            }
            JsonObject item = listView(row);
            item.remove("category");
            item.remove("enrolled");
            item.remove("signed");
            JsonArray signed = row.getAsJsonArray("signed");
            item.addProperty("isenroll", Store.contains(row.getAsJsonArray("enrolled"), userId) ? "已报名" : "未报名");
            item.addProperty("issign", Store.contains(signed, userId) ? "已签到" : "未签到");
            item.addProperty("signnum", signed == null ? 0 : signed.size());
            rows.add(item);
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /**
     * LoginBean: {"user": {"id", "username", "mobile", "picpath", "seller"}} for loginName (mobile or user name)
     * and password (the MD5 hex the app sends); wrong ones are refused.
     */
    private JsonElement login(ApiRequest request) {
        String name = request.required("loginName");
        String password = request.required("password");
        for (JsonElement element : store.table("users")) {
            JsonObject user = element.getAsJsonObject();
            boolean named = name.equals(Store.text(user, "mobile")) || name.equals(Store.text(user, "username"));
            if (named && password.equalsIgnoreCase(Store.text(user, "passwordMd5"))) {
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"id", "username", "mobile", "picpath", "seller"}) {
                    bean.add(field, user.get(field));
                }
                JsonObject result = new JsonObject();
                result.add("user", bean);
                return result;
            }
        }
        throw new ApiError("账号或密码错误");
    }

    /** A copy of a row for a list, without its page text. */
    private static JsonObject listView(JsonObject row) {
        JsonObject item = row.deepCopy();
        item.remove("content");
        return item;
    }
}

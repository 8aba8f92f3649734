// Part of the stand-in back end, written for this project: the new app's reader pages (category, topic,
// article, media, search, collections, reading records, required courses) and its account pages (log-in
// lives in Endpoints; register, retrieve password, change password or phone, organisation unit).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State it reads and changes: "articles", "subjects", "categories" and "users" (seeded), "units" (the
 * organisation tree: id, unitname, parentid), "mustSorts" (required-course tabs whose children name the
 * articles of each course category), "likes" ({userId, articleId} rows), "records" ({userId, articleId,
 * seconds} rows), "smsCodes" (mobile to the verification code this server issued last) and "documents"
 * (pages served at a path ending, such as the agreement pages).
 */
final class ReaderEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store store;

    private ReaderEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        ReaderEndpoints e = new ReaderEndpoints(store);
        // Category, topic and search lists
        backEnd.on("jxfh/appGetNextList", e::category);
        backEnd.on("appGetSubjectList", e::subject);
        backEnd.on("appSearchList", e::search);
        // Article and media page: collect, recommendations, reading records; my collections
        backEnd.on("jxfh/appArticleIsLike", e::isLike);
        backEnd.on("jxfh/appGetRandomVideo", e::randomVideo);
        backEnd.on("jxfh/appIsLikeOrNot", e::like);
        backEnd.on("jxfh/appRecordSaveTd", e::record);
        backEnd.on("appLikeList", e::likeList);
        // Required courses
        backEnd.on("sort/appgetmustsort", e::mustSorts);
        backEnd.on("jxfh/appGetMustPage", e::mustPage);
        // Verification codes, register, retrieve, change password or phone
        backEnd.on("appgetmobilecode", request -> e.issueCode(request.required("mobile"), false));
        backEnd.on("appgetphonecode", request -> e.issueCode(request.required("mobile"), true));
        backEnd.on("appmobilecode", request -> e.issueCode(request.required("newmobile"), false));
        backEnd.on("appregister", e::register);
        backEnd.on("appsetpwd", e::resetPassword);
        backEnd.on("jxfh/appUpdatePwd", e::changePassword);
        backEnd.on("appupdatemobile", e::changeMobile);
        // Organisation units
        backEnd.on("appgetunit", e::unit);
        backEnd.on("appgetchildunit", e::childUnits);
        backEnd.on("appsaveunit", e::saveUnit);
        // Pages outside /page/: agreement, privacy terms, the filing site
        for (JsonElement document : store.table("documents")) {
            JsonObject row = document.getAsJsonObject();
            backEnd.onPage(Store.text(row, "path"), () -> store.page("documents/" + row.get("id").getAsLong()));
        }
    }

    /** CategoryBean: the category's articles, those of one topic after a header row {"header", subjectId, subjectName}. */
    private JsonElement category(ApiRequest request) {
        JsonObject category = store.need("categories", request.longParam("id", 0));
        Map<Long, JsonArray> bySubject = new LinkedHashMap<>();
        JsonArray rows = new JsonArray();
        for (JsonElement id : category.getAsJsonArray("articles")) {
            JsonObject article = store.need("articles", id.getAsLong());
            if (article.has("subject")) {
                bySubject.computeIfAbsent(article.get("subject").getAsLong(), k -> new JsonArray()).add(row(article));
            } else {
                rows.add(row(article));
            }
        }
        for (Map.Entry<Long, JsonArray> section : bySubject.entrySet()) {
            JsonObject header = new JsonObject();
            header.addProperty("header", true);
            header.addProperty("subject", section.getKey());
            rows.add(store.expand(header));
            rows.addAll(section.getValue());
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /** SpecialsBean: the articles of a topic (param subjectId). */
    private JsonElement subject(ApiRequest request) {
        long subjectId = request.longParam("subjectId", 0);
        store.need("subjects", subjectId);
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (article.has("subject") && article.get("subject").getAsLong() == subjectId) {
                rows.add(row(article));
            }
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /** SearchBean: the articles whose title, source or text holds searchKey. */
    private JsonElement search(ApiRequest request) {
        String key = request.required("searchKey").trim();
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("articles")) {
            JsonObject article = element.getAsJsonObject();
            for (String field : new String[]{"title", "isFrom", "content"}) {
                if (Store.text(article, field).contains(key)) {
                    rows.add(row(article));
                    break;
                }
            }
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /** MediaBean: {"isLike"} of the article for the user. */
    private JsonElement isLike(ApiRequest request) {
        JsonObject result = new JsonObject();
        result.addProperty("isLike", likeRow(request.longParam("userId", 0), article(request).get("id").getAsLong()) != null);
        return result;
    }

    /** MediaBean: {"isLike", "list"}: up to four other media items, those of the same topic first. */
    private JsonElement randomVideo(ApiRequest request) {
        JsonObject media = article(request);
        JsonObject result = isLike(request).getAsJsonObject();
        JsonArray same = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonElement element : store.table("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (article == media || !"media".equals(Store.text(article, "type"))) {
                continue;
            }
            boolean sameSubject = media.has("subject") && media.get("subject").equals(article.get("subject"));
            (sameSubject ? same : other).add(row(article));
        }
        same.addAll(other);
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(4, same.size()); i++) {
            list.add(same.get(i));
        }
        result.add("list", list);
        return result;
    }

    /** Collects (isLike true) or un-collects an article for a user. */
    private JsonElement like(ApiRequest request) {
        long userId = user(request.longParam("userId", 0)).get("id").getAsLong();
        long articleId = article(request).get("id").getAsLong();
        JsonObject row = likeRow(userId, articleId);
        if (Boolean.parseBoolean(request.required("isLike"))) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("articleId", articleId);
                store.table("likes").add(row);
            }
        } else if (row != null) {
            store.table("likes").remove(row);
        }
        return JsonNull.INSTANCE;
    }

    /** Adds myTimeLast seconds to the user's reading record of the article. */
    private JsonElement record(ApiRequest request) {
        long userId = user(request.longParam("userId", 0)).get("id").getAsLong();
        long articleId = article(request).get("id").getAsLong();
        JsonObject row = recordRow(userId, articleId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("articleId", articleId);
            row.addProperty("seconds", 0);
            store.table("records").add(row);
        }
        row.addProperty("seconds", row.get("seconds").getAsLong() + Math.max(0, request.longParam("myTimeLast", 0)));
        return row.deepCopy();
    }

    /** HomeArticleBean: the user's collected articles, the latest first. */
    private JsonElement likeList(ApiRequest request) {
        long userId = request.longParam("userId", 0);
        JsonArray rows = new JsonArray();
        JsonArray likes = store.table("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            JsonObject like = likes.get(i).getAsJsonObject();
            if (like.get("userId").getAsLong() == userId) {
                JsonObject ref = new JsonObject();
                ref.add("article", like.get("articleId"));
                ref.addProperty("itemType", "media".equals(Store.text(store.need("articles", like.get("articleId").getAsLong()), "type")) ? 2 : 1);
                rows.add(ref);
            }
        }
        JsonObject feed = new JsonObject();
        feed.add("rows", rows);
        return store.feed(feed, request.intParam("pageCurrent", 1));
    }

    /** CompulsoryTabBean: {"list": [{"name", "children": [{"categoryid", "categoryname"}]}]}. */
    private JsonElement mustSorts(ApiRequest request) {
        JsonArray tabs = store.table("mustSorts").deepCopy();
        for (JsonElement tab : tabs) {
            for (JsonElement child : tab.getAsJsonObject().getAsJsonArray("children")) {
                child.getAsJsonObject().remove("articles");
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", tabs);
        return result;
    }

    /**
     * CompulsoryListBean of a course category: its articles with the user's "studytime" (seconds read, as
     * mm:ss) and "isstudy" (未学习 with no record, 已学习 once the record reaches the item's length, else 学习中).
     */
    private JsonElement mustPage(ApiRequest request) {
        long categoryId = request.longParam("categoryId", 0);
        long userId = request.longParam("userId", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement tab : store.table("mustSorts")) {
            for (JsonElement child : tab.getAsJsonObject().getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("categoryid").getAsLong() != categoryId) {
                    continue;
                }
                for (JsonElement id : child.getAsJsonObject().getAsJsonArray("articles")) {
                    JsonObject article = store.need("articles", id.getAsLong());
                    JsonObject item = store.news(article);
                    JsonObject record = recordRow(userId, id.getAsLong());
                    long seconds = record == null ? 0 : record.get("seconds").getAsLong();
                    item.addProperty("studytime", String.format("%02d:%02d", seconds / 60, seconds % 60));
                    item.addProperty("isstudy", record == null ? "未学习"
                            : seconds >= seconds(Store.text(article, "timeLast")) ? "已学习" : "学习中");
                    rows.add(item);
                }
            }
        }
        return store.page(rows, request.intParam("pageCurrent", 1));
    }

    /**
     * Issues a new six-digit code for the mobile and keeps it in "smsCodes"; for password retrieval the
     * mobile must belong to a user, otherwise (register, new phone) to none.
     */
    private JsonElement issueCode(String mobile, boolean forUser) {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("手机号码格式不正确");
        }
        JsonObject user = userByMobile(mobile);
        if (forUser && user == null) {
            throw new ApiError("该手机号未注册");
        }
        if (!forUser && user != null) {
            throw new ApiError("该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        // No text message goes to the phone. The code is only kept in smsCodes, where useCode
        // checks it and removes it once it has been used.
        store.object("smsCodes").addProperty(mobile, code);
        return JsonNull.INSTANCE;
    }

    /** Refuses a code that this server did not issue last for the mobile; a matching code is used up. */
    private void useCode(String mobile, String code) {
        JsonObject codes = store.object("smsCodes");
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            throw new ApiError("验证码错误");
        }
        codes.remove(mobile);
    }

    /** A new user (mobile, mobileCode, password as MD5, unitid); the mobile is also the user name. */
    private JsonElement register(ApiRequest request) {
        String mobile = request.required("mobile");
        String password = request.required("password");
        long unitId = request.longParam("unitid", 0);
        store.need("units", unitId);
        useCode(mobile, request.required("mobileCode"));
        if (userByMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId("users"));
        user.addProperty("username", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("passwordMd5", password);
        user.addProperty("picpath", store.base + "/img/avatar-" + mobile + ".png");
        user.addProperty("seller", false);
        user.addProperty("unitid", unitId);
        store.table("users").add(user);
        return JsonNull.INSTANCE;
    }

    /** Sets a new password (MD5) for the user of the mobile, with the code issued for it. */
    private JsonElement resetPassword(ApiRequest request) {
        String mobile = request.required("mobile");
        String password = request.required("password");
        useCode(mobile, request.required("mobileCode"));
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        user.addProperty("passwordMd5", password);
        return JsonNull.INSTANCE;
    }

    /** Sets newPwd (MD5) when oldPwd (MD5) is the user's password. */
    private JsonElement changePassword(ApiRequest request) {
        JsonObject user = user(request.longParam("userId", 0));
        if (!request.required("oldPwd").equalsIgnoreCase(Store.text(user, "passwordMd5"))) {
            throw new ApiError("旧密码错误");
        }
        user.addProperty("passwordMd5", request.required("newPwd"));
        return JsonNull.INSTANCE;
    }

    /** Binds newmobile to the user, with the code issued for it. */
    private JsonElement changeMobile(ApiRequest request) {
        JsonObject user = user(request.longParam("userid", 0));
        String mobile = request.required("newmobile");
        useCode(mobile, request.required("codenum"));
        if (userByMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        user.addProperty("mobile", mobile);
        return JsonNull.INSTANCE;
    }

    /**
     * SubsidiaryBean of the user's unit: "unitname" is the unit's name, "id", "parentid" and
     * "highestname" those of the top unit of its tree, where the unit picker starts.
     */
    private JsonElement unit(ApiRequest request) {
        JsonObject unit = store.need("units", user(request.longParam("userid", 0)).get("unitid").getAsLong());
        JsonObject top = unit;
        while (top.get("parentid").getAsLong() != 0) {
            top = store.need("units", top.get("parentid").getAsLong());
        }
        JsonObject result = new JsonObject();
        result.add("id", top.get("id"));
        result.add("parentid", top.get("parentid"));
        result.add("unitname", unit.get("unitname"));
        result.add("highestname", top.get("unitname"));
        return result;
    }

    /** SubordinateBean: the units under unitid, "ifnot" true for one that has units under it. */
    private JsonElement childUnits(ApiRequest request) {
        long parentId = request.longParam("unitid", 0);
        JsonArray list = new JsonArray();
        for (JsonElement element : store.table("units")) {
            JsonObject unit = element.getAsJsonObject();
            if (unit.get("parentid").getAsLong() == parentId) {
                JsonObject item = new JsonObject();
                item.add("id", unit.get("id"));
                item.add("unitname", unit.get("unitname"));
                item.addProperty("ifnot", hasChildren(unit.get("id").getAsLong()));
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** Moves the user to a unit that has no units under it. */
    private JsonElement saveUnit(ApiRequest request) {
        JsonObject user = user(request.longParam("userid", 0));
        JsonObject unit = store.need("units", request.longParam("unitid", 0));
        if (hasChildren(unit.get("id").getAsLong())) {
            throw new ApiError("请选择最下级单位");
        }
        user.add("unitid", unit.get("id"));
        JsonObject result = new JsonObject();
        result.add("unitid", unit.get("id"));
        return result;
    }

    private boolean hasChildren(long unitId) {
        for (JsonElement element : store.table("units")) {
            if (element.getAsJsonObject().get("parentid").getAsLong() == unitId) {
                return true;
            }
        }
        return false;
    }

    /** A list row of an article: its news fields and itemType 1 (article) or 2 (media). */
    private JsonObject row(JsonObject article) {
        JsonObject item = store.news(article);
        item.addProperty("itemType", "media".equals(Store.text(article, "type")) ? 2 : 1);
        return item;
    }

    private JsonObject article(ApiRequest request) {
        return store.need("articles", request.longParam("id", 0));
    }

    private JsonObject user(long id) {
        JsonObject user = store.find("users", id);
        if (user == null) {
            throw new ApiError("请先登录");
        }
        return user;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonElement element : store.table("users")) {
            if (mobile.equals(Store.text(element.getAsJsonObject(), "mobile"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject likeRow(long userId, long articleId) {
        return userRow("likes", userId, articleId);
    }

    private JsonObject recordRow(long userId, long articleId) {
        return userRow("records", userId, articleId);
    }

    private JsonObject userRow(String table, long userId, long articleId) {
        for (JsonElement element : store.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("userId").getAsLong() == userId && row.get("articleId").getAsLong() == articleId) {
                return row;
            }
        }
        return null;
    }

    /** "mm:ss" or "hh:mm:ss" as seconds; 0 for anything else. */
    private static long seconds(String duration) {
        long total = 0;
        for (String part : duration.split(":")) {
            if (!part.matches("\\d+")) {
                return 0;
            }
            total = total * 60 + Long.parseLong(part);
        }
        return total;
    }
}

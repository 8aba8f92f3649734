// Part of the stand-in back end, written for this project: what the old app's home tab opens (banners and news,
// the resource library and subscriptions, questions to experts, reservations and areas, the phone book, notices
// and the balance of the party-building screens) on stored state.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The old app's home-tab services, answered raw in the shapes the screens parse. Seed keys: campusBanners,
 * campusNewsTypes and campusNews (news by texttype and childtype), campusClassifys (the library's classification
 * trees by bookCode; a subscription's sub-classify holds its periods), campusResources (library rows: ksid,
 * classifyId and subId place them), campusResourceReplies, campusVideos (the video page), campusCollections and
 * campusPlayLogs (kept state). A user is known by the token of the log-in (CampusEndpoints), else by user code.
 */
final class CampusHomeEndpoints {

    private final Store store;

    private CampusHomeEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        CampusHomeEndpoints e = new CampusHomeEndpoints(store);
        backEnd.on("main.action", (BackEnd.RawEndpoint) e::banners);
        backEnd.on("get_sendnews.action", (BackEnd.RawEndpoint) e::news);
        backEnd.on("get_dictlist.action", (BackEnd.RawEndpoint) e::newsTypes);
        backEnd.on("iphoneServlet.do", (BackEnd.RawEndpoint) e::library);
        backEnd.on("saveOrUpdateMySub.action", (BackEnd.RawEndpoint) e::subscribe);
        backEnd.on("deleteMySub.action", (BackEnd.RawEndpoint) e::unsubscribe);
        backEnd.on("updateBrowsingTime.action", (BackEnd.RawEndpoint) e::browsingTime);
        backEnd.onPage("campus/videos.html", e::videoPage);
        for (JsonElement row : store.table("campusResources")) {
            JsonObject resource = row.getAsJsonObject();
            backEnd.onPage("res/" + Store.text(resource, "id") + ".html", () -> e.resourcePage(resource));
        }
    }

    // ---- banners and news

    /** main.action: the home banners, {"ret", "binders": [{pid, imgurl, contenturl, sendtime}]}. */
    private JsonElement banners(ApiRequest request) {
        JsonObject answer = ret(true);
        answer.add("binders", store.table("campusBanners").deepCopy());
        return answer;
    }

    /**
     * get_sendnews.action: news of a texttype (and childtype), recommended ones for recommend=1 and the others
     * for recommend=0, newest first, paged by pageIndex and count: {"ret", "total", "list"}.
     */
    private JsonElement news(ApiRequest request) {
        String texttype = request.str("texttype", "");
        String childtype = request.str("childtype", "");
        String recommend = request.str("recommend", "");
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("campusNews")) {
            JsonObject row = element.getAsJsonObject();
            if ((texttype.isEmpty() || texttype.equals(Store.text(row, "texttype")))
                    && (childtype.isEmpty() || childtype.equals(Store.text(row, "childtype")))
                    && (recommend.isEmpty() || recommend.equals(Store.text(row, "recommended")))) {
                rows.add(newsItem(row));
            }
        }
        JsonObject answer = ret(true);
        answer.addProperty("total", String.valueOf(rows.size()));
        answer.add("list", slice(rows, request.intParam("pageIndex", 1), request.intParam("count", 10)));
        return answer;
    }

    private JsonObject newsItem(JsonObject row) {
        JsonObject item = row.deepCopy();
        item.remove("content");
        long id = row.get("id").getAsLong();
        item.addProperty("url", store.base + "/page/campusNews/" + id + ".html");
        item.addProperty("picturePath", store.base + "/img/news-" + id + ".png");
        item.addProperty("categoryname", typeName(Store.text(row, "childtype")));
        return item;
    }

    /** get_dictlist.action: the news categories under parentcode, {"ret", "list": [{code, name}], "schoollist"}. */
    private JsonElement newsTypes(ApiRequest request) {
        String parent = request.str("parentcode", "");
        JsonArray list = new JsonArray();
        for (JsonElement element : store.table("campusNewsTypes")) {
            JsonObject row = element.getAsJsonObject();
            if (parent.equals(Store.text(row, "texttype"))) {
                JsonObject item = new JsonObject();
                item.add("code", row.get("code"));
                item.add("name", row.get("name"));
                list.add(item);
            }
        }
        JsonObject answer = ret(true);
        answer.add("list", list);
        answer.add("schoollist", new JsonArray());
        return answer;
    }

    private String typeName(String code) {
        for (JsonElement element : store.table("campusNewsTypes")) {
            if (code.equals(Store.text(element.getAsJsonObject(), "code"))) {
                return Store.text(element.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    // ---- the resource library (iphoneServlet.do, one form field "data" holding {"serviceCode", ...})

    private JsonElement library(ApiRequest request) {
        JsonObject data = JsonParser.parseString(request.str("data", "{}")).getAsJsonObject();
        JsonObject user = user(Store.text(data, "token"), first(Store.text(data, "userCode"), Store.text(data, "usercode")));
        String service = Store.text(data, "serviceCode");
        switch (service) {
            case "resSearch_book":
            case "resSearch_nongye":
                return resources(data, null);
            case "resCollection":
                return resources(data, collected(user));
            case "resClassify_nongyetype":
                return classifys(Store.text(data, "bookCode"));
            case "resClassify_one":
                return classify(Store.text(data, "ksId"));
            case "resClassify_zhouqi":
                return periods(Store.text(data, "classifyId"));
            case "resCollection_user":
                return isCollected(user, Store.text(data, "resId"));
            case "resCollection_add":
                return collect(user, Store.text(data, "resId"));
            case "resCollection_delete":
                return uncollect(user, Store.text(data, "shouCangId"));
            case "resZan":
                return praise(user, Store.text(data, "resId"));
            case "resPingJia_add":
                return addReply(user, data);
            case "resPingJia_list":
                return replies(data);
            case "rmsPlayLog":
                return playLogs(user, Store.text(data, "playLogs"), true);
            default:
                JsonObject answer = result("1");
                answer.addProperty("msg", "不支持的服务：" + service);
                return answer;
        }
    }

    /**
     * The resources of a book whose ksid, classifyId or subId is each given classifyId, subId and ksId, and whose
     * name holds the given resName (the ones in ids only, when given), paged: {"result", "allCount", "resources": [{resId, resName, resDesc, resUrl,
     * resImg, ...}]}; resUrl and resImg are relative to the rms root.
     */
    private JsonElement resources(JsonObject data, java.util.Set<String> ids) {
        String book = Store.text(data, "bookCode");
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("campusResources")) {
            JsonObject row = element.getAsJsonObject();
            String id = Store.text(row, "id");
            if ((ids == null && (book.isEmpty() || book.equals(Store.text(row, "bookCode")))
                    && places(row, Store.text(data, "classifyId")) && places(row, Store.text(data, "subId"))
                    && places(row, Store.text(data, "ksId")) && Store.text(row, "resName").contains(Store.text(data, "resName")))
                    || (ids != null && ids.contains(id))) {
                rows.add(resource(row));
            }
        }
        JsonObject answer = result("0");
        answer.addProperty("allCount", String.valueOf(rows.size()));
        answer.add("resources", slice(rows, number(Store.text(data, "page"), 1), number(Store.text(data, "pageCount"), 10)));
        return answer;
    }

    private static boolean places(JsonObject row, String classify) {
        return classify.isEmpty() || classify.equals(Store.text(row, "ksid")) || classify.equals(Store.text(row, "classifyId"))
                || classify.equals(Store.text(row, "subId"));
    }

    private static JsonObject resource(JsonObject row) {
        JsonObject item = new JsonObject();
        String id = Store.text(row, "id");
        item.addProperty("resId", id);
        for (String field : new String[]{"resName", "resDesc", "typeName", "classifyId", "subId"}) {
            item.addProperty(field, Store.text(row, field));
        }
        for (String field : new String[]{"resCollection", "resRelay", "resPraise"}) {
            item.addProperty(field, String.valueOf(row.has(field) ? row.get(field).getAsInt() : 0));
        }
        item.addProperty("resUrl", "res/" + id + ".html");
        item.addProperty("resImg", "img/res-" + id + ".png");
        return item;
    }

    /** The classification tree of a book: {"result", "classifys": [{classifyId, classifyName, subClassifys}]}. */
    private JsonElement classifys(String book) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.table("campusClassifys")) {
            JsonObject row = element.getAsJsonObject();
            if (book.equals(Store.text(row, "bookCode"))) {
                JsonObject item = row.deepCopy();
                item.remove("bookCode");
                for (JsonElement sub : item.getAsJsonArray("subClassifys")) {
                    sub.getAsJsonObject().remove("periods");
                }
                list.add(item);
            }
        }
        JsonObject answer = result("0");
        answer.add("classifys", list);
        return answer;
    }

    /** One sub-classify by id, with its poster: {"result", "classifys": [{classifyId, classifyName, haibao}]}. */
    private JsonElement classify(String id) {
        JsonArray list = new JsonArray();
        JsonObject sub = subClassify(id);
        if (sub != null) {
            JsonObject item = new JsonObject();
            item.addProperty("classifyId", id);
            item.add("classifyName", sub.get("subName"));
            item.add("haibao", sub.get("haibao"));
            list.add(item);
        }
        JsonObject answer = result("0");
        answer.add("classifys", list);
        return answer;
    }

    /** The periods of a subscription: {"result", "classifys": [{classifyId, classifyName}]}. */
    private JsonElement periods(String id) {
        JsonObject sub = subClassify(id);
        JsonObject answer = result("0");
        answer.add("classifys", sub != null && sub.has("periods") ? sub.get("periods").deepCopy() : new JsonArray());
        return answer;
    }

    private JsonObject subClassify(String id) {
        for (JsonElement element : store.table("campusClassifys")) {
            for (JsonElement sub : element.getAsJsonObject().getAsJsonArray("subClassifys")) {
                if (id.equals(Store.text(sub.getAsJsonObject(), "subId"))) {
                    return sub.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private java.util.Set<String> collected(JsonObject user) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonElement element : store.table("campusCollections")) {
            JsonObject row = element.getAsJsonObject();
            if (user != null && Store.text(user, "username").equals(Store.text(row, "usercode"))) {
                ids.add(Store.text(row, "resId"));
            }
        }
        return ids;
    }

    /** {"Success": {"type": "0" with the collection's id as msg when the user collected it, else "1"}}. */
    private JsonElement isCollected(JsonObject user, String resId) {
        JsonObject row = collection(user, resId);
        return success(row == null ? "1" : "0", row == null ? "" : Store.text(row, "id"));
    }

    private JsonElement collect(JsonObject user, String resId) {
        JsonObject resource = resourceRow(resId);
        if (user == null || resource == null) {
            return success("1", "收藏失败");
        }
        JsonObject row = collection(user, resId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", String.valueOf(store.nextId("campusCollections")));
            row.addProperty("usercode", Store.text(user, "username"));
            row.addProperty("resId", resId);
            store.table("campusCollections").add(row);
            resource.addProperty("resCollection", resource.get("resCollection").getAsInt() + 1);
        }
        return success("0", Store.text(row, "id"));
    }

    private JsonElement uncollect(JsonObject user, String id) {
        JsonArray rows = store.table("campusCollections");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (user != null && id.equals(Store.text(row, "id")) && Store.text(user, "username").equals(Store.text(row, "usercode"))) {
                rows.remove(i);
                return success("0", "");
            }
        }
        return success("1", "没有这个收藏");
    }

    private JsonObject collection(JsonObject user, String resId) {
        for (JsonElement element : store.table("campusCollections")) {
            JsonObject row = element.getAsJsonObject();
            if (user != null && resId.equals(Store.text(row, "resId")) && Store.text(user, "username").equals(Store.text(row, "usercode"))) {
                return row;
            }
        }
        return null;
    }

    private JsonElement praise(JsonObject user, String resId) {
        JsonObject resource = resourceRow(resId);
        if (user == null || resource == null) {
            return success("1", "操作失败");
        }
        resource.addProperty("resPraise", resource.get("resPraise").getAsInt() + 1);
        return success("0", "");
    }

    /** resPingJia_add: a reply to a resource; resDesc comes URL-encoded twice. */
    private JsonElement addReply(JsonObject user, JsonObject data) {
        String text = URLDecoder.decode(URLDecoder.decode(Store.text(data, "resDesc"), StandardCharsets.UTF_8), StandardCharsets.UTF_8).trim();
        if (user == null || resourceRow(Store.text(data, "resId")) == null || text.isEmpty()) {
            return success("1", "评论失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("campusResourceReplies"));
        row.addProperty("resId", Long.parseLong(Store.text(data, "resId")));
        row.addProperty("usercode", Store.text(user, "username"));
        row.addProperty("username", Store.text(user, "truename"));
        row.addProperty("content", text);
        row.addProperty("date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.table("campusResourceReplies").add(row);
        return success("0", "");
    }

    /** resPingJia_list: newest first, {"result", "allCount", "PingJia": [{pjId, pjUserCode, pjUserName, pjDesc, pjStrDate...}]}. */
    private JsonElement replies(JsonObject data) {
        String resId = Store.text(data, "resId");
        JsonArray rows = new JsonArray();
        JsonArray table = store.table("campusResourceReplies");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (resId.equals(Store.text(row, "resId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("pjId", Store.text(row, "id"));
                item.addProperty("rmsCode", resId);
                item.addProperty("pjUserCode", Store.text(row, "usercode"));
                item.addProperty("pjUserName", Store.text(row, "username"));
                item.addProperty("pjUserPic", store.base + "/img/head-" + Store.text(row, "usercode") + ".png");
                item.addProperty("pjDesc", Store.text(row, "content"));
                item.addProperty("pjStrDate", Store.text(row, "date"));
                item.addProperty("pjDate", Store.text(row, "date"));
                rows.add(item);
            }
        }
        JsonObject answer = result("0");
        answer.addProperty("allCount", String.valueOf(rows.size()));
        answer.add("PingJia", slice(rows, number(Store.text(data, "page"), 1), number(Store.text(data, "pageCount"), 20)));
        return answer;
    }

    /** A resource's page (rms/res/ID.html): its name, description and text. */
    private String resourcePage(JsonObject resource) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(Store.text(resource, "resName"))).append("</title></head><body><h2>")
                .append(escape(Store.text(resource, "resName"))).append("</h2><p>")
                .append(escape(Store.text(resource, "resDesc"))).append("</p><p>")
                .append(escape(Store.text(resource, "content"))).append("</p>");
        if (resource.has("audio")) { // the player's link: filetype=mp3player, then its list as the last value
            JsonObject list = new JsonObject();
            list.addProperty("mp3idx", "0");
            list.add("mp3list", resource.get("audio").deepCopy());
            String link = store.base + "/rms/res/" + Store.text(resource, "id") + ".html?filetype=mp3player&mp3="
                    + URLEncoder.encode(list.toString(), StandardCharsets.UTF_8);
            html.append("<p><a href=\"").append(escape(link)).append("\">收听音频</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    private JsonObject resourceRow(String resId) {
        try {
            return store.find("campusResources", Long.parseLong(resId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- play logs of the web and video screens

    /** updateBrowsingTime.action: {"ret": "true"} once the play logs (playLogs) are kept. */
    private JsonElement browsingTime(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        JsonObject answer = playLogs(user, request.str("playLogs", "[]"), false);
        return ret("0".equals(Store.text(answer.getAsJsonObject("Success"), "type")));
    }

    /** Keeps each log (playLogId, playRunTime, playRmsSid, endTime) of the user, replacing one of the same id. */
    private JsonObject playLogs(JsonObject user, String logs, boolean rms) {
        if (user == null) {
            return success("1", "请重新登录");
        }
        JsonArray table = store.table("campusPlayLogs");
        for (JsonElement element : JsonParser.parseString(logs.isEmpty() ? "[]" : logs).getAsJsonArray()) {
            JsonObject log = element.getAsJsonObject().deepCopy();
            log.addProperty("usercode", Store.text(user, "username"));
            log.addProperty("rms", rms);
            for (int i = table.size() - 1; i >= 0; i--) {
                if (Store.text(log, "playLogId").equals(Store.text(table.get(i).getAsJsonObject(), "playLogId"))) {
                    table.remove(i);
                }
            }
            table.add(log);
        }
        return success("0", "");
    }

    /** The video page: a link per campusVideos row, as the web screen opens it (filetype=mp4 with its rmsPlayLog). */
    private String videoPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>教学视频</title></head><body>");
        for (JsonElement element : store.table("campusVideos")) {
            JsonObject video = element.getAsJsonObject();
            html.append("<p><a href=\"").append(escape(videoLink(video))).append("\">")
                    .append(escape(Store.text(video, "title"))).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    static String videoLink(JsonObject video) {
        JsonObject log = new JsonObject();
        log.addProperty("playLogId", Store.text(video, "playLogId"));
        log.addProperty("playRmsSid", Store.text(video, "resId"));
        log.addProperty("playFrom", "web");
        return Store.text(video, "url") + "?filetype=mp4&rmsPlayLog=" + URLEncoder.encode(log.toString(), StandardCharsets.UTF_8);
    }

    // ---- subscriptions (the user's rows are CampusEndpoints' campusUsers[].subscriptions)

    /** saveOrUpdateMySub.action: courseset.coursename = [{grade, gradename, team, teamname, course, token}]. */
    private JsonElement subscribe(ApiRequest request) {
        JsonArray rows = JsonParser.parseString(request.str("courseset.coursename", "[]")).getAsJsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject user = user(Store.text(row, "token"), "");
            if (user == null || subClassify(Store.text(row, "grade")) == null) {
                return ret(false);
            }
            if (!user.has("subscriptions")) {
                user.add("subscriptions", new JsonArray());
            }
            JsonArray subscriptions = user.getAsJsonArray("subscriptions");
            remove(subscriptions, Store.text(row, "grade"));
            JsonObject subscription = new JsonObject();
            for (String field : new String[]{"team", "teamname", "grade", "gradename", "course"}) {
                subscription.addProperty(field, Store.text(row, field));
            }
            subscriptions.add(subscription);
        }
        return ret(rows.size() > 0);
    }

    /** deleteMySub.action: subid of usercode. */
    private JsonElement unsubscribe(ApiRequest request) {
        JsonObject user = user("", request.str("usercode", ""));
        return ret(user != null && user.has("subscriptions") && remove(user.getAsJsonArray("subscriptions"), request.str("subid", "")));
    }

    private static boolean remove(JsonArray subscriptions, String grade) {
        for (int i = 0; i < subscriptions.size(); i++) {
            if (grade.equals(Store.text(subscriptions.get(i).getAsJsonObject(), "grade"))) {
                subscriptions.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- shared

    /** The old-app user of a log-in token, else of a user code; null when neither is known. */
    private JsonObject user(String token, String usercode) {
        for (JsonElement element : store.table("campusUsers")) {
            JsonObject row = element.getAsJsonObject();
            if ((!token.isEmpty() && token.equals(Store.text(row, "token")))
                    || (token.isEmpty() && !usercode.isEmpty() && usercode.equals(Store.text(row, "username")))) {
                return row;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonArray slice(JsonArray rows, int page, int count) {
        JsonArray list = new JsonArray();
        int size = Math.max(1, count);
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(rows.size(), Math.max(1, page) * size); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static int number(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static JsonObject ret(boolean ok) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", String.valueOf(ok));
        return answer;
    }

    private static JsonObject result(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", code);
        return answer;
    }

    private static JsonObject success(String type, String msg) {
        JsonObject inner = new JsonObject();
        inner.addProperty("type", type);
        inner.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("Success", inner);
        return answer;
    }
}

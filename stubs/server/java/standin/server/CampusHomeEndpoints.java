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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The old app's home-tab services, answered raw in the shapes the screens parse. Seed keys: campusBanners,
 * campusNewsTypes and campusNews (news by texttype and childtype), campusClassifys (the library's classification
 * trees by bookCode; a subscription's sub-classify holds its periods), campusResources (library rows: ksid,
 * classifyId and subId place them), campusResourceReplies, campusVideos (the video page), campusQuestions and
 * campusQuestionReplies, campusExperts (fenlei: the classifications they answer, areaid) and campusExpertFollows,
 * campusAppointments (the area tree, campusAreas, is CampusEndpoints'), partyPhoneBook (version, users), partyBalances and partyNotices; kept at run
 * time: campusCollections, campusPlayLogs. A user is known by the token of the log-in (CampusEndpoints), else by
 * user code; the party-building screens by the mobile number of an old-app user.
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
        // questions to experts, experts, reservations, areas
        backEnd.on("problemList.action", (BackEnd.RawEndpoint) e::questions);
        backEnd.on("problemSearchList.action", (BackEnd.RawEndpoint) e::questions);
        backEnd.on("problemReplayList.action", (BackEnd.RawEndpoint) e::questionReplies);
        backEnd.on("saveProblem.action", (BackEnd.RawEndpoint) e::ask);
        backEnd.on("replyProblem.action", (BackEnd.RawEndpoint) e::replyToQuestion);
        backEnd.on("delProblem.action", (BackEnd.RawEndpoint) e::deleteQuestion);
        BackEnd.Endpoint userSearch = backEnd.endpoint("search_user.action");
        backEnd.on("search_user.action", (BackEnd.RawEndpoint) request -> request.str("role", "").isEmpty() && userSearch != null
                ? userSearch.handle(request) : e.experts(request));
        BackEnd.Endpoint userInfo = backEnd.endpoint("get_userinfo.action"); // an expert's card, else the person's
        backEnd.on("get_userinfo.action", (BackEnd.RawEndpoint) request -> userInfo != null && e.expertRow(request.str("jid", "")) == null
                ? userInfo.handle(request) : e.expert(request));
        backEnd.on("focusByUser.action", (BackEnd.RawEndpoint) request -> e.follow(request, true));
        backEnd.on("cancelFocusByUser.action", (BackEnd.RawEndpoint) request -> e.follow(request, false));
        backEnd.on("appointList.action", (BackEnd.RawEndpoint) e::appointments);
        backEnd.on("saveAppoint.action", (BackEnd.RawEndpoint) e::appoint);
        backEnd.on("delAppoint.action", (BackEnd.RawEndpoint) e::deleteAppointment);
        // the party-building screens (phone book, notices, balance), reached at a fixed address through the proxy
        backEnd.on("partybuilding/getDataVersion", (BackEnd.RawEndpoint) e::phoneBookVersion);
        backEnd.on("partybuilding/getUsersInfo", (BackEnd.RawEndpoint) e::phoneBook);
        backEnd.on("partybuilding/sendSms", (BackEnd.RawEndpoint) e::sendNotice);
        backEnd.on("partybuilding/getSmsMessageHis", (BackEnd.RawEndpoint) e::notices);
        backEnd.on("partybuilding/qryUserData", (BackEnd.RawEndpoint) e::balance);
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
        row.addProperty("date", now());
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

    // ---- questions to experts (campusQuestions, campusQuestionReplies; text travels as Base64 of a JSON object)

    /**
     * problemList.action / problemSearchList.action: questions newest first. type "person" keeps the user's own,
     * "reply" the ones the user replied to; probtype keeps one classification; probcontent searches the text.
     * newstr "new" gives the ones above startid (all when empty), "old" the ones below it; num of them:
     * {"ret", "max_record_id", "min_record_id", "lists"}.
     */
    private JsonElement questions(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        if (user == null) {
            return ret(false);
        }
        String me = Store.text(user, "username");
        String type = request.str("type", "new");
        String kind = request.str("probtype", "");
        String search = request.str("probcontent", "");
        JsonArray lists = new JsonArray();
        for (JsonObject row : page(store.table("campusQuestions"), request, true, row ->
                !("person".equals(type) && !me.equals(Store.text(row, "usercode")))
                        && !("reply".equals(type) && !repliedBy(row.get("id").getAsLong(), me))
                        && !(!kind.isEmpty() && !kind.equals(Store.text(row, "typeId")))
                        && text(row).contains(search))) {
            lists.add(question(row));
        }
        return Store.withRange(ret(true), lists, "prob_id");
    }

    private JsonObject question(JsonObject row) {
        JsonObject item = new JsonObject();
        item.add("prob_id", row.get("id"));
        item.addProperty("prob_type_id", Store.text(row, "typeId"));
        item.addProperty("prob_type", Store.text(row, "typeName"));
        item.addProperty("prob_title", Store.text(row, "title"));
        item.addProperty("prob_content", text(row));
        item.addProperty("create_time", Store.text(row, "time"));
        item.addProperty("create_user_account", Store.text(row, "usercode"));
        item.addProperty("create_user_name", Store.text(row, "username"));
        item.addProperty("update_time", Store.text(row, "time"));
        item.addProperty("headphoto", store.base + "/img/head-" + Store.text(row, "usercode") + ".png");
        item.addProperty("status", 0);
        item.addProperty("click_num", "0");
        int replies = 0;
        for (JsonElement reply : store.table("campusQuestionReplies")) {
            replies += row.get("id").getAsLong() == reply.getAsJsonObject().get("questionId").getAsLong() ? 1 : 0;
        }
        item.addProperty("reply_num", replies);
        item.addProperty("resource_type", row.has("resourcetype") ? row.get("resourcetype").getAsInt() : 1);
        item.addProperty("create_time_long", millis(Store.text(row, "time")));
        item.addProperty("update_time_long", millis(Store.text(row, "time")));
        item.addProperty("cur_time_long", System.currentTimeMillis());
        item.addProperty("callbackdata", encode(row.getAsJsonObject("data")));
        return item;
    }

    /** problemReplayList.action: the replies of probid, oldest first: {"ret", "max_record_id", "min_record_id", "lists"}. */
    private JsonElement questionReplies(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        long question = request.longParam("probid", 0);
        if (user == null || store.find("campusQuestions", question) == null) {
            return ret(false);
        }
        JsonArray lists = new JsonArray();
        for (JsonObject row : page(store.table("campusQuestionReplies"), request, false,
                row -> row.get("questionId").getAsLong() == question)) {
            JsonObject item = new JsonObject();
            item.add("reply_id", row.get("id"));
            item.add("prob_id", row.get("questionId"));
            item.addProperty("user_account", Store.text(row, "usercode"));
            item.addProperty("user_name", Store.text(row, "username"));
            item.addProperty("reply_time", Store.text(row, "time"));
            item.addProperty("headphoto", store.base + "/img/head-" + Store.text(row, "usercode") + ".png");
            item.addProperty("resourcetype", Store.text(row, "resourcetype").isEmpty() ? "1" : Store.text(row, "resourcetype"));
            item.addProperty("cur_time_long", System.currentTimeMillis());
            item.addProperty("reply_time_long", millis(Store.text(row, "time")));
            item.addProperty("callbackData", encode(row.getAsJsonObject("data")));
            lists.add(item);
        }
        return Store.withRange(ret(true), lists, "reply_id");
    }

    /** saveProblem.action: data (Base64 of {textcontent, imgcontent, ...}), resourcetype, probtype (a classification). */
    private JsonElement ask(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        JsonObject data = decode(request.str("data", ""));
        JsonObject kind = subClassify(request.str("probtype", ""));
        if (user == null || data == null || kind == null || empty(data)) {
            return ret(false);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("campusQuestions"));
        row.addProperty("usercode", Store.text(user, "username"));
        row.addProperty("username", Store.text(user, "truename"));
        row.addProperty("typeId", request.str("probtype", ""));
        row.add("typeName", kind.get("subName"));
        row.addProperty("title", request.str("probtitle", ""));
        row.addProperty("resourcetype", request.str("resourcetype", "1"));
        row.addProperty("time", now());
        row.add("data", data);
        store.table("campusQuestions").add(row);
        return ret(true);
    }

    /** replyProblem.action: a reply (data as in saveProblem) to probid. */
    private JsonElement replyToQuestion(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        JsonObject data = decode(request.str("data", ""));
        long question = request.longParam("probid", 0);
        if (user == null || data == null || store.find("campusQuestions", question) == null || empty(data)) {
            return ret(false);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("campusQuestionReplies"));
        row.addProperty("questionId", question);
        row.addProperty("usercode", Store.text(user, "username"));
        row.addProperty("username", Store.text(user, "truename"));
        row.addProperty("resourcetype", request.str("resourcetype", "1"));
        row.addProperty("time", now());
        row.add("data", data);
        store.table("campusQuestionReplies").add(row);
        return ret(true);
    }

    /** delProblem.action: the asker deletes probid (and its replies). */
    private JsonElement deleteQuestion(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        JsonObject row = store.find("campusQuestions", request.longParam("probid", 0));
        if (user == null || row == null || !Store.text(user, "username").equals(Store.text(row, "usercode"))) {
            return ret(false);
        }
        store.table("campusQuestions").remove(row);
        JsonArray replies = store.table("campusQuestionReplies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (replies.get(i).getAsJsonObject().get("questionId").getAsLong() == row.get("id").getAsLong()) {
                replies.remove(i);
            }
        }
        return ret(true);
    }

    private boolean repliedBy(long question, String usercode) {
        for (JsonElement element : store.table("campusQuestionReplies")) {
            JsonObject reply = element.getAsJsonObject();
            if (reply.get("questionId").getAsLong() == question && usercode.equals(Store.text(reply, "usercode"))) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject row) {
        return row.has("data") ? Store.text(row.getAsJsonObject("data"), "textcontent") : "";
    }

    private static boolean empty(JsonObject data) {
        return Store.text(data, "textcontent").trim().isEmpty() && Store.text(data, "imgcontent").isEmpty()
                && Store.text(data, "videocontent").isEmpty();
    }

    // ---- experts (campusExperts; campusExpertFollows: who follows whom)

    /**
     * search_user.action with a role: the experts, those the user follows for isAll=0, with a classification in
     * fenleicode, an area in areaid, or a name holding jid; page by page: {"ret", "list": [experts]}.
     */
    private JsonElement experts(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("loginUsercode", ""));
        if (user == null) {
            return ret(false);
        }
        String kind = request.str("fenleicode", "");
        String area = request.str("areaid", "");
        String name = request.str("jid", "");
        boolean followed = "0".equals(request.str("isAll", "1"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("campusExperts")) {
            JsonObject expert = element.getAsJsonObject();
            if ((followed && !follows(user, Store.text(expert, "jid")))
                    || (!kind.isEmpty() && !contains(expert.getAsJsonArray("fenlei"), kind))
                    || (!area.isEmpty() && !area.equals(Store.text(expert, "areaid")))
                    || !Store.text(expert, "nickname").contains(name)) {
                continue;
            }
            rows.add(expertCard(expert, user));
        }
        JsonObject answer = ret(true);
        answer.add("list", slice(rows, request.intParam("page", 1), request.intParam("count", 10)));
        return answer;
    }

    /** get_userinfo.action: {"ret", "info": an expert's card}. */
    private JsonElement expert(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), "");
        JsonObject expert = expertRow(request.str("jid", ""));
        if (user == null || expert == null) {
            return ret(false);
        }
        JsonObject answer = ret(true);
        answer.add("info", expertCard(expert, user));
        return answer;
    }

    private JsonObject expertRow(String jid) {
        for (JsonElement element : store.table("campusExperts")) {
            if (jid.equals(Store.text(element.getAsJsonObject(), "jid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject expertCard(JsonObject expert, JsonObject user) {
        JsonObject card = expert.deepCopy();
        card.remove("fenlei");
        card.remove("areaid");
        card.addProperty("himg", store.base + "/img/head-" + Store.text(expert, "jid") + ".png");
        card.addProperty("role", "50");
        card.addProperty("focus", follows(user, Store.text(expert, "jid")) ? "1" : "2");
        card.add("agent_user", new JsonObject()); // no one answers for these experts
        return card;
    }

    /** focusByUser.action / cancelFocusByUser.action: jid (a user code) follows or leaves the expert focus. */
    private JsonElement follow(ApiRequest request, boolean on) {
        JsonObject user = user("", request.str("jid", ""));
        String expert = request.str("focus", "");
        if (user == null || store.table("campusExperts").size() == 0 || on == follows(user, expert)) {
            return ret(false);
        }
        JsonArray follows = store.table("campusExpertFollows");
        if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("usercode", Store.text(user, "username"));
            row.addProperty("expert", expert);
            follows.add(row);
        } else {
            follows.remove(followRow(user, expert));
        }
        return ret(true);
    }

    private boolean follows(JsonObject user, String expert) {
        return followRow(user, expert) != null;
    }

    private JsonObject followRow(JsonObject user, String expert) {
        for (JsonElement element : store.table("campusExpertFollows")) {
            JsonObject row = element.getAsJsonObject();
            if (Store.text(user, "username").equals(Store.text(row, "usercode")) && expert.equals(Store.text(row, "expert"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement element : array) {
                if (value.equals(element.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- reservations of an expert (campusAppointments: status 0 asked, 1 accepted, 2 refused)

    /** appointList.action: the user's reservations newest first (status, apptype, appcontent filter), paged as the questions. */
    private JsonElement appointments(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        if (user == null) {
            return ret(false);
        }
        JsonArray lists = new JsonArray();
        for (JsonObject row : page(store.table("campusAppointments"), request, true, row ->
                Store.text(user, "username").equals(Store.text(row, "usercode"))
                        && request.str("status", Store.text(row, "status")).equals(Store.text(row, "status"))
                        && request.str("apptype", Store.text(row, "typeId")).equals(Store.text(row, "typeId"))
                        && text(row).contains(request.str("appcontent", "")))) {
            JsonObject item = new JsonObject();
            item.add("app_id", row.get("id"));
            item.addProperty("app_type", Store.text(row, "typeName"));
            item.addProperty("app_title", "apptitle");
            item.addProperty("app_content", text(row));
            item.addProperty("create_time", Store.text(row, "time"));
            item.addProperty("create_user_account", Store.text(row, "usercode"));
            item.addProperty("create_user_name", Store.text(user, "truename"));
            item.addProperty("status", Store.text(row, "status"));
            item.addProperty("expert_id", Store.text(row, "expert"));
            item.addProperty("expert_name", expertName(Store.text(row, "expert")));
            item.addProperty("update_time", Store.text(row, "time"));
            item.addProperty("headphoto", store.base + "/img/head-" + Store.text(row, "usercode") + ".png");
            item.addProperty("resource_type", 1);
            item.addProperty("create_time_long", millis(Store.text(row, "time")));
            item.addProperty("update_time_long", millis(Store.text(row, "time")));
            item.addProperty("cur_time_long", System.currentTimeMillis());
            item.addProperty("callbackdata", encode(row.getAsJsonObject("data")));
            lists.add(item);
        }
        return Store.withRange(ret(true), lists, "app_id");
    }

    /**
     * The rows (newest or oldest first) that keep holds, with ids above startid (newstr "new", all when 0) or below it
     * ("old"), num of them: the paging of the questions, their replies and the reservations.
     */
    private static List<JsonObject> page(JsonArray table, ApiRequest request, boolean newestFirst, Predicate<JsonObject> keep) {
        long start = request.longParam("startid", 0);
        boolean older = "old".equals(request.str("newstr", "new"));
        int num = request.intParam("num", 10);
        List<JsonObject> page = new ArrayList<>();
        for (int n = 0; n < table.size() && page.size() < num; n++) {
            JsonObject row = table.get(newestFirst ? table.size() - 1 - n : n).getAsJsonObject();
            long id = row.get("id").getAsLong();
            if (!(start > 0 && (older ? id >= start : id <= start)) && keep.test(row)) {
                page.add(row);
            }
        }
        return page;
    }

    /** saveAppoint.action: data (as saveProblem), apptype (a classification), expertid. */
    private JsonElement appoint(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        JsonObject data = decode(request.str("data", ""));
        JsonObject kind = subClassify(request.str("apptype", ""));
        if (user == null || data == null || kind == null || empty(data) || expertName(request.str("expertid", "")).isEmpty()) {
            return ret(false);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("campusAppointments"));
        row.addProperty("usercode", Store.text(user, "username"));
        row.addProperty("expert", request.str("expertid", ""));
        row.addProperty("typeId", request.str("apptype", ""));
        row.add("typeName", kind.get("subName"));
        row.addProperty("status", "0");
        row.addProperty("time", now());
        row.add("data", data);
        store.table("campusAppointments").add(row);
        return ret(true);
    }

    /** delAppoint.action: the user deletes appid, unless the expert accepted it. */
    private JsonElement deleteAppointment(ApiRequest request) {
        JsonObject user = user(request.str("token", ""), request.str("usercode", ""));
        JsonObject row = store.find("campusAppointments", request.longParam("appid", 0));
        if (user == null || row == null || !Store.text(user, "username").equals(Store.text(row, "usercode"))
                || "1".equals(Store.text(row, "status"))) {
            return ret(false);
        }
        store.table("campusAppointments").remove(row);
        return ret(true);
    }

    private String expertName(String jid) {
        for (JsonElement element : store.table("campusExperts")) {
            if (jid.equals(Store.text(element.getAsJsonObject(), "jid"))) {
                return Store.text(element.getAsJsonObject(), "nickname");
            }
        }
        return "";
    }

    // ---- the party-building screens: form param inparam holds {"PHONE_NUMBER", ...}; answers {"SUCCESS": "0", "ERRORINFO"}

    /** getDataVersion: the phone book's version (partyPhoneBook.version), against which the app keeps its copy. */
    private JsonElement phoneBookVersion(ApiRequest request) {
        JsonObject answer = party(request);
        if ("0".equals(Store.text(answer, "SUCCESS"))) {
            answer.add("DATA_VERSION", store.object("partyPhoneBook").get("version"));
        }
        return answer;
    }

    /** getUsersInfo: {"RET_LIST": [{USER_NAME, PHONE_NUMBER}]}, the phone book. */
    private JsonElement phoneBook(ApiRequest request) {
        JsonObject answer = party(request);
        answer.add("RET_LIST", "0".equals(Store.text(answer, "SUCCESS"))
                ? store.object("partyPhoneBook").get("users").deepCopy() : new JsonArray());
        return answer;
    }

    /** sendSms: SMSMESSAGE (Base64 of the UTF-8 text) goes to the phone book, kept in partyNotices with its date. */
    private JsonElement sendNotice(ApiRequest request) {
        JsonObject answer = party(request);
        String text = "";
        try {
            text = new String(java.util.Base64.getMimeDecoder().decode(Store.text(inparam(request), "SMSMESSAGE")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            answer.addProperty("ERRORINFO", "短信内容有误");
        }
        if ("0".equals(Store.text(answer, "SUCCESS")) && text.isEmpty()) {
            answer.addProperty("SUCCESS", "1");
            answer.addProperty("ERRORINFO", "短信内容不能为空");
        }
        if ("0".equals(Store.text(answer, "SUCCESS"))) {
            JsonObject row = new JsonObject();
            row.addProperty("PHONE_NUMBER", Store.text(inparam(request), "PHONE_NUMBER"));
            row.addProperty("SMSMESSAGE", text);
            row.addProperty("SEND_DATE", now());
            store.table("partyNotices").add(row);
        }
        return answer;
    }

    /** getSmsMessageHis: the notices the phone sent, newest first, page PAGE (from 0) of PAGESIZE, SMSMESSAGE in Base64. */
    private JsonElement notices(ApiRequest request) {
        JsonObject answer = party(request);
        JsonArray rows = new JsonArray();
        JsonArray table = store.table("partyNotices");
        String phone = Store.text(inparam(request), "PHONE_NUMBER");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (phone.equals(Store.text(row, "PHONE_NUMBER"))) {
                JsonObject item = new JsonObject();
                item.addProperty("SMSMESSAGE", java.util.Base64.getEncoder().encodeToString(
                        Store.text(row, "SMSMESSAGE").getBytes(StandardCharsets.UTF_8)));
                item.add("SEND_DATE", row.get("SEND_DATE"));
                rows.add(item);
            }
        }
        answer.add("RET_LIST", "0".equals(Store.text(answer, "SUCCESS")) ? slice(rows,
                number(Store.text(inparam(request), "PAGE"), 0) + 1, number(Store.text(inparam(request), "PAGESIZE"), 15)) : new JsonArray());
        return answer;
    }

    /** qryUserData: the phone's remaining data and minutes (partyBalances: FLOWALL, DURATIONALL, FLOWRESIDUE, DURATIONRESIDUE). */
    private JsonElement balance(ApiRequest request) {
        JsonObject answer = party(request);
        for (JsonElement element : store.table("partyBalances")) {
            JsonObject row = element.getAsJsonObject();
            if ("0".equals(Store.text(answer, "SUCCESS")) && Store.text(inparam(request), "PHONE_NUMBER").equals(Store.text(row, "PHONE_NUMBER"))) {
                for (String field : new String[]{"FLOWALL", "DURATIONALL", "FLOWRESIDUE", "DURATIONRESIDUE"}) {
                    answer.add(field, row.get(field));
                }
                return answer;
            }
        }
        answer.addProperty("SUCCESS", "1");
        answer.addProperty("ERRORINFO", "没有这个号码的套餐");
        return answer;
    }

    /** SUCCESS "0" for a call from an app system (LOGIN_TYPE APPSYS) with a known phone (an old-app user's mobile). */
    private JsonObject party(ApiRequest request) {
        String phone = Store.text(inparam(request), "PHONE_NUMBER");
        boolean known = false;
        for (JsonElement element : store.table("campusUsers")) {
            known |= !phone.isEmpty() && phone.equals(Store.text(element.getAsJsonObject(), "mobilenum"));
        }
        boolean ok = known && "APPSYS".equals(request.str("LOGIN_TYPE", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("SUCCESS", ok ? "0" : "1");
        answer.addProperty("ERRORINFO", ok ? "" : "号码未登记");
        return answer;
    }

    private static JsonObject inparam(ApiRequest request) {
        try {
            return JsonParser.parseString(request.str("inparam", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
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

    /** Base64 of a JSON object's text, as the question screens send and read it. */
    private static String encode(JsonObject data) {
        return java.util.Base64.getEncoder().encodeToString((data == null ? "{}" : data.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject decode(String base64) {
        try {
            return JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static String now() {
        return java.time.LocalDateTime.now().format(TIME);
    }

    private static long millis(String time) {
        try {
            return java.time.LocalDateTime.parse(time, TIME).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return System.currentTimeMillis();
        }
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

// Part of the stand-in back end, written for this project: the old app's class circle (posts, comments, praise,
// classes), its activities with their replies and comments. Its uploads go to the message server's addfile.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * State (users are the seed's "campusUsers"; a request is signed in when its user's "token" is the one sent):
 * <ul>
 * <li>"circleClasses": {code, name, members: [user names]};</li>
 * <li>"circles": the posts {id, user, time, limit (0 everyone, 1 the classes in "classids"), classids,
 * resourcetype, data: {textcontent, imgcontent, imgsize, videocontent, videoimgurl, videolong...}, praises: [users]};
 * "circleReplies": their comments {id, circle, user, content, time};</li>
 * <li>"circleEvents": activities {activity_id, activity_name, intro, end_flag (0 open), end_flag_desc, stages:
 * [{stage_name, intro}], click_num...}; "eventReplies": their replies {id, activity, user, time, resourcetype,
 * data (as "circles"), praises}; "eventComments": comments on a reply {id, reply, user, content, time}.</li>
 * </ul>
 * Post data and comments travel Base64 of their UTF-8 text, as the app sends and reads them; the state keeps them
 * plain.
 * Circle lists page by record id, newest first: "new" after startid (or the newest), "old" before it. Activity
 * lists page by "start", the 1-based number of the first row (0 = the first). Uploads go to {@link Store#files}.
 */
final class CircleEndpoints {

    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    private CircleEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        CircleEndpoints e = new CircleEndpoints(store);
        backEnd.on("circleList.action", (BackEnd.RawEndpoint) e::circles);
        backEnd.on("circleReplayList.action", (BackEnd.RawEndpoint) e::circleComments);
        backEnd.on("getMyClassList.action", (BackEnd.RawEndpoint) e::classes);
        backEnd.on("saveCircle.action", (BackEnd.RawEndpoint) e::saveCircle);
        backEnd.on("delCircle.action", (BackEnd.RawEndpoint) e::deleteCircle);
        backEnd.on("circlePraise.action", (BackEnd.RawEndpoint) e::praiseCircle);
        backEnd.on("replyCircle.action", (BackEnd.RawEndpoint) e::commentCircle);
        backEnd.on("delCircleReply.action", (BackEnd.RawEndpoint) e::deleteCircleComment);
        backEnd.on("activity/activityList.action", (BackEnd.RawEndpoint) e::events);
        backEnd.on("activity/activityDetail.action", (BackEnd.RawEndpoint) e::event);
        backEnd.on("reply/replyList.action", (BackEnd.RawEndpoint) e::eventReplies);
        backEnd.on("reply/commentList.action", (BackEnd.RawEndpoint) e::eventComments);
        backEnd.on("reply/saveReply.action", (BackEnd.RawEndpoint) e::saveEventReply);
        backEnd.on("reply/saveComment.action", (BackEnd.RawEndpoint) e::saveEventComment);
        backEnd.on("reply/praise.action", (BackEnd.RawEndpoint) e::praiseEventReply);
        backEnd.on("reply/delete.action", (BackEnd.RawEndpoint) e::deleteEventReply);
    }

    // ---- class circle: {"ret": "true"/"false", "msg"} ----

    /**
     * circleList.action (newstr, startid, num, type "class" or "person", circle.create_user_account): the posts the
     * user may see; "person" those of one author (the user by default).
     */
    private JsonElement circles(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        if (user == null) {
            return ret(false, "请重新登录");
        }
        String me = Store.text(user, "username");
        boolean person = "person".equals(request.str("type", "class"));
        String author = request.str("circle.create_user_account", me);
        List<JsonObject> visible = new ArrayList<>();
        for (JsonElement row : store.table("circles")) {
            JsonObject post = row.getAsJsonObject();
            if (mayRead(me, post) && (!person || author.equals(Store.text(post, "user")))) {
                visible.add(post);
            }
        }
        JsonObject result = ret(true, "");
        JsonArray list = new JsonArray();
        for (JsonObject post : page(visible, request)) {
            list.add(postView(me, post));
        }
        return Store.withRange(result, list, "circle_id");
    }

    /** circleReplayList.action (newstr, startid, num, circleReply.circle_id): a post's comments, newest first. */
    private JsonElement circleComments(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        JsonObject post = store.find("circles", request.longParam("circleReply.circle_id", 0));
        if (user == null || post == null || !mayRead(Store.text(user, "username"), post)) {
            return ret(false, user == null ? "请重新登录" : "该内容已删除");
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement row : store.table("circleReplies")) {
            if (row.getAsJsonObject().get("circle").getAsLong() == post.get("id").getAsLong()) {
                comments.add(row.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(comments, request)) {
            JsonObject item = commentView(Store.text(user, "username"), comment);
            item.addProperty("circle_id", Store.text(post, "id"));
            list.add(item);
        }
        return Store.withRange(ret(true, ""), list, "reply_id");
    }

    /** getMyClassList.action: {"ret": true, "classlist": [{code, name}]} of the classes the user is in. */
    private JsonElement classes(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        if (user == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("ret", false);
            refused.addProperty("msg", "请重新登录");
            return refused;
        }
        JsonArray list = new JsonArray();
        for (JsonObject clazz : classesOf(Store.text(user, "username"))) {
            JsonObject item = new JsonObject();
            item.add("code", clazz.get("code"));
            item.add("name", clazz.get("name"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("ret", true);
        result.add("classlist", list);
        return result;
    }

    /**
     * saveCircle.action (data: Base64 of the post's JSON, resourcetype, circle.limit_status, classids): a post
     * limited to classes must name at least one class of the user's.
     */
    private JsonElement saveCircle(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        if (user == null) {
            return ret(false, "请重新登录");
        }
        JsonObject data = decodeData(request.str("data", ""));
        if (data == null) {
            return ret(false, "内容格式错误");
        }
        boolean limited = "1".equals(request.str("circle.limit_status", "0"));
        JsonArray classIds = new JsonArray();
        List<JsonObject> mine = classesOf(Store.text(user, "username"));
        for (String code : request.str("classids", "").split(",")) {
            for (JsonObject clazz : mine) {
                if (code.equals(Store.text(clazz, "code"))) {
                    classIds.add(code);
                }
            }
        }
        if (limited && classIds.size() == 0) {
            return ret(false, "请选择班级");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", store.nextId("circles"));
        post.add("user", user.get("username"));
        post.addProperty("time", LocalDateTime.now().format(SECOND));
        post.addProperty("limit", limited ? 1 : 0);
        post.add("classids", classIds);
        post.addProperty("resourcetype", request.intParam("resourcetype", 1));
        post.add("data", data);
        post.add("praises", new JsonArray());
        store.table("circles").add(post);
        return ret(true, "");
    }

    /** delCircle.action (circle.circle_id): the author deletes a post and its comments. */
    private JsonElement deleteCircle(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        JsonObject post = store.find("circles", request.longParam("circle.circle_id", 0));
        if (user == null || post == null || !Store.text(post, "user").equals(Store.text(user, "username"))) {
            return ret(false, "不能删除");
        }
        store.table("circles").remove(post);
        JsonArray replies = store.table("circleReplies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (replies.get(i).getAsJsonObject().get("circle").getAsLong() == post.get("id").getAsLong()) {
                replies.remove(i);
            }
        }
        return ret(true, "");
    }

    /** circlePraise.action (circlePraise.circle_id): once per user. */
    private JsonElement praiseCircle(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        JsonObject post = store.find("circles", request.longParam("circlePraise.circle_id", 0));
        if (user == null || post == null || !mayRead(Store.text(user, "username"), post)) {
            return ret(false, "操作失败");
        }
        return ret(praise(post, Store.text(user, "username")), "您已赞");
    }

    /** replyCircle.action (circleReply.circle_id, circleReply.reply_content in Base64). */
    private JsonElement commentCircle(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        JsonObject post = store.find("circles", request.longParam("circleReply.circle_id", 0));
        String content = decode(request.str("circleReply.reply_content", ""));
        if (user == null || post == null || !mayRead(Store.text(user, "username"), post) || content == null
                || content.isEmpty()) {
            return ret(false, "评论失败");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.nextId("circleReplies"));
        comment.add("circle", post.get("id"));
        comment.add("user", user.get("username"));
        comment.addProperty("content", content);
        comment.addProperty("time", LocalDateTime.now().format(SECOND));
        store.table("circleReplies").add(comment);
        return ret(true, "");
    }

    /** delCircleReply.action (circleReply.reply_id): by the comment's author or the post's. */
    private JsonElement deleteCircleComment(ApiRequest request) {
        JsonObject user = signedIn(request.str("usercode", ""), request.str("token", ""));
        JsonObject comment = store.find("circleReplies", request.longParam("circleReply.reply_id", 0));
        if (user == null || comment == null || !"1".equals(commentView(Store.text(user, "username"), comment)
                .get("isdel").getAsString())) {
            return ret(false, "不能删除");
        }
        store.table("circleReplies").remove(comment);
        return ret(true, "");
    }

    // ---- activities: {"success": "true"/"false", "data"} ----

    /** activityList.action (limit, start, readjid): the activities, newest first. */
    private JsonElement events(ApiRequest request) {
        if (signedIn(request.str("readjid", ""), request.str("token", "")) == null) {
            return success(false, null);
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement row : store.table("circleEvents")) {
            events.add(row.getAsJsonObject());
        }
        events.sort(Comparator.comparingLong((JsonObject row) -> row.get("activity_id").getAsLong()).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject event : slice(events, request)) {
            items.add(eventView(event));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return success(true, data);
    }

    /** activityDetail.action (activityBaseinfo.activity_id): counts one more view. */
    private JsonElement event(ApiRequest request) {
        JsonObject event = event(request.str("activityBaseinfo.activity_id", ""));
        if (signedIn(request.str("readjid", ""), request.str("token", "")) == null || event == null) {
            return success(false, null);
        }
        event.addProperty("click_num", (event.has("click_num") ? event.get("click_num").getAsLong() : 0) + 1);
        return success(true, eventView(event));
    }

    /** replyList.action (activity_id, type "hot", "new" or "person", limit, start). */
    private JsonElement eventReplies(ApiRequest request) {
        JsonObject user = signedIn(request.str("readjid", ""), request.str("token", ""));
        JsonObject event = event(request.str("activity_id", ""));
        if (user == null || event == null) {
            return success(false, null);
        }
        String me = Store.text(user, "username");
        String type = request.str("type", "new");
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement row : store.table("eventReplies")) {
            JsonObject reply = row.getAsJsonObject();
            if (Store.text(reply, "activity").equals(Store.text(event, "activity_id"))
                    && (!"person".equals(type) || me.equals(Store.text(reply, "user")))) {
                replies.add(reply);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject row) -> row.get("id").getAsLong()).reversed();
        replies.sort("hot".equals(type)
                ? Comparator.comparingInt((JsonObject row) -> -row.getAsJsonArray("praises").size()).thenComparing(newest)
                : newest);
        JsonArray items = new JsonArray();
        for (JsonObject reply : slice(replies, request)) {
            JsonObject item = new JsonObject();
            JsonObject author = user(Store.text(reply, "user"));
            item.add("id", reply.get("id"));
            item.add("activity_id", event.get("activity_id"));
            item.add("user_account", reply.get("user"));
            item.addProperty("user_name", author == null ? "" : Store.text(author, "truename"));
            item.addProperty("headphoto", headPhoto(Store.text(reply, "user")));
            item.add("reply_time", reply.get("time"));
            item.addProperty("reply_time_long", millis(Store.text(reply, "time")));
            item.addProperty("resourcetype", Store.text(reply, "resourcetype"));
            item.addProperty("reply_content", Store.text(reply.getAsJsonObject("data"), "textcontent"));
            item.addProperty("data", encode(reply.getAsJsonObject("data").toString()));
            item.addProperty("praise_num", reply.getAsJsonArray("praises").size());
            item.addProperty("praise_status", praised(reply, me) ? 1 : 0);
            item.addProperty("reply_num", commentsOf(reply).size());
            item.addProperty("isdel", me.equals(Store.text(reply, "user")) ? 1 : 0);
            item.addProperty("essence_flag", "0");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return success(true, data);
    }

    /**
     * commentList.action (reply_id, limit, startid): a reply's comments, oldest first, after the comment startid;
     * min_record_id and max_record_id are the first and last id of the page.
     */
    private JsonElement eventComments(ApiRequest request) {
        JsonObject user = signedIn(request.str("readjid", ""), request.str("token", ""));
        JsonObject reply = store.find("eventReplies", request.longParam("reply_id", 0));
        if (user == null || reply == null) {
            return success(false, null);
        }
        long after = request.longParam("startid", 0);
        int limit = request.intParam("limit", 20);
        JsonArray items = new JsonArray();
        for (JsonObject comment : commentsOf(reply)) {
            if (comment.get("id").getAsLong() > after && items.size() < limit) {
                JsonObject item = commentView(Store.text(user, "username"), comment);
                item.add("activity_id", reply.get("activity"));
                item.add("video_id", reply.get("id"));
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("min_record_id", items.size() == 0 ? 0 : items.get(0).getAsJsonObject().get("reply_id").getAsLong());
        data.addProperty("max_record_id", items.size() == 0 ? 0
                : items.get(items.size() - 1).getAsJsonObject().get("reply_id").getAsLong());
        return success(true, data);
    }

    /** saveReply.action (activity_id, data: Base64 JSON, resourcetype): only while the activity is open. */
    private JsonElement saveEventReply(ApiRequest request) {
        JsonObject user = signedIn(request.str("readjid", ""), request.str("token", ""));
        JsonObject event = event(request.str("activity_id", ""));
        JsonObject data = decodeData(request.str("data", ""));
        if (user == null || event == null || data == null || event.get("end_flag").getAsInt() != 0) {
            return success(false, null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", store.nextId("eventReplies"));
        reply.add("activity", event.get("activity_id"));
        reply.add("user", user.get("username"));
        reply.addProperty("time", LocalDateTime.now().format(SECOND));
        reply.addProperty("resourcetype", request.str("resourcetype", "1"));
        reply.add("data", data);
        reply.add("praises", new JsonArray());
        store.table("eventReplies").add(reply);
        return success(true, null);
    }

    /** saveComment.action (activity_id, reply_id, reply_content in Base64). */
    private JsonElement saveEventComment(ApiRequest request) {
        JsonObject user = signedIn(request.str("readjid", ""), request.str("token", ""));
        JsonObject reply = store.find("eventReplies", request.longParam("reply_id", 0));
        String content = decode(request.str("reply_content", ""));
        if (user == null || reply == null || content == null || content.isEmpty()) {
            return success(false, null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.nextId("eventComments"));
        comment.add("reply", reply.get("id"));
        comment.add("user", user.get("username"));
        comment.addProperty("content", content);
        comment.addProperty("time", LocalDateTime.now().format(SECOND));
        store.table("eventComments").add(comment);
        return success(true, null);
    }

    /** praise.action (reply_id): once per user. */
    private JsonElement praiseEventReply(ApiRequest request) {
        JsonObject user = signedIn(request.str("readjid", ""), request.str("token", ""));
        JsonObject reply = store.find("eventReplies", request.longParam("reply_id", 0));
        return success(user != null && reply != null && praise(reply, Store.text(user, "username")), null);
    }

    /** delete.action (reply_id, comment_id): a comment (by its author) or, without comment_id, a reply (by its author). */
    private JsonElement deleteEventReply(ApiRequest request) {
        JsonObject user = signedIn(request.str("readjid", ""), request.str("token", ""));
        if (user == null) {
            return success(false, null);
        }
        String me = Store.text(user, "username");
        boolean comment = request.str("comment_id", null) != null;
        JsonObject row = comment ? store.find("eventComments", request.longParam("comment_id", 0))
                : store.find("eventReplies", request.longParam("reply_id", 0));
        if (row == null || !me.equals(Store.text(row, "user"))) {
            return success(false, null);
        }
        store.table(comment ? "eventComments" : "eventReplies").remove(row);
        if (!comment) {
            for (JsonObject child : commentsOf(row)) {
                store.table("eventComments").remove(child);
            }
        }
        return success(true, null);
    }

    // ---- file server ----


    // ---- helpers ----

    private JsonObject signedIn(String name, String token) {
        JsonObject user = user(name);
        return user != null && !token.isEmpty() && token.equals(Store.text(user, "token")) ? user : null;
    }

    private JsonObject user(String name) {
        for (JsonElement row : store.table("campusUsers")) {
            if (name.equals(Store.text(row.getAsJsonObject(), "username"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> classesOf(String user) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement row : store.table("circleClasses")) {
            for (JsonElement member : row.getAsJsonObject().getAsJsonArray("members")) {
                if (user.equals(member.getAsString())) {
                    classes.add(row.getAsJsonObject());
                }
            }
        }
        return classes;
    }

    /** A post is read by its author, by everyone when not limited, else by the members of its classes. */
    private boolean mayRead(String user, JsonObject post) {
        if (user.equals(Store.text(post, "user")) || post.get("limit").getAsInt() == 0) {
            return true;
        }
        for (JsonObject clazz : classesOf(user)) {
            for (JsonElement code : post.getAsJsonArray("classids")) {
                if (code.getAsString().equals(Store.text(clazz, "code"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Rows newest first: "new" with a startid those after it, "old" those before it; at most num. */
    private static List<JsonObject> page(List<JsonObject> rows, ApiRequest request) {
        long start = request.longParam("startid", 0);
        boolean old = "old".equals(request.str("newstr", "new"));
        int num = request.intParam("num", 10);
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("id").getAsLong()).reversed());
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject row : rows) {
            long id = row.get("id").getAsLong();
            if (old ? start == 0 || id < start : start == 0 || id > start) {
                page.add(row);
            }
        }
        // "new" after a startid keeps the ones just after it, so no post is skipped
        return old || start == 0 ? page.subList(0, Math.min(num, page.size()))
                : page.subList(Math.max(0, page.size() - num), page.size());
    }

    /** Rows from the 1-based "start" (0 = the first), at most "limit". */
    private static List<JsonObject> slice(List<JsonObject> rows, ApiRequest request) {
        int from = Math.min(rows.size(), Math.max(0, request.intParam("start", 0) - 1));
        return rows.subList(from, Math.min(rows.size(), from + request.intParam("limit", 10)));
    }

    private JsonObject postView(String me, JsonObject post) {
        String author = Store.text(post, "user");
        JsonObject user = user(author);
        JsonObject item = new JsonObject();
        item.add("circle_id", post.get("id"));
        item.addProperty("content", "");
        item.add("create_time", post.get("time"));
        item.addProperty("create_time_long", millis(Store.text(post, "time")));
        item.add("update_time", post.get("time"));
        item.addProperty("update_time_long", millis(Store.text(post, "time")));
        item.addProperty("create_user_account", author);
        item.addProperty("create_user_name", user == null ? "" : Store.text(user, "truename"));
        item.addProperty("update_user_account", author);
        item.addProperty("update_user_name", user == null ? "" : Store.text(user, "truename"));
        item.addProperty("headphoto", headPhoto(author));
        item.addProperty("praise_status", praised(post, me) ? "1" : "0");
        item.add("resource_type", post.get("resourcetype"));
        item.addProperty("status", 1);
        item.add("limit_status", post.get("limit"));
        item.addProperty("praiseCount", post.getAsJsonArray("praises").size());
        int replies = 0;
        for (JsonElement row : store.table("circleReplies")) {
            replies += row.getAsJsonObject().get("circle").getAsLong() == post.get("id").getAsLong() ? 1 : 0;
        }
        item.addProperty("replyCount", replies);
        item.addProperty("circle_type", "class");
        StringBuilder names = new StringBuilder();
        for (JsonElement code : post.getAsJsonArray("classids")) {
            for (JsonElement row : store.table("circleClasses")) {
                if (code.getAsString().equals(Store.text(row.getAsJsonObject(), "code"))) {
                    names.append(names.length() == 0 ? "" : ",").append(Store.text(row.getAsJsonObject(), "name"));
                }
            }
        }
        item.addProperty("classname", names.toString());
        item.addProperty("isdel", me.equals(author) ? "1" : "0");
        item.addProperty("callbackData", encode(post.getAsJsonObject("data").toString()));
        return item;
    }

    /** A comment as both comment lists give it; isdel "1" for its author (and, on the circle, the post's). */
    private JsonObject commentView(String me, JsonObject comment) {
        String author = Store.text(comment, "user");
        JsonObject user = user(author);
        JsonObject post = comment.has("circle") ? store.find("circles", comment.get("circle").getAsLong()) : null;
        JsonObject item = new JsonObject();
        item.add("reply_id", comment.get("id"));
        item.addProperty("user_account", author);
        item.addProperty("user_name", user == null ? "" : Store.text(user, "truename"));
        item.addProperty("headphoto", headPhoto(author));
        item.addProperty("reply_content", encode(Store.text(comment, "content")));
        item.add("reply_time", comment.get("time"));
        item.addProperty("isdel", me.equals(author) || (post != null && me.equals(Store.text(post, "user"))) ? "1" : "0");
        return item;
    }

    private JsonObject eventView(JsonObject event) {
        JsonObject item = event.deepCopy();
        java.util.Set<String> joined = new java.util.HashSet<>();
        for (JsonElement row : store.table("eventReplies")) {
            if (Store.text(row.getAsJsonObject(), "activity").equals(Store.text(event, "activity_id"))) {
                joined.add(Store.text(row.getAsJsonObject(), "user"));
            }
        }
        item.addProperty("joinCount", joined.size());
        if (!item.has("stages")) {
            item.add("stages", new JsonArray());
        }
        return item;
    }

    private JsonObject event(String id) {
        for (JsonElement row : store.table("circleEvents")) {
            if (!id.isEmpty() && id.equals(Store.text(row.getAsJsonObject(), "activity_id"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> commentsOf(JsonObject reply) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement row : store.table("eventComments")) {
            if (row.getAsJsonObject().get("reply").getAsLong() == reply.get("id").getAsLong()) {
                comments.add(row.getAsJsonObject());
            }
        }
        return comments;
    }

    /** Adds the user's praise; false when it was there. */
    private static boolean praise(JsonObject row, String user) {
        if (praised(row, user)) {
            return false;
        }
        row.getAsJsonArray("praises").add(user);
        return true;
    }

    private static boolean praised(JsonObject row, String user) {
        for (JsonElement praised : row.getAsJsonArray("praises")) {
            if (user.equals(praised.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private String headPhoto(String user) {
        return store.base + "/img/head-" + user + ".png";
    }

    /** The post data the app sends: Base64 of its JSON; null when it is not. */
    private static JsonObject decodeData(String data) {
        try {
            return JsonParser.parseString(decode(data)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Texts travel Base64 of their UTF-8; null when it is not Base64. */
    private static String decode(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static long millis(String time) {
        try {
            return LocalDateTime.parse(time, SECOND).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject ret(boolean ok, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("ret", ok ? "true" : "false");
        if (!ok) {
            result.addProperty("msg", msg);
        }
        return result;
    }

    private static JsonObject success(boolean ok, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", ok ? "true" : "false");
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }
}

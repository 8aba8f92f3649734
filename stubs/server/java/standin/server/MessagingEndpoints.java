// Part of the stand-in back end, written for this project: the old app's messages and contacts, i.e. its
// message server (port 5236: /api/message?q=...), the roster, service accounts (pubsub), groups and their members.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * State (seed keys): "imFriends" {user: [friends]}, the profile in "campusUsers" (sex, signature, himg, age, local),
 * "imUnits" [{code, name}] (the phone book groups users by their unitcode), "imPubsubs" (service accounts:
 * jid, nickname, signature, himg, sex, local, publictype, level (1 = notices), manager, subscribers, channelid: the
 * subscription catalogue's channel that lists it),
 * "imGroups" (code, name, remark, manager, headphoto, groupCode, publictype, members); kept at run time:
 * "imMessages" (id, from, to, time, data, fetchedBy) and "imNotices" (the pages of notices, /page/imNotices/ID.html,
 * with the users who opened them and their replies).
 * <p>
 * The message server answers {"ret": "true"|"false", ...}: add/addpa keep a message for its receiver ("to": a user,
 * or "#" + a group or account, whose members each get it once), get/getpa hand a user the messages not yet handed
 * to them, addfile keeps an upload (served under /files/NAME, and NAME_120 / NAME_200 as its thumbnails). The
 * roster and group commands check the caller's token (the old app's log-in, CampusEndpoints) and answer
 * {"ret": ...} with the lists in the shapes the app parses.
 */
final class MessagingEndpoints {

    private final Store store;

    private MessagingEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        MessagingEndpoints e = new MessagingEndpoints(store);
        backEnd.on("api/message", (BackEnd.RawEndpoint) e::message);
        backEnd.on("get_messageadd.action", (BackEnd.RawEndpoint) e::noticePage);
        backEnd.on("smsphoneshowbackcount.action", (BackEnd.RawEndpoint) e::noticeRead);
        backEnd.on("smsback.action", (BackEnd.RawEndpoint) e::noticeReply);
        backEnd.on("smsphoneshowback.action", (BackEnd.RawEndpoint) e::noticeReplies);
        backEnd.on("smsphoneshowread.action", (BackEnd.RawEndpoint) e::noticeReaders);
        // roster and service accounts
        backEnd.on("user_friends.action", (BackEnd.RawEndpoint) e::friends);
        backEnd.on("add_user_friends.action", (BackEnd.RawEndpoint) r -> e.changeFriend(r, true));
        backEnd.on("del_user_friends.action", (BackEnd.RawEndpoint) r -> e.changeFriend(r, false));
        backEnd.on("getLevelPhoneList.action", (BackEnd.RawEndpoint) e::phoneBook);
        backEnd.on("search_user.action", (BackEnd.RawEndpoint) e::searchUsers);
        backEnd.on("get_userinfo.action", (BackEnd.RawEndpoint) e::userInfo);
        backEnd.on("get_new_pubsub.action", (BackEnd.RawEndpoint) e::pubsubs);
        backEnd.on("get_new_pubsub_member.action", (BackEnd.RawEndpoint) e::pubsubMembers);
        backEnd.on("get_pubsubinfo.action", (BackEnd.RawEndpoint) e::pubsubInfo);
        backEnd.on("modify_pubsubinfo.action", (BackEnd.RawEndpoint) e::modifyPubsub);
        backEnd.on("del_memberfrompubsub.action", (BackEnd.RawEndpoint) e::unsubscribe);
        backEnd.on("add_membertopubsub.action", (BackEnd.RawEndpoint) e::subscribe);
        backEnd.on("search_pubsub.action", (BackEnd.RawEndpoint) e::searchPubsubs);
        // groups and members
        backEnd.on("get_group.action", (BackEnd.RawEndpoint) e::myGroups);
        backEnd.on("show_group.action", (BackEnd.RawEndpoint) e::showGroup);
        backEnd.on("search_group.action", (BackEnd.RawEndpoint) e::searchGroups);
        backEnd.on("create_usergroup.action", (BackEnd.RawEndpoint) e::createGroup);
        backEnd.on("modify_group.action", (BackEnd.RawEndpoint) e::modifyGroup);
        backEnd.on("del_group.action", (BackEnd.RawEndpoint) e::dismissGroup);
        backEnd.on("get_group_users.action", (BackEnd.RawEndpoint) e::groupUsers);
        backEnd.on("useradd_group.action", (BackEnd.RawEndpoint) r -> e.changeMembers(r, true));
        backEnd.on("userdel_group.action", (BackEnd.RawEndpoint) r -> e.changeMembers(r, false));
    }

    // ---------------------------------------------------------------- the message server

    private JsonElement message(ApiRequest request) {
        switch (request.str("q", "")) {
            case "add":
            case "addpa":
                return addMessage(request);
            case "get":
                return fetch(request.str("uid", ""), false);
            case "getpa":
                return fetch(request.str("uid", ""), true);
            case "addfile":
                return addFile(request);
            default:
                return ret(false);
        }
    }

    /** add / addpa: from, to ("#" + group for addpa), data (the app's Base64 text); answers the time kept. */
    private JsonElement addMessage(ApiRequest request) {
        String from = request.str("from", "");
        String to = request.str("to", "");
        String data = request.str("data", "");
        if (from.isEmpty() || to.isEmpty() || to.equals("#") || data.isEmpty()) {
            return ret(false);
        }
        long time = System.currentTimeMillis();
        JsonArray messages = store.table("imMessages");
        JsonObject row = new JsonObject();
        row.addProperty("id", messages.size() + 1);
        row.addProperty("from", from);
        row.addProperty("to", to);
        row.addProperty("time", String.valueOf(time));
        row.addProperty("data", data);
        row.add("fetchedBy", new JsonArray());
        messages.add(row);
        JsonObject answer = ret(true);
        answer.addProperty("time", String.valueOf(time));
        return answer;
    }

    /** get: the user's own messages; getpa: those of the groups and accounts the user is in. Each is handed once. */
    private JsonElement fetch(String user, boolean groups) {
        if (user.isEmpty()) {
            return ret(false);
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : store.table("imMessages")) {
            JsonObject row = element.getAsJsonObject();
            String to = Store.text(row, "to");
            boolean mine = groups ? to.startsWith("#") && members(to.substring(1)).contains(user) : to.equals(user);
            JsonArray fetchedBy = row.getAsJsonArray("fetchedBy");
            if (mine && !fetchedBy.contains(new JsonPrimitive(user))) {
                fetchedBy.add(user);
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "to", "from", "time", "data"}) {
                    item.add(field, row.get(field));
                }
                data.add(item);
            }
        }
        JsonObject answer = ret(true);
        answer.add("data", data);
        return answer;
    }

    /** addfile: the multipart part "file" ("format" amr-mp3 for a voice clip); answers its url. */
    private JsonElement addFile(ApiRequest request) {
        for (ApiRequest.FilePart part : request.files) {
            String fileName = part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            String name = "im-" + (store.files.size() + 1) + "-" + fileName;
            store.files.put(name, part);
            store.files.put(name + "_120", part);
            store.files.put(name + "_200", part);
            JsonObject answer = ret(true);
            answer.addProperty("url", store.base + "/files/" + name);
            answer.addProperty("duration", request.str("duration", "0"));
            return answer;
        }
        return ret(false);
    }

    /** get_messageadd.action: keeps a notice's content (JSON with "data") as a page; answers its url and messageid. */
    private JsonElement noticePage(ApiRequest request) {
        String content = request.str("content", "");
        if (content.isEmpty()) {
            return ret(false);
        }
        JsonObject data;
        try {
            data = com.google.gson.JsonParser.parseString(content).getAsJsonObject().getAsJsonObject("data");
        } catch (RuntimeException e) {
            return ret(false);
        }
        long id = store.nextId("imNotices");
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("from", request.str("from", ""));
        notice.addProperty("to", request.str("to", ""));
        notice.add("readers", new JsonArray());
        notice.add("replies", new JsonArray());
        notice.addProperty("title", Store.text(data, "meaasgeTitle"));
        notice.addProperty("isFrom", Store.text(data, "fromName"));
        notice.addProperty("content", Store.text(data, "textContent"));
        store.table("imNotices").add(notice);
        JsonObject answer = ret(true);
        answer.addProperty("url", store.base + "/page/imNotices/" + id + ".html?boxmessage.id=" + id + "&messagefrom=portal");
        answer.addProperty("messageid", String.valueOf(id));
        return answer;
    }

    /** smsphoneshowbackcount.action: readjid opened the notice; answers its reply count and its sender. */
    private JsonElement noticeRead(ApiRequest request) {
        JsonObject notice = notice(request.str("boxmessage.messageid", ""));
        String reader = signedIn(request);
        if (notice == null || reader == null) {
            return ret(false);
        }
        if (!notice.getAsJsonArray("readers").contains(new JsonPrimitive(reader))) {
            notice.getAsJsonArray("readers").add(reader);
        }
        JsonObject answer = ret(true);
        answer.addProperty("count", String.valueOf(notice.getAsJsonArray("replies").size()));
        answer.addProperty("smsback.sendid", Store.text(notice, "from"));
        return answer;
    }

    /** smsback.action: a reply (smsback.content) of smsback.usercode to the notice; answers {"type": "true"}. */
    private JsonElement noticeReply(ApiRequest request) {
        JsonObject notice = notice(request.str("smsback.messageid", ""));
        String user = signedIn(request);
        String content = request.str("smsback.content", "").trim();
        JsonObject answer = new JsonObject();
        if (notice == null || user == null || content.isEmpty() || !user.equals(request.str("smsback.usercode", ""))) {
            answer.addProperty("type", "false");
            return answer;
        }
        JsonObject reply = reader(user);
        reply.addProperty("content", content);
        reply.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        notice.getAsJsonArray("replies").add(reply);
        answer.addProperty("type", "true");
        return answer;
    }

    /** smsphoneshowback.action: {"count", "list": a page (pageIndex) of the notice's replies}. */
    private JsonElement noticeReplies(ApiRequest request) {
        JsonObject notice = notice(request.str("boxmessage.messageid", ""));
        if (notice == null || signedIn(request) == null) {
            return ret(false);
        }
        return noticePage(notice.getAsJsonArray("replies"), request.intParam("pageIndex", 1));
    }

    /** smsphoneshowread.action: {"count", "list"} of the account's users who opened the notice (toread 1) or not (0). */
    private JsonElement noticeReaders(ApiRequest request) {
        JsonObject notice = notice(request.str("boxmessage.messageid", ""));
        if (notice == null || signedIn(request) == null) {
            return ret(false);
        }
        JsonArray readers = notice.getAsJsonArray("readers");
        boolean read = "1".equals(request.str("toread", "1"));
        JsonArray rows = new JsonArray();
        for (String member : members(Store.text(notice, "to"))) {
            if (!member.equals(Store.text(notice, "from")) && read == readers.contains(new JsonPrimitive(member))) {
                rows.add(reader(member));
            }
        }
        return noticePage(rows, request.intParam("pageIndex", 1));
    }

    private JsonObject notice(String id) {
        return row("imNotices", "id", id);
    }

    /** A user as the notice lists show one. */
    private JsonObject reader(String name) {
        JsonObject person = person(name);
        JsonObject reader = new JsonObject();
        reader.addProperty("usercode", name);
        reader.add("username", person.get("nickname"));
        reader.add("headurl", person.get("himg"));
        reader.add("phone", person.get("phone"));
        return reader;
    }

    private JsonObject noticePage(JsonArray rows, int pageIndex) {
        JsonObject page = store.page(rows, pageIndex);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", String.valueOf(rows.size()));
        answer.add("list", page.get("list"));
        return answer;
    }

    // ---------------------------------------------------------------- roster

    /** user_friends.action: {"ver", "groups": [{"list": [the user, then the friends]}]}. */
    private JsonElement friends(ApiRequest request) {
        String user = signedIn(request);
        if (user == null) {
            return ret(false);
        }
        JsonArray list = new JsonArray();
        list.add(person(user));
        for (String friend : names(store.object("imFriends"), user)) {
            if (userRow(friend) != null) {
                list.add(person(friend));
            }
        }
        JsonObject answer = ret(true);
        answer.addProperty("ver", "");
        answer.add("groups", group("wdhy", "我的好友", list));
        return answer;
    }

    /** add_user_friends.action / del_user_friends.action: username adds or drops jid. */
    private JsonElement changeFriend(ApiRequest request, boolean add) {
        String user = signedIn(request);
        String friend = request.str("jid", "");
        if (user == null || !user.equals(request.str("username", "")) || userRow(friend) == null || friend.equals(user)) {
            return ret(false);
        }
        JsonObject all = store.object("imFriends");
        if (!all.has(user)) {
            all.add(user, new JsonArray());
        }
        JsonArray friends = all.getAsJsonArray(user);
        friends.remove(new JsonPrimitive(friend));
        if (add) {
            friends.add(friend);
        }
        return ret(true);
    }

    /** getLevelPhoneList.action: the organisation phone book, one group per unit. */
    private JsonElement phoneBook(ApiRequest request) {
        if (signedIn(request) == null) {
            return ret(false);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement element : store.table("imUnits")) {
            JsonObject unit = element.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement row : store.table("campusUsers")) {
                if (Store.text(row.getAsJsonObject(), "unitcode").equals(Store.text(unit, "code"))) {
                    list.add(person(Store.text(row.getAsJsonObject(), "username")));
                }
            }
            JsonObject group = new JsonObject();
            group.add("name", unit.get("name"));
            group.add("code", unit.get("code"));
            group.addProperty("ver", "");
            group.addProperty("type", "1");
            group.add("list", list);
            groups.add(group);
        }
        JsonObject answer = ret(true);
        answer.add("groups", groups);
        return answer;
    }

    /** search_user.action: users whose name or real name contains jid (not the caller). */
    private JsonElement searchUsers(ApiRequest request) {
        String user = signedIn(request);
        String text = request.str("jid", "");
        if (user == null || text.isEmpty()) {
            return ret(false);
        }
        JsonArray list = new JsonArray();
        for (JsonElement row : store.table("campusUsers")) {
            String name = Store.text(row.getAsJsonObject(), "username");
            if (!name.equals(user) && (name.contains(text) || Store.text(row.getAsJsonObject(), "truename").contains(text))) {
                list.add(person(name));
            }
        }
        JsonObject answer = ret(true);
        answer.add("list", list);
        return answer;
    }

    /** get_userinfo.action: {"ret", "info": the person}. */
    private JsonElement userInfo(ApiRequest request) {
        String jid = request.str("jid", "");
        if (signedIn(request) == null || userRow(jid) == null) {
            return ret(false);
        }
        JsonObject answer = ret(true);
        answer.add("info", person(jid));
        return answer;
    }

    /** get_new_pubsub.action: {"ver", "groups": [{"list": the accounts the user follows or runs}]}. */
    private JsonElement pubsubs(ApiRequest request) {
        String user = signedIn(request);
        if (user == null) {
            return ret(false);
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : store.table("imPubsubs")) {
            JsonObject pubsub = element.getAsJsonObject();
            if (members(Store.text(pubsub, "jid")).contains(user)) {
                list.add(account(pubsub, user));
            }
        }
        JsonObject answer = ret(true);
        answer.addProperty("ver", "");
        answer.add("groups", group("psub", "服务号", list));
        return answer;
    }

    /** get_new_pubsub_member.action: {"lists": the followers of the account jid}. */
    private JsonElement pubsubMembers(ApiRequest request) {
        JsonObject pubsub = pubsub(request.str("jid", ""));
        if (signedIn(request) == null || pubsub == null) {
            return ret(false);
        }
        JsonArray lists = new JsonArray();
        for (String member : names(pubsub, "subscribers")) {
            lists.add(person(member));
        }
        JsonObject answer = ret(true);
        answer.add("lists", lists);
        return answer;
    }

    /** get_pubsubinfo.action: {"ret", "info": the account as a JSON text}. */
    private JsonElement pubsubInfo(ApiRequest request) {
        String user = signedIn(request);
        JsonObject pubsub = pubsub(request.str("jid", ""));
        if (user == null || pubsub == null) {
            return ret(false);
        }
        JsonObject answer = ret(true);
        answer.addProperty("info", account(pubsub, user).toString());
        return answer;
    }

    /** modify_pubsubinfo.action: the account's manager changes its head picture or signature. */
    private JsonElement modifyPubsub(ApiRequest request) {
        String user = signedIn(request);
        JsonObject pubsub = pubsub(request.str("jid", ""));
        if (user == null || pubsub == null || !user.equals(Store.text(pubsub, "manager"))) {
            return ret(false);
        }
        for (String field : new String[]{"himg", "signature"}) {
            if (request.params.containsKey(field)) {
                pubsub.addProperty(field, request.str(field, ""));
            }
        }
        return ret(true);
    }

    /** del_memberfrompubsub.action: jid stops following the account node. */
    private JsonElement unsubscribe(ApiRequest request) {
        String user = signedIn(request);
        JsonObject pubsub = pubsub(request.str("node", ""));
        if (user == null || pubsub == null || !user.equals(request.str("jid", "")) || !pubsub.has("subscribers")) {
            return ret(false);
        }
        boolean removed = pubsub.getAsJsonArray("subscribers").remove(new JsonPrimitive(user));
        return ret(removed);
    }

    /** add_membertopubsub.action: jid starts following the account node (not one it follows or runs already). */
    private JsonElement subscribe(ApiRequest request) {
        String user = signedIn(request);
        JsonObject pubsub = pubsub(request.str("node", ""));
        if (user == null || pubsub == null || !user.equals(request.str("jid", "")) || !pubsub.has("subscribers")
                || members(Store.text(pubsub, "jid")).contains(user)) {
            return ret(false);
        }
        pubsub.getAsJsonArray("subscribers").add(user);
        return ret(true);
    }

    /**
     * search_pubsub.action: {"count", "list": a page (pageIndex) of the accounts of the catalogue's channel channelid
     * whose name holds title}, each as {code, name, remark, area, headphoto, type, channelid, manager, role, orgname}.
     */
    private JsonElement searchPubsubs(ApiRequest request) {
        String user = request.str("jid", "");
        String channel = request.str("channelid", "");
        if (userRow(user) == null) {
            return ret(false);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : store.table("imPubsubs")) {
            JsonObject pubsub = element.getAsJsonObject();
            if (channel.isEmpty() || !channel.equals(Store.text(pubsub, "channelid"))
                    || !Store.text(pubsub, "nickname").contains(request.str("title", "").trim())) {
                continue;
            }
            JsonObject row = new JsonObject();
            String[] fields = {"code", "jid", "name", "nickname", "remark", "signature", "area", "local", "headphoto", "himg",
                    "type", "publictype", "channelid", "channelid", "manager", "manager"};
            for (int i = 0; i < fields.length; i += 2) {
                row.addProperty(fields[i], Store.text(pubsub, fields[i + 1]));
            }
            row.addProperty("role", user.equals(Store.text(pubsub, "manager")) ? "2" : "1");
            row.add("orgname", person(Store.text(pubsub, "manager")).get("orgname"));
            rows.add(row);
        }
        JsonObject answer = ret(true);
        answer.addProperty("count", rows.size());
        answer.add("list", store.page(rows, request.intParam("pageIndex", 1)).get("list"));
        return answer;
    }

    // ---------------------------------------------------------------- groups

    /** get_group.action: {"groups": the groups jid is in}. */
    private JsonElement myGroups(ApiRequest request) {
        String user = signedIn(request);
        if (user == null || !user.equals(request.str("jid", ""))) {
            return ret(false);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement element : store.table("imGroups")) {
            if (names(element.getAsJsonObject(), "members").contains(user)) {
                groups.add(cluster(element.getAsJsonObject()));
            }
        }
        JsonObject answer = ret(true);
        answer.add("groups", groups);
        return answer;
    }

    /** show_group.action: {"groups": [the group code]}. */
    private JsonElement showGroup(ApiRequest request) {
        JsonObject group = group(request.str("code", ""));
        if (signedIn(request) == null || group == null) {
            return ret(false);
        }
        JsonObject answer = ret(true);
        JsonArray groups = new JsonArray();
        groups.add(cluster(group));
        answer.add("groups", groups);
        return answer;
    }

    /** search_group.action: the groups whose number, code or name contains groupcode. */
    private JsonElement searchGroups(ApiRequest request) {
        String text = request.str("groupcode", "");
        if (signedIn(request) == null || text.isEmpty()) {
            return ret(false);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement element : store.table("imGroups")) {
            JsonObject group = element.getAsJsonObject();
            if (Store.text(group, "groupCode").contains(text) || Store.text(group, "code").contains(text)
                    || Store.text(group, "name").contains(text)) {
                groups.add(cluster(group));
            }
        }
        JsonObject answer = ret(true);
        answer.add("groups", groups);
        return answer;
    }

    /** create_usergroup.action: jid (the manager), name, headphoto, remark, usercode ("a,b,"); answers its code. */
    private JsonElement createGroup(ApiRequest request) {
        String user = signedIn(request);
        String name = request.str("name", "").trim();
        if (user == null || !user.equals(request.str("jid", ""))) {
            return refused("请重新登录");
        }
        if (name.isEmpty()) {
            return refused("群名称不能为空");
        }
        long id = store.nextId("imGroups");
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("code", "G" + id);
        group.addProperty("groupCode", String.valueOf(10000 + id));
        group.addProperty("name", name);
        group.addProperty("remark", request.str("remark", ""));
        group.addProperty("headphoto", request.str("headphoto", ""));
        group.addProperty("publictype", request.str("publictype", ""));
        group.addProperty("manager", user);
        JsonArray members = new JsonArray();
        members.add(user);
        for (String member : split(request.str("usercode", ""))) {
            if (userRow(member) != null && !members.contains(new JsonPrimitive(member))) {
                members.add(member);
            }
        }
        group.add("members", members);
        store.table("imGroups").add(group);
        JsonObject answer = ret(true);
        answer.addProperty("code", "G" + id);
        return answer;
    }

    /** modify_group.action: the manager (jid) changes the name, head picture or remark of group code. */
    private JsonElement modifyGroup(ApiRequest request) {
        String user = signedIn(request);
        JsonObject group = group(request.str("code", ""));
        if (user == null || group == null || !user.equals(Store.text(group, "manager"))
                || request.str("name", "").trim().isEmpty()) {
            return ret(false);
        }
        for (String field : new String[]{"name", "headphoto", "remark"}) {
            group.addProperty(field, request.str(field, ""));
        }
        return ret(true);
    }

    /** del_group.action: the manager dismisses group code. */
    private JsonElement dismissGroup(ApiRequest request) {
        String user = signedIn(request);
        JsonObject group = group(request.str("code", ""));
        if (user == null || group == null || !user.equals(Store.text(group, "manager"))) {
            return ret(false);
        }
        store.table("imGroups").remove(group);
        return ret(true);
    }

    /** get_group_users.action: {"lists": the members of group code}. */
    private JsonElement groupUsers(ApiRequest request) {
        JsonObject group = group(request.str("code", ""));
        if (signedIn(request) == null || group == null) {
            return ret(false);
        }
        JsonArray lists = new JsonArray();
        for (String member : names(group, "members")) {
            lists.add(person(member));
        }
        JsonObject answer = ret(true);
        answer.add("lists", lists);
        return answer;
    }

    /**
     * useradd_group.action / userdel_group.action: the users jid ("a,b") join or leave group code. The manager adds
     * and removes anyone; a user may join or leave alone. The manager does not leave (the group is dismissed).
     */
    private JsonElement changeMembers(ApiRequest request, boolean add) {
        String user = signedIn(request);
        JsonObject group = group(request.str("code", ""));
        List<String> users = split(request.str("jid", ""));
        if (user == null || group == null || users.isEmpty()) {
            return ret(false);
        }
        boolean manager = user.equals(Store.text(group, "manager"));
        JsonArray members = group.getAsJsonArray("members");
        for (String member : users) {
            boolean allowed = userRow(member) != null && (manager || (users.size() == 1 && member.equals(user)))
                    && !member.equals(Store.text(group, "manager"));
            if (!allowed || add == members.contains(new JsonPrimitive(member))) {
                return ret(false);
            }
        }
        for (String member : users) {
            if (add) {
                members.add(member);
            } else {
                members.remove(new JsonPrimitive(member));
            }
        }
        return ret(true);
    }

    // ---------------------------------------------------------------- shared

    /** The users of a group ("#" less) or a service account (its followers and its manager); XmppServer rings them. */
    static Set<String> members(JsonObject state, String jid) {
        Set<String> members = new LinkedHashSet<>();
        for (String table : new String[]{"imGroups", "imPubsubs"}) {
            if (!state.has(table)) {
                continue;
            }
            for (JsonElement element : state.getAsJsonArray(table)) {
                JsonObject row = element.getAsJsonObject();
                if (!jid.isEmpty() && (jid.equals(Store.text(row, "code")) || jid.equals(Store.text(row, "jid")))) {
                    members.addAll(names(row, "members"));
                    members.addAll(names(row, "subscribers"));
                    if (row.has("subscribers")) {
                        members.add(Store.text(row, "manager"));
                    }
                }
            }
        }
        return members;
    }

    private Set<String> members(String jid) {
        return members(store.data, jid);
    }

    /** A user as the roster lists one (jid, nickname, himg, sex, bday, local, signature, phone, role, orgname). */
    private JsonObject person(String name) {
        JsonObject user = userRow(name);
        JsonObject person = new JsonObject();
        person.addProperty("jid", name);
        person.addProperty("nickname", Store.text(user, "truename"));
        for (String field : new String[]{"himg", "sex", "local", "signature", "note"}) {
            person.addProperty(field, Store.text(user, field));
        }
        person.addProperty("bday", Store.text(user, "age"));
        person.addProperty("phone", Store.text(user, "mobilenum"));
        person.addProperty("role", "1");
        person.addProperty("orgname", "");
        for (JsonElement unit : store.table("imUnits")) {
            if (Store.text(unit.getAsJsonObject(), "code").equals(Store.text(user, "unitcode"))) {
                person.add("orgname", unit.getAsJsonObject().get("name"));
            }
        }
        return person;
    }

    /** A service account as the roster lists one; role "2" for its manager. */
    private static JsonObject account(JsonObject pubsub, String user) {
        JsonObject account = new JsonObject();
        for (String field : new String[]{"jid", "nickname", "himg", "sex", "local", "signature", "publictype", "level"}) {
            account.addProperty(field, Store.text(pubsub, field));
        }
        account.addProperty("role", user.equals(Store.text(pubsub, "manager")) ? "2" : "1");
        return account;
    }

    /** A group as the group commands list one. */
    private static JsonObject cluster(JsonObject group) {
        JsonObject cluster = new JsonObject();
        for (String field : new String[]{"code", "name", "remark", "manager", "headphoto", "groupCode", "publictype"}) {
            cluster.addProperty(field, Store.text(group, field));
        }
        cluster.addProperty("memberTotal", String.valueOf(group.getAsJsonArray("members").size()));
        return cluster;
    }

    private static JsonArray group(String code, String name, JsonArray list) {
        JsonObject group = new JsonObject();
        group.addProperty("code", code);
        group.addProperty("name", name);
        group.add("list", list);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    /** The user whose log-in token the request carries ("token"), or null. */
    private String signedIn(ApiRequest request) {
        String token = request.str("token", "");
        for (JsonElement row : store.table("campusUsers")) {
            if (!token.isEmpty() && token.equals(Store.text(row.getAsJsonObject(), "token"))) {
                return Store.text(row.getAsJsonObject(), "username");
            }
        }
        return null;
    }

    private JsonObject userRow(String name) {
        for (JsonElement row : store.table("campusUsers")) {
            if (!name.isEmpty() && name.equals(Store.text(row.getAsJsonObject(), "username"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject pubsub(String jid) {
        return row("imPubsubs", "jid", jid);
    }

    private JsonObject group(String code) {
        return row("imGroups", "code", code);
    }

    private JsonObject row(String table, String key, String value) {
        for (JsonElement row : store.table(table)) {
            if (!value.isEmpty() && value.equals(Store.text(row.getAsJsonObject(), key))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> names(JsonObject object, String key) {
        List<String> names = new ArrayList<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement name : object.getAsJsonArray(key)) {
                names.add(name.getAsString());
            }
        }
        return names;
    }

    private static List<String> split(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    private static JsonObject ret(boolean ok) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", String.valueOf(ok));
        return answer;
    }

    private static JsonObject refused(String msg) {
        JsonObject answer = ret(false);
        answer.addProperty("msg", msg);
        return answer;
    }
}

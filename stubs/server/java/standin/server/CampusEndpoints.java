// Part of the stand-in back end, written for this project: the old app's account commands (log-in, its
// subscriptions and device report, password change) on the stored old-app users.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;

/**
 * The old app's command protocol: a form param "data" holding {"command", "encodeStr", "data": {...}} posted to
 * .../HttpIServiceMgr, answered {"encodeStr", "data": {"resultFlag": "0" or an error code, "resultInfo", ...}}.
 * Users are the seed's "campusUsers" (username, truename, passwordMd5 = MD5 of the password, mobilenum,
 * unitcode, rolename, areacode, subscriptions); the log-in's module tree is the seed's "campusModules".
 */
final class CampusEndpoints {

    private final Store store;
    /** Other commands are the endpoints registered as "HttpIServiceMgr#" + command. */
    private BackEnd backEnd;

    private CampusEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        CampusEndpoints e = new CampusEndpoints(store);
        e.backEnd = backEnd;
        backEnd.on("HttpIServiceMgr", (BackEnd.RawEndpoint) e::command);
        backEnd.on("getMySubList.action", (BackEnd.RawEndpoint) e::mySubscriptions);
        backEnd.on("regphone.action", (BackEnd.RawEndpoint) e::registerPhone);
        // forgotten password and registration: SMS code, check, new password, new user
        backEnd.on("sendvcode.action", (BackEnd.RawEndpoint) e::sendCode);
        backEnd.on("checkvcode.action", (BackEnd.RawEndpoint) e::checkCode);
        backEnd.on("findPassword.action", (BackEnd.RawEndpoint) e::findPassword);
        backEnd.on("registDjUser.action", (BackEnd.RawEndpoint) e::registerUser);
        backEnd.on("amis/getAreaJson.action", (BackEnd.RawEndpoint) e::areas);
        // the Me tab: the user's own card (listed by MessagingEndpoints' user_friends), statistics
        backEnd.on("modify_userinfo.action", (BackEnd.RawEndpoint) e::modifyUser);
        backEnd.on("user_pv_stat.action", (BackEnd.RawEndpoint) e::pageViews);
        backEnd.on("user_message_count.action", (BackEnd.RawEndpoint) e::messageCount);
    }

    private JsonElement command(ApiRequest request) {
        JsonObject sent = JsonParser.parseString(request.str("data", "{}")).getAsJsonObject();
        JsonObject data = sent.has("data") ? sent.getAsJsonObject("data") : new JsonObject();
        String command = Store.text(sent, "command");
        switch (command) {
            case "clientLogin":
                return login(data);
            case "userInfoUpdate":
                return changePassword(sent, data);
            default:
                BackEnd.Endpoint other = backEnd.endpoint("HttpIServiceMgr#" + command);
                return other != null ? other.handle(request) : answer("", flag("1", "不支持的命令：" + command));
        }
    }

    /**
     * clientLogin: by user name, or by mobile number when several users share it (resultFlag 9 with their
     * userList to pick from). A wrong password answers resultFlag 1, an unknown user 2.
     */
    private JsonElement login(JsonObject data) {
        String name = Store.text(data, "username");
        String password = Store.text(data, "password");
        JsonObject user = user(name);
        if (user == null) {
            JsonArray accounts = new JsonArray();
            for (JsonElement row : store.table("campusUsers")) {
                JsonObject candidate = row.getAsJsonObject();
                if (!name.isEmpty() && name.equals(Store.text(candidate, "mobilenum")) && passwordMatches(candidate, password)) {
                    accounts.add(candidate);
                }
            }
            if (accounts.size() == 1) {
                user = accounts.get(0).getAsJsonObject();
            } else if (accounts.size() > 1) {
                JsonArray list = new JsonArray();
                for (JsonElement account : accounts) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"username", "truename", "rolename"}) {
                        item.addProperty(field, Store.text(account.getAsJsonObject(), field));
                    }
                    list.add(item);
                }
                JsonObject result = flag("9", "请选择账号");
                result.add("userList", list);
                return answer("", result);
            } else {
                return answer("", flag("2", "用户不存在"));
            }
        }
        if (!passwordMatches(user, password)) {
            return answer("", flag("1", "用户名或密码错误"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject result = flag("0", "登录成功");
        for (String field : new String[]{"username", "truename", "unitcode", "rolename", "mobilenum", "areacode", "usertype"}) {
            result.addProperty(field, Store.text(user, field));
        }
        JsonObject version = store.object("campusVersion");
        result.addProperty("upgradeflag", Store.text(version, "upgradeflag"));
        result.addProperty("upgradeurl", Store.text(version, "upgradeurl"));
        result.addProperty("upgradedesc", Store.text(version, "upgradedesc"));
        result.addProperty("menulist", store.table("campusModules").toString());
        return answer(token, result);
    }

    /** userInfoUpdate with operate PWD: the old password's MD5 must match; the new MD5 is stored. */
    private JsonElement changePassword(JsonObject sent, JsonObject data) {
        JsonObject user = signedIn(sent);
        if (user == null || !Store.text(user, "username").equals(Store.text(data, "username"))) {
            return answer("", flag("-1", "请重新登录"));
        }
        if (!"PWD".equals(Store.text(data, "operate"))) {
            return answer("", flag("1", "不支持的操作"));
        }
        if (!passwordMatches(user, Store.text(data, "password"))) {
            return answer("", flag("1", "原密码错误"));
        }
        user.addProperty("passwordMd5", Store.text(data, "newpassword").toUpperCase());
        return answer(Store.text(user, "token"), flag("0", "修改成功"));
    }

    /** getMySubList.action: the user's subscriptions as {"jsonData": [{team, teamname, grade, gradename}]}. */
    private JsonElement mySubscriptions(ApiRequest request) {
        JsonObject user = user(request.str("usercode", ""));
        JsonObject result = new JsonObject();
        boolean signedIn = user != null && Store.text(user, "token").equals(request.str("token", null));
        result.add("jsonData", signedIn && user.has("subscriptions") ? user.get("subscriptions").deepCopy() : new JsonArray());
        return result;
    }

    /** regphone.action: keeps the device a user's app reports (one row per uuid). */
    private JsonElement registerPhone(ApiRequest request) {
        JsonObject device = new JsonObject();
        for (String field : new String[]{"usercode", "system", "systemversion", "softvesion", "network", "uuid", "machinecode", "resolution"}) {
            device.addProperty(field, request.str("phone." + field, ""));
        }
        JsonArray devices = store.table("campusDevices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (Store.text(devices.get(i).getAsJsonObject(), "uuid").equals(Store.text(device, "uuid"))) {
                devices.remove(i);
            }
        }
        devices.add(device);
        JsonObject result = new JsonObject();
        result.addProperty("ret", "true");
        return result;
    }

    /**
     * sendvcode.action: "sends" a 6-digit code to user.phone for the check user.signature: the stand-in keeps it
     * in "campusSmsCodes" (there is no SMS gateway). Type 1 (forgotten password) needs a registered phone, type 0
     * (registration) a new one. {"ret": "true"} or {"ret": "false", "msg"}.
     */
    private JsonElement sendCode(ApiRequest request) {
        String phone = request.str("user.phone", "");
        boolean registered = byMobile(phone) != null;
        if (phone.isEmpty() || request.str("user.signature", "").isEmpty()) {
            return ret(false, "缺少手机号码");
        }
        if ("1".equals(request.str("type", "0")) && !registered) {
            return ret(false, "该手机号码没有注册");
        }
        if ("0".equals(request.str("type", "0")) && registered) {
            return ret(false, "该手机号码已注册");
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("code", String.format("%06d", new java.util.Random().nextInt(1_000_000)));
        code.addProperty("verified", false);
        store.object("campusSmsCodes").add(request.str("user.signature", ""), code);
        return ret(true, "");
    }

    /** checkvcode.action: the code sent for user.signature (and user.phone, when given) must match user.vcode. */
    private JsonElement checkCode(ApiRequest request) {
        JsonElement sent = store.object("campusSmsCodes").get(request.str("user.signature", ""));
        JsonObject code = sent == null ? null : sent.getAsJsonObject();
        String phone = request.str("user.phone", null);
        if (code == null || !Store.text(code, "code").equals(request.str("user.vcode", ""))
                || (phone != null && !phone.equals(Store.text(code, "phone")))) {
            return ret(false, "验证码错误");
        }
        code.addProperty("verified", true);
        return ret(true, "");
    }

    /** findPassword.action: a phone whose code was checked gets the new password (user.password, the MD5). */
    private JsonElement findPassword(ApiRequest request) {
        String phone = request.str("user.phone", "");
        boolean verified = false;
        for (Map.Entry<String, JsonElement> code : store.object("campusSmsCodes").entrySet()) {
            JsonObject entry = code.getValue().getAsJsonObject();
            verified |= phone.equals(Store.text(entry, "phone")) && entry.get("verified").getAsBoolean();
        }
        JsonArray users = new JsonArray();
        for (JsonElement row : store.table("campusUsers")) {
            if (phone.equals(Store.text(row.getAsJsonObject(), "mobilenum"))) {
                users.add(row);
            }
        }
        if (!verified || users.size() == 0 || request.str("user.password", "").isEmpty()) {
            return ret(false, "手机号码没有验证");
        }
        for (JsonElement user : users) {
            user.getAsJsonObject().addProperty("passwordMd5", request.str("user.password", "").toUpperCase());
        }
        return ret(true, "");
    }

    /** registDjUser.action: data {phone (checked by SMS), username, area, password (MD5)}: a user named by the phone. */
    private JsonElement registerUser(ApiRequest request) {
        JsonObject data = JsonParser.parseString(request.str("data", "{}")).getAsJsonObject();
        String phone = Store.text(data, "phone");
        boolean verified = false;
        for (Map.Entry<String, JsonElement> code : store.object("campusSmsCodes").entrySet()) {
            JsonObject entry = code.getValue().getAsJsonObject();
            verified |= phone.equals(Store.text(entry, "phone")) && entry.get("verified").getAsBoolean();
        }
        if (!verified) {
            return ret(false, "手机号码没有验证");
        }
        if (user(phone) != null || byMobile(phone) != null) {
            return ret(false, "该手机号码已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", phone);
        user.addProperty("truename", Store.text(data, "username"));
        user.addProperty("passwordMd5", Store.text(data, "password").toUpperCase());
        user.addProperty("mobilenum", phone);
        user.addProperty("areacode", Store.text(data, "area"));
        user.addProperty("rolename", "用户");
        user.addProperty("usertype", "1");
        store.table("campusUsers").add(user);
        return ret(true, "");
    }

    /** amis/getAreaJson.action: {"ret", "jsonData": the seed's "campusAreas" (area_id, fid, fullname, children...)}. */
    private JsonElement areas(ApiRequest request) {
        JsonObject result = ret(true, "");
        result.add("jsonData", store.table("campusAreas").deepCopy());
        return result;
    }

    /** modify_userinfo.action (jid, token, nickname, signature, sex, age, areaid, himg): the user's own card. */
    private JsonElement modifyUser(ApiRequest request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return ret(false, "请重新登录");
        }
        String[][] fields = {{"nickname", "truename"}, {"signature", "signature"}, {"sex", "sex"}, {"age", "age"},
                {"areaid", "areacode"}, {"himg", "himg"}};
        for (String[] field : fields) {
            if (request.params.containsKey(field[0])) {
                user.addProperty(field[1], request.params.get(field[0]).trim());
            }
        }
        return ret(true, "");
    }

    /** user_pv_stat.action (jid, token): {"ret", "jsonData": [{title, pv_count}]}, the user's "pageViews". */
    private JsonElement pageViews(ApiRequest request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return ret(false, "请重新登录");
        }
        JsonObject result = ret(true, "");
        result.add("jsonData", user.has("pageViews") ? user.get("pageViews").deepCopy() : new JsonArray());
        return result;
    }

    /** user_message_count.action (jid, token): {"ret", "jsonData": [{group_count, msg_count}]}, the user's "messageCount". */
    private JsonElement messageCount(ApiRequest request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return ret(false, "请重新登录");
        }
        JsonObject count = user.has("messageCount") ? user.getAsJsonObject("messageCount").deepCopy() : new JsonObject();
        JsonArray data = new JsonArray();
        data.add(count);
        JsonObject result = ret(true, "");
        result.add("jsonData", data);
        return result;
    }

    private JsonObject tokenUser(ApiRequest request) {
        JsonObject user = user(request.str("jid", ""));
        return user != null && Store.text(user, "token").equals(request.str("token", null)) ? user : null;
    }

    private JsonObject byMobile(String phone) {
        for (JsonElement row : store.table("campusUsers")) {
            if (!phone.isEmpty() && phone.equals(Store.text(row.getAsJsonObject(), "mobilenum"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ret(boolean ok, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("ret", ok ? "true" : "false");
        if (!msg.isEmpty()) {
            result.addProperty("msg", msg);
        }
        return result;
    }

    /** The user that the command's encodeStr (the token of its log-in) belongs to, or null. */
    private JsonObject signedIn(JsonObject sent) {
        String token = Store.text(sent, "encodeStr");
        for (JsonElement row : store.table("campusUsers")) {
            if (!token.isEmpty() && token.equals(Store.text(row.getAsJsonObject(), "token"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String name) {
        for (JsonElement row : store.table("campusUsers")) {
            if (!name.isEmpty() && name.equals(Store.text(row.getAsJsonObject(), "username"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean passwordMatches(JsonObject user, String md5) {
        return !md5.isEmpty() && Store.text(user, "passwordMd5").equalsIgnoreCase(md5);
    }

    private static JsonObject flag(String resultFlag, String resultInfo) {
        JsonObject result = new JsonObject();
        result.addProperty("resultFlag", resultFlag);
        result.addProperty("resultInfo", resultInfo);
        return result;
    }

    private static JsonObject answer(String encodeStr, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("encodeStr", encodeStr);
        answer.add("data", data);
        return answer;
    }
}

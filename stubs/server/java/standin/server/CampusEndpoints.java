// Part of the stand-in back end, written for this project: the old app's account commands (log-in, its
// subscriptions and device report, password change) on the stored old-app users.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

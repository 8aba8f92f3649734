// Part of the stand-in back end, written for this project: the meeting cloud of the video meeting module.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * The meeting cloud, on the state's "meetingCloud": accounts (account, password), rooms (meetingNumber, displayName,
 * password, empty for none, controlPassword, type), the tokens handed out and their lifetime (tokenSeconds). The
 * meeting SDK stand-in logs in and joins through "api/token" and "api/call", answered in the usual wrapper, a
 * refusal's msg naming the SDK's error code. The module's REST client creates and lists rooms through
 * "api/create_meeting" and "api/cloudConference", which answer the bean alone.
 */
final class MeetingEndpoints {

    /** The kind of room the room list asks for; the rooms that create_meeting makes are of it. */
    private static final String CLOUD_ROOM = "cloudMeetingRoom";

    private final Store store;

    private MeetingEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        MeetingEndpoints e = new MeetingEndpoints(store);
        backEnd.on("api/token", e::token);
        backEnd.on("api/call", e::call);
        backEnd.on("api/create_meeting", (BackEnd.PlainEndpoint) e::createMeeting);
        backEnd.on("api/cloudConference", (BackEnd.PlainEndpoint) e::conferences);
    }

    private JsonObject cloud() {
        return store.object("meetingCloud");
    }

    private JsonArray list(String name) {
        if (!cloud().has(name)) {
            cloud().add(name, new JsonArray());
        }
        return cloud().getAsJsonArray(name);
    }

    private JsonObject row(String table, String field, String value) {
        for (JsonElement element : list(table)) {
            if (value.equals(Store.text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Log-in (account, password) or refresh (refreshToken, which is used up): a new TokenInfo {"accessToken",
     * "refreshToken"}. Refused with WRONG_ACCOUNT, or UNAUTHORIZED for an unknown refresh token.
     */
    private JsonElement token(ApiRequest request) {
        String account;
        String refresh = request.str("refreshToken", null);
        if (refresh != null) {
            JsonObject old = row("tokens", "refreshToken", refresh);
            if (old == null) {
                throw new ApiError("UNAUTHORIZED");
            }
            list("tokens").remove(old);
            account = Store.text(old, "account");
        } else {
            account = request.str("account", "");
            JsonObject user = row("accounts", "account", account);
            if (user == null || !Store.text(user, "password").equals(request.str("password", ""))) {
                throw new ApiError("WRONG_ACCOUNT");
            }
        }
        JsonObject token = new JsonObject();
        token.addProperty("account", account);
        token.addProperty("accessToken", UUID.randomUUID().toString());
        token.addProperty("refreshToken", UUID.randomUUID().toString());
        token.addProperty("expires", System.currentTimeMillis() + cloud().get("tokenSeconds").getAsLong() * 1000);
        list("tokens").add(token);
        JsonObject info = token.deepCopy();
        info.remove("account");
        info.remove("expires");
        return info;
    }

    /**
     * Lets the holder of accessToken into the room "number" with "password": {"meetingNumber", "displayName"}.
     * Refused with UNAUTHORIZED, TOKEN_EXPIRED, MEETING_NOT_FOUND or WRONG_PASSWORD.
     */
    private JsonElement call(ApiRequest request) {
        JsonObject token = row("tokens", "accessToken", request.str("accessToken", ""));
        if (token == null) {
            throw new ApiError("UNAUTHORIZED");
        }
        if (token.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new ApiError("TOKEN_EXPIRED");
        }
        JsonObject room = row("rooms", "meetingNumber", request.str("number", ""));
        if (room == null) {
            throw new ApiError("MEETING_NOT_FOUND");
        }
        String password = Store.text(room, "password");
        if (!password.isEmpty() && !password.equals(request.str("password", ""))) {
            throw new ApiError("WRONG_PASSWORD");
        }
        JsonObject answer = new JsonObject();
        answer.add("meetingNumber", room.get("meetingNumber"));
        answer.add("displayName", room.get("displayName"));
        return answer;
    }

    /**
     * CreateConf {"meetingNumber", "password"} of a new room made from the JSON body {"meetingName",
     * "requirePassword", "password", "controlPassword"}; refused without a name.
     */
    private JsonElement createMeeting(ApiRequest request) {
        JsonObject body = JsonParser.parseString(request.body.isEmpty() ? "{}" : request.body).getAsJsonObject();
        String name = body.has("meetingName") ? body.get("meetingName").getAsString() : "";
        if (name.isEmpty()) {
            throw new ApiError("缺少参数 meetingName");
        }
        boolean requirePassword = body.has("requirePassword") && body.get("requirePassword").getAsBoolean();
        long number = 0;
        for (JsonElement room : list("rooms")) {
            number = Math.max(number, Long.parseLong(Store.text(room.getAsJsonObject(), "meetingNumber")));
        }
        JsonObject room = new JsonObject();
        room.addProperty("meetingNumber", String.valueOf(number + 1));
        room.addProperty("displayName", name);
        room.addProperty("password", requirePassword && body.has("password") ? body.get("password").getAsString() : "");
        room.addProperty("controlPassword", body.has("controlPassword") ? body.get("controlPassword").getAsString() : "");
        room.addProperty("type", CLOUD_ROOM);
        list("rooms").add(room);
        JsonObject answer = new JsonObject();
        answer.add("meetingNumber", room.get("meetingNumber"));
        answer.add("password", room.get("password"));
        return answer;
    }

    /**
     * CurrentConfResult of the rooms of a type: page pageIndex (0-based) of pageSize, {"pageTotal", "list":
     * [{"displayName", "meetingNumber", "password"}]}.
     */
    private JsonElement conferences(ApiRequest request) {
        String type = request.str("type", CLOUD_ROOM);
        int size = Math.max(1, request.intParam("pageSize", 20));
        int index = Math.max(0, request.intParam("pageIndex", 0));
        JsonArray rooms = new JsonArray();
        for (JsonElement element : list("rooms")) {
            if (type.equals(Store.text(element.getAsJsonObject(), "type"))) {
                rooms.add(element);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(rooms.size(), (index + 1) * size); i++) {
            JsonObject room = rooms.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"displayName", "meetingNumber", "password"}) {
                item.add(field, room.get(field));
            }
            page.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageTotal", (rooms.size() + size - 1) / size);
        result.add("list", page);
        return result;
    }
}

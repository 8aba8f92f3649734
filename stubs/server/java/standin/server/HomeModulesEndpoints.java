// Part of the stand-in back end, written for this project: the endpoints of the Home tab's modules (activities,
// citizen situations and their approval, three-meetings lessons, party dues, cameras).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * State, besides the seed's "activities", "situations" and "meetings" tables:
 * <ul>
 * <li>"situationUnits": the unit tree as rows {id, parentid, title}; a county's unit also has "city" and
 * "district", which the publish screen's location is matched against;</li>
 * <li>"situationFlow": by situation id, {"unitid": the unit handling it now, "steps": its approval steps
 * {unitname, username, descript, dealtime}, "approver": the name of the user whose steps query last found
 * the power to approve}; a situation is approved by the users of the unit handling it;</li>
 * <li>"meetingDetails": by meeting id, {"groupname", "members": [user ids], "signed": [user ids]}; a member's
 * name and picture come from "users" or "partyMembers"; a meeting's chargeman (by name) uploads its minutes,
 * kept in "meetingSummaries";</li>
 * <li>"partyDues": by user id, {"money"}; each order for them is a row of "duesPayments";</li>
 * <li>"cameras": {title, accesstoken, moniterurl1}.</li>
 * </ul>
 * Uploaded files are kept in {@link Store#files} and served under /files/.
 */
final class HomeModulesEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] MEETING_TYPES = {"支部党员大会", "支部委员会", "党小组会", "党课"};

    private final Store store;

    private HomeModulesEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        HomeModulesEndpoints e = new HomeModulesEndpoints(store);
        // party and volunteer activities: sign up, check in
        backEnd.on("saveappenroll", request -> e.joinActivity(request, "enrolled"));
        backEnd.on("saveappsign", request -> e.joinActivity(request, "signed"));
        // citizen situations: publish, approval power, steps, units, approve
        backEnd.on("condition/appsaveconditionpic", request -> e.publish(request, 1));
        backEnd.on("condition/appsaveconditionvideo", request -> e.publish(request, 2));
        backEnd.on("condition/appgetunitbycounty", e::countyUnits);
        backEnd.on("condition/appgetunit", e::receivingUnits);
        backEnd.on("jxfh/appgetconditionpowerjxfh", e::approvalPower);
        backEnd.on("condition/appgettransfer", e::steps);
        backEnd.on("condition/appconditionscheck", e::approve);
        // three meetings and one lesson: detail, sign in, minutes
        backEnd.on("jxfh/appgetshykdetailjxfh", e::meetingDetail);
        backEnd.on("sort/appgetshyksign", e::meetingSignIn);
        backEnd.on("sort/appsaveshykpic", e::uploadMinutes);
        backEnd.on("sort/appsaveshykvideo", e::uploadMinutes);
        // party dues and their order for the payment SDK
        backEnd.on("getapppartycost", e::partyCost);
        backEnd.on("app/alipayTradeMessage", e::duesOrder);
        // camera monitoring
        backEnd.on("getappmonitorlist", request -> store.page(store.table("cameras").deepCopy(),
                request.intParam("pageCurrent", 1)));
    }

    /** Adds the user (param userid) to the activity's (param infoid) list "enrolled" or "signed". */
    private JsonElement joinActivity(ApiRequest request, String list) {
        JsonObject activity = store.need("activities", request.longParam("infoid", 0));
        long userId = user(request).get("id").getAsLong();
        if ("signed".equals(list) && !Store.contains(activity.getAsJsonArray("enrolled"), userId)) {
            throw new ApiError("请先报名");
        }
        JsonArray users = activity.getAsJsonArray(list);
        if (Store.contains(users, userId)) {
            throw new ApiError("signed".equals(list) ? "您已签到" : "您已报名");
        }
        users.add(userId);
        return null;
    }

    /**
     * A new situation (params userid, username, title, describe, acceptunit, address and the files "file"),
     * listed first and handled by the accepting unit.
     */
    private JsonElement publish(ApiRequest request, int type) {
        JsonObject user = user(request);
        String title = request.required("title");
        String describe = request.required("describe");
        JsonObject unit = store.need("situationUnits", request.longParam("acceptunit", 0));
        long id = store.nextId("situations");
        JsonArray files = new JsonArray();
        for (ApiRequest.FilePart part : request.files) {
            String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
            String name = "situation-" + id + "-" + files.size() + ext;
            store.files.put(name, part);
            JsonObject file = new JsonObject();
            file.addProperty("name", part.fileName);
            file.addProperty("contentType", part.contentType);
            file.addProperty("size", part.bytes.length);
            file.addProperty("url", store.base + "/files/" + name);
            files.add(file);
        }
        boolean picture = type == 1 && files.size() > 0;
        String now = LocalDateTime.now().format(MINUTE);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", title);
        row.addProperty("titleimgurl1", picture ? Store.text(files.get(0).getAsJsonObject(), "url")
                : store.base + "/img/situation-" + id + ".png");
        if (picture) {
            row.addProperty("imgUrl1", Store.text(files.get(0).getAsJsonObject(), "url"));
        }
        row.addProperty("dealtime", LocalDateTime.now().format(DAY));
        row.addProperty("ischeck", "处理中");
        row.addProperty("emergent", "低");
        row.addProperty("managetype", "上报");
        row.add("dictcontent", unit.get("title"));
        row.add("relatedperson", user.get("username"));
        row.addProperty("position", request.str("address", ""));
        row.addProperty("conditiontype", type);
        row.addProperty("contenturl", store.base + "/page/situations/" + id + ".html");
        row.addProperty("likenum", 0);
        row.addProperty("commentCount", 0);
        row.add("files", files);
        row.addProperty("content", describe);
        JsonArray situations = new JsonArray();
        situations.add(row);
        situations.addAll(store.table("situations"));
        store.data.add("situations", situations);

        JsonObject flow = new JsonObject();
        flow.add("unitid", unit.get("id"));
        JsonArray steps = new JsonArray();
        steps.add(step(unitOf(user), Store.text(user, "username"), "上报至" + Store.text(unit, "title"), now));
        flow.add("steps", steps);
        store.object("situationFlow").add(String.valueOf(id), flow);
        return null;
    }

    /** {"units": the unit trees of the county (params city, district)}. */
    private JsonElement countyUnits(ApiRequest request) {
        String city = request.required("city");
        String district = request.required("district");
        JsonArray units = new JsonArray();
        for (JsonElement row : store.table("situationUnits")) {
            JsonObject unit = row.getAsJsonObject();
            if (city.equals(Store.text(unit, "city")) && district.equals(Store.text(unit, "district"))) {
                units.add(tree(unit));
            }
        }
        if (units.size() == 0) {
            throw new ApiError("该地区暂无受理单位：" + city + district);
        }
        return units(units);
    }

    /**
     * {"units": ...} a situation can be passed to by the user (param userid) in a handling mode (param
     * checkstatus): 1 handling it the user's own unit, 2 reporting it up the parent unit, 3 passing it down
     * the units below.
     */
    private JsonElement receivingUnits(ApiRequest request) {
        JsonObject own = unitOf(user(request));
        if (own == null) {
            throw new ApiError("您还没有所属单位");
        }
        JsonArray units = new JsonArray();
        int mode = request.intParam("checkstatus", 0);
        if (mode == 1) {
            units.add(node(own));
        } else if (mode == 2) {
            JsonObject parent = store.find("situationUnits", own.get("parentid").getAsLong());
            if (parent != null) {
                units.add(node(parent));
            }
        } else if (mode == 3) {
            units = tree(own).getAsJsonArray("children");
        } else {
            throw new ApiError("请选择处理方式");
        }
        return units(units);
    }

    /** {"check": whether the user (param userid) may approve the situation (param id)}. */
    private JsonElement approvalPower(ApiRequest request) {
        JsonObject result = new JsonObject();
        result.addProperty("check", mayApprove(request, request.longParam("id", 0)));
        return result;
    }

    /**
     * StepBean: {"power": 1 when the user (param userid) may approve, else 0; "list": the steps}. A user who
     * may approve is kept as the situation's approver, whom the approval's step names.
     */
    private JsonElement steps(ApiRequest request) {
        long id = request.longParam("conditionsid", 0);
        JsonObject result = new JsonObject();
        boolean power = mayApprove(request, id);
        if (power) {
            flow(id).addProperty("approver", Store.text(user(request), "username"));
        }
        result.addProperty("power", power ? 1 : 0);
        result.add("list", flow(id).getAsJsonArray("steps").deepCopy());
        return result;
    }

    /**
     * The unit handling the situation (param conditionsid) passes it on (param acceptunit, remark): to no unit
     * it is reported to the parent unit, to itself it is handled and finished, else it goes to that unit.
     */
    private JsonElement approve(ApiRequest request) {
        long id = request.longParam("conditionsid", 0);
        JsonObject situation = store.need("situations", id);
        JsonObject flow = flow(id);
        if ("已完结".equals(Store.text(situation, "ischeck"))) {
            throw new ApiError("该民情已办结");
        }
        JsonObject current = store.need("situationUnits", flow.get("unitid").getAsLong());
        long accept = request.longParam("acceptunit", 0);
        JsonObject target = accept == 0 ? store.find("situationUnits", current.get("parentid").getAsLong())
                : store.need("situationUnits", accept);
        if (target == null) {
            throw new ApiError("没有上级单位");
        }
        String mode;
        if (target == current) {
            mode = "自行处理";
            situation.addProperty("ischeck", "已完结");
        } else {
            mode = above(target, current) ? "上报" : "下派";
            flow.add("unitid", target.get("id"));
        }
        situation.addProperty("managetype", mode);
        situation.addProperty("dealtime", LocalDateTime.now().format(DAY));
        String remark = request.str("remark", "");
        String descript = mode + (target == current ? "" : "至" + Store.text(target, "title"))
                + (remark.isEmpty() ? "" : "：" + remark);
        flow.getAsJsonArray("steps").add(step(current, Store.text(flow, "approver"), descript,
                LocalDateTime.now().format(MINUTE)));
        return null;
    }

    /** CurriculumDetailsBean of the meeting (param id) for the user (param userid). */
    private JsonElement meetingDetail(ApiRequest request) {
        JsonObject meeting = store.need("meetings", request.longParam("id", 0));
        JsonObject details = meetingDetails(meeting);
        JsonObject user = user(request);
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"title", "starttime", "address", "chargeman", "content"}) {
            detail.add(field, meeting.get(field));
        }
        int type = meeting.get("type").getAsInt();
        detail.addProperty("type", type >= 0 && type < MEETING_TYPES.length ? MEETING_TYPES[type] : "");
        detail.addProperty("peoplecount", details.getAsJsonArray("members").size());
        detail.add("groupname", details.get("groupname"));
        String minutes = "";
        for (JsonElement row : store.table("meetingSummaries")) {
            if (row.getAsJsonObject().get("meeting").getAsLong() == meeting.get("id").getAsLong()) {
                minutes = store.base + "/page/meetingSummaries/" + row.getAsJsonObject().get("id") + ".html";
            }
        }
        detail.addProperty("contenturl", minutes);
        detail.addProperty("issign", Store.contains(details.getAsJsonArray("signed"), user.get("id").getAsLong()) ? 1 : 0);
        JsonArray members = new JsonArray();
        for (JsonElement member : details.getAsJsonArray("members")) {
            JsonObject person = person(member.getAsLong());
            JsonObject item = new JsonObject();
            item.add("username", person.get("username"));
            item.add("picpath", person.get("picpath"));
            members.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("upload", isChargeman(meeting, user));
        result.add("detail", detail);
        result.add("userList", members);
        return result;
    }

    /** Signs the user (param userid) in to the meeting (param id); only its members may. */
    private JsonElement meetingSignIn(ApiRequest request) {
        JsonObject details = meetingDetails(store.need("meetings", request.longParam("id", 0)));
        long userId = user(request).get("id").getAsLong();
        if (!Store.contains(details.getAsJsonArray("members"), userId)) {
            throw new ApiError("您不是本次会议的参会人员");
        }
        if (Store.contains(details.getAsJsonArray("signed"), userId)) {
            throw new ApiError("您已签到");
        }
        details.getAsJsonArray("signed").add(userId);
        return null;
    }

    /** The minutes of a meeting (params id, userid, title, describe and the files "file"), by its chargeman. */
    private JsonElement uploadMinutes(ApiRequest request) {
        JsonObject meeting = store.need("meetings", request.longParam("id", 0));
        if (!isChargeman(meeting, user(request))) {
            throw new ApiError("只有会议负责人可以上传会议纪要");
        }
        long id = store.nextId("meetingSummaries");
        StringBuilder content = new StringBuilder(request.required("describe"));
        int k = 0;
        for (ApiRequest.FilePart part : request.files) {
            String ext = part.fileName.contains(".") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "";
            String name = "minutes-" + id + "-" + k++ + ext;
            store.files.put(name, part);
            content.append("\n附件：").append(store.base).append("/files/").append(name);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.add("meeting", meeting.get("id"));
        row.addProperty("title", request.required("title"));
        row.addProperty("createDate", LocalDateTime.now().format(DAY));
        row.addProperty("content", content.toString());
        store.table("meetingSummaries").add(row);
        return null;
    }

    /** {"money": the monthly dues of the user (param userid)}. */
    private JsonElement partyCost(ApiRequest request) {
        JsonObject dues = dues(user(request));
        JsonObject result = new JsonObject();
        result.add("money", dues.get("money"));
        return result;
    }

    /**
     * The order string for the payment SDK (CreateOrderBean.DataBean {"str"}) for the user's dues (params
     * userid, money); the order is kept in "duesPayments" as not paid.
     */
    private JsonElement duesOrder(ApiRequest request) {
        JsonObject user = user(request);
        String money = Store.text(dues(user), "money");
        if (!money.equals(request.required("money"))) {
            throw new ApiError("缴纳金额与应缴党费不符");
        }
        long id = store.nextId("duesPayments");
        String tradeNo = "DF" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id);
        payment.add("userid", user.get("id"));
        payment.addProperty("money", money);
        payment.addProperty("outTradeNo", tradeNo);
        payment.addProperty("status", "待支付");
        payment.addProperty("createDate", LocalDateTime.now().format(MINUTE));
        store.table("duesPayments").add(payment);
        String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money + "\",\"subject\":\"党费缴纳\"}";
        JsonObject result = new JsonObject();
        // The order string carries only method, charset and biz_content, with no app_id,
        // timestamp, version, sign_type or sign, unlike a real Alipay app-pay order string, which
        // must carry those fields and a signature before the Alipay SDK will accept it.
        result.addProperty("str", "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + URLEncoder.encode(biz, StandardCharsets.UTF_8));
        return result;
    }

    /** The user named by the param userid; a guest (no or unknown id) is refused. */
    private JsonObject user(ApiRequest request) {
        JsonObject user = store.find("users", request.longParam("userid", 0));
        if (user == null) {
            throw new ApiError("请先登录");
        }
        return user;
    }

    private JsonObject unitOf(JsonObject user) {
        return user.has("unitid") ? store.find("situationUnits", user.get("unitid").getAsLong()) : null;
    }

    private boolean mayApprove(ApiRequest request, long situationId) {
        JsonObject user = store.find("users", request.longParam("userid", 0));
        JsonObject situation = store.need("situations", situationId);
        JsonObject own = user == null ? null : unitOf(user);
        return own != null && !"已完结".equals(Store.text(situation, "ischeck"))
                && own.get("id").getAsLong() == flow(situationId).get("unitid").getAsLong();
    }

    private JsonObject flow(long situationId) {
        JsonObject flows = store.object("situationFlow");
        if (!flows.has(String.valueOf(situationId))) {
            throw new ApiError("没有该民情的处理记录");
        }
        return flows.getAsJsonObject(String.valueOf(situationId));
    }

    /** Whether unit a is an ancestor of unit b. */
    private boolean above(JsonObject a, JsonObject b) {
        for (JsonObject up = store.find("situationUnits", b.get("parentid").getAsLong()); up != null;
                up = store.find("situationUnits", up.get("parentid").getAsLong())) {
            if (up == a) {
                return true;
            }
        }
        return false;
    }

    /** A unit as TreeNode data: {id, parentid, title}. */
    private static JsonObject node(JsonObject unit) {
        JsonObject node = new JsonObject();
        node.add("id", unit.get("id"));
        node.add("parentid", unit.get("parentid"));
        node.add("title", unit.get("title"));
        return node;
    }

    /** The unit with the units below it under "children". */
    private JsonObject tree(JsonObject unit) {
        JsonObject node = node(unit);
        JsonArray children = new JsonArray();
        for (JsonElement row : store.table("situationUnits")) {
            if (row.getAsJsonObject().get("parentid").getAsLong() == unit.get("id").getAsLong()) {
                children.add(tree(row.getAsJsonObject()));
            }
        }
        node.add("children", children);
        return node;
    }

    private static JsonObject units(JsonArray units) {
        JsonObject result = new JsonObject();
        result.add("units", units);
        return result;
    }

    private static JsonObject step(JsonObject unit, String username, String descript, String time) {
        JsonObject step = new JsonObject();
        step.add("unitname", unit == null ? JsonNull.INSTANCE : unit.get("title"));
        step.addProperty("username", username);
        step.addProperty("descript", descript);
        step.addProperty("dealtime", time);
        return step;
    }

    private JsonObject meetingDetails(JsonObject meeting) {
        JsonObject all = store.object("meetingDetails");
        String id = meeting.get("id").getAsString();
        if (!all.has(id)) {
            throw new ApiError("没有该会议的参会信息");
        }
        return all.getAsJsonObject(id);
    }

    private JsonObject person(long id) {
        JsonObject user = store.find("users", id);
        return user != null ? user : store.need("partyMembers", id);
    }

    private static boolean isChargeman(JsonObject meeting, JsonObject user) {
        return Store.text(meeting, "chargeman").equals(Store.text(user, "username"));
    }

    private JsonObject dues(JsonObject user) {
        JsonObject dues = store.object("partyDues");
        String id = user.get("id").getAsString();
        if (!dues.has(id)) {
            throw new ApiError("没有您的党费信息");
        }
        return dues.getAsJsonObject(id);
    }
}

// Part of the stand-in back end, written for this project: the campus broadcast terminal's commands (devices,
// schedules, broadcast tasks and their control), the emergency plans and their drills, and the broadcast
// resource library.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * HttpIServiceMgr commands (handled here through CampusEndpoints' "HttpIServiceMgr#" lookup) answer
 * {"timeStamp", "data": {"resultFlag": 0 or an error code, "resultInfo", ...}}. A POSTed command is signed in by
 * its encodeStr (the token of a "campusUsers" log-in); a user's school is their unitcode. State:
 * <ul>
 * <li>"broadcastDevices": {deviceid, devicecode, devicename, schoolid, status, ip, diskinfo, gsmstatus,
 * fmstatus, micstatus, soundstatus, restarts, outputs: [{outputid, outputcode, outputname, status}]};</li>
 * <li>"broadcastModels": a school's schedule models {schoolid, modelid, modelname, times: [{schid, schename,
 * starttime, endtime, schetype}]}; "broadcastDays": "school:yyyyMMdd" to the model of that day (else the
 * school's first); "broadcastHours": by school, {allowstarttime, allowendtime};</li>
 * <li>"broadcastTasks": {id, deviceid, taskname, tasktype, restype (0 text, 1 audio), taskcontent, resid,
 * timelong, exectimes, tasklevel, outputid, publicerid, publicername, and either "time" (HH:mm:ss, every day)
 * or "start" (yyyyMMddHHmmss, once) or "common": true (the common broadcasts, played when asked); "cancelled":
 * [yyyyMMdd]}. A task not cancelled counts as played (1) once its time is past, else as waiting (0); two tasks of
 * a device may not start in the same minute unless forced;</li>
 * <li>"safetyPlans": {yaCode, yaOrgCode, yaTitle, yaMuDi, yaLeverCodeName, yaTypeCodeName, yaCreateTime,
 * managers: [user names], tasks: [{yagcCode, yagcTitle, yagcDesc, yagcType, yagcNumber, yagcTime, users}]};
 * "safetyRuns": their drills {yaExeCode, yaCode, yaFlag (2 running, 4 ended), flags: {yagcCode: flag},
 * items: [{yazxmxCode, yagcCode, user, yazxmxType, yazxmxBDate, yazxmxEDate}]};</li>
 * <li>"broadcastResources": {dirs: [{id, name, level, c2, c3, icon}], items: [{rmsCode, dir, rmsTitle, rmsDesc,
 * rmsTimeLong, rmsTypeCode, rmsPath}], collected: [{user, rmsCode}]}; uploaded recordings become items.</li>
 * </ul>
 */
final class CampusTaskEndpoints {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Store store;

    private CampusTaskEndpoints(Store store) {
        this.store = store;
    }

    static void register(BackEnd backEnd, Store store) {
        CampusTaskEndpoints e = new CampusTaskEndpoints(store);
        String[] commands = {"equipmentList", "equipmentInfo", "equipmentControl", "equipmentOutPutQuery",
                "schoolScheduleTimeSetQuery", "taskQuery", "taskControl", "taskBatchControl", "changeWeatherModel",
                "mTaskUpload", "yuanJson", "yuanFlagJson", "yuanRunJson", "yuanUserJson", "listGuoChengJson",
                "listUserGuoChengJson", "saveGuoChengJson", "saveUserGuoChengJson"};
        for (String command : commands) {
            backEnd.on("HttpIServiceMgr#" + command, (BackEnd.RawEndpoint) request -> e.command(command, request));
        }
        backEnd.on("servlet/RrmUploadServlet", (BackEnd.RawEndpoint) e::uploadRecording);
        backEnd.on("ks/getPublicTree.do", (BackEnd.RawEndpoint) r -> store.object("broadcastResources").getAsJsonArray("dirs").deepCopy());
        backEnd.on("resource/publicResInfoUrl.do", (BackEnd.RawEndpoint) e::resources);
        backEnd.on("phoneres/saveShouCangJson.do", (BackEnd.RawEndpoint) e::collect);
    }

    private JsonElement command(String command, ApiRequest request) {
        JsonObject sent = JsonParser.parseString(request.str("data", "{}")).getAsJsonObject();
        JsonObject data = sent.has("data") ? sent.getAsJsonObject("data") : new JsonObject();
        JsonObject user = signedIn(Store.text(sent, "encodeStr"));
        if (command.startsWith("yuan") || command.contains("GuoCheng")) {
            return answer(plans(command, data));
        }
        if (user == null) {
            return answer(flag(-1, "请重新登录"));
        }
        JsonObject device = device(user, Store.text(data, "deviceid"), Store.text(sent, "sid"));
        switch (command) {
            case "equipmentList":
                JsonArray list = new JsonArray();
                for (JsonElement row : store.table("broadcastDevices")) {
                    if (Store.text(row.getAsJsonObject(), "schoolid").equals(Store.text(user, "unitcode"))) {
                        list.add(row.deepCopy());
                    }
                }
                JsonObject devices = flag(0, "成功");
                devices.add("equipmentList", list);
                return answer(devices);
            case "schoolScheduleTimeSetQuery":
                return answer(schedule(school(user, data), day(Store.text(data, "datetime"))));
            case "changeWeatherModel":
                store.object("broadcastDays").addProperty(school(user, data) + ":" + Store.text(data, "date"),
                        Store.text(data, "modelid"));
                return answer(flag(0, "模式已设置"));
            default:
                if (device == null) {
                    return answer(flag(1, "没有可控制的设备"));
                }
                return answer(deviceCommand(command, sent, data, user, device));
        }
    }

    private JsonObject deviceCommand(String command, JsonObject sent, JsonObject data, JsonObject user, JsonObject device) {
        switch (command) {
            case "equipmentInfo":
                JsonObject info = device.deepCopy();
                info.remove("outputs");
                info.addProperty("resultFlag", 0);
                info.addProperty("resultInfo", "成功");
                return info;
            case "equipmentControl":
                return control(device, Store.text(data, "cmd"), Store.text(data, "outputid"));
            case "equipmentOutPutQuery":
                JsonObject outputs = flag(0, "成功");
                outputs.add("outputList", device.getAsJsonArray("outputs").deepCopy());
                return outputs;
            case "taskQuery":
                return tasks(user, device, Store.text(data, "starttime"), "0".equals(Store.text(data, "infotype")));
            case "taskControl":
            case "taskBatchControl":
                boolean force = "FORCE".equals(Store.text(sent, "commDesc"));
                String date = (Store.text(data, "taskdate") + Store.text(data, "date")).replace("-", "");
                JsonObject result = flag(0, "操作成功");
                for (String id : Store.text(data, "taskid").split(",")) {
                    result = controlTask(user, device, id, Store.text(data, "operator"), date, force);
                    if (result.get("resultFlag").getAsInt() != 0) {
                        return result;
                    }
                }
                return result;
            default: // mTaskUpload
                return upload(user, device, data, "FORCE".equals(Store.text(sent, "commDesc")));
        }
    }

    /** equipmentControl: mic and FM on or off (the terminal plays one of them), mute, restart, outputs on. */
    private JsonObject control(JsonObject device, String cmd, String outputs) {
        switch (cmd) {
            case "mic_on":
            case "mic_off":
                device.addProperty("micstatus", "mic_on".equals(cmd) ? "1" : "0");
                break;
            case "fm_on":
            case "fm_off":
                device.addProperty("fmstatus", "fm_on".equals(cmd) ? "1" : "0");
                break;
            case "sound_off":
                device.addProperty("soundstatus", "0");
                return flag(0, "已静音");
            case "restart":
                device.addProperty("restarts", device.get("restarts").getAsInt() + 1);
                break;
            case "output_set":
                for (JsonElement output : device.getAsJsonArray("outputs")) {
                    boolean on = ("," + outputs + ",").contains("," + Store.text(output.getAsJsonObject(), "outputcode") + ",");
                    output.getAsJsonObject().addProperty("status", on ? "1" : "0");
                }
                break;
            default:
                return flag(1, "不支持的控制命令");
        }
        if ("1".equals(Store.text(device, "micstatus")) && "1".equals(Store.text(device, "fmstatus"))) {
            device.addProperty("micstatus", "mic_on".equals(cmd) ? "1" : "0");
            device.addProperty("fmstatus", "fm_on".equals(cmd) ? "1" : "0");
            return flag(1, "麦克风和FM不能同时开启。");
        }
        return flag(0, "命令已发送。");
    }

    /** The day's schedule: the school's models, the model of that day and its time slots. */
    private JsonObject schedule(String school, LocalDate day) {
        JsonObject model = model(school, day);
        JsonObject result = flag(0, "成功");
        JsonObject hours = store.object("broadcastHours").getAsJsonObject(school);
        result.addProperty("allowstarttime", hours == null ? "" : Store.text(hours, "allowstarttime"));
        result.addProperty("allowendtime", hours == null ? "" : Store.text(hours, "allowendtime"));
        JsonArray models = new JsonArray();
        for (JsonElement row : store.table("broadcastModels")) {
            if (school.equals(Store.text(row.getAsJsonObject(), "schoolid"))) {
                JsonObject item = new JsonObject();
                item.add("modelid", row.getAsJsonObject().get("modelid"));
                item.add("modelname", row.getAsJsonObject().get("modelname"));
                models.add(item);
            }
        }
        result.add("scheduleModelList", models);
        result.add("scheduleTimeSetList", model == null ? new JsonArray() : model.getAsJsonArray("times").deepCopy());
        return result;
    }

    /** taskQuery: the device's tasks of the day of starttime (yyyyMMddHHmmss), or its common broadcasts. */
    private JsonObject tasks(JsonObject user, JsonObject device, String start, boolean common) {
        LocalDate day = start.length() >= 8 ? LocalDate.parse(start.substring(0, 8), DAY) : LocalDate.now();
        JsonArray list = new JsonArray();
        for (JsonElement row : store.table("broadcastTasks")) {
            JsonObject task = row.getAsJsonObject();
            if (!Store.text(task, "deviceid").equals(Store.text(device, "deviceid"))) {
                continue;
            }
            boolean isCommon = task.has("common") && task.get("common").getAsBoolean();
            String when = startOn(task, day);
            if (common ? isCommon : !isCommon && when != null) {
                list.add(taskView(device, task, common ? "" : when, day));
            }
        }
        JsonObject result = flag(0, "成功");
        JsonObject model = model(school(user, new JsonObject()), day);
        result.addProperty("modelid", model == null ? "" : Store.text(model, "modelid"));
        result.addProperty("modelname", model == null ? "" : Store.text(model, "modelname"));
        result.add("taskList", list);
        return result;
    }

    /** taskControl: S plays the task again now, C cancels it on a day, R takes the cancel back, D deletes it. */
    private JsonObject controlTask(JsonObject user, JsonObject device, String id, String operator, String day, boolean force) {
        JsonObject task = task(id);
        if (task == null) {
            return flag(1, "任务不存在");
        }
        JsonArray cancelled = task.has("cancelled") ? task.getAsJsonArray("cancelled") : new JsonArray();
        task.add("cancelled", cancelled);
        switch (operator) {
            case "C":
                cancelled.add(day);
                return flag(0, "任务已取消");
            case "R":
                for (int i = cancelled.size() - 1; i >= 0; i--) {
                    if (day.equals(cancelled.get(i).getAsString())) {
                        cancelled.remove(i);
                    }
                }
                return flag(0, "任务已恢复");
            case "D":
                if (!Store.text(task, "publicerid").equals(Store.text(user, "username"))) {
                    return flag(1, "只能删除自己发布的任务");
                }
                store.table("broadcastTasks").remove(task);
                return flag(0, "任务已删除");
            default: // S
                String now = LocalDateTime.now().format(STAMP);
                JsonObject clash = clash(device, now, task);
                if (clash != null && !force) {
                    return flag(2, "与任务“" + Store.text(clash, "taskname") + "”冲突，");
                }
                JsonObject again = task.deepCopy();
                again.addProperty("id", "T" + (store.table("broadcastTasks").size() + 1) + "-" + System.nanoTime());
                again.remove("time");
                again.remove("common");
                again.remove("cancelled");
                again.addProperty("start", now);
                store.table("broadcastTasks").add(again);
                return flag(0, "任务已执行");
        }
    }

    /** mTaskUpload: a new or changed task (by taskid); pstarttime "" plays it now; "exectype" 0 makes it common. */
    private JsonObject upload(JsonObject user, JsonObject device, JsonObject data, boolean force) {
        String start = Store.text(data, "pstarttime");
        boolean common = "0".equals(Store.text(data, "exectype"));
        JsonObject task = task(Store.text(data, "taskid"));
        if (start.isEmpty() || start.length() < 14) {
            start = LocalDateTime.now().format(STAMP);
        }
        JsonObject clash = common ? null : clash(device, start, task);
        if (clash != null && !force) {
            return flag(2, "与任务“" + Store.text(clash, "taskname") + "”冲突");
        }
        if (task == null) {
            task = new JsonObject();
            task.addProperty("id", Store.text(data, "taskid"));
            store.table("broadcastTasks").add(task);
        }
        task.add("deviceid", device.get("deviceid"));
        for (String field : new String[]{"taskname", "tasktype", "restype", "taskcontent", "resid", "timelong",
                "exectimes", "outputid"}) {
            task.addProperty(field, Store.text(data, field));
        }
        task.addProperty("tasklevel", "1");
        task.add("publicerid", user.get("username"));
        task.add("publicername", user.get("truename"));
        task.remove("time");
        task.remove("cancelled");
        if (common) {
            task.addProperty("common", true);
        } else {
            task.addProperty("start", start);
        }
        return flag(0, "提交成功");
    }

    // ---- emergency plans ----

    private JsonObject plans(String command, JsonObject data) {
        JsonObject plan = find("safetyPlans", "yaCode", Store.text(data, "yaCode"));
        JsonObject run = plan == null ? null : run(plan);
        String user = Store.text(data, "userCode") + Store.text(data, "yazxmxUserCode");
        JsonObject result = flag(0, "成功");
        switch (command) {
            case "yuanJson":
                JsonArray plans = new JsonArray();
                for (JsonElement row : store.table("safetyPlans")) {
                    if (Store.text(row.getAsJsonObject(), "yaOrgCode").equals(Store.text(data, "yaOrgCode"))) {
                        JsonObject item = row.deepCopy().getAsJsonObject();
                        item.remove("tasks");
                        item.remove("managers");
                        JsonObject current = run(row.getAsJsonObject());
                        item.addProperty("yaRunType", current == null ? "1" : Store.text(current, "yaFlag"));
                        plans.add(item);
                    }
                }
                result.add("solutionTaskList", plans);
                return result;
            case "yuanUserJson":
                result.add("userGroupList", plan == null ? new JsonArray() : contacts(plan));
                return result;
            case "listGuoChengJson":
                JsonArray tasks = new JsonArray();
                for (JsonElement row : plan == null ? new JsonArray() : plan.getAsJsonArray("tasks")) {
                    tasks.add(planTaskView(plan, run, row.getAsJsonObject()));
                }
                result.add("solutionTaskList", tasks);
                return result;
            case "listUserGuoChengJson":
                JsonArray items = new JsonArray();
                JsonObject drill = find("safetyRuns", "yaExeCode", Store.text(data, "yazxCode"));
                for (JsonElement row : drill == null ? new JsonArray() : drill.getAsJsonArray("items")) {
                    if (user.equals(Store.text(row.getAsJsonObject(), "user"))) {
                        items.add(itemView(drill, row.getAsJsonObject()));
                    }
                }
                result.add("solutionTaskList", items);
                return result;
            case "saveGuoChengJson":
                JsonObject running = find("safetyRuns", "yaExeCode", Store.text(data, "yazxCode"));
                if (running == null || !"2".equals(Store.text(running, "yaFlag"))) {
                    return flag(1, "预案没有启动");
                }
                running.getAsJsonObject("flags").addProperty(Store.text(data, "yagcCode"), Store.text(data, "yazxmxType"));
                JsonObject planTask = null;
                for (JsonElement row : plan.getAsJsonArray("tasks")) {
                    if (Store.text(row.getAsJsonObject(), "yagcCode").equals(Store.text(data, "yagcCode"))) {
                        planTask = row.getAsJsonObject();
                    }
                }
                result.addProperty("resultInfo", "任务状态已更新");
                result.add("solutionTaskList", planTask == null ? new JsonObject() : planTaskView(plan, running, planTask));
                return result;
            case "saveUserGuoChengJson":
                for (JsonElement row : store.table("safetyRuns")) {
                    for (JsonElement item : row.getAsJsonObject().getAsJsonArray("items")) {
                        if (Store.text(item.getAsJsonObject(), "yazxmxCode").equals(Store.text(data, "yazxmxCode"))) {
                            item.getAsJsonObject().addProperty("yazxmxType", Store.text(data, "yazxmxType"));
                            item.getAsJsonObject().addProperty("yazxmxEDate", LocalDateTime.now().format(STAMP));
                            result.addProperty("resultInfo", "已上报");
                            result.add("solutionTaskList", itemView(row.getAsJsonObject(), item.getAsJsonObject()));
                            return result;
                        }
                    }
                }
                return flag(1, "任务不存在");
            default: // yuanFlagJson, yuanRunJson
                if (plan == null) {
                    return flag(1, "预案不存在");
                }
                boolean manager = plan.getAsJsonArray("managers").toString().contains("\"" + user + "\"");
                if ("yuanRunJson".equals(command)) {
                    if (!manager) {
                        return flag(1, "您没有预案的相关操作权限");
                    }
                    run = start(plan, run, Store.text(data, "yaFlag"));
                    result.addProperty("resultInfo", "2".equals(Store.text(data, "yaFlag")) ? "预案已启动" : "预案已结束");
                }
                JsonObject status = new JsonObject();
                status.addProperty("bol", true);
                status.addProperty("userCode", user);
                status.addProperty("userFlag", manager);
                status.add("yaCode", plan.get("yaCode"));
                status.addProperty("yaExeCode", run == null ? "" : Store.text(run, "yaExeCode"));
                status.addProperty("yaFlag", run == null ? "1" : Store.text(run, "yaFlag"));
                result.add("solutionTaskList", status);
                return result;
        }
    }

    /** Starts a drill of the plan (flag 2: every task waiting, an item for each of its users) or ends it (4). */
    private JsonObject start(JsonObject plan, JsonObject run, String flag) {
        if (!"2".equals(flag)) {
            if (run != null) {
                run.addProperty("yaFlag", "4");
            }
            return run;
        }
        if (run != null && "2".equals(Store.text(run, "yaFlag"))) {
            return run;
        }
        JsonArray runs = store.table("safetyRuns");
        JsonObject drill = new JsonObject();
        drill.addProperty("yaExeCode", "ZX" + (runs.size() + 1));
        drill.add("yaCode", plan.get("yaCode"));
        drill.addProperty("yaFlag", "2");
        JsonObject flags = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement row : plan.getAsJsonArray("tasks")) {
            JsonObject task = row.getAsJsonObject();
            flags.addProperty(Store.text(task, "yagcCode"), "1");
            for (JsonElement user : task.getAsJsonArray("users")) {
                JsonObject item = new JsonObject();
                item.addProperty("yazxmxCode", Store.text(drill, "yaExeCode") + "-" + (items.size() + 1));
                item.add("yagcCode", task.get("yagcCode"));
                item.add("user", user);
                item.addProperty("yazxmxType", "1");
                item.addProperty("yazxmxBDate", LocalDateTime.now().format(STAMP));
                items.add(item);
            }
        }
        drill.add("flags", flags);
        drill.add("items", items);
        runs.add(drill);
        return drill;
    }

    private JsonObject planTaskView(JsonObject plan, JsonObject run, JsonObject task) {
        JsonObject item = task.deepCopy();
        item.remove("users");
        item.add("yaCode", plan.get("yaCode"));
        item.addProperty("yagcFlag", run == null ? "1" : Store.text(run.getAsJsonObject("flags"), Store.text(task, "yagcCode")));
        return item;
    }

    private JsonObject itemView(JsonObject run, JsonObject item) {
        JsonObject plan = find("safetyPlans", "yaCode", Store.text(run, "yaCode"));
        JsonObject view = item.deepCopy();
        view.remove("user");
        view.add("yaCode", run.get("yaCode"));
        view.add("yazxmxUserCode", item.get("user"));
        JsonObject user = user(Store.text(item, "user"));
        view.addProperty("yazxmxUserName", user == null ? "" : Store.text(user, "truename"));
        for (JsonElement row : plan.getAsJsonArray("tasks")) {
            JsonObject task = row.getAsJsonObject();
            if (Store.text(task, "yagcCode").equals(Store.text(item, "yagcCode"))) {
                view.add("yazxmxTitle", task.get("yagcTitle"));
                view.add("yazxmxDesc", task.get("yagcDesc"));
                view.add("yagcType", task.get("yagcType"));
            }
        }
        return view;
    }

    private JsonArray contacts(JsonObject plan) {
        JsonArray groups = new JsonArray();
        JsonArray managers = new JsonArray();
        JsonArray workers = new JsonArray();
        for (JsonElement name : plan.getAsJsonArray("managers")) {
            managers.add(contact(name.getAsString()));
        }
        for (JsonElement task : plan.getAsJsonArray("tasks")) {
            for (JsonElement name : task.getAsJsonObject().getAsJsonArray("users")) {
                if (!workers.toString().contains("\"" + name.getAsString() + "\"")) {
                    workers.add(contact(name.getAsString()));
                }
            }
        }
        for (Object[] group : new Object[][]{{"预案负责人", managers}, {"任务执行人", workers}}) {
            JsonObject item = new JsonObject();
            item.addProperty("groupName", (String) group[0]);
            item.add("userList", (JsonArray) group[1]);
            groups.add(item);
        }
        return groups;
    }

    private JsonObject contact(String name) {
        JsonObject user = user(name);
        JsonObject contact = new JsonObject();
        contact.addProperty("userCode", name);
        contact.addProperty("userName", user == null ? name : Store.text(user, "truename"));
        contact.addProperty("userPhone", user == null ? "" : Store.text(user, "mobilenum"));
        return contact;
    }

    /** The plan's running drill, else its last one, else null. */
    private JsonObject run(JsonObject plan) {
        JsonObject last = null;
        for (JsonElement row : store.table("safetyRuns")) {
            if (Store.text(row.getAsJsonObject(), "yaCode").equals(Store.text(plan, "yaCode"))) {
                last = row.getAsJsonObject();
            }
        }
        return last;
    }

    // ---- resource library ----

    /** publicResInfoUrl.do?jsonData={rmsKsId, page, pageCount, rmsTitle (URL-encoded twice)}: {"ResInfo": [...]} */
    private JsonElement resources(ApiRequest request) {
        JsonObject query = JsonParser.parseString(request.str("jsonData", "{}")).getAsJsonObject();
        String dir = Store.text(query, "rmsKsId");
        String title = URLDecoder.decode(Store.text(query, "rmsTitle"), StandardCharsets.UTF_8);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement row : store.object("broadcastResources").getAsJsonArray("items")) {
            JsonObject item = row.getAsJsonObject();
            if (title.isEmpty() ? dir.equals(Store.text(item, "dir")) : Store.text(item, "rmsTitle").contains(title)) {
                found.add(item);
            }
        }
        int size = query.has("pageCount") ? query.get("pageCount").getAsInt() : 10;
        int page = query.has("page") ? query.get("page").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("ResInfo", list);
        return result;
    }

    /** saveShouCangJson.do?data={resId, userCode}: {"Success": {"msg"}}. */
    private JsonElement collect(ApiRequest request) {
        JsonObject query = JsonParser.parseString(request.str("data", "{}")).getAsJsonObject();
        JsonObject entry = new JsonObject();
        entry.add("user", query.get("userCode"));
        entry.add("rmsCode", query.get("resId"));
        JsonObject resources = store.object("broadcastResources");
        if (!resources.has("collected")) {
            resources.add("collected", new JsonArray());
        }
        boolean had = resources.getAsJsonArray("collected").contains(entry);
        if (!had) {
            resources.getAsJsonArray("collected").add(entry);
        }
        JsonObject message = new JsonObject();
        message.addProperty("msg", had ? "已经收藏过了" : "收藏成功");
        JsonObject result = new JsonObject();
        result.add("Success", message);
        return result;
    }

    /** RrmUploadServlet (multipart: a recording, usercode, timelength): a new audio item; {"type": "1", "rmsCode"}. */
    private JsonElement uploadRecording(ApiRequest request) {
        JsonObject result = new JsonObject();
        if (request.files.isEmpty() || user(request.str("usercode", "")) == null) {
            result.addProperty("type", "0");
            result.addProperty("msg", "上传失败");
            return result;
        }
        ApiRequest.FilePart part = request.files.get(0);
        String code = "REC" + (store.files.size() + 1);
        store.files.put(code + ".mp3", part);
        JsonObject item = new JsonObject();
        item.addProperty("rmsCode", code);
        item.addProperty("dir", "recordings");
        item.addProperty("rmsTitle", part.fileName);
        item.addProperty("rmsTimeLong", request.str("timelength", "0"));
        item.addProperty("rmsTypeCode", "GB002");
        item.addProperty("rmsPath", store.base + "/files/" + code + ".mp3");
        store.object("broadcastResources").getAsJsonArray("items").add(item);
        result.addProperty("type", "1");
        result.addProperty("rmsCode", code);
        return result;
    }

    // ---- helpers ----

    private JsonObject taskView(JsonObject device, JsonObject task, String when, LocalDate day) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "taskname", "tasktype", "restype", "taskcontent", "resid", "timelong",
                "exectimes", "tasklevel", "outputid", "publicerid", "publicername"}) {
            item.addProperty(field, Store.text(task, field));
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement output : device.getAsJsonArray("outputs")) {
            if (("," + Store.text(task, "outputid") + ",").contains("," + Store.text(output.getAsJsonObject(), "outputcode") + ",")) {
                names.append(names.length() == 0 ? "" : ",").append(Store.text(output.getAsJsonObject(), "outputname"));
            }
        }
        item.addProperty("outputname", names.toString());
        item.addProperty("exectype", task.has("common") ? "3" : "1");
        item.addProperty("pstarttime", when);
        boolean cancelled = task.has("cancelled") && task.getAsJsonArray("cancelled").toString().contains("\"" + day.format(DAY) + "\"");
        boolean played = !when.isEmpty() && when.compareTo(LocalDateTime.now().format(STAMP)) < 0;
        item.addProperty("execstatus", cancelled ? "8" : played ? "1" : "0");
        item.addProperty("execResultdesc", "");
        return item;
    }

    /** When the task starts on the day (yyyyMMddHHmmss), or null when it does not play that day. */
    private static String startOn(JsonObject task, LocalDate day) {
        if (task.has("time")) {
            return day.format(DAY) + Store.text(task, "time").replace(":", "");
        }
        String start = Store.text(task, "start");
        return start.startsWith(day.format(DAY)) ? start : null;
    }

    /** Another task of the device that starts in the same minute as when, or null. */
    private JsonObject clash(JsonObject device, String when, JsonObject self) {
        LocalDate day = LocalDate.parse(when.substring(0, 8), DAY);
        for (JsonElement row : store.table("broadcastTasks")) {
            JsonObject task = row.getAsJsonObject();
            String other = startOn(task, day);
            boolean cancelled = task.has("cancelled") && task.getAsJsonArray("cancelled").toString().contains(day.format(DAY));
            if (task != self && other != null && !cancelled && !task.has("common")
                    && Store.text(task, "deviceid").equals(Store.text(device, "deviceid"))
                    && other.substring(0, 12).equals(when.substring(0, 12))) {
                return task;
            }
        }
        return null;
    }

    private JsonObject model(String school, LocalDate day) {
        String chosen = Store.text(store.object("broadcastDays"), school + ":" + day.format(DAY));
        JsonObject first = null;
        for (JsonElement row : store.table("broadcastModels")) {
            JsonObject model = row.getAsJsonObject();
            if (school.equals(Store.text(model, "schoolid"))) {
                if (Store.text(model, "modelid").equals(chosen)) {
                    return model;
                }
                first = first == null ? model : first;
            }
        }
        return first;
    }

    /** The day of a schedule query's "yyyy-MM-dd" (or "yyyy-MM-dd000000"); today when unreadable. */
    private static LocalDate day(String datetime) {
        try {
            return LocalDate.parse(datetime.substring(0, 10));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    private JsonObject device(JsonObject user, String deviceId, String code) {
        for (JsonElement row : store.table("broadcastDevices")) {
            JsonObject device = row.getAsJsonObject();
            boolean named = deviceId.equals(Store.text(device, "deviceid")) || code.equals(Store.text(device, "devicecode"));
            if (Store.text(device, "schoolid").equals(Store.text(user, "unitcode")) && (named || deviceId.isEmpty() && code.isEmpty())) {
                return device;
            }
        }
        return null;
    }

    private static String school(JsonObject user, JsonObject data) {
        String school = Store.text(data, "schoolid");
        return school.isEmpty() ? Store.text(user, "unitcode") : school;
    }

    private JsonObject task(String id) {
        return find("broadcastTasks", "id", id);
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement row : store.table(table)) {
            if (!value.isEmpty() && value.equals(Store.text(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject signedIn(String token) {
        return token.isEmpty() ? null : find("campusUsers", "token", token);
    }

    private JsonObject user(String name) {
        return find("campusUsers", "username", name);
    }

    private static JsonObject flag(int resultFlag, String resultInfo) {
        JsonObject result = new JsonObject();
        result.addProperty("resultFlag", resultFlag);
        result.addProperty("resultInfo", resultInfo);
        return result;
    }

    private static JsonObject answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("timeStamp", LocalDateTime.now().format(STAMP));
        answer.add("data", data);
        return answer;
    }
}

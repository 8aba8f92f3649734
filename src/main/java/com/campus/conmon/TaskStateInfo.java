/*
 * Builds the form body for a "taskStatus" request. It is a JSON envelope with a command, the
 * DEVICECODE preference and a fixed sim value. Its "data" object names the device and the task id,
 * and the whole envelope is sent as one form field named "data".
 */
package com.campus.conmon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskStateInfo {
    public List<NameValuePair> getValueP(Context context, String idString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("command", "taskStatus");
            jsonObject.put("commDesc", "taskStatus");
            jsonObject.put("sid", PreferencesUtils.getSharePreStr(context, "DEVICECODE"));
            jsonObject.put("sim", "10000000000");
            JSONObject jsonData = new JSONObject();
            jsonData.put("deviceid", PreferencesUtils.getSharePreStr(context, "DEVICE_ID"));
            jsonData.put("taskid", idString);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A capacity of 1 matches the single field added.
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
        nameValuePair.add(new BasicNameValuePair("data", jsonObject
                .toString()));
        return nameValuePair;

    }

}

/*
 * Parses a schedule reply into TaskData entries appended to a caller-owned list, sorts them by
 * start time and notifies an HttpInterface listener. On a successful GetNetData result it first
 * stores the allowed start and end times and the raw schedule-model list in shared preferences,
 * then builds the entries. The OK callback carries the position given to the constructor, which
 * lets one listener tell several instances apart.
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.GetNetData.HttpReslut;
import com.campus.conmon.GetNetData.HttpStart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScheduleClass implements HttpStart, HttpReslut {
    private Context mContext;
    private HttpInterface mInterface;
    private ArrayList<TaskData> mListDatas;
    /**
     * The default 2 is always replaced by the constructor's iPos.
     */
    private int mPos = 2;

    public GetScheduleClass(Context context, HttpInterface inf,
                            ArrayList<TaskData> listDatas, int iPos, String strDatetime) {
        mContext = context;
        mInterface = inf;
        mListDatas = listDatas;
        mPos = iPos;
    }

    public void getSechduleFromDb() {
        try {
            String strReulst = "";
            if (strReulst != null && strReulst.length() > 0) {
                JSONObject jsonObject = new JSONObject(strReulst);
                jsonObject = jsonObject.getJSONObject("data");
                String resultFlag = Utils.isNull(jsonObject, "resultFlag");
                if (resultFlag.equals("0")) {
                    parseSchedule(jsonObject);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares start-time strings character by character, so "08:00" sorts before "13:30". This
     * order matches clock order only when every value uses the same fixed-width format.
     */
    private Comparator<TaskData> strComp = new Comparator<TaskData>() {
        @Override
        public int compare(TaskData o1, TaskData o2) {
            return o1.mStartTimeString.compareTo(o2.mStartTimeString);
        }
    };

    /**
     * The list is stored as a JSON string. An exception here is swallowed separately, so a missing
     * "scheduleModelList" does not stop the time list from being parsed.
     */
    private void saveMoudleList(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("scheduleModelList");
            PreferencesUtils.putSharePre(mContext, "scheduleModelList", jsonArray.toString());
        } catch (Exception e) {
        }
    }

    private void parseSchedule(JSONObject jsonObject) {
        try {
            saveMoudleList(jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("scheduleTimeSetList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jItemObj = jsonArray.getJSONObject(i);
                TaskData itmData = new TaskData();
                // Every entry built here gets task type 0.
                itmData.mTaskType = 0;
                itmData.mStartTimeString = Utils.isNull(jItemObj, "starttime");
                itmData.mEndTimeString = Utils.isNull(jItemObj, "endtime");
                itmData.mTnameString = Utils.isNull(jItemObj, "schename");
                itmData.mSchetype = Utils.isNull(jItemObj, "schetype");
                itmData.schid = Utils.isNull(jItemObj, "schid");
                mListDatas.add(itmData);
            }
            // The sort covers the whole list, including entries the caller had already added.
            Collections.sort(mListDatas, strComp);
            // The position is sent as a string; for example, iPos 3 arrives as "3".
            if (mInterface != null)
                mInterface.onResult(GETDATA_STATE.OK,
                        String.valueOf(mPos), null);
        } catch (Exception e) {
        }
    }

    private void processSchedule(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Utils.isNull(jsonObject, "timeStamp");
            jsonObject = jsonObject.getJSONObject("data");
            String resultFlag = Utils.isNull(jsonObject, "resultFlag");
            if (resultFlag.equals("0")) {
                // getString throws when either allowed-time key is missing. That aborts the method
                // before parseSchedule, with only a printed message and no callback.
                String dataTimeString = jsonObject.getString("allowstarttime");
                PreferencesUtils.putSharePre(mContext, "SETTING_TASK_TIMER", dataTimeString);
                dataTimeString = jsonObject.getString("allowendtime");
                PreferencesUtils.putSharePre(
                        mContext, "SETTING_END_TIMER", dataTimeString);
                parseSchedule(jsonObject);
            } else if (!resultFlag.equals("2")) {
                if (mInterface != null)
                    mInterface.onResult(GETDATA_STATE.ERROR, Utils.isNull(jsonObject, "resultInfo"), null);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public void onResult(GETDATA_STATE staus, String result) {
        if (staus == GETDATA_STATE.OK) {
            processSchedule(result);
        } else {
            if (mInterface != null)
                mInterface.onResult(staus, result, null);
        }
    }

    @Override
    public void onStart() {
        try {
            if (mInterface != null)
                mInterface.onStart();
        } catch (Exception e) {
        }
    }

}

/*
 * Receives callbacks from a GetNetData request and relays them to a GetInterFace.HttpInterface
 * listener. onStart is forwarded as is, and onResult passes non-OK states straight through. An OK
 * response body goes to processOuput, which reads the "data" object, checks resultFlag and walks
 * its "outputList" entries before reporting OK or ERROR. The listener may be null, and every call
 * to it is guarded.
 */
package com.campus.conmon;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetMoudle implements GetNetData.HttpStart,GetNetData.HttpReslut{

    private Context mContext;
    private GetInterFace.HttpInterface mInterface;

    public SetMoudle(Context context, GetInterFace.HttpInterface httpInterface) {
        this.mContext = context;
        this.mInterface = httpInterface;
    }

    /**
     * Each element of outputList is read with Utils.isNull into a HanHuaData, and an empty list
     * creates none. A missing outputList or a bad element throws into the silent catch, so
     * processOuput still goes on to report OK.
     */
    private void parseJsonData(JSONObject jsonObj) {
        try {
            JSONArray jJsonArray = jsonObj.getJSONArray("outputList");
            for (int i = 0; i < jJsonArray.length();i++){
                HanHuaData data=new HanHuaData();
                data.pid=Utils.isNull(jJsonArray.getJSONObject(i), "pid");
                data.outputid=Utils.isNull(jJsonArray.getJSONObject(i), "outputid");
                data.pid=Utils.isNull(jJsonArray.getJSONObject(i), "pid");
                data.outputcode=Utils.isNull(jJsonArray.getJSONObject(i), "outputcode");
                data.outputname=Utils.isNull(jJsonArray.getJSONObject(i), "outputname");
                data.level=Utils.isNull(jJsonArray.getJSONObject(i), "level");
            }

        } catch (Exception e) {
        }

    }

    /**
     * Parses a raw body down to its "data" object and hands it to parseJsonData, reporting nothing
     * to the listener; any parse error is dropped.
     */
    private void getJsonData(String str) {
        try {
            JSONObject jsonobject = new JSONObject(str);
            jsonobject = jsonobject.getJSONObject("data");
            parseJsonData(jsonobject);
        } catch (Exception e) {
        }
    }
    private String getFlag(String str) {
        return "";
    }

    /**
     * Expects a JSON body with a "data" object carrying resultFlag; parse errors are reported to
     * the caller as ERROR.
     */
    private void processOuput(String result) {
        try {

            JSONObject jsonobject = new JSONObject(result);


            Utils.isNull(jsonobject, "timeStamp");


            jsonobject = jsonobject.getJSONObject("data");

            // A value of "0" parses outputList and reports OK with a null payload, and "2" makes
            // no callback at all. Any other value reports ERROR with the server's resultInfo text.
            String resultFlag = Utils.isNull(jsonobject, "resultFlag");
            if (resultFlag.equals("0")) {// 成功 结果
                parseJsonData(jsonobject);
                if (mInterface != null) {
                    mInterface.onResult(GetNetData.GETDATA_STATE.OK, "成功", null);
                }
            } else if (resultFlag.equals("2")) {

            } else {// 失败
                if (mInterface  != null) {
                    mInterface.onResult(GetNetData.GETDATA_STATE.ERROR,
                            Utils.isNull(jsonobject, "resultInfo"), null);
                }

            }

        } catch (Exception e) {
            // Malformed JSON or a missing "data" object lands here, and the exception text becomes
            // the ERROR message.
            if (mInterface != null) {
                mInterface.onResult(GetNetData.GETDATA_STATE.ERROR, e.toString(), null);
            }
        }

    }

    @Override
    public void onResult(GetNetData.GETDATA_STATE state, String result) {
        // Non-OK states are forwarded with the request's own result text and a null third
        // argument.
        if (state == GetNetData.GETDATA_STATE.OK) {
            processOuput(result);
        } else {
            if (mInterface != null) {
                mInterface.onResult(state, result, null);
            }

        }
    }

    @Override
    public void onStart() {
        // Exceptions thrown by the listener's onStart are swallowed so they do not reach the
        // GetNetData caller.
        try {
            if (mInterface != null) {
                mInterface.onStart();
            }
        } catch (Exception e) {
        }
    }
}

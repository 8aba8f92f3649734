/*
 * Parses an output-list reply into HanHuaData items appended to a list owned by the caller, then
 * tells an HttpInterface listener whether it worked. As a GetNetData callback it forwards onStart,
 * parses successful bodies and passes failures through. The listener gets only a status and reads
 * the items from the list it passed to the constructor.
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.GetNetData.HttpReslut;
import com.campus.conmon.GetNetData.HttpStart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOutputClass implements  HttpStart,HttpReslut {
	private Context mContext;
    private HttpInterface mInterface;
    /**
     * Shared with the caller. Entries are added here and never cleared, so repeated requests with
     * the same list accumulate items.
     */
    private ArrayList<HanHuaData> mListDatas  = null;
    public GetOutputClass(Context context,HttpInterface inf,ArrayList<HanHuaData> listDatas)
    {
    	mContext=context;
    	mInterface=inf;
    	mListDatas  = listDatas;
    } 
    /**
     * Each element of "outputList" becomes one item, with "status" stored in isOpen. An exception
     * stops the loop but keeps the items already added.
     */
    private void parseJsonData(JSONObject jsonObject)
    {
        try {
        	  JSONArray jsonArray = jsonObject.getJSONArray("outputList");
	   	         for(int i=0;i<jsonArray.length();i++){
	   	        HanHuaData it = new HanHuaData();
	   	        it.pid = Utils.isNull(jsonArray.getJSONObject(i),"pid");
	   	        it.outputid = Utils.isNull(jsonArray.getJSONObject(i),"outputid");
	   	        it.pid = Utils.isNull(jsonArray.getJSONObject(i),"pid");
	   	        it.outputcode = Utils.isNull(jsonArray.getJSONObject(i),"outputcode");
	   	        it.outputname = Utils.isNull(jsonArray.getJSONObject(i),"outputname");
	   	        it.level  = Utils.isNull(jsonArray.getJSONObject(i),"level");
	   	        it.isOpen = Utils.isNull(jsonArray.getJSONObject(i),"status");
	   	        mListDatas.add(it); 
	   	        }
        } catch (Exception e) {
		}
    }
    private  void  getJsonData(String  dbData) {	   
	    try {
	    	JSONObject jsonObject = new JSONObject(dbData);
	        jsonObject=jsonObject.getJSONObject("data");
	        parseJsonData(jsonObject);
	     } catch (Exception e) {
    	}
    }   
    private String getFlag(String result)
	{	
		return "";
	}
	private void processOuput(String  result){
		try {

			JSONObject jsonObject = new JSONObject(result);
			Utils.isNull(jsonObject,"timeStamp");
			jsonObject = jsonObject.getJSONObject("data");
			String  resultFlag = Utils.isNull(jsonObject,"resultFlag");
			// On flag "0", parsing runs before the OK callback, so the list is filled by the time
			// the listener is told. The return skips the error branch.
			if(resultFlag.equals("0"))
			{
	            parseJsonData(jsonObject);
	        if(mInterface!=null)mInterface.onResult(GETDATA_STATE.OK,"成功",null);return;
           }
			else if(!resultFlag.equals("2"))
			{
			if(mInterface!=null)mInterface.onResult(GETDATA_STATE.ERROR,Utils.isNull(jsonObject,"resultInfo"),null);
			}
		} catch (Exception e) {
		}
	 }
	@Override
	public void onResult(GETDATA_STATE staus, String result) {
		if(staus==GETDATA_STATE.OK)
		{
			processOuput(result);
		}
		else
		{
			if(mInterface!=null)mInterface.onResult(staus, result,null);
		}
	}
	@Override
	public void onStart() {
		try {
			if(mInterface!=null)mInterface.onStart();
		} catch (Exception e) {
		}
	}

     
}

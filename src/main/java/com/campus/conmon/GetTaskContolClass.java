/*
 * Interprets the reply to a task-control command and reports it to an HttpInterface listener.
 * onStart is forwarded and network failures pass through unchanged. A "resultFlag" of "0" becomes
 * OK, and any other flag becomes ERROR with the server's "resultInfo".
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.GetNetData.HttpReslut;
import com.campus.conmon.GetNetData.HttpStart;

import org.json.JSONObject;

public class GetTaskContolClass implements  HttpStart,HttpReslut {
    private GetInterFace.HttpInterface mInterface;
    private Context mContext;
	public GetTaskContolClass(Context context,HttpInterface inf)
    {
    	mContext=context;
    	mInterface=inf;
    }

	private void processTaskContol(String ret){
		// A body that fails to parse, or that lacks "data", ends here with no callback.
		try {
			JSONObject jsonObject = new JSONObject(ret);
			jsonObject = jsonObject.getJSONObject("data");
			String  resultFlag = Utils.isNull(jsonObject,"resultFlag");	
			if(resultFlag.equals("0"))
			{
				if(mInterface!=null)mInterface.onResult(GETDATA_STATE.OK, "成功",null);	
			}
			else
			{
				// Unlike the other ERROR paths, this one passes the flag itself as the third
				// argument, so the listener can react to a specific code.
				if(mInterface!=null)mInterface.onResult(GETDATA_STATE.ERROR, Utils.isNull(jsonObject,	"resultInfo"),resultFlag);	
			}
		}
		catch(Exception e)
		{

		}
	}
	 
	@Override
	public void onResult(GETDATA_STATE staus, String result) {
		if(staus==GETDATA_STATE.OK)
		{
			processTaskContol(result);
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

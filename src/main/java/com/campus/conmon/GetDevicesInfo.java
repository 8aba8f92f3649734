/*
 * Relays request callbacks to an HttpInterface without touching the body. onStart is forwarded
 * with listener exceptions swallowed. onResult passes the state and raw response on with a null
 * third argument, which leaves all parsing to the listener.
 */
package com.campus.conmon;

import android.content.Context;

import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.GetNetData.HttpReslut;
import com.campus.conmon.GetNetData.HttpStart;

import java.util.Comparator;

public class  GetDevicesInfo implements HttpStart, HttpReslut {
	private Context  mContext;
	private HttpInterface mInterface;
	private Comparator<TaskData> strComp = new Comparator<TaskData>() { 
		@Override 
	    public int compare(TaskData o1, TaskData o2) {
			return o1.mStartTimeString.compareTo (o2.mStartTimeString); 
		}
	}; 

	public GetDevicesInfo(Context context,HttpInterface inf){
		mContext=context;
		mInterface=inf;
    }

	@Override
	public void onResult(GETDATA_STATE staus, String result) {
		if(mInterface!=null)
			mInterface.onResult(staus, result,null);
	}

	@Override
	public void onStart() {
		try {
			if(mInterface!=null)
				mInterface.onStart();
		} catch (Exception e) {
		}
	}

}

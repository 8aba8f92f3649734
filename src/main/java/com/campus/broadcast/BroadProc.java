/*
 * Receiver that forwards broadcasts to one registered listener: the proc_broadcast action triggers
 * proc() and then proc(action, intent), while any other action triggers only the latter; with no
 * listener set, nothing happens.
 */
package com.campus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadProc extends BroadcastReceiver {
	public static String ACT_BROADR_PROC="proc_broadcast";
	private BroadInterFace mInterFace;
	public  void setOnProc(BroadInterFace interFace)
	{
		mInterFace  =interFace;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACT_BROADR_PROC) && mInterFace!=null)
		{
			mInterFace.proc();
		}
		if(mInterFace!=null)
		{
			mInterFace.proc(intent.getAction(), intent);
		}
	}

}

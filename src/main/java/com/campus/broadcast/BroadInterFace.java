package com.campus.broadcast;

import android.content.Intent;

/**
 * BroadProc收到广播时的回调
 */
public interface BroadInterFace {
	/**
	 * 收到BroadProc.ACT_BROADR_PROC
	 */
	public void proc();

	/**
	 * 收到任一广播
	 */
	public void proc(String action, Intent intent);
}

/*
 * Keeps one eagerly created shared instance that holds the last server login info and the chosen
 * camera, so one screen can store them with the setters and a later screen can read them back.
 */
package com.campus.hknet.data;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;

public final class TempData
{
	private static TempData ins = new TempData();
	
	public static TempData getIns()
	{
		return ins;
	}

	private ServInfo loginData;
	
	public void setLoginData(ServInfo loginData)
	{
		this.loginData = loginData;
	}
	
	public ServInfo getLoginData()
	{
		return loginData;
	}
	
	private CameraInfo cameraInfo;
	
	public void setCameraInfo(CameraInfo cameraInfo)
	{
		this.cameraInfo = cameraInfo;
	}
	
	public CameraInfo getCameraInfo()
	{
		return cameraInfo;
	}
}

/*
 * Event that carries a selected or captured picture's path and an optional shot count. The count
 * stays 0 when only a path is given.
 */
package com.mx.torvazo.Interceptor;

/**
 * 图片选择的事件通知
 */
public class IPitcureSelEvent
{
	private String mPath;
	
	/**
	 * 拍照时，照片个数 标记
	 */
	private int mFlagShot;
	
	public int getmFlagShot() {
		return mFlagShot;
	}
	public IPitcureSelEvent(String path)
	{
		mPath = path;
	}
	
	public String  getPath()
	{
		return mPath;
	}

	public IPitcureSelEvent(String mCaptureFilePath, int mFlagShot2) {
		mPath = mCaptureFilePath;
		mFlagShot = mFlagShot2;
	}
}

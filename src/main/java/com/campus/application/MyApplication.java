/*
 * Application subclass that builds process-wide services once in onCreate and exposes them through
 * getters: the network interface, the lock-pattern helper, shared window layout params, the image
 * loader, the crash handler and the short-video recorder cache path. Both static references,
 * mInstance and ins, point at the same object and stay null until onCreate runs, so getInstance
 * and getIns return null if called before then.
 */
package com.campus.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import com.campus.conmon.GetInterFace;
import com.campus.view.LockPatternUtils;
import com.mx.torvazo.clazzcircle.mediarecorder.DeviceUtils;
import com.mx.torvazo.clazzcircle.mediarecorder.VCamera;
import com.mx.torvazo.hb.activity.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class MyApplication extends Application {

	private GetInterFace mGetInterFace;

	/**
	 * One LayoutParams object is shared by every caller of getMywmParams, so a change made by one
	 * caller is seen by all the others.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	private static MyApplication mInstance;

	public void onCreate() {
		super.onCreate();
		mGetInterFace = new GetInterFace(this);
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
		initImageLoader(this);

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		ins = this;

		initVideoRecorder();

	}

	/**
	 * 初始化短视频录制
	 */
	private void initVideoRecorder() {

		// 设置拍摄视频缓存路径
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (DeviceUtils.isZte()) {
			if (dcim.exists()) {
				VCamera.setVideoCachePath(dcim + "/Camera/amis_hb/clazzvideo");
			} else {
				// On ZTE devices with no DCIM folder, the path is moved onto the external card;
				// for example a DCIM path of /sdcard/DCIM becomes
				// /sdcard-ext/DCIM/Camera/amis_hb/clazzvideo. Every other case uses DCIM itself.
				VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/Camera/amis_hb/clazzvideo");
			}
		} else {
			VCamera.setVideoCachePath(dcim + "/Camera/amis_hb/clazzvideo");
		}
		// 初始化拍摄SDK，必须
		VCamera.initialize(this);
	}


	public GetInterFace getNetInterFace() {
		return mGetInterFace;
	}

	private LockPatternUtils mLockPatternUtils;

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	/**
	 * Static so it can run with any Context; the thread priority is NORM_PRIORITY - 2, which is 3,
	 * and LIFO ordering loads the most recently requested image first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory() // 防止下载图片缓存不一样的尺寸在内存中
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 设置本地缓存文件名为MD5格式
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	public static MyApplication getIns() {
		return ins;
	}

	private static MyApplication ins;
}

/*
 * A process-wide singleton installed by init. It stands in front of whatever default handler
 * existed, records the crash to logcat and to a file, then lets the earlier handler run.
 */
package com.mx.torvazo.hb.activity;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mx.torvazo.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理: an uncaught exception is written to Tools.getExternDir()/crash/crash-TIME.log
 * and then handed to the handler that was set before (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	/**
	 * Created eagerly, so every init call works on the same instance.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would make the handler its own predecessor and recurse
		// without end.
		if (current != this)
			mDefaultHandler = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		// When no handler was set before, the exception is only recorded.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		// Everything sits in one try, so a failure while writing cannot throw out of the crash
		// handler and hide the original exception. The text has already reached logcat before the
		// file is written.
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			// Header lines give the package, the device model and SDK level, and the thread name,
			// followed by the full stack trace with its causes.
			printWriter.println("package=" + (mContext == null ? "" : mContext.getPackageName()));
			printWriter.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
			printWriter.println("thread=" + thread.getName());
			ex.printStackTrace(printWriter);
			printWriter.close();
			Log.e(TAG, writer.toString());

			String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
			File dir = new File(Tools.getExternDir() + "/crash");
			if (!dir.exists())
				dir.mkdirs();
			// One file per crash, named by the time to the second.
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
			out.write(writer.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "save crash info failed", e);
		}
	}
}

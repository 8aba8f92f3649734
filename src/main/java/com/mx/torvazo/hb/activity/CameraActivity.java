/*
 * Handles one camera round trip. startCamera reserves a MediaStore image entry and hands it to the
 * camera as the output; onActivityResult copies the shot, or the fallback thumbnail, into the app
 * folder; every exit path deletes the entry. The entry's URI is saved in the instance state, so a
 * rebuilt screen can still read the picture and remove the entry.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.mx.torvazo.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照: takes one picture with the system camera and answers RESULT_OK with "path", a JPEG under
 * Tools.getExternDir()/&lt;"ID"&gt;/; a cancelled or failed shot answers RESULT_CANCELED. The
 * camera writes into a MediaStore entry, which is copied to that file and removed again.
 */
public class CameraActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;
	private static final String STATE_URI = "capture_uri";

	/** folder name under the app directory, from "ID" (a few callers put "id") */
	private String mFolder;
	/**
	 * Set while the camera runs and null otherwise. removeCaptureEntry clears it, so the entry is
	 * deleted at most once.
	 */
	private Uri mCaptureUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFolder = getIntent().getStringExtra("ID");
		// ID wins over id, and a missing or empty value falls back to camera, so the folder name
		// is never empty.
		if (mFolder == null || mFolder.length() == 0)
			mFolder = getIntent().getStringExtra("id");
		if (mFolder == null || mFolder.length() == 0)
			mFolder = "camera";
		if (savedInstanceState != null) {
			// the camera is already running; this screen was rebuilt meanwhile
			mCaptureUri = savedInstanceState.getParcelable(STATE_URI);
			// Returning here keeps a rebuilt screen from launching the camera a second time; the
			// pending result still arrives in onActivityResult.
			return;
		}
		startCamera();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_URI, mCaptureUri);
	}

	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no camera app, startActivityForResult would throw, so the screen answers cancelled
		// instead.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			cancel();
			return;
		}
		try {
			ContentValues values = new ContentValues();
			// The display name is unique to the millisecond. If insert fails or returns null, the
			// camera is started without an output and the thumbnail path is used.
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			mCaptureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			mCaptureUri = null;
		}
		if (mCaptureUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
			// The camera app writes into this URI, which needs the write grant.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		// without an entry the camera answers a small bitmap in "data"
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The capture is the only request this screen starts.
		if (requestCode != REQUEST_CAPTURE)
			return;
		String path = null;
		if (resultCode == RESULT_OK) {
			path = savePicture(data);
		}
		// The entry is removed whether or not the copy worked, so the temporary picture does not
		// stay in the shared image collection.
		removeCaptureEntry();
		if (path == null) {
			cancel();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("path", path);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Copies the picture into the app folder; null when there is none.
	 */
	private String savePicture(Intent data) {
		File dir = new File(Tools.getExternDir() + "/" + mFolder);
		if (!dir.exists())
			dir.mkdirs();
		// The name is the local time to the second; the fixed locale keeps the digits ASCII
		// whatever the device language.
		String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
		File file = new File(dir, name);
		try {
			// The full-size picture in the entry is preferred. The Bitmap in data is the small
			// preview the camera returns only when no output URI was given.
			if (mCaptureUri != null) {
				InputStream in = getContentResolver().openInputStream(mCaptureUri);
				if (in != null) {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
				}
			} else if (data != null && data.getExtras() != null
					&& data.getExtras().get("data") instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				OutputStream out = new FileOutputStream(file);
				try {
					// The thumbnail is re-encoded as JPEG at quality 90.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// File.length is 0 both for a missing file and for an empty one. Either way nothing was
		// saved, the file is deleted, and null makes the caller answer cancelled.
		if (file.length() == 0) {
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}

	private void removeCaptureEntry() {
		if (mCaptureUri == null)
			return;
		try {
			getContentResolver().delete(mCaptureUri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCaptureUri = null;
	}

	/**
	 * Shared by every failure path: no camera, a cancelled shot, or nothing saved.
	 */
	private void cancel() {
		removeCaptureEntry();
		setResult(RESULT_CANCELED);
		finish();
	}
}

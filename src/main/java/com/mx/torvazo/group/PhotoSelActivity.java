/*
 * Starts either CameraActivity or the system gallery picker, turns the answer into a file path,
 * and passes that path through Tools.saveCompressBitmp. What comes back is posted in an
 * IPitcureSelEvent, and the screen always finishes afterwards.
 */
package com.mx.torvazo.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.hb.activity.CameraActivity;
import com.mx.torvazo.utils.Tools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片 for a group's head: "type" 0 picks a picture from the gallery, 1 takes one with the
 * camera. The compressed picture is posted as an IPitcureSelEvent (the group card listens for
 * it); nothing is posted when the user cancels. The screen has no view of its own.
 */
public class PhotoSelActivity extends Activity {

	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			return; // the picker is already open
		if (getIntent().getIntExtra("type", 0) == 1) {
			Intent intent = new Intent(this, CameraActivity.class);
			// The folder name cluster makes CameraActivity save under the same cluster folder that
			// copyToFile uses.
			intent.putExtra("ID", "cluster");
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			// The gallery answers with a content URI rather than a file, which is why copyToFile
			// copies it into the app's folder.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// A cancel or a missing answer leaves path null, so nothing is posted, yet the screen
		// still finishes.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == REQUEST_CAMERA) {
				path = data.getStringExtra("path");
			} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
				path = copyToFile(data.getData());
			}
		}
		if (path != null && path.length() > 0) {
			EventBus.getDefault().post(new IPitcureSelEvent(Tools.saveCompressBitmp(this, path)));
		}
		// Finishing on every result returns the user to the caller without leaving an empty screen
		// behind.
		finish();
	}

	/**
	 * The picked picture as a file of the app, null when it cannot be read.
	 */
	private String copyToFile(Uri uri) {
		File dir = new File(Tools.getExternDir() + "/cluster");
		if (!dir.exists())
			dir.mkdirs();
		// A millisecond timestamp gives each pick its own file.
		File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// An empty copy counts as a failure, so the caller never receives a zero-byte picture.
		return file.length() > 0 ? file.getAbsolutePath() : null;
	}
}

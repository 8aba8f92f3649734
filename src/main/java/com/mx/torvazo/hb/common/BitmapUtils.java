/*
 * Keeps shared picker state, a cap of 8 and a static list of chosen media, and decodes image files
 * at reduced size; getBitmap turns an IOException from revitionImageSize into a null result.
 */
package com.mx.torvazo.hb.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
	public static final int max=8;//允许选取的最大值
	/**
	 * Shared by both add-picture adapters, and AddpicAdapter2.refresh replaces it outright.
	 */
	public static List<LocalMedia> tempSelectBitmap = new ArrayList<LocalMedia>();   //选择的图片的临时列表

	
	
	// 按 2 的幂缩小采样，直到宽高都不超过 1000 像素
	public static Bitmap revitionImageSize(String path) throws IOException {
		// This stream only reads the bounds and is used up, so a second one is opened for the real
		// decode.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		// Finds the smallest i with both sides shifted right by i at most 1000: 4000x3000 first
		// passes at i 2 (1000x750), so inSampleSize is 4.
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}

	public static Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtils.revitionImageSize(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

    public static boolean isCameraUsed(Context context,String path){
        // Returns true exactly when the package manager reports a camera of any kind.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // no camera on this device
            return false;
        } else {
            return true;
        }
    }
}

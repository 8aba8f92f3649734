/*
 * Returns a folder named HIKVISION under the external storage root and creates it if absent; both
 * methods build the very same path, so pictures and videos share one folder.
 */
package com.campus.hknet.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class UtilFilePath
{
	public static File getPictureDirPath()
	{
		File mIVMSFolder = null;
		
		try
        {
            File SDFile  = Environment.getExternalStorageDirectory();
            String path = SDFile.getAbsolutePath() + File.separator + "HIKVISION";
            mIVMSFolder = new File(path);
            if (null != mIVMSFolder)
            {
                // The results of mkdir and createNewFile are ignored, so the caller gets the File
                // whether or not the folder now exists.
                if (!mIVMSFolder.exists())
                {
                    mIVMSFolder.mkdir();
                    mIVMSFolder.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return mIVMSFolder;
	}
	
	public static File getVideoDirPath()
	{
		File mIVMSFolder = null;
		
		try
        {
            File SDFile  = Environment.getExternalStorageDirectory();
            String path = SDFile.getAbsolutePath() + File.separator + "HIKVISION";
            mIVMSFolder = new File(path);
            if (null != mIVMSFolder)
            {
                if (!mIVMSFolder.exists())
                {
                    mIVMSFolder.mkdir();
                    mIVMSFolder.createNewFile();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return mIVMSFolder;
	}
}

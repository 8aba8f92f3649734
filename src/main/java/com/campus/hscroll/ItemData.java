/*
 * Holds one photo's path, check flag and lazily loaded bitmap. getFromsd starts a background
 * decode unless one is already running for the path. When the decode completes, on the main
 * thread, the task stores the bitmap, clears the in-progress flag and calls the latest LoadOk
 * callback.
 */
package com.campus.hscroll;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.campus.conmon.Utils;

import java.util.HashMap;

public class ItemData {

	private Bitmap bitmap;
	private Long date;
	private String imgPath;
	private boolean isCheck;
	private HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
	
	
	
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public Bitmap getBitmap() 
	{
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) 
	{
		this.bitmap = bitmap;
	}
	
	public Long getDate() 
	{
		return date;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	private boolean isLoading(String path){
		try{
			// Unboxing a missing map entry throws, and the catch turns that into false, so a path
			// that was never requested counts as not loading.
			if(hashMap.get(path)){
				return true;
			}
		}catch (Exception e) {}
		return false;
	}
	
	public void getFromsd(LoadOk loadOk){
		
		try
		{
			if(!isLoading(imgPath))
			{
				// Only the newest callback is kept; a request skipped because a load is already
				// running does not replace it.
				this.loadOk = loadOk;
				new GetBitmapFromSd().execute(new String[]{imgPath});
			}
		}
		catch (Exception e)
		{
		}
		
	}
	
	private LoadOk loadOk;
	
	class GetBitmapFromSd extends AsyncTask<String, Integer, Bitmap>{

		public GetBitmapFromSd() {
			try{
				// The path is marked in the constructor, before execute, so a second getFromsd
				// made during the decode is skipped.
				hashMap.put(imgPath, true);
			}catch (Exception e) {}
		}
		
		@Override
		protected Bitmap doInBackground(String... params)
		{
			String path = params[0];
			return Utils.getImage(path, 360, 360);
		}
		
		@Override
		protected void onPostExecute(Bitmap result)
		{
			try
			{
				bitmap = result;
				hashMap.put(imgPath, false);
				if(loadOk != null)
				{
					loadOk.loadOver(ItemData.this);
				}
				super.onPostExecute(result);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public interface LoadOk{
		void loadOver(ItemData itemData);
	}
	
}

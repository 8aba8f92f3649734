/*
 * Drives a horizontal strip of recent jpg photos found under the video directory, plus a trailing
 * placeholder entry that opens GridViewActivity. A tap outside selection mode opens the photo in
 * HomeWorkImageShow. A long press toggles a photo's check flag, and through showControlLayout it
 * shows the control bar and sets selState to 1, after which taps also toggle checks; at most four
 * photos can be checked. The cancel button clears all checks, and the send button compresses each
 * checked photo into a new file and passes the semicolon-joined paths to NotifiPopUpWindow.
 */
package com.campus.hscroll;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.campus.activity.GridViewActivity;
import com.campus.conmon.Utils;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.HomeWorkImageShow;
import com.mx.torvazo.notify.NotifiPopUpWindow;
import com.mx.torvazo.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PhotoView {

	private HorizontalListView photoView;
	private ArrayList<ItemData> photos;
	private BaseAdapter mAdapter;
	private Activity activity;
	/**
	 * 0 means a tap opens the viewer and 1 means a tap toggles selection; only showControlLayout
	 * and the cancel button change it.
	 */
	private int selState = 0;
	/**
	 * Set true just before the viewer opens; nothing in this class sets it back.
	 */
	public static boolean isShowImg = false;
	
	public PhotoView(Activity activity,int id)
	{
		photos = new ArrayList<ItemData>();
		this.activity = activity;
		getPicPatch();
		
		photoView = (HorizontalListView) activity.findViewById(id);
		mAdapter = new ItemBaseAdapter(photos, R.layout.campus_viewitem, 0);
		
		photoView.setAdapter(mAdapter);
		
		
		photoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				try
				{
					// The last position is the placeholder, so it opens GridViewActivity instead
					// of a photo.
					if(position == photos.size() - 1)
					{
						startDelActivity();
					}else{
						
						if(selState == 0)
						{
							isShowImg = true;
							ItemData itemData = photos.get(position);
							Intent intent = new Intent();
							intent.setClass(getActivity(), HomeWorkImageShow.class);
							intent.putExtra("path", itemData.getImgPath());
							intent.putExtra("btnstate", 1);
							getActivity().startActivity(intent);
						}else{
							ItemData itemData = photos.get(position);
							if(!itemData.isCheck()){
								// Checking a fifth photo is refused with a toast, while unchecking
								// is always allowed. Taps never call showControlLayout, so
								// unchecking every photo this way leaves selState at 1.
								if(calculationNum()  >= 4){
									Toast.makeText(getActivity(), "一次最多只能发送4个图片！", Toast.LENGTH_SHORT).show();
								}else{
									if(itemData.isCheck()){
										itemData.setCheck(false);
									}else{
										itemData.setCheck(true);
									}
									mAdapter.notifyDataSetChanged();
								}
							}else{
								if(itemData.isCheck()){
									itemData.setCheck(false);
								}else{
									itemData.setCheck(true);
								}
								mAdapter.notifyDataSetChanged();
							}
						}
						
					}
				}catch (Exception e) {}
			}
			
		});
		
		photoView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == photos.size() - 1){
					startDelActivity();
				}else{
					ItemData itemData = photos.get(position);
					if(!itemData.isCheck()){
						if(calculationNum()  >= 4){
							Toast.makeText(getActivity(), "一次最多只能发送4个图片！", Toast.LENGTH_SHORT).show();
						}else{
							if(itemData.isCheck()){
								itemData.setCheck(false);
							}else{
								itemData.setCheck(true);
							}
							mAdapter.notifyDataSetChanged();
							// Unlike a tap, a long press checks again whether any photo is
							// selected, and this is how selection mode starts and ends.
							showControlLayout();
						}
					}else{
						if(itemData.isCheck()){
							itemData.setCheck(false);
						}else{
							itemData.setCheck(true);
						}
						mAdapter.notifyDataSetChanged();
						showControlLayout();
					}
				}
				return false;
			}
		});
		
		chanelImgs();
		sendImgs();
		delImgs();
	}
	
	private int calculationNum(){
		try{
			int inum = 0;
			for(int i = 0;i < photos.size();i++){
				ItemData itemData = photos.get(i);
				if(itemData.isCheck()){
					inum ++;
				}
			}
			
			return inum;
		}catch (Exception e) {}
		
		return 0;
	}
	
	private void chanelImgs(){
		try{
			activity.findViewById(R.id.chanel_imgs_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					for(int i = 0;i < photos.size();i++){
						ItemData itemData = photos.get(i);
						if(itemData.isCheck()){
							itemData.setCheck(false);
						}
					}
					mAdapter.notifyDataSetChanged();
					activity.findViewById(R.id.chenal_layout).setVisibility(View.GONE);
					selState = 0;
					
				}
			});
		}catch (Exception e) {}
	}
	
	private void startDelActivity(){
		try{
			Intent intent = new Intent(getActivity(), GridViewActivity.class);
			getActivity().startActivity(intent);
		}catch (Exception e) {}
	}
	
	private void delImgs(){
		try{
			activity.findViewById(R.id.del_imgs_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					startDelActivity();
					
				}
			});
		}catch (Exception e) {}
	}
	
	private void sendImgs(){
		try{
			activity.findViewById(R.id.send_imgs_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						// Each checked photo adds ";" plus its saved path, and the leading
						// separator is then cut off. A failed save adds an empty path, so two
						// picks where the first fails give ";;/d/2.jpg" and then ";/d/2.jpg".
						String fileNames = "";
						for(int i = 0;i < photos.size();i++){
							ItemData itemData = photos.get(i);
							if(itemData.isCheck()){
								fileNames += ";" + saveCompressBitmp(itemData.getImgPath());
							}
						}
						
						// A length of one or less means nothing was checked or the only save
						// failed, so no popup is shown.
						if(fileNames.length() > 1){
							fileNames = fileNames.substring(1, fileNames.length());
							
							List<StudyRouster> mListPubSubItem = new ArrayList<StudyRouster>();
							NotifiPopUpWindow popUpWindow = new NotifiPopUpWindow(getActivity(), mListPubSubItem, 1, fileNames);
							popUpWindow.showAsDropDown(activity.findViewById(R.id.tile_layout), 0, -(activity.findViewById(R.id.tile_layout).getHeight() + 30));
						}
					}catch(Exception e){}
				}
			});
		}catch (Exception e) {}
	}
	
	/**
	 * Writes a compressed copy of srcPath to a new file, named by the current time in
	 * milliseconds, in the notify folder under Tools.getExternDir(). It passes 800 and 480 to
	 * Tools.getCompressBitmap and saves as JPEG at quality 40. It returns the absolute path, or an
	 * empty string on FileNotFoundException or IOException; other exceptions reach the caller.
	 */
	public String saveCompressBitmp(String srcPath){
		String name,imgPath;
		name = new Date().getTime() + ".jpg";
		imgPath = Tools.getExternDir() + "/" + "notify/";
		Utils.isFolderExists(imgPath);
		File imageFile = new File(imgPath, name);
		String s = "";
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			
			Bitmap photo = Tools.getCompressBitmap(srcPath, 800, 480);
			photo.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			fos.flush();
			fos.close();
			
		} catch (FileNotFoundException e) {
			return s;
		} catch (IOException e) {
			return s;
		}
		s = imageFile.getAbsolutePath();
		return s;
	}
	
	private void showControlLayout(){
		try{
			boolean isCheck = false;
			for(int i = 0;i < photos.size();i++){
				ItemData itemData = photos.get(i);
				if(itemData.isCheck()){
					isCheck = true;
					break;
				}
			}
			// Any checked entry shows chenal_layout and sets selState to 1; none hides it and sets
			// selState to 0.
			if(isCheck){
				activity.findViewById(R.id.chenal_layout).setVisibility(View.VISIBLE);
				selState = 1;
			}else{
				activity.findViewById(R.id.chenal_layout).setVisibility(View.GONE);
				selState = 0;
			}
		}catch (Exception e) {}
	}
	
	private Activity getActivity(){
		return activity;
	}
	
	private void getPicPatch()
	{
		try {
			getFiles(Utils.getVideoDir(activity),"jpg", true);
			// The placeholder is appended only when a photo was found, so an empty folder gives an
			// empty list and addItem later supplies the placeholder.
			if(photos.size() > 0){
				ItemData itemData = new ItemData();
				itemData.setImgPath("");
				photos.add(itemData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getFiles(String Path, String Extension, boolean IsIterative) {  //搜索目录，扩展名，是否进入子文件夹  
        try{
        	// listFiles returns null for a missing or unreadable directory, and the resulting
        	// exception is caught and printed.
        	File[] files = new File(Path).listFiles();  
            
            for (int i = 0; i < files.length; i++) {  
                File f = files[i];  
                if (f.isFile()) {  
                    // The suffix comparison is case-sensitive, so a file ending in ".JPG" is not
                    // listed.
                    if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension))  //判断扩展名  
                    {
                    	ItemData itemData = new ItemData();
                    	itemData.setImgPath(f.getPath());
                    	itemData.setCheck(false);
                    	photos.add(itemData);
                    }
                    // With IsIterative false the loop stops at the first regular file, whether or
                    // not it was listed.
                    if (!IsIterative)  
                        break;  
                } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1)  
                    getFiles(f.getPath(), Extension, IsIterative);  
            }	
            
            // Each call, recursive ones included, sorts the whole shared list with TimeComparator
            // and then keeps only indices 0 to 5, so at most six photos survive; with the
            // placeholder added afterwards, the strip holds up to seven entries.
            if(photos.size() > 0){
            	hideTip();
            	Collections.sort(photos, new TimeComparator());
            }
            
            for(int i = photos.size() - 1;i > 5;i--){
            	photos.remove(i);
            }
        }catch (Exception e) {
			e.printStackTrace();
		}
    }  
	
	private void hideTip(){
		try{
			activity.findViewById(R.id.poto_tip).setVisibility(View.GONE);
		}catch (Exception e) {}
	}
	
	public void addItem(String path){
		try{
			// An empty list first gets the placeholder, whose path is null, so the new photo is
			// inserted in front of it.
			if(photos.size() <= 0){
				ItemData itemData = new ItemData();
				photos.add(itemData);
			}
			
			ItemData itemData = new ItemData();
			itemData.setCheck(false);
			itemData.setImgPath(path);
			
			photos.add(0, itemData);
			
			// Past five entries, the one just before the placeholder is removed. Only one entry
			// goes, so a list of seven stays at seven, while a list of five grows to six and drops
			// back to five.
			if(photos.size() > 5){
				photos.remove(photos.size()-2);
			}
			
			mAdapter.notifyDataSetChanged();
			
			hideTip();
			
		}catch (Exception e) {}
	}
	
	/**
	 * Orders paths in reverse string order; for names of equal length in one folder, such as
	 * "/d/200.jpg" and "/d/100.jpg", the larger timestamp comes first.
	 */
	public class TimeComparator implements Comparator<ItemData>
	{
		@Override
		public int compare(ItemData item1, ItemData item2)
		{		
			return item2.getImgPath().compareTo(item1.getImgPath());	
		}
	}

}

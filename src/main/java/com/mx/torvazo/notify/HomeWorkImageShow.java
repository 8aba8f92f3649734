/*
 * Shows one image full screen in a draggable view and can offer a send button. The image path
 * comes from the "path" extra, and the status bar height is measured once layout runs, so the view
 * learns the screen area it may use. When the "btnstate" extra is 1, pressing the button
 * compresses the image to a new JPEG and opens a recipient popup with that file's path. Picking a
 * recipient in the popup closes this screen.
 */
package com.mx.torvazo.notify;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.campus.activity.BaseActivity;
import com.campus.conmon.Utils;
import com.lidroid.xutils.BitmapUtils;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.view.DragImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * 作业图片大图显示
 */
public class HomeWorkImageShow extends BaseActivity {
	
	private DragImageView dragImageView ;
	private String path;
	private int state_height;//状态栏的高度  
	private int window_width,window_height;//屏幕的宽度和高度  
    private ViewTreeObserver viewTreeObserver;  
    
    /**
     * Read from the "btnstate" extra; only 1 shows the send button.
     */
    private int sendBtnState=0;//0 不可发送 1 可发送
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_show_image);
		
		dragImageView = (DragImageView) findViewById(R.id.image_view) ;
		WindowManager manager = getWindowManager();  
	    // This is the full display size, status bar included; the status bar is subtracted once
	    // layout has run.
	    window_width = manager.getDefaultDisplay().getWidth();  
	    window_height = manager.getDefaultDisplay().getHeight();  
	    
		path = getIntent().getStringExtra("path");
		dragImageView.setmActivity(this);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(dragImageView, path);
		
	    viewTreeObserver=dragImageView.getViewTreeObserver();  
	  //当图片正确显示之后执行 设置screen_H和screen_W 
	    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){  
	        
	    	@Override  
	        public void onGlobalLayout(){  
	            // Runs on every layout pass, but the frame is measured only while state_height is
	            // 0. For example, a 1920-pixel display with a 72-pixel status bar gives the view a
	            // height of 1848. If frame.top is 0, the measuring repeats on later passes.
	            if(state_height==0){  
	                //获取状况栏高度  
	                Rect frame = new Rect();  
	                HomeWorkImageShow.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	                state_height=frame.top;  //状态栏高度
	                dragImageView.setScreen_H(window_height-state_height);  
	                dragImageView.setScreen_W(window_width);  
	            }  
	        }
	    });  
	    processSednImgBtn();
	}
	
	/**
	 * 是否显示发送按钮
	 */
	private void processSednImgBtn() {
		try {
			// A missing extra defaults to 0, and any value other than 1 leaves the button as the
			// layout defines it.
			sendBtnState = getIntent().getIntExtra("btnstate", 0);
			
			if (sendBtnState == 1) {
				Button sendBtn = (Button) findViewById(R.id.send_img_btn);
				sendBtn.setVisibility(View.VISIBLE);
				
				sendBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							List<StudyRouster> mListPubSubItem = new ArrayList<StudyRouster>();
							// The empty list makes the popup load its recipients from the local
							// database. The image is compressed and saved on the UI thread at the
							// moment of the click, and the popup gets the saved file's path, or an
							// empty string if saving failed.
							NotifiPopUpWindow menu = new NotifiPopUpWindow(HomeWorkImageShow.this, mListPubSubItem,1,saveCompressBitmp(path));
							menu.setOnItemClickCallBack(new NotifiPopUpWindow.OnItemClickCallBack() {

								@Override
								public void onItemClick() {
									// Called by the popup once a recipient is chosen, closing this
									// viewer.
									finish();
								}
							});
							menu.showAtLocation(HomeWorkImageShow.this.findViewById(R.id.send_img_btn), Gravity.BOTTOM, 0, 0);							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e2) {
		}
	}
	
	/**
	 * 图片保存的地址
	 */
	public String saveCompressBitmp(String pathname) {
		
		DateFormat df = new DateFormat();
		java.util.Calendar c = java.util.Calendar.getInstance(Locale.CHINA);
		// The file name is the current time to the second, so two saves within the same second
		// share a name and the later save overwrites the earlier file.
		String stime = df.format("yyyyMMddhhmmss", c).toString();
		String str = stime + ".jpg";
		String imgPath = Tools.getExternDir() + "/" + "notify/";
		Utils.isFolderExists(imgPath);
		File bitmap = new File(imgPath , str);
		
		String res = "";
		try {
			bitmap.createNewFile();
			FileOutputStream out = new FileOutputStream(bitmap);
			// The bitmap is downsampled with 800 and 480 as bounds and written as JPEG at quality
			// 40. Only FileNotFoundException and IOException are caught, leaving res empty; any
			// other exception reaches the caller.
			Bitmap photo = Tools.getCompressBitmap(pathname, 800, 480);
			photo.compress(Bitmap.CompressFormat.JPEG, 40, out);
			out.flush();
			out.close();
			res = bitmap.getAbsolutePath();
		} catch (FileNotFoundException e) {}
		catch (IOException e){}
		return res;
	}
	
	
	
}

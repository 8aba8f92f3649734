/*
 * Full-screen camera screen that previews on a SurfaceView, takes one JPEG, shrinks and rotates
 * it, and returns the saved file's path to the caller as the activity result. The camera lives in
 * a static field: surfaceCreated opens it, surfaceChanged configures it and starts the preview,
 * and surfaceDestroyed or onDestroy releases it. The shutter button or the hardware camera key
 * calls takePicture. MyPictureCallback then writes a temporary file, builds a compressed copy
 * through saveCompressBitmp, deletes the temporary file and finishes with the new path. The
 * rotation chosen by getPreviewDegree is kept in degree and reused by getCompressBitmap to turn
 * the saved picture.
 */
package com.mx.torvazo.hb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.view.VerticalSeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CaputreActivity extends Activity {

	/**
	 * Static, so an instance left from an earlier screen survives into a new one; onCreate
	 * releases it before the surface callbacks open a fresh camera.
	 */
	public static Camera camera = null; // Camera对象

	private VerticalSeekBar mZoomBar;
	private Camera.Parameters parameters = null;
	Bundle bundle = null; // 声明一个Bundle对象，用来存储拍照的图片
	/**
	 * True from the moment takePicture is called until the capture fails or the camera is
	 * released; both capture paths check it before shooting.
	 */
	private boolean bCameraing;
	private View layout;
	private String mJid;
	/**
	 * Written only by getPreviewDegree and read by getCompressBitmap to rotate the saved photo, so
	 * it stays 0 (no rotation) until the preview orientation has been set.
	 */
	private int degree;
	/**
	 * Carries message 100, which sets the preview orientation after a delay on newer platform
	 * levels.
	 */
	private final Handler mHandler = new MainHandler(); // 自定义的主线程publicHandler对象

	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Releases a camera still held through the static field so that Camera.open in
        // surfaceCreated can succeed.
        if (camera != null) {
			camera.release();
			camera = null;
		}
        
		setContentView(R.layout.activity_caputre);
		mZoomBar =(VerticalSeekBar) findViewById(R.id.ZoomBar);
		
	    // Name of the subfolder under the external directory where both the temporary and the
	    // compressed picture are written.
	    mJid=getIntent().getStringExtra("ID");
	    
		layout = findViewById(R.id.buttonLayout);
		SurfaceView surfaceView = (SurfaceView) this
				.findViewById(R.id.surfaceView); // 获取到名字为surfaceView的SurfaceView对象，它就是我们等下在预览时框出来的那块画面
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
		Display mDisplay = getWindowManager().getDefaultDisplay(); //获取屏幕的宽高，以及与拍下照片的尺寸比例
		int W = mDisplay.getWidth();     
		int H = mDisplay.getHeight();
		surfaceView.getHolder().setFixedSize(W, H);                                  //设置surfaceView的分辨率
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true); // 让屏幕一直保持点亮状态，不然会黑屏
		surfaceView.getHolder().addCallback(new SurfaceCallback());

	}

	/** 对Camera的各种操作都在SurfaceHolder.Callback里面 **/
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		@SuppressLint("NewApi")
		public void surfaceChanged(SurfaceHolder holder, int i, int j, int k) {
			try {
				// If surfaceCreated failed to open the camera, camera is null and this call throws
				// into the catch below.
				parameters = camera.getParameters(); // 获取各项参数
				parameters.setFocusMode("auto");
				parameters.setPictureFormat(ImageFormat.JPEG); // 设置图片格式
				parameters.setPreviewFrameRate(5);// 设置。最锁定帧数
				parameters.setJpegQuality(80); // 设置照片质量
				// The GPS timestamp takes seconds, hence the division of the millisecond clock.
				parameters.setGpsTimestamp(System.currentTimeMillis() / 1000);
			
				// Above API level 10 the orientation is not set here; it is set one second later
				// through message 100 to MainHandler, which also restarts the preview. On older
				// levels it is set directly before startPreview below.
				if(Build.VERSION.SDK_INT>10){
					mHandler.sendEmptyMessageDelayed(100, 1000);	
				}else{
					camera.setDisplayOrientation(getPreviewDegree(CaputreActivity.this));
				}
				
				// Both loops pick the supported size whose width is closest to 800, keeping the
				// earlier entry on a tie. Starting from width 0 gives a distance of 800, so the
				// first size under 1600 wide wins at once. For widths 640, 1024, 800 the distances
				// 160, 224, 0 select 640 and then 800. If no width is closer than 800, the width
				// stays 0.
				int PreviewWidth = 0;
				int PreviewHeight = 0;

				List<Size> sizeList = parameters.getSupportedPictureSizes();
				Iterator<Size> itor1 = sizeList.iterator();

				while (itor1.hasNext()) {
					Size cur = itor1.next();
					if (Math.abs(cur.width - 800) < Math.abs(PreviewWidth - 800)) {
						PreviewWidth = cur.width;
						PreviewHeight = cur.height;
					}
				}
				parameters.setPictureSize(PreviewWidth, PreviewHeight); // 拍出来的图片大小
				// Only the width is reset; the height left from the picture size is replaced once
				// a preview size is chosen.
				PreviewWidth = 0;
				itor1 = parameters.getSupportedPreviewSizes().iterator();

				while (itor1.hasNext()) {
					Size cur = itor1.next();
					if (Math.abs(cur.width - 800) < Math.abs(PreviewWidth - 800)) {
						PreviewWidth = cur.width;
						PreviewHeight = cur.height;
					}
				}
				Log.i("setPreviewSize-----------", PreviewWidth + "    -----   " + PreviewHeight);
				parameters.setPreviewSize(PreviewWidth, PreviewHeight);

				camera.setParameters(parameters); // 设置参数到camera里
				camera.startPreview();// 开启预览
			} catch (Exception e) {
	           Log.i("像机问题",String.valueOf(e.getMessage()));
	           // On failure, falls back to the camera's current parameters so the preview still
	           // starts. If camera is null here, nothing is done.
	           if (camera != null) {
	           Camera.Parameters oldParameters  = camera.getParameters();
			   camera.setParameters(oldParameters);
			   camera.startPreview();
	           }
               
			}
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) { // SurfaceView启动时，
			try {
				// Opens the first back-facing camera; any failure is only printed, which leaves
				// camera null for surfaceChanged.
				camera = Camera.open(); // 初始化Camera对象
				camera.setPreviewDisplay(holder);
				// Zoom values run from 0 to getMaxZoom, so the bar's progress is passed to setZoom
				// unchanged.
				mZoomBar.setMax(camera.getParameters().getMaxZoom());
				mZoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) {
						setZoom(mZoomBar.getProgress());
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Reads, changes and writes back the whole parameter set for each progress change.
		 */
		private void setZoom(int mValue) {
			Camera.Parameters mParams = camera.getParameters();
			mParams.setZoom(mValue);  
			camera.setParameters(mParams);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clears bCameraing along with the camera so a later capture is not blocked.
			if (camera != null) {
				camera.release();
				camera = null;
				bCameraing = false;
			}
		}
	}

	/**
	 * Shutter button handler; it does nothing until the camera is open.
	 */
	public void btnOnclick(View v) {
		if (camera != null) {
			switch (v.getId()) {
			case R.id.takepicture:

				// Blocks a second takePicture while one is in progress. The flag is cleared when
				// the camera is released or a capture fails, and the button is not re-enabled here.
				if (!bCameraing) {
					// The button becomes clickable again only in the failure branch of
					// onPictureTaken; on success the activity finishes.
					findViewById(R.id.takepicture).setClickable(false);
					bCameraing = true;
					camera.takePicture(null, null, new MyPictureCallback());
				}
			
				break;
			default:
			}
		}
	}

	/**
	 * Toggles between flash modes "on" and "off". Any mode other than "on", including "auto",
	 * switches to "on", and the button image follows the new mode. A null mode from a device
	 * without flash throws inside the try and leaves everything unchanged.
	 */
	public void flashbtnOnclick(View v) {
		if (camera != null) {
			switch (v.getId()) {
			case R.id.flash:
				try{
					Camera.Parameters parameters = camera.getParameters();
				
					if (parameters.getFlashMode().equals("on")) {
						parameters.setFlashMode("off");
						camera.setParameters(parameters);
	
						((ImageButton) v).setBackgroundResource(R.drawable.andr_caputre_flashoff);
	
					} else {
						parameters.setFlashMode("on");
						camera.setParameters(parameters);
						((ImageButton) v).setBackgroundResource(R.drawable.andr_caputre_flashon);
					}
				}catch(Exception e){
					
				}
				break;
			default:
			}
		}
	}

	/**
	 * Cancel path: returns RESULT_OK with an empty "path" extra, the same value saveCompressBitmp
	 * yields when writing fails.
	 */
	public void cancleClick(View v) {
		if(v.getId() == R.id.scalePic){
			Intent intent = new Intent();
			intent.putExtra("path", "");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		
	}

	protected void onDestroy() {
		super.onDestroy();

		if (camera != null) {
			camera.release();
			camera = null;
			bCameraing = false;
		}
	}

	private final class MyPictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				camera.getParameters().getPictureSize(); //  获取照片大小

				bundle = new Bundle();
				bundle.putByteArray("bytes", data); // 将图片字节数据保存在bundle当中，实现数据交换
				// The raw JPEG bytes are written to disk first because getCompressBitmap decodes
				// from a file path.
				String path = saveToSDCard(data); // 保存图片到sd卡中
				
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
			
				// The compressed copy replaces the raw file, which is deleted afterwards; the
				// caller receives only compressPath.
				String compressPath = saveCompressBitmp(path);
				Tools.deleteFile(path);
	
				Intent intent = new Intent();
				intent.putExtra("path", compressPath);
				setResult(Activity.RESULT_OK, intent);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
				// Undoes the guard and button state set before takePicture, and restarts the
				// preview, which stops when a picture is taken.
				bCameraing = false;
				findViewById(R.id.takepicture).setClickable(true);
				camera.startPreview();
			}
		}

	}

	/**
	 * Writes data to a fixed temp.jpg inside the mJid folder, overwriting any earlier one, and
	 * returns its absolute path. mkdir creates only the last folder level, so the external
	 * directory itself must already exist. A write error propagates to the caller.
	 */
	public String saveToSDCard(byte[] data) throws IOException {

		String filename = "temp.jpg";
		String pathUrl = Tools.getExternDir()+ "/"+mJid;
		File fileFolder = new File(pathUrl);
		
	
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdir();
		}
		File jpgFile = new File(fileFolder, filename);
		FileOutputStream outputStream = new FileOutputStream(jpgFile); 
		outputStream.write(data); 
		outputStream.close(); 
		   
		return jpgFile.getAbsolutePath();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any touch down shows the button layout again; every touch event is consumed by returning
		// true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setVisibility(View.VISIBLE);
			break;
		default:
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			if (camera != null) {
				// A repeat count of 0 means only the first press of a held key shoots.
				if (event.getRepeatCount() == 0 && !bCameraing) { // 点击一次按键时
					// Like btnOnclick, the hardware camera key honours the bCameraing guard.
					findViewById(R.id.takepicture).setClickable(false);
					bCameraing = true;
					camera.takePicture(null, null, new MyPictureCallback());
				}
			}
		}
		
		// The key event is always passed on to the default handling as well.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps display rotation to the clockwise preview rotation and also stores it in degree:
	 * rotation 0 gives 90, 90 gives 0, 180 gives 270 and 270 gives 180.
	 */
	public int getPreviewDegree(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		
		degree = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}

		return degree;
	}

	/**
	 * 图片比例压缩
	 */
	public String saveCompressBitmp(String filePath) {
        // Saves the compressed bitmap as a JPEG at quality 80 in the mJid folder, named after the
        // current time to the second. Returns the new absolute path, or an empty string when the
        // file cannot be created or written. A null bitmap from a failed decode throws out of
        // compress instead and reaches onPictureTaken's handler.
        DateFormat df=new DateFormat();
        
	    //以最近时间作为文件名
	    String date=df.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
	    String timeFolder=Tools.getExternDir()+ "/"+mJid;
		File imageFile=new File(timeFolder,date);
		
        String path= "";
        try {
        	imageFile.createNewFile();
        	
			FileOutputStream fos = new FileOutputStream(imageFile);
			Bitmap photo = getCompressBitmap(filePath);
			
			photo.compress(Bitmap.CompressFormat.JPEG, 80/* 这里的质量：数值愈大质量愈好 */,fos);
			fos.flush();
			fos.close();	

			path=imageFile.getAbsolutePath();	
		} catch (FileNotFoundException e1) {
			return path;
		} catch (IOException e) {
			return path;
		}	 
        
		return path;
    }
	 
	/**
	 * 转为压缩图片
	 * @param filePath
	 * @return
	 */
	public  Bitmap getCompressBitmap(String filePath) {
		// Copies degree at call time; a value of 0 skips rotation.
		int rotate=degree;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions into options, so calculateInSampleSize can
		// choose the step before any pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize=calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;	
		// RGB_565 uses two bytes per pixel instead of four, halving the memory for the decoded
		// picture.
		options.inPreferredConfig = Config.RGB_565;
		Bitmap retBitmap = BitmapFactory.decodeFile(filePath, options);
		
		if(rotate>0){
		    Matrix  matrix  =    new    Matrix();
		    matrix.setRotate(rotate);
		    //会得到新的图片
		    Bitmap retmp = Bitmap.createBitmap(retBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            if(retmp !=null){
            	retBitmap.recycle();
            	retBitmap=retmp;
            }  
		}

		return retBitmap;
	}
	
	/**
	 * Height is measured against reqWidth and width against reqHeight, and the smaller rounded
	 * ratio wins. For 1600x1200 with 480 and 800, 1200/480 = 2.5 rounds to 3 and 1600/800 = 2, so
	 * 2 is used. For 800x600, 600/480 rounds to 1 and 800/800 is 1, so no sampling happens.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
	    final int height = options.outHeight;
	    final int width = options.outWidth;

	    if (height > reqWidth || width > reqHeight) {
	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) height / (float) reqWidth);
	        final int widthRatio = Math.round((float) width / (float) reqHeight);

	        // Choose the smallest ratio as inSampleSize value, this will guarantee
	        // a final image with both dimensions larger than or equal to the
	        // requested height and width.
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	               
	    }

	    return inSampleSize;
	}
	
	private class MainHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 100 is sent by surfaceChanged one second after the camera is configured.
			case 100:
				// 延迟消息到达时相机可能已被释放
				if (camera != null) {
					camera.setDisplayOrientation(getPreviewDegree(CaputreActivity.this));
					camera.startPreview();
				}
				break;
			}
		};
	}

	/**
	 * Takes a picture whether or not focusing succeeded.
	 */
	private class CameraAutoFocusCallback  implements  AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				//点击拍照
				if (camera != null) {
					camera.takePicture(null, null, new MyPictureCallback());
				}
			} else {
				//点击拍照
				camera.takePicture(null, null, new MyPictureCallback());
			}

		}
	}

}

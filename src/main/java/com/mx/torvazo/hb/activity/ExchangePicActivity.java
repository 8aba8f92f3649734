/*
 * Shows the image file named by the "picpath" extra, sized to the screen width while keeping its
 * aspect ratio. It returns result code 101 for delete or 102 for exchange; back just finishes.
 */
package com.mx.torvazo.hb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.mx.torvazo.hb.R;

public class ExchangePicActivity extends Activity implements View.OnClickListener{

	private ImageView imgContent;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchangepic);
		imgContent = (ImageView)findViewById(R.id.img_content);
		findViewById(R.id.delte_Image).setOnClickListener(this);
		findViewById(R.id.exchangepic).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		String picpathString = getIntent().getStringExtra("picpath");
		imgContent.setImageBitmap(BitmapFactory.decodeFile(picpathString));
		ViewGroup.LayoutParams layoutParams = imgContent.getLayoutParams();
		
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picpathString,newOpts);
		newOpts.inJustDecodeBounds = false;
		int imageHeight = newOpts.outHeight;
		int imageWidth = newOpts.outWidth;
		
		int screenWidth =getWindowManager().getDefaultDisplay().getWidth();
		// Landscape images fill the screen width, and others use 60% of it, with height scaled to
		// match. Example: screen 1080 wide with a 2000x1000 image gives 1080x540; a 1000x2000
		// image gives 648x1296.
		if(imageWidth>imageHeight){
			layoutParams.width = screenWidth;
			layoutParams.height =(int) (screenWidth*1.0/imageWidth*imageHeight);
		}else{
			layoutParams.width = (int) (screenWidth*0.6);
			layoutParams.height =(int) (screenWidth*0.6/imageWidth*imageHeight);
		}
		imgContent.setLayoutParams(layoutParams);
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// No result is set, so the caller receives the default RESULT_CANCELED.
		case R.id.back:
			finish();
			break;
		case R.id.delte_Image:
			setResult(101);
			finish();
			break;
		case R.id.exchangepic:
			setResult(102);
			finish();
			break;
		}
	}
}

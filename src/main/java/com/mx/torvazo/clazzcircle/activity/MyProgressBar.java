/*
 * Bar view that shows remaining time as the width of an inner TextView. The width shrinks from
 * full toward zero as progress nears MaxValue, which is 15000 by default. The background's width
 * is read once at the first pre-draw. Progress from setProgress or setData is posted to a Handler,
 * which recomputes the width and applies it.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.torvazo.clazzcircle.mediarecorder.MediaObject;
import com.mx.torvazo.hb.R;

public class MyProgressBar extends LinearLayout
{
	private TextView tv_progressBar;
	private LinearLayout ll_background;
	private Context mContext;
	private int MaxValue= 15000;
	private int progress;
	private int maxWidth;
	/**
	 * Set after the first pre-draw; until then maxWidth is 0 and any update yields zero width.
	 */
	protected boolean hasMeasured;

	public MyProgressBar(Context context)
	{
		super(context);
	}
	
	/**
	 * Only this constructor inflates the layout and registers the width listener.
	 */
	public MyProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		View mPBView = LayoutInflater.from(context).inflate(R.layout.my_progressbar,this,true);

		ll_background = (LinearLayout) mPBView.findViewById(R.id.ll_backgrpund);
		tv_progressBar = (TextView) mPBView.findViewById(R.id.tv_progressbar);
		
		ll_background.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            // 当布局占据宽高值的时候就会调用这个方法
			@Override
			public boolean onPreDraw()
			{
				if (!hasMeasured) { // 只测量一次
					maxWidth = ll_background.getMeasuredWidth(); // 最大宽度
					hasMeasured = true;
				}
				return true;
			}
		});
	}
	
	public int getMaxValue()
	{
		return MaxValue;
	}

	public void setMaxValue(int maxValue)
	{
		MaxValue = maxValue;
	}

	public int getProgress()
	{
		return progress;
	}

	//更新进度条进度
	public void setData(final MediaObject mMediaObject)
	{
		// Uses the media duration as the progress value without storing it in the progress field.
		Message msg = changing.obtainMessage();
		Bundle bundle = new Bundle();  
		bundle.putInt("progress", mMediaObject.getDuration());
		msg.setData(bundle);
		changing.sendMessage(msg);  
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that built the view; posting to it lets
	 * callers on other threads have the layout changed on that thread.
	 */
	Handler changing = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			int progress = msg.getData().getInt("progress", 0);
			// A zero maximum would divide by zero, and values above the maximum are dropped; both
			// leave the previous width in place.
			if(MaxValue==0)
				return;
			if(progress>MaxValue)
				return;
			// Multiplies before dividing so integer division keeps precision: maxWidth 600,
			// progress 5000 and MaxValue 15000 give 600 - 200 = 400.
			int lWidth = maxWidth - maxWidth * progress/MaxValue;
			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams)tv_progressBar.getLayoutParams();
			rlp.width = lWidth;
			tv_progressBar.setLayoutParams(rlp);
		};
    };

	public void setProgress(int progress)
	{
		this.progress = progress;
		Message msg = changing.obtainMessage();
		Bundle bundle = new Bundle();  
		bundle.putInt("progress", progress);
		msg.setData(bundle);
		changing.sendMessage(msg);  
	}
}

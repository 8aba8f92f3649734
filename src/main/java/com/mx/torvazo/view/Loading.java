/*
 * Shows a cancelable dialog with one text label for progress messages. showTitle and close do no
 * view work themselves. They pack their text into a Bundle and post it to one of two Handlers
 * bound to the looper of the thread that built the dialog, so callers on other threads can drive
 * it. A non-empty string passed to close is shown as a message after dismissal.
 */
package com.mx.torvazo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.PreferencesUtils;

public class Loading extends Dialog  {

		/**
		 * Static, so each constructor overwrites it and the dismiss handler reports errors through
		 * the context of the most recently built Loading.
		 */
		private static Context mContext;
		private static Loading instace;
		private LayoutInflater mInflater;
	    private View mView;
	    private TextView mTextView;
	    
	    /**
	     * Shows the dialog only if it is hidden, then sets the label, so repeated showTitle calls
	     * just replace the text.
	     */
	    Handler show = new Handler()
	    {
	    	public void handleMessage(Message msg)
	    	{
	    		super.handleMessage(msg);
	    		Bundle b = msg.getData();
	    		String title = b.getString("title");
	    		if(!Loading.this.isShowing())
	    			Loading.this.show();
	    		Loading.this.mTextView.setText(title);
	    	}
	    };
	    
	    /**
	     * Dismisses first, then shows the error only when it is non-null and non-empty;
	     * close(null) or close("") just hides the dialog.
	     */
	    Handler dismiss = new Handler()
	    {
	    	public void handleMessage(Message msg)
	    	{
	    		super.handleMessage(msg);
	    		Bundle b = msg.getData();
	    		String value = b.getString("error");
	    		Loading.this.dismiss();
	    		if(value!=null && value.length()>0)
	    		{
	    			PreferencesUtils.showMsg(mContext, value);
	    		}
	    	}
	    };
	 
	    public Loading(Context context, int theme)
	    {
	        super(context, theme);
	        mInflater = LayoutInflater.from(context);
	        mContext = context;
	        mView = mInflater.inflate(R.layout.loading, null);
	        mTextView = (TextView) mView.findViewById(R.id.tv_loading_title);
	        setContentView(mView);
	    	setCancelable(true);
	    	setCanceledOnTouchOutside(true);
	    	Window w = getWindow();
	    	WindowManager.LayoutParams lp = w.getAttributes();
	    	lp.width=WindowManager.LayoutParams.FILL_PARENT;
	    }
	    
	    
	    public void close(String mss)
	    {
	    	Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("error", mss);
			msg.setData(b);
			dismiss.sendMessage(msg);
	    }

		
		public void showTitle(String title) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("title", title);
			msg.setData(b);
			show.sendMessage(msg);
			
		}
}

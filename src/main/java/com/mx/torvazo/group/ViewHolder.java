/*
 * Plain holder of row view references; the search adapter fills photo, name and content and stores
 * it as the row's tag.
 */
package com.mx.torvazo.group;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView expand;
	
	public TextView content;
	
	public TextView name;
	
	public TextView divider;
	
	public TextView already;
	
	public ImageView image;
	
	public ImageView photo;
	
	public Button button;
	
}

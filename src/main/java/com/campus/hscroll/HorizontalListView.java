/*
 * Adds nothing to Gallery except its two constructors, one for creating the view in code and one
 * for inflating it from a layout; all behaviour is the platform's.
 */
package com.campus.hscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向列表: the photos of a row, one after the other from left to right, scrolled sideways; a tap and a long tap
 * on a photo go to the item listeners. The platform's Gallery does the layout, scrolling and item events.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from XML; attrs carries the layout's attributes for this
	 * view.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

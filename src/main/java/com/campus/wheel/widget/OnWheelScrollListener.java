/*
 * WheelView fires each once per scroll: started on the first drag move, finished when settling
 * ends.
 */
package com.campus.wheel.widget;

/**
 * Told when a WheelView starts being dragged or flung, and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}

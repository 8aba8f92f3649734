/*
 * Fired by WheelView only when the index actually differs from the old one.
 */
package com.campus.wheel.widget;

/**
 * Told each time the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}

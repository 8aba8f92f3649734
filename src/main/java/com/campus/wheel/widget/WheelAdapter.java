package com.campus.wheel.widget;

/**
 * The items a WheelView shows: a count and the text of each item.
 */
public interface WheelAdapter {

	/** Number of items on the wheel. */
	public int getItemsCount();

	/** Text of the item at index, or null when index is out of range. */
	public String getItem(int index);

	/** Length of the longest item text, used to size the wheel. */
	public int getMaximumLength();
}

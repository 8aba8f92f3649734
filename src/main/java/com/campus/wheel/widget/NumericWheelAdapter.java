/*
 * Computes each item text as minValue plus its index, so nothing is stored per item.
 */
package com.campus.wheel.widget;

/**
 * Wheel items for the whole numbers min..max (both included); item 0 is min.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// For 1..12 this gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// For 1900..2100 this gives 4; for -10..5 it gives 2 plus 1 for the minus sign, 3, the
		// width of "-10".
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int length = Integer.toString(max).length();
		if (minValue < 0) {
			length++;
		}
		return length;
	}
}

/*
 * Serves one page of an emoticon grid from a drawable-id array shared by all pages. Each page is a
 * window of pageItemCount entries starting at pageIndex * pageItemCount, and every cell is a plain
 * 32dp ImageView made in code.
 */
package com.mx.torvazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 表情页的GridView适配器: page pageIndex shows imageIds[pageIndex * pageItemCount ...], at most
 * pageItemCount icons.
 */
public class ExpressionGvAdapter extends BaseAdapter {

	private int mPageIndex;
	private int mPageItemCount;
	private int[] mImageIds;
	private LayoutInflater mInflater;

	public ExpressionGvAdapter(int pageIndex, int pageItemCount, int[] imageIds, LayoutInflater inflater) {
		mPageIndex = pageIndex;
		mPageItemCount = pageItemCount;
		mImageIds = imageIds;
		mInflater = inflater;
	}

	@Override
	public int getCount() {
		int start = mPageIndex * mPageItemCount;
		// Example with 50 ids and 21 per page: pages 0 and 1 hold 21 each, and page 2 holds
		// min(21, 50 - 42) = 8. A page 3 would give -13, which is clamped to 0.
		return Math.max(0, Math.min(mPageItemCount, mImageIds.length - start));
	}

	@Override
	public Object getItem(int position) {
		return mImageIds[mPageIndex * mPageItemCount + position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the index into the whole array, so ids stay unique across pages.
		return mPageIndex * mPageItemCount + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mInflater.getContext());
			// 32dp turned into pixels. At density 2.0 the cell is 64 by 64 pixels.
			int size = (int) (32 * mInflater.getContext().getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		int resId = (Integer) getItem(position);
		// A zero id clears the image, so a recycled cell does not keep showing the previous icon.
		if (resId != 0)
			imageView.setImageResource(resId);
		else
			imageView.setImageDrawable(null);
		return imageView;
	}
}

/*
 * Full-screen pager over a private copy of the given picture list. Each page loads one picture
 * through the image loader, with local paths turned into file addresses. In edit mode, delete
 * removes the shown picture from the copy. Every way out (back, add, the back key, or deleting the
 * last picture) goes through close, so the caller always gets the remaining list as the result.
 */
package com.campus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片浏览: pages through the pictures of "imgs" (web addresses or local paths), starting at
 * "img_position". With "type" 1 the pictures are being composed: the bottom bar can delete the
 * one shown, and the screen answers result code 2 with the pictures left as "path".
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys, read once in onCreate.
	 */
	public static final String EXTRA_IMAGE_URLS = "imgs";
	public static final String EXTRA_IMAGE_INDEX = "img_position";
	public static final String EXTRA_TYPE = "type";
	/** result code of the edit mode */
	public static final int RESULT_EDITED = 2;

	private ViewPager mPager;
	private TextView mPhotoNum;
	private ArrayList<String> mImgs;
	private ImagePagerAdapter mAdapter;
	/**
	 * 1 means edit mode; any other value only views.
	 */
	private int mType;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_image_pager);

		Bundle bundle = getIntent().getExtras();
		// a copy: the caller's list stays as it was until it takes the result
		mImgs = new ArrayList<String>();
		if (bundle != null && bundle.getStringArrayList(EXTRA_IMAGE_URLS) != null)
			mImgs.addAll(bundle.getStringArrayList(EXTRA_IMAGE_URLS));
		// With no extras at all, the screen starts at 0 in view mode with an empty list.
		int position = bundle == null ? 0 : bundle.getInt(EXTRA_IMAGE_INDEX, 0);
		mType = bundle == null ? 0 : bundle.getInt(EXTRA_TYPE, 0);

		// Empty and failed loads show get_image_fail. RGB_565 uses 2 bytes per pixel instead of 4.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.get_image_fail)
				.showImageOnFail(R.drawable.get_image_fail)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mPhotoNum = (TextView) findViewById(R.id.photo_num);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.delet).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		// The delete and add bar appears only in edit mode.
		findViewById(R.id.bottomlayout).setVisibility(mType == 1 ? View.VISIBLE : View.GONE);

		mPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter();
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNum(position);
			}
		});
		// A start position out of range falls back to the first picture: 5 with 3 pictures gives
		// 0.
		if (position < 0 || position >= mImgs.size())
			position = 0;
		mPager.setCurrentItem(position);
		showNum(position);
	}

	private void showNum(int position) {
		// Shows a 1-based position: page 0 of 3 gives "1/3".
		mPhotoNum.setText(mImgs.isEmpty() ? "0/0" : (position + 1) + "/" + mImgs.size());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back and add both go through close, so in edit mode either one returns the list.
		if (id == R.id.back || id == R.id.add) {
			close();
		} else if (id == R.id.delet) {
			deleteCurrent();
		}
	}

	/**
	 * 删除当前图片; the last one deleted closes the screen.
	 */
	private void deleteCurrent() {
		if (mImgs.isEmpty())
			return;
		// Example: on page 2 of 3, removing it leaves 2, and min(2, 1) moves to page 1, which
		// shows "2/2". Deleting page 1 of 3 stays on 1, which now shows the next picture.
		int position = mPager.getCurrentItem();
		mImgs.remove(position);
		if (mImgs.isEmpty()) {
			close();
			return;
		}
		// The pager is told about the new count before setCurrentItem, so it never moves to a page
		// that no longer exists.
		mAdapter.notifyDataSetChanged();
		position = Math.min(position, mImgs.size() - 1);
		mPager.setCurrentItem(position, false);
		showNum(position);
	}

	/**
	 * In edit mode the caller gets the pictures left.
	 */
	private void close() {
		// Outside edit mode no result is set, so the caller gets RESULT_CANCELED.
		if (mType == 1) {
			Intent data = new Intent();
			// Sends the edited copy; the caller's own list was never changed.
			data.putStringArrayListExtra("path", mImgs);
			setResult(RESULT_EDITED, data);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through close so that edit mode still delivers its result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 本地路径 becomes a file:// address for the image loader.
	 */
	private static String toUri(String path) {
		// Null becomes an empty address, which the options show as get_image_fail.
		if (path == null)
			return "";
		if (path.startsWith("/"))
			return "file://" + path;
		return path;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as instantiateItem returns it.
			return view == object;
		}

		/**
		 * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so the pages
		 * after a deleted one move down by one.
		 */
		@Override
		public int getItemPosition(Object object) {
			// pages are rebuilt after a delete
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching to the container, because it is added by hand below and
			// destroyItem removes it again.
			View layout = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_pager_image,
					container, false);
			ImageView imageView = (ImageView) layout.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) layout.findViewById(R.id.loading);
			ImageLoader.getInstance().displayImage(toUri(mImgs.get(position)), imageView, mOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});
			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

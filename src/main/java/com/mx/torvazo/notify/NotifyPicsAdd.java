/*
 * Lets the user pick up to a caller-given number of images from the device's media store, shown in
 * a three-column grid, then writes each chosen image as a compressed JPEG into a "notify" folder
 * and posts the joined output paths on EventBus. onCreate reads every image path from MediaStore
 * into mPicRoutes. Grid position 0 is a fixed extra tile, and positions 1..n map to
 * mPicRoutes[n-1]. Thumbnails load lazily: the scroll listener calls loadBitmaps for the visible
 * range, which either uses the LruCache or starts an AddImageAsyn task, and each task finds its
 * cell by the path stored as the view's tag. The add button starts SaveCompressBitmap, which
 * compresses selectedList off the UI thread, posts the result and finishes the activity.
 */
package com.mx.torvazo.notify;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.util.LruCache;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.conmon.Utils;
import com.campus.progress.CashProgress;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.Tools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NotifyPicsAdd extends BaseActivity implements View.OnClickListener {
	private Cursor cursor;
	/**
	 * Column positions in the cursor, resolved once in onCreate and read by showImage for each
	 * row.
	 */
	private int photoIndex;
	private int nameIndex;
	private MyAdpters myAdpters;
	private List<PicRoute> mPicRoutes = new ArrayList<PicRoute>();
	/**
	 * Cleared when the intent extra "album" is 1, and chooses which IPitcureSelEvent constructor
	 * SaveCompressBitmap uses.
	 */
	public boolean flagContainPhoto = true;
	private GridView gridView;
	/**
	 * Side length in pixels of each square grid cell, used by the adapter's layout params. It
	 * stays 0 if the display query throws.
	 */
	private int gWidth;
	private LruCache<String, Bitmap> mLruCache;
	/**
	 * Last range reported by onScroll, kept so onScrollStateChanged can load that range once
	 * scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private boolean isFirstEnterThisActivity = true;
	/**
	 * Maximum number of selectable images, taken from the intent and defaulting to 0. With 0, the
	 * check selectedCount < count never passes, so nothing can be selected.
	 */
	private int count;
	/**
	 * Kept equal to selectedList.size() by the click handler, which updates both together.
	 */
	private int selectedCount = 0;
	private List<String> selectedList = new ArrayList<String>();
	private String saveDir;
	private List<Map<String, Bitmap>> bitmapList = new ArrayList<Map<String, Bitmap>>();
	public NotifyPicsAdd() {
		this.myAdpters = new MyAdpters();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_notify_pics_add);

		super.onCreate(savedInstanceState);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		count = getIntent().getIntExtra("count", 0);
		int album = getIntent().getIntExtra("album", 0);
		if (album == 1) {
			flagContainPhoto = false;
		}
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 10) {
			gridView.setPadding(5, 5, 5, 5);

		}
		try {
			// One third of the screen width after 20 pixels of margin, e.g. a 1080-pixel-wide
			// screen gives (1080 - 20) / 3 = 353.
			gWidth = (getWindowManager().getDefaultDisplay().getWidth() - 20) / 3;
		} catch (Exception e) {

		}
		// The media query runs only when external storage is mounted, otherwise the list stays
		// empty and only the extra tile shows.
		if (creatImagePath()) {
			String[] mediaList = { Media.DATA, Media._ID, Media.TITLE,

			Media.DISPLAY_NAME };

			cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					mediaList, null, null, null);

			photoIndex = cursor.getColumnIndexOrThrow(Media.DATA);

			nameIndex = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME);

			// showImage prepends each row, so mPicRoutes ends up in the reverse of the cursor's
			// order.
			while (cursor.moveToNext()) {
				showImage();
			}
		}
		// The cache budget is one fifth of the maximum heap in bytes, e.g. a 256 MB heap gives
		// about 51 MB of thumbnails.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 5;
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Size counted in bytes (row bytes times height) so the cache limit is a byte
				// budget rather than an entry count.
				return value.getRowBytes() * value.getHeight();
			}
		};
		gridView.setOnScrollListener(new ScrollListenerImpl());
		gridView.setAdapter(myAdpters);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the extra tile, so item indexes are shifted by one. Tapping that
				// tile returns result code 1 and closes the picker.
				if (position != 0) {
					PicRoute picRoute = mPicRoutes.get(position - 1);
					if (picRoute.getIsSelect()) {
						picRoute.setIsSelect(false);
						selectedCount--;
						selectedList.remove(picRoute.getPath());
						ImageView stutus = (ImageView) view
								.findViewById(R.id.delet);
						stutus.setImageResource(R.drawable.noselect);
					} else {
						// A new selection is refused with a toast once selectedCount reaches
						// count.
						if (selectedCount < count) {
							picRoute.setIsSelect(true);
							selectedList.add(picRoute.getPath());
							selectedCount++;
							ImageView stutus = (ImageView) view
									.findViewById(R.id.delet);
							stutus.setImageResource(R.drawable.selected);
						} else {
							Toast.makeText(NotifyPicsAdd.this,
									"你最多只能选择" + count + "张图片",
									Toast.LENGTH_SHORT).show();
						}
					}

					// The confirm button shows the running tally, e.g. "确定(2/9)" for two of nine.
					if (selectedCount != 0) {
						((TextView) findViewById(R.id.add)).setText("确定("
								+ selectedCount + "/" + count + ")");
					} else {
						((TextView) findViewById(R.id.add)).setText("确定");
					}
				} else {
					setResult(1);
					finish();
				}
			}
		});
	}

	/**
	 * Reads the row the cursor currently points at, so it is only valid inside the moveToNext
	 * loop.
	 */
	private void showImage() {
		String photoPath = cursor.getString(photoIndex);
		PicRoute picRoute = new PicRoute();
		picRoute.setPath(photoPath);
		mPicRoutes.add(0, picRoute);
	}

	/**
	 * Only shows a cached bitmap or the placeholder and starts no load. Loading is left to
	 * loadBitmaps when scrolling settles.
	 */
	private void setImageForImageView(String imageUrl, ImageView imageView) {
		Bitmap bitmap = getBitmapFromLruCache(imageUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.add_pic);
		}
	}

	/**
	 * Arguments are grid positions, so i - 1 converts to a list index and skips the extra tile,
	 * e.g. first = 0 and count = 9 handles mPicRoutes[0..7]. The first exception abandons the rest
	 * of the range.
	 */
	private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			try {
				if (i - 1 >= 0) {
					PicRoute picRoute = mPicRoutes.get(i - 1);
					String imageUrl = mPicRoutes.get(i - 1).getPath();
					Bitmap bitmap = getBitmapFromLruCache(imageUrl);
					if (bitmap == null) {
						AddImageAsyn addImageAsyn = new AddImageAsyn(picRoute);
						addImageAsyn.execute("");
						System.out.println("--->XXXXX 图片" + imageUrl
								+ "不在缓存中,所以从SDCard读取");
					} else {
						System.out.println("--->OOOOO 图片在缓存中=" + imageUrl
								+ ",从缓存中取出即可");
						// Matches the cell whose tag equals this path (set in getView). It is null
						// when that cell has been recycled for another item.
						ImageView imageView = (ImageView) gridView
								.findViewWithTag(imageUrl);
						if (imageView != null && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Keeps the first bitmap stored for a key and ignores later ones.
	 */
	public void addBitmapToLruCache(String key, Bitmap bitmap) {
		if (getBitmapFromLruCache(key) == null) {
			mLruCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromLruCache(String key) {
		return mLruCache.get(key);
	}

	/**
	 * Sets saveDir, which saveCompressBitmp writes into, and creates it if needed. Returns true
	 * only when external storage is mounted.
	 */
	public boolean creatImagePath() {
		boolean flag = false;
		saveDir = Tools.getExternDir() + "/" + "notify";
		File savePath = new File(saveDir);
		if (!savePath.exists()) {
			savePath.mkdirs();
		}
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Toast.makeText(NotifyPicsAdd.this, "SD无效或没有插入!", Toast.LENGTH_SHORT)
					.show();
		} else {
			flag = true;
		}
		return flag;

	}

	/**
	 * 压缩图片并写入文件
	 * 
	 * @param inPath
	 * @param padding
	 * @return
	 */
	public String saveCompressBitmp(String inPath, int padding) {

		DateFormat df = new DateFormat();
		String dateForamt = "yyyyMMddhhmmss";
		String strCreateDate = String
				.valueOf(DateFormat.format(dateForamt, Calendar.getInstance(Locale.CHINA))
						.toString());// 得到年月日）
		// The file name is a timestamp plus the caller's index, so images saved within the same
		// second still get distinct names, e.g. index 2 gives "<timestamp>2.jpg".
		String png = strCreateDate + padding + ".jpg";
		File myCaptureFile = new File(saveDir, png);
		String outPath = "";
		// Any caught failure, including a null bitmap from Tools.getCompressBitmap, returns the
		// empty string, which SaveCompressBitmap skips.
		try {
			myCaptureFile.createNewFile();
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			Bitmap bitmap = Tools.getCompressBitmap(inPath, 800, 480);
			// JPEG at quality 50 written straight into the new file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			return outPath;
		} catch (IOException e) {
			return outPath;
		} catch (NullPointerException e) {
			return outPath;
		}
		outPath = myCaptureFile.getAbsolutePath();
		return outPath;
	}

	/**
	 * First decodes bounds only, then samples by height over 100 × power, e.g. height 1200 with
	 * power 2 gives inSampleSize 6. Values below 1 are raised to 1, and RGB_565 stores two bytes
	 * per pixel.
	 */
	private Bitmap getSmallBitmap(String filePath, double power) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = (int) (options.outHeight / (float) (100.00 * power));
		if (options.inSampleSize <= 1) {
			options.inSampleSize = 1;
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(filePath, options);
	}

	@Override
	public void onClick(View v) {
		if (v == findViewById(R.id.back)) {
			finish();
		} else if (v == findViewById(R.id.add)) {
			// Disabling the button keeps a second tap from starting another save task while the
			// first runs.
			findViewById(R.id.add).setEnabled(false);

			new SaveCompressBitmap().execute(selectedList);
		}
	}

	/**
	 * Loads one thumbnail: the decode runs in doInBackground, and onPostExecute applies the result
	 * on the UI thread.
	 */
	public class AddImageAsyn extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;
		String path;
		PicRoute picRoute;

		public AddImageAsyn(PicRoute pRoute) {
			super();
			this.path = pRoute.getPath();
			this.picRoute = pRoute;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A thumbnail is cached only if its cell is still on screen, otherwise it is dropped
			// and loaded again later.
			if (result != null) {
				imageView = (ImageView) gridView.findViewWithTag(path);
				if (imageView != null) {
					imageView.setImageBitmap(result);
					addBitmapToLruCache(path, result);

				}
				myAdpters.notifyDataSetChanged();
			} else {
				// An image that fails to decode is removed from the grid altogether.
				mPicRoutes.remove(picRoute);
				myAdpters.notifyDataSetChanged();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap;
			try {
				// If Tools.getCompressBitmap throws, Utils.getImage is tried with the same 200 by
				// 200 arguments.
				bitmap = Tools.getCompressBitmap(path, 200, 200);
			} catch (Exception e) {
				bitmap = Utils.getImage(path, 200, 200);
			}

			return bitmap;
		}

	}

	public class MyAdpters extends BaseAdapter {

		@Override
		public int getCount() {
			// One more than the image count, for the extra tile at position 0.
			return mPicRoutes.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return mPicRoutes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(NotifyPicsAdd.this).inflate(
						R.layout.pic_item, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						gWidth, gWidth);
				convertView.setLayoutParams(param);
				holder.pic = (ImageView) convertView.findViewById(R.id.pic_);
				holder.stutus = (ImageView) convertView.findViewById(R.id.delet);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position != 0) {
				PicRoute picRoute = mPicRoutes.get(position - 1);
				// A recycled cell may still show another image, so the placeholder is set before
				// the new tag and the cache lookup.
				holder.pic.setImageResource(R.drawable.add_pic);

				holder.pic.setTag(picRoute.getPath());
				setImageForImageView(picRoute.getPath(), holder.pic);

				holder.stutus.setVisibility(View.VISIBLE);

				// Selection is read from the PicRoute rather than from the view, so recycled cells
				// redraw the correct mark.
				if (picRoute.getIsSelect()) {
					holder.stutus.setImageResource(R.drawable.selected);
				} else {
					holder.stutus.setImageResource(R.drawable.noselect);
				}

			} else if (position == 0) {
				// The extra tile shows its own image and hides the selection mark.
				holder.pic.setImageResource(R.drawable.take_more_pic);

				holder.stutus.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView pic;
		public ImageView stutus;

	}

	/**
	 * One grid entry: a file path and whether it is selected. It outlives the views that display
	 * it.
	 */
	public class PicRoute {

		String path = "";
		boolean ISSELECT = false;

		public PicRoute() {
		}

		public void setPath(String value) {
			this.path = value;
		}

		public String getPath() {
			return this.path;
		}

		public void setIsSelect(boolean value) {
			this.ISSELECT = value;
		}

		public boolean getIsSelect() {
			return this.ISSELECT;
		}

	}

	private class ScrollListenerImpl implements AbsListView.OnScrollListener {

		public ScrollListenerImpl() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
			// 因此在这里为首次进入程序开启下载任务。
			if (isFirstEnterThisActivity && visibleItemCount > 0) {
				System.out.println("---> 第一次进入该界面");
				loadBitmaps(firstVisibleItem, visibleItemCount);
				isFirstEnterThisActivity = false;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Thumbnails load only when the grid comes to rest, so a fast fling starts no tasks
			// for rows that merely pass by.
			if (scrollState == SCROLL_STATE_IDLE) {
				System.out
						.println("---> GridView停止滑动  mFirstVisibleItem="
								+ mFirstVisibleItem + ",mVisibleItemCount="
								+ mVisibleItemCount);
				loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
			}

		}

	}

	/**
	 * Compresses the selected paths in the background, then on the UI thread closes the progress
	 * dialog, posts the event and finishes the activity.
	 */
	private class SaveCompressBitmap extends
			AsyncTask<List<String>, Integer, String> {
		CashProgress mProgress;

		@Override
		protected void onPostExecute(String result) {

			if (mProgress != null) {
				mProgress.chanelProgress();
				mProgress = null;

			}

			// The event carries the ";"-joined paths, with a second argument of 1 when the picker
			// was opened with album set to 1.
			if (flagContainPhoto) {
				EventBus.getDefault().post(new IPitcureSelEvent(result));
			} else {
				EventBus.getDefault().post(new IPitcureSelEvent(result, 1));
			}

			mPicRoutes.clear();

			NotifyPicsAdd.this.finish();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mProgress = new CashProgress(NotifyPicsAdd.this);
			mProgress.showProgress("图片处理中...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(List<String>... params) {

			String paths = "";
			// The loop index becomes the file-name suffix. Failed images are skipped, e.g. results
			// "a", "", "c" give "a;c".
			for (int i = 0; i < params[0].size(); i++) {
				String string = saveCompressBitmp(params[0].get(i), i);
				if (string.length() > 0) {
					if (paths.length() == 0) {
						paths = string;
					} else {
						paths += ";" + string;
					}
				}
			}

			return paths;
		}

	}
}

/*
 * Displays images from a URL into ImageViews through the shared Universal Image Loader, using one
 * fixed set of options per instance. The given placeholder resource appears while loading, for an
 * empty URI and on failure. Downloaded images are cached in memory and on disk and drawn with
 * rounded corners of radius 8. The constructor also initialises the global loader from the context
 * with the library's default configuration.
 */
package com.mx.torvazo.group;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 类 说 明 ：	头像加载异步缓存图片
 *
 */
public class ImageAsy {

	private DisplayImageOptions options;

	public ImageAsy(Context context, int icon) {
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(icon) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(icon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(icon)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(8)) // 设置成圆角图片
				.build();// 构建完成
		// Runs on every construction; the library's singleton keeps the first configuration and
		// ignores later init calls.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));

	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 *            图片路径
	 * @param imageView
	 *            显示图片的ImageView
	 */
	public void showImage(String url, ImageView imageView) {
		// Loading is asynchronous, so the view shows the placeholder until the image arrives or
		// fails.
		ImageLoader.getInstance().displayImage(url, imageView, this.options);
	}

}

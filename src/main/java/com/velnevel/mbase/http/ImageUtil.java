/*
 * Image helpers: a lazily built Universal Image Loader instance with disk and memory caching, two
 * display presets, and bitmap helpers that scale to screen width, round corners, or read a view's
 * drawing cache. getImageLoader initializes the library on its first call and returns the same
 * instance afterwards.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.velnevel.mbase.R;

import java.io.File;

public class ImageUtil
{

	private static ImageLoader imageLoader = null;
	/**
	 * Kept as a builder and built into the loader's default options; images from network or disk
	 * fade in over 300 ms, those from memory appear at once.
	 */
	private static DisplayImageOptions.Builder fadeInDisplayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.imgrefreshing)
				.showImageForEmptyUri(R.drawable.imgload_failed).showImageOnFail(R.drawable.imgload_failed).cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(300, true, true, false));
	
	/**
	 * Rounded-corner preset with a 5 dp radius, for callers that pass it explicitly.
	 */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.imgrefreshing)
			.showImageForEmptyUri(R.drawable.imgload_failed).showImageOnFail(R.drawable.imgload_failed).cacheInMemory(true).cacheOnDisk(true)
			.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(Utils.dpToPx(5.0F))).build();
	
	public static ImageLoader getImageLoader()
	{
		Context context = Utils.getContext();
		if (imageLoader == null)
		{
			File file = Utils.getCacheDir(context, "/imageloader");

			// Five loader threads, a 10 MB frequency-limited memory cache (1024*1024*10 bytes), an
			// unbounded disk cache, and LIFO order so the most recently requested images load
			// first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(5).threadPriority(3).denyCacheImageMultipleSizesInMemory()
					.memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024 * 10))
					.diskCache(new UnlimitedDiskCache(file)).tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs().defaultDisplayImageOptions(fadeInDisplayOptions.build())
					.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000))// connectTimeout(10
															// s), readTimeout(30
															// s)超时时间
					.build();

			ImageLoader.getInstance().init(config);
			imageLoader = ImageLoader.getInstance();
		}

		return imageLoader;
	}

	public static DisplayImageOptions createDefaultOptions()
	{
		// Options with both caches off, so the image is loaded again each time.
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
	}

	public static Bitmap scaleToScreenWidth(Bitmap bitmap)
	{
		// get the screen's width to set the bitmap width
		float width = Utils.getScreenSize(Utils.getContext())[0];
		// For example a 540x300 bitmap on a 1080-pixel-wide screen gives scale 2.0 and a 1080x600
		// result; the same scale on both axes keeps the aspect ratio.
		float scale = width / bitmap.getWidth();

		// image size set to fit the width of the screen
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale); // length and width magnified times

		// 使用createBitmap()这个方法创建新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		return bitmap;
	}

	public static Bitmap roundCorners(Bitmap bitmap, float roundPx)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// ARGB_8888 keeps an alpha channel so the cut-away corners stay transparent.
		Bitmap returnBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnBitmap);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent before the mask is drawn.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Only the alpha of this opaque rounded rectangle matters: SRC_IN then keeps source pixels
		// where it was drawn, so the color itself never shows.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return returnBitmap;
	}

	public static Bitmap getDrawingCacheOrDefault(View view, Bitmap defaultImage)
	{
		view.buildDrawingCache();
		// When no cache can be built the caller's default image is returned.
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap != null)
		{
			return bitmap;
		}
		return defaultImage;
	}
}

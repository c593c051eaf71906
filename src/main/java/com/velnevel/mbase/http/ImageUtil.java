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

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.velnevel.mbase.R;

import java.io.File;

public class ImageUtil
{

	private static g_2 imageLoader = null;
	/**
	 * This stays a builder and is built only when handed to the loader config.
	 */
	private static f_2 roundedDisplayOptions = new f_2().a(Bitmap.Config.RGB_565)
				.a(com.c.a.b.a.e.IN_SAMPLE_INT).b(R.drawable.imgrefreshing)
				.c(R.drawable.imgload_failed).d(R.drawable.imgload_failed).b(true).d(true)
				.a(true).a(new com.c.a.b.c.d(300, true, true, false));
	
	/**
	 * The 5 dp corner value is converted to pixels, so it scales with screen density.
	 */
	public static d_2 displayOptions = new f_2().a(Bitmap.Config.RGB_565)
			.a(com.c.a.b.a.e.IN_SAMPLE_INT).b(R.drawable.imgrefreshing)
			.c(R.drawable.imgload_failed).d(R.drawable.imgload_failed).b(true).d(true)
			.a(true).a(new com.c.a.b.c.e(Utils.dpToPx(5.0F))).d();
	
	/**
	 * The first call configures the shared instance. Later calls return the stored reference and
	 * ignore any config change.
	 */
	public static g_2 getImageLoader()
	{
		Context context = Utils.getContext();
		if (imageLoader == null)
		{
			File file = Utils.getCacheDir(context, "/imageloader");

			com.c.a.b.j config = new com.c.a.b.l(context)
					.a(5).b(3).a()
					.a(new com.c.a.a.b.a.g(1024 * 1024 * 10))
					.b(new com.c.a.a.a.a.c(file)).a(com.c.a.b.a.h.LIFO)
					.b().a(roundedDisplayOptions.d())
					.a(new com.c.a.b.d.a(context, 10 * 1000, 30 * 1000))// connectTimeout(10
															// s), readTimeout(30
															// s)超时时间
					.c();

			g_2.a().a(config);
			imageLoader = g_2.a();
		}

		return imageLoader;
	}

	public static d_2 createDefaultOptions()
	{
		return new f_2().b(false).d(false).d();
	}

	public static Bitmap scaleToScreenWidth(Bitmap bitmap)
	{
		// get the screen's width to set the bitmap width
		float width = (float) Utils.getScreenSize(Utils.getContext())[0];
		// For example, a 1080 px screen and a 540 px bitmap give a scale of 2.0 and a 1080 px wide
		// result. The same factor is applied to height, so the aspect ratio is kept.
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

		Bitmap returnBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnBitmap);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// The canvas is cleared to transparent so the area outside the rounded rect stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps bitmap pixels only where the rounded rect was drawn, so the rect must be
		// drawn before the mode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return returnBitmap;
	}

	public static Bitmap getDrawingCacheOrDefault(View view, Bitmap defaultImage)
	{
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		// Falls back to defaultImage when the view yields no drawing cache.
		if (bitmap != null)
		{
			return bitmap;
		}
		return defaultImage;
	}
}

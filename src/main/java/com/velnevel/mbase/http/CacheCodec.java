/*
 * Helpers for a cache entry format that places a text header before the stored data: a creation
 * time, a dash, a validity in seconds and a space. The file also converts between bytes, Bitmap
 * and Drawable. isExpired reads the header back and compares the current time with the creation
 * time plus the validity, while stripHeaderText and stripHeader return the payload after the first
 * space. Data without a recognizable header is returned unchanged and counts as not expired.
 */
package com.velnevel.mbase.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

class CacheCodec {
	private static final char SEPARATOR = ' ';
	
	private CacheCodec() {
	}
	
	/**
	 * The string is turned into bytes with the platform default charset before the header is
	 * checked.
	 */
	static boolean isExpired(String headerAsString) {
		return isExpired(headerAsString.getBytes());
	}
	
	private static boolean isExpired(byte[] headerAsBytes) {
		String[] fields = splitHeader(headerAsBytes);
		if (fields == null || fields.length != 2) {
			return false; // no expire date - not expired
		}
		
		// The creation time is stored zero-padded to 13 digits, so leading zeros are removed
		// before parsing.
		String strOfCreateTime = fields[0];
		while (strOfCreateTime.startsWith("0"))
			strOfCreateTime = strOfCreateTime.substring(1, strOfCreateTime.length());
		
		long createTime = Long.valueOf(strOfCreateTime);
		
		String strOfExpirationTime = fields[1];
		
		long expirationTime = Long.valueOf(strOfExpirationTime);
		long currentTime = System.currentTimeMillis();
		// Validity is in seconds and is scaled to milliseconds; for example, an entry created at
		// 1000000000000 with validity 60 expires once the clock passes 1000000060000.
		if (currentTime > createTime + expirationTime * 1000) {
			return true;
		}
		
		return false;
	}
	
	private static String wrapText(int validityPeriod, String text) {
		String header = buildHeader(validityPeriod);
		return header + text;
	}
	
	private static byte[] wrapBytes(int validityPeriod, byte[] data) {
		byte[] headerAsBytes = buildHeader(validityPeriod).getBytes();
		byte[] result = new byte[headerAsBytes.length + data.length];
		System.arraycopy(headerAsBytes, 0, result, 0, headerAsBytes.length);
		System.arraycopy(data, 0, result, headerAsBytes.length, data.length);
		return result;
	}
	
	/**
	 * The first space in the string ends the header, because the header holds no space before its
	 * own separator.
	 */
	static String stripHeaderText(String data) {
		if (data != null && hasHeader(data.getBytes())) {
			int separator = data.indexOf(SEPARATOR);
			return data.substring(separator + 1, data.length());
		}
		return data;
	}
	
	static byte[] stripHeader(byte[] data) {
		if (hasHeader(data)) {
			int separator = indexOfChar(data, SEPARATOR);
			data = copyRange(data, separator + 1, data.length);
		}
		return data;
	}
	
	/**
	 * A header needs more than 15 bytes, a dash at index 13 after the 13 time digits, and its
	 * first space past index 14, so the validity has at least one digit. In "0001000000000-60 x"
	 * the dash is at index 13 and the space at index 16.
	 */
	private static boolean hasHeader(byte[] data) {
		return data != null // data exists
				&& data.length > 15 // header is present
				&& data[13] == '-' // separator char in header
				&& indexOfChar(data, SEPARATOR) > 14;// create time and validity
														// time
	}
	
	private static String[] splitHeader(byte[] data) {
		if (!hasHeader(data)) {
			return null;
		}
		// Bytes 0 to 12 hold the time, and bytes from 14 up to the first space hold the validity.
		String strCreateTime = new String(copyRange(data, 0, 13));
		String strValidity = new String(copyRange(data, 14, indexOfChar(data, SEPARATOR)));
		return new String[] {
				strCreateTime,
				strValidity
		};
	}
	
	private static int indexOfChar(byte[] data, char chr) {
		for (int i = 0; i < data.length; i++) {
			if (data[i] == chr) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * end is exclusive; if the source is shorter than the range, the remaining bytes of the result
	 * stay zero.
	 */
	private static byte[] copyRange(byte[] from, int start, int end) {
		int size = end - start;
		if (size < 0)
			throw new IllegalArgumentException(start + " > " + end);
		byte[] result = new byte[size];
		System.arraycopy(from, start, result, 0, Math.min(from.length - start, size));
		return result;
	}
	
	private static String buildHeader(int validityPeriod) {
		String result = System.currentTimeMillis() + "";
		while (result.length() < 13) {
			result = "0" + result;
		}
		return result + "-" + validityPeriod + SEPARATOR;
	}
	
	private static byte[] toPngBytes(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	
	/**
	 * An empty array gives null without calling the decoder.
	 */
	static Bitmap toBitmap(byte[] data) {
		return data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	/**
	 * Draws the drawable at its intrinsic size onto a new bitmap; non-opaque drawables get
	 * ARGB_8888 to keep alpha, and opaque ones get the smaller RGB_565.
	 */
	static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			
			Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565);
			
			Canvas canvas = new Canvas(bitmap);
			
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			return bitmap;
		}
	}
	
	private static Drawable toDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}

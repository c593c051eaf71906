/*
 * Maps each key to a file through FileCache, writing values as UTF-8 and reading them back whole.
 * A write drops the old entry, writes the file and then admits it to FileCache's totals. A read
 * checks expiry through CacheCodec, removes a stale entry, and touches a fresh one before
 * stripping the header. I/O errors are printed and swallowed: put then admits nothing, and
 * getAsString returns null.
 */
package com.velnevel.mbase.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A text cache on disk, one file a key, kept within FileCache's size and count limits. Entries
 * with a CacheCodec header expire; plain entries never do.
 */
public class ACache {
	/**
	 * Keyed by absolute path, so later calls for the same directory get the first instance and
	 * their size and count limits are ignored.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final FileCache files;

	private ACache(File cacheDir, long maxSize, int maxCount) {
		cacheDir.mkdirs();
		files = new FileCache(this, cacheDir, maxSize, maxCount);
	}

	/**
	 * One instance a directory.
	 */
	public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
		String key = cacheDir.getAbsolutePath();
		ACache cache = instances.get(key);
		if (cache == null) {
			cache = new ACache(cacheDir, maxSize, maxCount);
			instances.put(key, cache);
		}
		return cache;
	}

	public void put(String key, String value) {
		// An entry written again leaves the totals first, so admit counts it once.
		files.removeEntry(key);
		File file = files.fileFor(key);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// value must not be null; getBytes on null throws NullPointerException outside the
				// IOException catch, after the old entry has already been removed.
				out.write(value.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			files.admit(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when the key has no entry or its entry has expired.
	 */
	public String getAsString(String key) {
		File file = files.fileFor(key);
		if (!file.exists())
			return null;
		String text;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from the file length when opened; the loop stops early at
				// end of stream, and only the bytes actually read are decoded.
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0)
						break;
					read += n;
				}
				text = new String(data, 0, read, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Expiry is judged on the raw text, header included, before the header is stripped.
		if (CacheCodec.isExpired(text)) {
			remove(key);
			return null;
		}
		// Only entries that are present, readable and not expired get touched.
		files.touchFile(key);
		return CacheCodec.stripHeaderText(text);
	}

	public boolean remove(String key) {
		return files.removeEntry(key);
	}

	public void clear() {
		files.clear();
	}
}

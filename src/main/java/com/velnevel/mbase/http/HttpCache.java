/*
 * Static facade over one lazily created ACache in the app cache's httpcache folder, limited to
 * 50,000,000 bytes with an Integer.MAX_VALUE count limit. putObject stores values as JSON text,
 * which getString returns as a string.
 */
package com.velnevel.mbase.http;

public class HttpCache {

	public static final String HTTP_CACHE_DIR = "/httpcache";

	private static ACache cache;

	private static ACache getCache() {
		if (cache == null) {
			cache = ACache.get(Utils.getCacheDir(Utils.getContext(), HTTP_CACHE_DIR), 50 * 1000 * 1000L, Integer.MAX_VALUE);
		}
		return cache;
	}
	
	public static void putString(String key, String value) {
		getCache().put(key, value);
	}

	public static String getString(String key) {
		return getCache().getAsString(key);
	}

	public static void putObject(String key, Object value) {
		getCache().put(key, Utils.toJsonString(value));
	}
	
	public static void clearAll() {
		getCache().clear();
	}
	
	public static void removeKey(String key) {
		getCache().remove(key);
	}
}

/*
 * Handles a JSON response by restoring the callback's views and loading dialog, storing the
 * response under the cache key through HttpCache, and passing the parsed map to onData. Each
 * failure overload leads to handleFailure, which only restores that UI state; nothing is cached
 * and the callback's error methods are not called.
 */
package com.velnevel.mbase.http;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CacheResponseHandler extends JsonHttpResponseHandler {

	private BaseCallback callback;

	private String cacheKey;

	private final String logTag = "CACHERESPONSEHANDLER";

	public CacheResponseHandler(BaseCallback callback, String cacheKey) {
		this.callback = callback;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		Log.i(logTag, "data:" + response.toString());

		// 恢复按钮状态
		if (callback.isDisabled())
			callback.enableViews();

		if (callback.isLoadingEnabled())
			callback.hideLoading();
		
		// Every success is cached under cacheKey before conversion, unlike JsonResponseHandler,
		// which skips caching for an empty key.
		HttpCache.putObject(cacheKey, response);

		Map<String, Object> data = Utils.toMap(response);
		callback.onData(data);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handleFailure(statusCode, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
		// JSON failure bodies are turned into text so that all three overloads share
		// handleFailure.
		handleFailure(statusCode, Utils.toStringOrEmpty(response), throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		handleFailure(statusCode, Utils.toStringOrEmpty(response), throwable);
	}

	public void handleFailure(int statusCode, String responseString, Throwable throwable) {
		Log.i(logTag, "data:" + responseString + ",throwable:" + throwable);

		// 恢复按钮状态
		if (callback.isDisabled())
			callback.enableViews();

		if (callback.isLoadingEnabled())
			callback.hideLoading();
	}
}

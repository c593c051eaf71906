/*
 * Serves the two cached request modes chosen by the callback. Cache-first hands back a stored
 * answer at once and refreshes it in the background, while network-first goes to the server and
 * falls back to the stored answer only when offline. Both key the cache by URL plus parameters
 * without the access token. A stored answer holding an error or errors key is never shown: it
 * leads to a network request or, offline, to the same network-error toast and event as an empty
 * cache.
 */
package com.velnevel.mbase.http;

import android.util.Log;

import com.velnevel.mbase.R;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class HttpCacheHandler implements RequestListener {

	@Override
	public void onRequest(String urlString, RequestParams params, int methodType, BaseCallback callback) {
		
		// Any mode other than these two does nothing here.
		if (callback.getCacheMode() == MODE_CACHE_FIRST) {
			fetchFromCache(urlString, params, methodType, callback);
		} else if (callback.getCacheMode() == MODE_NETWORK_FIRST) {
			fetchFromNetwork(urlString, params, methodType, callback);
		}
	}
	
	private String buildCacheKey(String url,
			RequestParams params)
	{
		// The token is left out so the key does not change when the token does; for example params
		// page=1 plus a token gives url?params=page=1.
		return url + "?params=" + params.toQueryStringWithoutToken();
	}
	
	private void fetchFromNetwork(String url, RequestParams params, int methodType,
			BaseCallback callback)
	{
		String cacheKey = buildCacheKey(url, params);
		if (!Utils.isAnyNetworkConnected())
		{
			if (callback.isDisabled())
			{
				callback.enableViews();
			}
			if (callback.isLoadingEnabled())
			{
				callback.hideLoading();
			}
			String result = HttpCache.getString(cacheKey);
			if (Utils.isEmpty(result))
			{
				Utils.showToast(Utils.getString(R.string.checknetwork));
				EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_NETWORK_ERROR, null));
			}
			else
			{
				Map retObj = Utils.parseMap(result);
				if (retObj.containsKey("error") || retObj.containsKey("errors"))
				{
					Utils.showToast(Utils.getString(R.string.checknetwork));
					EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_NETWORK_ERROR, null));
				}
				else
				{
					callback.handleResult(retObj);
				}
			}
		}
		else
		{
			HttpUtil.sendRequest(url, params, methodType, callback, cacheKey);
		}
	}
	
	private void fetchFromCache(String url, RequestParams params, int methodType,
			BaseCallback callback)
	{
		String cacheKey = buildCacheKey(url, params);
		String result = HttpCache.getString(cacheKey);
		if (result != null && !Utils.isEmpty(result))
		{
			Map retObj = Utils.parseMap(result);
			// 缓存结果没有出错
			if (!retObj.containsKey("error") && !retObj.containsKey("errors"))
			{
				try
				{
					callback.markCached(retObj);
					callback.handleResult(retObj);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.i("HttpCacheHandler", String.valueOf(e.getMessage()));
				}
				// Runs after the cached answer, even if handling it threw, to fetch a fresh copy;
				// it sends nothing when offline.
				HttpUtil.sendCachedRequest(url, params, methodType, callback, cacheKey);
			}
			else
			{
				// 出错了，需要从网络请求
				HttpUtil.sendRequest(url, params, methodType, callback, cacheKey);
			}
		}
		else
		{
			HttpUtil.sendRequest(url, params, methodType, callback, cacheKey);
		}
	}

}

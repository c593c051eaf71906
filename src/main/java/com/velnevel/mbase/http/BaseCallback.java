/*
 * Base for request callbacks: subclasses implement handleResult, and the class carries per-request
 * state that the response handlers read, such as the views to disable, the loading-dialog flags,
 * the cache mode and the request. The handlers call enableViews and hideLoading after a response,
 * then handleResult, onData or onError. Error bodies are parsed as JSON with an errors list, and
 * the first entry of that list is shown as a toast.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回调基类, 必须实现不同的回调实例
 */
public abstract class BaseCallback {
	
	/**
	 * Key that markCached puts into a data map and isCached looks for, to tell cached data from
	 * fresh data.
	 */
	private static final String CACHE_FLAG_KEY = "Android_Callback_CacheFlag";
	
	private Context context;
	
	private RequestParams request;
	
	// 为true时, 请求结束后自动关闭加载框
	private boolean loadingEnabled = false;
	
	// 设置过加载框标记
	private boolean loadingSet = false;
	
	// 标识请求数据的模式
	private int cacheMode = -1;
	
	// 标识是否需要禁用button
	private boolean disabled = false;
	
	// 在进行接口请求中, 需要禁用的view
	private List<View> views = new ArrayList<View>();
	
	// 请求发送接口
	private RequestListener handler;
	
	public BaseCallback(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	public abstract void handleResult(Map<String, Object> data);
	
	/**
	 * Expects a body like {"errors":[{...}]} and shows only its first entry; an empty body shows
	 * nothing. If parsing fails, for example on non-JSON text or a missing errors list, the catch
	 * toasts the status code, the throwable message and the raw body.
	 */
	@SuppressWarnings("unchecked")
	public void onError(int statusCode, String responseString, Throwable throwable) {
		try {
			if (!Utils.isEmpty(responseString)) {
				JSONObject json = new JSONObject(responseString);
				Map map = Utils.toMap(json);
				Map error = ((List<Map>) map.get("errors")).get(0);
				
				showError(error);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("error responseString", responseString);
			Utils.showToast("执行异常,code:" + statusCode + ",msg:" + throwable.getMessage() + ",responseString:" + responseString);
		}
	}
	
	public void showError(Map error) {
		String msg = Utils.toStringOrEmpty(error.get("message"));
		Utils.showToast(Utils.isEmpty(msg) ? Utils.toStringOrEmpty(error.get("type")) : msg);
	}
	
	public BaseCallback addViews(View... views) {
		for (View view : views) {
			this.views.add(view);
		}
		return this;
	}
	
	public List<View> getViews() {
		return this.views;
	}
	
	public void enableViews() {
		setViewsEnabled(true);
	}
	
	/**
	 * disabled records that the views were turned off, so the response handlers re-enable them
	 * only in that case.
	 */
	public void disableViews() {
		disabled = true;
		setViewsEnabled(false);
	}
	
	private void setViewsEnabled(boolean enabled) {
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setEnabled(enabled);
		}
	}
	
	public void onFinish() {
		
	}
	
	public int getCacheMode() {
		return cacheMode;
	}
	
	/**
	 * Values other than MODE_DEFAULT, MODE_CACHE_FIRST and MODE_NETWORK_FIRST are ignored and the
	 * earlier mode stays; for example, setCacheMode(5) on a new callback keeps -1.
	 */
	public BaseCallback setCacheMode(int cacheMode) {
		if (cacheMode == RequestListener.MODE_CACHE_FIRST || cacheMode == RequestListener.MODE_NETWORK_FIRST
				|| cacheMode == RequestListener.MODE_DEFAULT)
			this.cacheMode = cacheMode;
		return this;
	}
	
	/**
	 * Created lazily on first use and then reused for later requests through this callback.
	 */
	public RequestListener getHandler() {
		if (handler == null)
			handler = new HttpCacheHandler();
		return handler;
	}
	
	public boolean isDisabled() {
		return disabled;
	}
	
	public void onData(Map<String, Object> data) {
		
	}
	
	public void setRequest(RequestParams request) {
		this.request = request;
	}
	
	public RequestParams getRequest() {
		return this.request;
	}
	
	/**
	 * loadingSet separates an explicit false from never having been set.
	 */
	public BaseCallback setLoadingEnabled(boolean loadingEnabled) {
		this.loadingEnabled = loadingEnabled;
		loadingSet = true;
		return this;
	}
	
	public boolean isLoadingSet() {
		return loadingSet;
	}
	
	public boolean isLoadingEnabled() {
		return loadingEnabled;
	}
	
	public void hideLoading() {
		LoadingDialog.getInstance().dismiss();
	}
	
	public void showLoading() {
		LoadingDialog.getInstance().show(this.context, "执行中...");
	}
	
	/**
	 * The flag is stored in the same map as the response fields, so the map passed in must accept
	 * puts.
	 */
	public void markCached(Map data) {
		data.put(CACHE_FLAG_KEY, "true");
	}
	
	public boolean isCached(Map data) {
		return data.containsKey(CACHE_FLAG_KEY);
	}
}

/*
 * Turns loopj JSON responses into callback calls. On success it caches the raw response when a key
 * is set, restores the views and the loading dialog, and converts the JSON to a map. It sends that
 * map to the error path when an errors or error key is present, and to handleResult otherwise. All
 * failure overloads go to handleFailure, which restores the UI, posts a network-error event, then
 * picks one outcome by throwable type, response text and status code.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.velnevel.mbase.R;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回数据处理类, 根据返回的数据进行解析(返回字符, JSONObject, JSONArray分别处理)
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {

	private BaseCallback callback;

	private String cacheKey;

	private final String logTag = "HTTPUTILRESPONESE";

	public JsonResponseHandler(BaseCallback callback, String cacheKey) {
		this.callback = callback;
		this.cacheKey = cacheKey;
	}

	/**
	 * An empty cache key turns off caching in onSuccess.
	 */
	public JsonResponseHandler(BaseCallback callback) {
		this(callback, "");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		Log.i(logTag, "data:" + response.toString());

		if (!Utils.isEmpty(cacheKey))
			HttpCache.putObject(cacheKey, response);

		// 恢复按钮状态
		if (callback.isDisabled())
			callback.enableViews();

		if (callback.isLoadingEnabled())
			callback.hideLoading();

		// 从JSONObject生成map对象
		Map<String, Object> data = Utils.toMap(response);

		// ------------接口返回处理------------
		if (data.containsKey("errors") || data.containsKey("error")) {
			handleErrors(data);
		} else {
			callback.handleResult(data);
		}
	}

	public void handleErrors(Map data) {
		// A list under errors shows one toast per entry; otherwise the single map under error is
		// shown.
		List errors = (List) data.get("errors");

		if (errors != null) {
			for (Map errormap : (List<Map>) errors) {
				callback.showError(errormap);
			}
		} else {
			callback.showError((Map) data.get("error"));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handleFailure(statusCode, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
		handleFailure(statusCode, Utils.toStringOrEmpty(response), throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		handleFailure(statusCode, Utils.toStringOrEmpty(response), throwable);
	}

	public void handleFailure(int statusCode, String responseString, Throwable throwable) {
		Log.i(logTag, "onerror:" + responseString + ",throwable:" + throwable.toString() + ",statusCode:" + statusCode);

		// 恢复按钮状态
		if (callback.isDisabled())
			callback.enableViews();
		
		if (callback.isLoadingEnabled())
			callback.hideLoading();
		
		// The network-error event is posted for every failure, before the specific case below is
		// chosen.
		EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_NETWORK_ERROR, throwable));

		Context context = callback.getContext();

		// The first matching case wins: a connect timeout shows the check-network text, and a host
		// connect failure, a socket timeout or a 503 body shows the server-stopped text. A 401
		// with InvalidTokenError posts a token-expired event carrying the context and the
		// throwable, and anything else goes to the callback's onError.
		if (throwable != null && throwable instanceof ConnectTimeoutException) {

			Utils.showToast(Utils.getString(R.string.checknetwork));

		} else if (throwable != null && (throwable instanceof HttpHostConnectException || throwable instanceof SocketTimeoutException)) {

			Utils.showToast(Utils.getString(R.string.serverstop));

		} else if (responseString != null && responseString.contains("503 Service Unavailable")) {

			Utils.showToast(Utils.getString(R.string.serverstop));

		} else if (statusCode == 401 && responseString != null && responseString.contains("InvalidTokenError")) {

			Map msg = new HashMap();
			msg.put("context", context);
			msg.put("throwable", throwable);
			EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_TOKEN_EXPIRED, msg));

		} else {

			callback.onError(statusCode, responseString, throwable);
		}
	}
}

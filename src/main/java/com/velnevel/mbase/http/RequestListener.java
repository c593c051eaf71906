/*
 * Sends a request in one of three modes, the values setCacheMode accepts.
 */
package com.velnevel.mbase.http;

public interface RequestListener {

	int MODE_DEFAULT = 0;
	int MODE_CACHE_FIRST = 1;
	int MODE_NETWORK_FIRST = 2;

	void onRequest(String uriString, RequestParams params, int mode, BaseCallback callback);
}

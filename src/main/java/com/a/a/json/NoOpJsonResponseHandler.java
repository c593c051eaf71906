/*
 * Accepts any response without reacting: each callback overridden here, including onUserException,
 * has an empty body, so results, progress, retries and cancellation are all dropped.
 */
package com.a.a.json;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Simple, empty NoOp response handler class: every callback does nothing.
 */
public class NoOpJsonResponseHandler extends AsyncHttpResponseHandler {
	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onPreProcessResponse(ResponseHandlerInterface context, HttpResponse request) {
		// Leaves the raw HttpResponse untouched before it is turned into a result.
		return;
	}

	@Override
	public void onPostProcessResponse(ResponseHandlerInterface context, HttpResponse request) {
		// Nothing is done after processing either.
		return;
	}

	@Override
	public void onRetry(int retryNo) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
	}

	/**
	 * A Throwable passed to onUserException is neither logged nor rethrown here.
	 */
	@Override
	public void onUserException(final Throwable ex)
	{
		
	}

}

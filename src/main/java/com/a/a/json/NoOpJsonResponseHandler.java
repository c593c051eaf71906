package com.a.a.json;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Simple, empty NoOp response handler class: every callback does nothing.
 */
public class NoOpJsonResponseHandler extends AsyncResponseHandler {
	/**
	 * Every callback here is empty, so start, progress, retry, cancel and result events are all
	 * dropped.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onPreProcess(ResponseHandlerInterface context, HttpResponse request) {
		return;
	}

	@Override
	public void onPostProcess(ResponseHandlerInterface context, HttpResponse request) {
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
	 * Exceptions are swallowed too: nothing is logged or rethrown.
	 */
	@Override
	public void onException(final Throwable ex)
	{
		
	}

}

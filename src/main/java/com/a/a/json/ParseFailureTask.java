/*
 * Runs parseResponse on a failure body with isFailure true and posts the outcome through the
 * handler's postRunnable: a ParsedFailureSuccessCallback with the parsed value, or, if parsing
 * throws, a logged error and then a ParsedFailureCallback.
 */
package com.a.a.json;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;

class ParseFailureTask implements Runnable {
    final JsonResponseHandler handler;

    final String body;
    final int statusCode;
    final Header[] headers;
    final Throwable error;

    ParseFailureTask(JsonResponseHandler h, String body, int s, Header[] head, Throwable e) {
        handler = h;
        this.body = body;
        statusCode = s;
        headers = head;
        error = e;
    }

    @Override
    public void run() {
        try {
            Object res = handler.parseResponse(body, true);
            handler.postRunnable(new ParsedFailureSuccessCallback(this, res));
        } catch (Throwable t) {
            AsyncHttpClient.log.e("BaseJsonHttpRH", "parseResponse thrown an problem", t);
            // The parse exception is dropped here; only the original request error reaches
            // onFailureParsed.
            handler.postRunnable(new ParsedFailureCallback(this));
        }
    }
}

/*
 * Runs parseResponse on a success body with isFailure false, then posts a SuccessCallback with the
 * result through the owner's postRunnable.
 */
package com.a.a.json;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;

class ParseSuccessTask implements Runnable {
    final JsonResponseHandler owner;
    final String body;

    final int statusCode;
    final Header[] headers;

    ParseSuccessTask(JsonResponseHandler owner, String body, int s, Header[] h) {
        this.owner = owner;
        this.body = body;
        statusCode = s;
        headers = h;
    }

    @Override
    public void run() {
        try {
            Object res = owner.parseResponse(body, false);
            owner.postRunnable(new SuccessCallback(this, res));
        } catch (Throwable t) {
            AsyncHttpClient.log.e("BaseJsonHttpRH", "parseResponse thrown an problem", t);
            // A body that fails to parse is reported as a failure, with the parse exception as its
            // error.
            owner.postRunnable(new FailureCallback(this, t));
        }
    }
}

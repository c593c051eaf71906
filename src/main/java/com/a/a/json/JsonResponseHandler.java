package com.a.a.json;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Text response handler that parses the response body into a JSON_TYPE object and reports the parsed result
 * through onSuccessParsed or onFailureParsed. Parsing runs on a new thread unless the handler is in synchronous
 * or pool-thread mode; the results are handed back through postRunnable.
 */
public abstract class JsonResponseHandler<JSON_TYPE>
        extends TextHttpResponseHandler {
    /**
     * Log tag for this handler family. The parse tasks pass the same literal to their log calls.
     */
    private static final String LOG_TAG = "BaseJsonHttpRH";

    /**
     * Creates new instance with UTF-8 encoding
     */
    public JsonResponseHandler() {
        this("UTF-8");
    }

    /**
     * Creates new instance with given string encoding
     *
     * @param encoding String encoding
     */
    public JsonResponseHandler(String encoding) {
        super(encoding);
    }

    /**
     * Parses the raw response. May be called on a background thread.
     *
     * @param rawJsonData String response from server
     * @param isFailure   whether this method is being called from onFailure or from onSuccess response handler
     * @return data of type JSON_TYPE parsed from rawJsonData parameter
     */
    protected abstract JSON_TYPE parseResponse(String rawJsonData, boolean isFailure);

    /**
     * Called with the parsed success response.
     *
     * @param statusCode  the status code of the response
     * @param headers     the headers of the HTTP response
     * @param rawJsonData raw string response
     * @param response    parsed response
     */
    public abstract void onSuccessParsed(int statusCode, Header[] headers, String rawJsonData, JSON_TYPE response);

    /**
     * Called with the parsed failure response, or with null as parsed response when parsing failed.
     *
     * @param statusCode  the status code of the response
     * @param headers     the headers of the HTTP response
     * @param throwable   the underlying cause of the failure
     * @param rawJsonData raw string response
     * @param response    parsed response
     */
    public abstract void onFailureParsed(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, JSON_TYPE response);

    /**
     * Handles success response
     *
     * @param statusCode   the status code of the response
     * @param headers      HTTP response headers
     * @param responseBody response as string
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseBody) {
        // 204 No Content: nothing to parse
        if (statusCode != 204) {
            // The task carries the raw body, status and headers, so the callbacks pass them
            // through unchanged.
            Runnable parser = new ParseSuccessTask(this, responseBody, statusCode, headers);
            // Parses inline when synchronous or already on a pool thread. Otherwise each response
            // gets a new thread. Both paths still deliver results through postRunnable.
            if (getUseSynchronousMode() || getUsePoolThread())
                parser.run();
            else
                new Thread(parser).start();
        } else
            onSuccessParsed(statusCode, headers, (String) null, null);
    }

    /**
     * Handles failure response; a non-null responseBody is parsed before onFailureParsed is called.
     *
     * @param statusCode   the status code of the response
     * @param headers      HTTP response headers
     * @param responseBody response as string
     * @param error        the underlying cause of the failure
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        // A null body skips parsing. onFailureParsed runs at once on the calling thread, with null
        // raw and parsed data.
        if (responseBody != null) {
            // Error bodies are parsed with isFailure true, so parseResponse can tell them apart
            // from success payloads.
            Runnable parser = new ParseFailureTask(this, responseBody, statusCode, headers, error);
            if (getUseSynchronousMode() || getUsePoolThread())
                parser.run();
            else
                new Thread(parser).start();
        } else
            onFailureParsed(statusCode, headers, error, null, null);
    }

    /**
     * Open to the parse tasks of this package.
     */
    @Override
    protected void postRunnable(Runnable runnable) {
        super.postRunnable(runnable);
    }
}

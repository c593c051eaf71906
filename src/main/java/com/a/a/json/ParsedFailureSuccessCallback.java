/*
 * Delivers a failure whose body did parse, passing the request error, raw body and parsed value to
 * onFailureParsed once postRunnable runs it.
 */
package com.a.a.json;

class ParsedFailureSuccessCallback implements Runnable {
    final ParseFailureTask task;
    final Object parsed;

    ParsedFailureSuccessCallback(ParseFailureTask t, Object p) {
        task = t;
        parsed = p;
    }

    @Override
    public void run() {
        task.handler.onFailureParsed(task.statusCode, task.headers, task.error, task.body, parsed);
    }
}
